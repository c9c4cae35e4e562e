/*
 * Gives the WebView in a WebViewFragment native JavaScript alert and confirm dialogs, a blank
 * video poster, progress logging and file-chooser handling. In onShowFileChooser, a request
 * accepting ".xml" opens the system picker for XML. Any other request prepares a MediaStore image
 * entry and a camera intent and stores the WebView's callback on the fragment. It then shows a
 * camera-or-files chooser, or first explains the permission when camera access is missing. Results
 * return through the fragment's stored callbacks and launchers.
 */
package app.webview;

import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.metrics.StringUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import jp.co.zaldalio.WithWellness.R;
import jp.co.zaldalio.WithWellness.fragments.WebViewFragment;

public final class WebViewChromeClient extends WebChromeClient {
    public final WebViewFragment fragment;

    public WebViewChromeClient(WebViewFragment webviewfragment) {
        super();
        fragment = webviewfragment;
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        // A tiny bitmap replaces the WebView's default poster; a newly created ARGB_8888 bitmap is
        // fully transparent.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    @Override
    public final boolean onJsAlert(WebView webview, String url, String message, JsResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        Fragment fragmentactivity = fragment;
        Builder alertbuilder = new Builder(fragmentactivity.getActivity());
        // The dialog cannot be cancelled, so only OK, via listener mode 0, ends it; returning true
        // tells WebView this client handles the alert.
        alertbuilder.setCancelable(false).setMessage(message).setPositiveButton(fragmentactivity.getString(R.string.ok), new JsResultClickListener(result, 0)).show();
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webview, String url, String message, JsResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        Fragment fragmentactivity = fragment;
        Builder alertbuilder = new Builder(fragmentactivity.getActivity());
        // This uses the same non-cancellable pattern as onJsAlert, with OK and Cancel given
        // listener modes 1 and 2 on the same JsResult.
        alertbuilder.setCancelable(false).setMessage(message).setPositiveButton(fragmentactivity.getString(R.string.ok), new JsResultClickListener(result, 1)).setNegativeButton(fragmentactivity.getString(R.string.cancel), new JsResultClickListener(result, 2)).show();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView webview, int progress) {
        super.onProgressChanged(webview, progress);
        Log.d("PHR", "LoadPageProgress:".concat(String.valueOf(progress)));
    }

    @Override
    public final boolean onShowFileChooser(WebView webview, ValueCallback filePathCallback, FileChooserParams fileChooserParams) {
        WebViewFragment webviewfragment = fragment;
        boolean acceptXml = false;
        if (fileChooserParams != null) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes != null) {
                // Only an exact ".xml" entry counts; a MIME type such as text/xml falls through to
                // the camera path.
                for (String acceptType : acceptTypes) {
                    if (Intrinsics.areEqual(acceptType, ".xml")) {
                        acceptXml = true;
                        break;
                    }
                }
            }
        }
        // XML uploads go straight to the document picker
        if (acceptXml) {
            if (webviewfragment.fileChooserCallback != null) {
                webviewfragment.fileChooserCallback = null;
            }
            // The XML path keeps the callback in fileChooserCallback, while the image path below
            // uses filePathCallback.
            webviewfragment.fileChooserCallback = filePathCallback;
            android.content.Intent intentXml = new android.content.Intent("android.intent.action.GET_CONTENT");
            intentXml.setType("text/xml");
            intentXml.addCategory("android.intent.category.OPENABLE");
            webviewfragment.fileChooserLauncher.launch(intentXml);
            return true;
        }
        if (webviewfragment.filePathCallback != null) {
            webviewfragment.filePathCallback = null;
        }
        // The path depends on the API level, but it only becomes the title column of the inserted
        // row, not where the image is written.
        String file_path = Build.VERSION.SDK_INT >= 29 ? StringUtils.concat(MediaStore.Images.Media.getContentUri("external_primary").toString(), "/miraka.jpg") : StringUtils.concat(Environment.getExternalStorageDirectory().toString(), "/miraka.jpg");
        ContentValues values = new ContentValues();
        values.put("title", file_path);
        values.put("mime_type", "image/jpeg");
        Context context = webviewfragment.getContext();
        Uri mediaUri = null;
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            if (resolver != null) {
                // mediaUri stays null with no context or resolver, or if insert returns null;
                // currentUrl then holds the text "null".
                mediaUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        webviewfragment.currentUrl = String.valueOf(mediaUri);
        android.content.Intent intentImage = new android.content.Intent("android.media.action.IMAGE_CAPTURE");
        intentImage.putExtra("output", mediaUri);
        webviewfragment.filePathCallback = filePathCallback;
        Dialog dialog = new Builder(webviewfragment.getContext()).setCancelable(true).setOnCancelListener(new WebViewCancelListener(1, webviewfragment)).setTitle("アプリケーションの選択").setMessage("カメラを起動するか端末のファイルアプリを開くかを選択してください。").setPositiveButton("カメラを起動", new WebViewStartActivityListener(webviewfragment, intentImage, 1)).setNegativeButton("ファイルを開く", new WebViewDialogClickListener(webviewfragment, 3)).create();
        // With no attached activity, the method still returns true, leaving filePathCallback
        // stored but showing no dialog.
        if (webviewfragment.getActivity() == null) {
            return true;
        }
        // Explain and request the camera permission before offering the chooser
        ArrayList permissionList = new ArrayList();
        Context activity = webviewfragment.getActivity();
        // Any result other than 0, the value of PERMISSION_GRANTED, means the camera permission
        // must be requested.
        if (activity == null || androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != 0) {
            permissionList.add("android.permission.CAMERA");
        }
        if (permissionList.isEmpty()) {
            Intrinsics.checkNotNull(dialog);
            dialog.show();
            return true;
        }
        // The chooser built above is not shown here; confirm passes the missing-permission list to
        // the link listener, and close uses dialog listener mode 0.
        new Builder(webviewfragment.getActivity()).setCancelable(false).setMessage(webviewfragment.getString(R.string.permission_explanation)).setPositiveButton(webviewfragment.getString(R.string.confirm), new WebViewLinkClickListener(webviewfragment, permissionList, 1)).setNegativeButton(webviewfragment.getString(R.string.close), new WebViewDialogClickListener(webviewfragment, 0)).show();
        return true;
    }
}
