/*
 * Switches the loading state of the bridge's fragment when run on the UI thread. Kind 0 turns it
 * on before a download request, and kind 1 turns it off after a response. Any other value, used as
 * 2 after a failed download, also turns it off.
 */
package app.webview;

/** Shows (kind 0) or hides the loading state of the bridge's fragment. */
public final class WebViewUiStateRunnable implements Runnable {
    public final int kind;
    public final PhrJavascriptBridge bridge;

    public WebViewUiStateRunnable(PhrJavascriptBridge bridge, int kind) {
        this.kind = kind;
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.bridge.fragment.setLoading(true);
                return;
            case 1:
                this.bridge.fragment.setLoading(false);
                return;
            default:
                this.bridge.fragment.setLoading(false);
                return;
        }
    }
}
