/*
 * Runs the button actions of the web view fragment's dialogs, with kind fixed when the listener is
 * created. Kind 0 answers the pending file request with null, 1 requests camera permission, and 2
 * and 3 open the system photo picker for images only. Kind 4 reloads the page, and any other value
 * finishes the activity. Every action except 0 first checks that the fragment is attached or that
 * the launcher exists, so otherwise the click does nothing.
 */
package app.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.core.app.ActivityCompat;

import jp.co.zaldalio.WithWellness.fragments.WebViewFragment;

/** Button actions of the web view fragment's dialogs; {@code kind} selects the action. */
public final class WebViewDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final WebViewFragment fragment;

    public WebViewDialogClickListener(WebViewFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                WebViewFragment fragment = this.fragment;
                ValueCallback callback = fragment.filePathCallback;
                if (callback != null) {
                    // Null tells the web view the chooser closed empty. Clearing the field keeps a
                    // later file request from reusing this callback.
                    callback.onReceiveValue(null);
                }
                fragment.filePathCallback = null;
                return;
            }
            case 1: {
                FragmentActivity activity = this.fragment.getActivity();
                if (activity != null) {
                    // Code 12 identifies this request when the permission result reaches the
                    // activity.
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 12);
                }
                return;
            }
            case 2: {
                ActivityResultLauncher launcher = this.fragment.permissionLauncher;
                if (launcher != null) {
                    // The request limits the picker to images. When the launcher is null, the
                    // click does nothing.
                    PickVisualMediaRequest request = new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build();
                    launcher.launch(request);
                }
                return;
            }
            case 3: {
                ActivityResultLauncher launcher = this.fragment.permissionLauncher;
                if (launcher != null) {
                    PickVisualMediaRequest request = new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build();
                    launcher.launch(request);
                }
                return;
            }
            case 4: {
                WebViewFragment fragment = this.fragment;
                if (fragment.getActivity() != null) {
                    WebView webView = fragment.mWebView;
                    webView.reload();
                }
                return;
            }
            default: {
                Fragment fragment = this.fragment;
                if (fragment.getActivity() != null) {
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
                return;
            }
        }
    }
}
