/*
 * Runs a confirmed dialog choice for the web view fragment. Kind 0 treats payload as a URL string,
 * opens it with a VIEW intent, then tells the fragment through onExternalUrlOpened. Any other kind
 * treats payload as a list of permission names and requests them all in one call. Both actions do
 * nothing when the fragment has no activity.
 */
package app.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import androidx.core.app.ActivityCompat;

import java.io.Serializable;
import java.util.ArrayList;

import jp.co.zaldalio.WithWellness.fragments.WebViewFragment;

/** Opens a URL externally (kind 0) or requests a list of permissions. */
public final class WebViewLinkClickListener implements DialogInterface.OnClickListener {
    public final Serializable payload;
    public final int kind;
    public final WebViewFragment fragment;

    public WebViewLinkClickListener(WebViewFragment fragment, Serializable payload, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                String url = (String) this.payload;
                WebViewFragment fragment = this.fragment;
                if (fragment.getActivity() != null) {
                    Context context = fragment.getActivity();
                    if (context != null) {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    }
                    // The fragment is notified only after startActivity returns and only while it
                    // is attached.
                    fragment.onExternalUrlOpened(url);
                }
                return;
            }
            default: {
                ArrayList permissions = (ArrayList) this.payload;
                FragmentActivity activity = this.fragment.getActivity();
                if (activity != null) {
                    // Request code 11 identifies this batch when the permission results reach the
                    // activity.
                    ActivityCompat.requestPermissions(activity, (String[]) permissions.toArray(new String[0]), 11);
                }
                return;
            }
        }
    }
}
