/*
 * Answers a pending JavaScript alert or confirm from a dialog button. Kind 1 confirms the result,
 * and kind 0 or any other value cancels it. Either call releases the page's waiting dialog, which
 * stays blocked until one of them runs.
 */
package app.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

/** Confirms (kind 1) or cancels a JavaScript dialog result. */
public final class JsResultClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final JsResult result;

    public JsResultClickListener(JsResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                this.result.cancel();
                return;
            case 1:
                this.result.confirm();
                return;
            default:
                this.result.cancel();
                return;
        }
    }
}
