/*
 * Lets the web page download a server file into the public downloads folder and open the device's
 * health data app. fileDownload sends the request, derives a free file name from the response
 * headers, streams the body to disk and reports the outcome in a dialog. Every UI change is posted
 * to the main thread, because JavaScript interface methods are called on a background thread. The
 * loading state is switched on before the request and off after a response or an exception. The
 * success dialog hands the saved file to FileOpenClickListener.
 */
package app.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.filedownload.FileDownloadRequest;
import app.healthconnect.DismissDialogClickListener;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import jp.co.zaldalio.WithWellness.activityes.MainActivity;
import jp.co.zaldalio.WithWellness.fragments.WebViewFragment;

/** JavaScript interface exposed to the web page. */
public final class PhrJavascriptBridge {
    public final Context context;
    public final WebViewFragment fragment;

    public PhrJavascriptBridge(Context context, WebViewFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @JavascriptInterface
    public final void fileDownload(String medicalFacilityId, String fileId, String acquiredType) {
        // Above API level 29, the download goes ahead without checking the storage permission.
        // Otherwise 0 means PackageManager.PERMISSION_GRANTED. Without it, the permission is
        // requested and the download is not started here.
        if (Build.VERSION.SDK_INT > 29 || ContextCompat.checkSelfPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            try {
                Log.d("PHR_IF", "fileDownload start");
                this.fragment.requireActivity().runOnUiThread(new WebViewUiStateRunnable(this, 0));
                HttpURLConnection connection = new FileDownloadRequest(this.context, medicalFacilityId, fileId, acquiredType).post();
                // Any status other than 200, including other 2xx codes, ends in the failure dialog
                // without reading the body.
                int responseCode = connection.getResponseCode();
                if (responseCode != 200) {
                    Log.d("PHR_IF", "fileDownload responseCode:" + responseCode);
                    this.fragment.requireActivity().runOnUiThread(() -> new AlertDialog.Builder(this.context).setTitle("ファイル保存に失敗しました").setMessage("").setPositiveButton("OK", new DismissDialogClickListener(4)).create().show());
                } else {
                    BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    Map<String, List<String>> headerFields = connection.getHeaderFields();
                    List<String> list = headerFields.get("Content-Type");
                    // Only the first value of each header is used, and a missing header gives
                    // null.
                    String mimeType = list != null ? list.get(0) : null;
                    List<String> list2 = headerFields.get("Content-Disposition");
                    String contentDisposition = list2 != null ? list2.get(0) : null;
                    // Without the header the name is guessed from the address and the type.
                    String encodedFileName = URLUtil.guessFileName(connection.getURL().toString(), null, mimeType);
                    if (contentDisposition != null) {
                        // Without "filename*=" the whole header value is kept. Example:
                        // "attachment; filename*=UTF-8''report%20A.pdf" gives
                        // "UTF-8''report%20A.pdf".
                        String value = StringsKt.substringAfterLast(contentDisposition, "filename*=", contentDisposition);
                        // Trim leading and trailing whitespace, including Unicode space characters.
                        int start = 0;
                        int end = value.length() - 1;
                        boolean startFound = false;
                        // The loop first moves start past leading spaces, then walks end back over
                        // trailing ones. A value made only of spaces ends as an empty string.
                        while (start <= end) {
                            char ch = value.charAt(startFound ? end : start);
                            boolean isSpace = Character.isWhitespace(ch) || Character.isSpaceChar(ch);
                            if (!startFound) {
                                if (!isSpace) {
                                    startFound = true;
                                } else {
                                    start++;
                                }
                            } else {
                                if (!isSpace) {
                                    break;
                                }
                                end--;
                            }
                        }
                        String trimmed = value.substring(start, end + 1);
                        // For the example this leaves "report%20A.pdf".
                        encodedFileName = trimmed != null ? StringsKt.removePrefix(trimmed, "UTF-8''") : null;
                    }
                    // Decoding gives "report A.pdf", and URLDecoder also turns "+" into a space.
                    // getName keeps only the last path segment, which drops any directories
                    // carried in the name.
                    String fileName = new File(URLDecoder.decode(encodedFileName, "UTF-8")).getName();
                    // Without a dot, extension falls back to the whole name but is never used,
                    // because dotIndex is then -1.
                    String extension = StringsKt.substringAfterLast(fileName, ".", fileName);
                    int dotIndex = fileName.lastIndexOf(".");
                    String baseName = dotIndex == -1 ? fileName : fileName.substring(0, dotIndex);
                    // Append "(n)" until the name is free in the downloads folder.
                    int copyNumber = 1;
                    while (new File(dir, fileName).exists()) {
                        // Example: if "report A.pdf" exists, this tries "report A(1).pdf", then
                        // "report A(2).pdf". Each try is built from the base name, not from the
                        // previous attempt.
                        fileName = baseName + "(" + copyNumber + ")" + (dotIndex == -1 ? "" : "." + extension);
                        copyNumber++;
                    }
                    Log.d("PHR_IF", "fileDownload fileName:" + dir + "/" + fileName);
                    File file = new File(dir, fileName);
                    File parent = file.getCanonicalFile().getParentFile();
                    // A name whose canonical parent is not the downloads folder is refused. The
                    // IOException is caught below and leads to the failure dialog.
                    if (parent == null || !parent.equals(dir.getCanonicalFile())) {
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    FileOutputStream outputStream = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            } else {
                                outputStream.write(buffer, 0, read);
                            }
                        }
                        outputStream.flush();
                    } catch (Throwable throwable) {
                        // On a read or write failure, the output stream is closed with the
                        // original error kept as primary. The error then propagates to the outer
                        // catch.
                        CloseableKt.closeFinally(outputStream, throwable);
                        throw throwable;
                    }
                    outputStream.close();
                    inputStream.close();
                    Log.d("PHR_IF", "fileDownload:OK");
                    // The captured file and MIME type let the dialog's open button view the saved
                    // file.
                    this.fragment.requireActivity().runOnUiThread(() -> new AlertDialog.Builder(this.context).setTitle("ファイルの保存が完了しました。").setMessage("").setPositiveButton("閉じる", new DismissDialogClickListener(3)).setNegativeButton("ファイルを開く", new FileOpenClickListener(this, file, mimeType)).create().show());
                }
                // This line is reached after both the 200 and the non-200 branches, so the loading
                // state is cleared either way.
                this.fragment.requireActivity().runOnUiThread(new WebViewUiStateRunnable(this, 1));
                connection.disconnect();
            } catch (Exception e) {
                Log.d("PHR_IF", "request fileDownload:Response Error:" + e);
                this.fragment.requireActivity().runOnUiThread(new WebViewUiStateRunnable(this, 2));
                this.fragment.requireActivity().runOnUiThread(() -> new AlertDialog.Builder(this.context).setTitle("ファイル保存に失敗しました").setMessage("").setPositiveButton("OK", new DismissDialogClickListener(5)).create().show());
            }
        } else {
            // Request code 13 identifies this request when the permission result reaches the
            // activity.
            ActivityCompat.requestPermissions(this.fragment.requireActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 13);
        }
    }

    @JavascriptInterface
    public final void openHealthConnectApp() {
        MainActivity mainActivity;
        Context context = this.context;
        // The call only acts when the bridge's context is the main activity; from any other
        // context it does nothing.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        } else {
            mainActivity = null;
        }
        if (mainActivity != null) {
            PackageManager packageManager = mainActivity.getPackageManager();
            Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage("com.google.android.apps.healthdata");
            // If the package has a launch intent, the app opens directly. Otherwise its store
            // listing is opened with a VIEW intent.
            if (launchIntentForPackage != null) {
                mainActivity.startActivity(launchIntentForPackage);
            } else {
                mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.healthdata")));
            }
        }
    }
}
