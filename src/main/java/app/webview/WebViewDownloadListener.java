/*
 * Sends every download the web view starts back through the fragment's web view client. The URL is
 * parsed and passed, with the fragment's web view, to handleUrl. The user agent, content
 * disposition, MIME type and length are not used here.
 */
package app.webview;

import android.net.Uri;
import android.webkit.DownloadListener;

import jp.co.zaldalio.WithWellness.extension.WebViewExtension;
import jp.co.zaldalio.WithWellness.fragments.WebViewFragment;

public final class WebViewDownloadListener implements DownloadListener {
    public final WebViewFragment fragment;

    public WebViewDownloadListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        WebViewFragment fragment = this.fragment;
        FragmentWebViewClient downloadHandler = fragment.webViewClient;
        WebViewExtension webView = fragment.mWebView;
        Uri uri = Uri.parse(url);
        downloadHandler.handleUrl(webView, uri);
    }
}
