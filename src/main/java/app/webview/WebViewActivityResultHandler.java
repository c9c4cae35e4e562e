/*
 * Delivers activity results to the callbacks the web view left waiting for file input. Kind 0
 * takes the photo picker's single URI and answers filePathCallback. Any other kind reads an
 * ActivityResult and answers fileChooserCallback. Each path sends either the chosen URI or null,
 * then clears the stored callback, so each request gets one answer. The same class also serves as
 * the pull-to-refresh listener.
 */
package app.webview;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.co.zaldalio.WithWellness.fragments.WebViewFragment;

/** Passes photo picker (kind 0) or file chooser results back to the web page's callbacks. */
public final class WebViewActivityResultHandler implements ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final WebViewFragment fragment;

    public WebViewActivityResultHandler(WebViewFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (this.kind) {
            case 0: {
                // The photo picker reports null when nothing was chosen.
                Uri uri = (Uri) result;
                WebViewFragment fragment = this.fragment;
                if (uri != null) {
                    Uri[] uris = {uri};
                    ValueCallback callback = fragment.filePathCallback;
                    if (callback != null) {
                        callback.onReceiveValue(uris);
                    }
                } else {
                    Log.d("PhotoPicker", "No media selected");
                    ValueCallback callback = fragment.filePathCallback;
                    if (callback != null) {
                        callback.onReceiveValue(null);
                    }
                }
                fragment.filePathCallback = null;
                return;
            }
            default: {
                ActivityResult activityResult = (ActivityResult) result;
                WebViewFragment fragment = this.fragment;
                // -1 is Activity.RESULT_OK. Any other code, such as a cancel, answers null.
                if (activityResult.getResultCode() == -1) {
                    Intent intent = activityResult.getData();
                    Uri data = intent != null ? intent.getData() : null;
                    ValueCallback callback = fragment.fileChooserCallback;
                    if (callback != null) {
                        // A successful result that carries no data URI is also reported as null.
                        callback.onReceiveValue(data != null ? new Uri[]{data} : null);
                    }
                } else {
                    ValueCallback callback = fragment.fileChooserCallback;
                    if (callback != null) {
                        callback.onReceiveValue(null);
                    }
                }
                fragment.fileChooserCallback = null;
                return;
            }
        }
    }

    /** Pull to refresh (kind 2): reloads the page and ends the refresh indicator. */
    @Override
    public void onRefresh() {
        // kind is not checked here, so any instance registered as the refresh listener reloads the
        // page.
        this.fragment.mWebView.reload();
        this.fragment.swipe.setRefreshing(false);
    }
}
