/*
 * Reacts when a dialog of the web view fragment is cancelled, for example by back press or an
 * outside tap. Kinds 0 and 1 both treat target as the fragment and answer its pending
 * filePathCallback with null. Any other kind treats target as an ActivityHolder and finishes its
 * activity.
 */
package app.webview;

import android.content.DialogInterface;
import android.webkit.ValueCallback;

import app.dialog.ActivityHolder;

import jp.co.zaldalio.WithWellness.fragments.WebViewFragment;

public final class WebViewCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public WebViewCancelListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0: {
                WebViewFragment fragment = (WebViewFragment) this.target;
                ValueCallback callback = fragment.filePathCallback;
                if (callback != null) {
                    callback.onReceiveValue(null);
                }
                return;
            }
            case 1: {
                WebViewFragment fragment = (WebViewFragment) this.target;
                ValueCallback callback = fragment.filePathCallback;
                if (callback != null) {
                    callback.onReceiveValue(null);
                }
                return;
            }
            default:
                ((ActivityHolder) this.target).activity.finish();
                return;
        }
    }
}
