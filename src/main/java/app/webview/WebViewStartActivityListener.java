/*
 * Launches the given intent from a dialog button by calling startActivityForResult with request
 * code 102 on the fragment's activity. The outcome therefore returns to that activity, not to the
 * fragment. Both kinds behave the same, and a detached fragment makes the click a no-op.
 */
package app.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import jp.co.zaldalio.WithWellness.fragments.WebViewFragment;

public final class WebViewStartActivityListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Intent intent;
    public final WebViewFragment fragment;

    public WebViewStartActivityListener(WebViewFragment fragment, Intent intent, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                Activity activity = this.fragment.getActivity();
                if (activity != null) {
                    activity.startActivityForResult(this.intent, 102);
                }
                return;
            }
            default: {
                Activity activity = this.fragment.getActivity();
                if (activity != null) {
                    activity.startActivityForResult(this.intent, 102);
                }
                return;
            }
        }
    }
}
