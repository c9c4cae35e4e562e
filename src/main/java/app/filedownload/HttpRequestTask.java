/*
 * Runs one ApiRequest on an AsyncTask background thread and reports the outcome as an HttpResponse
 * to the first callback passed to execute. doInBackground checks connectivity through the
 * request's weakly held Context, builds the URL, adds User-Agent and Cookie headers while the
 * Context is alive, writes the body as a JSON POST (or a query string for method code 2), and lets
 * HttpResponse read status and body. resultCode starts at 99 and may be replaced by 0, -1 or -2;
 * the callback runs on the background thread.
 */
package app.filedownload;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.webkit.CookieManager;

import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import jp.co.zaldalio.WithWellness.R;

import app.useragent.UserAgentProvider;

import kotlin.jvm.internal.Intrinsics;

public final class HttpRequestTask extends AsyncTask {
    public final ApiRequest request;

    public HttpRequestTask(ApiRequest apiRequest) {
        super();
        this.request = apiRequest;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        ResponseCallback[] responseCallbackArr = (ResponseCallback[]) params;
        Intrinsics.checkNotNullParameter(responseCallbackArr, "params");
        HttpResponse httpResponse = new HttpResponse();
        // 99 is what remains when nothing below sets a result, for example when readResponse
        // catches an IOException after reading the status.
        httpResponse.resultCode = 99;
        int method = this.request.method;
        httpResponse.requestMethod = method;
        // If the weak reference has been cleared, the connectivity check is skipped and the
        // request goes out without User-Agent or Cookie headers.
        Context context = this.request.context.get();
        // With a context but no usable network the request is skipped and reported as failed
        boolean offline = false;
        if (context != null) {
            offline = true;
            Context requestContext = this.request.context.get();
            if (requestContext != null) {
                Object systemService = requestContext.getSystemService("connectivity");
                ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
                if (connectivityManager != null) {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                    // Transports 1, 0 and 3 are NetworkCapabilities.TRANSPORT_WIFI,
                    // TRANSPORT_CELLULAR and TRANSPORT_ETHERNET; an active network on any other
                    // transport, or no active network, counts as offline.
                    if (networkCapabilities != null && (networkCapabilities.hasTransport(1) || networkCapabilities.hasTransport(0) || networkCapabilities.hasTransport(3))) {
                        offline = false;
                    }
                }
            }
            if (offline) {
                httpResponse.resultCode = -2;
                httpResponse.body = new byte[0];
            }
        }
        if (!offline) {
            try {
                URL mUrl = this.request.mUrl;
                if (mUrl == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mUrl");
                    throw null;
                }
                String url = mUrl.toString();
                Intrinsics.checkNotNullExpressionValue(url, "toString(...)");
                // Only method code 2 puts the body into the URL; with the code 1 set by
                // ApiRequest, the body is written to the request body instead.
                if (this.request.body != null && method == 2) {
                    url = url + '?' + this.request.body;
                }
                URLConnection openConnection = new URL(url).openConnection();
                HttpURLConnection httpURLConnection = openConnection instanceof HttpURLConnection ? (HttpURLConnection) openConnection : null;
                if (context != null) {
                    if (httpURLConnection != null) {
                        httpURLConnection.setRequestProperty("User-Agent", UserAgentProvider.getUserAgent());
                    }
                    CookieManager instance = CookieManager.getInstance();
                    if (httpURLConnection != null) {
                        Resources resources = context.getResources();
                        // The cookies are those CookieManager holds for the URL in the
                        // domain_url_usericon string resource, so the request carries the same
                        // cookies as the app's WebViews.
                        httpURLConnection.setRequestProperty("Cookie", instance.getCookie(resources != null ? resources.getString(R.string.domain_url_usericon) : null));
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.setConnectTimeout(5000);
                }
                if (httpURLConnection != null) {
                    httpURLConnection.setReadTimeout(5000);
                }
                if (method == 2) {
                    if (httpURLConnection != null) {
                        httpURLConnection.setRequestMethod("GET");
                    }
                } else if (method == 1) {
                    if (httpURLConnection != null) {
                        httpURLConnection.setRequestMethod("POST");
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.setDoOutput(true);
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    }
                    if (httpURLConnection != null) {
                        // String.valueOf turns a null body into the text "null", which is then
                        // sent; opening the output stream already connects, so the later connect()
                        // has no further effect for POST.
                        String valueOf = String.valueOf(this.request.body);
                        PrintStream printStream = new PrintStream(httpURLConnection.getOutputStream());
                        printStream.print(valueOf);
                        printStream.close();
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.connect();
                }
                if (httpURLConnection != null) {
                    httpResponse.readResponse(httpURLConnection);
                }
                if (httpResponse.resultCode >= 400) {
                    httpResponse.resultCode = -2;
                }
                if (httpResponse.httpStatus == 0) {
                    // A status of 0 means readResponse never obtained a response code, so the
                    // request is marked -1 rather than left at 99.
                    httpResponse.resultCode = -1;
                }
            } catch (NullPointerException e) {
                // A NullPointerException or IOException escaping the steps above ends as
                // resultCode -2; other exceptions are not caught here.
                e.printStackTrace();
                httpResponse.resultCode = -2;
            } catch (IOException e) {
                e.printStackTrace();
                httpResponse.resultCode = -2;
            }
        }
        if (responseCallbackArr.length != 0) {
            // Only the first callback is notified, and only if one was passed; the task itself
            // returns null.
            responseCallbackArr[0].onResponse(httpResponse);
        }
        return null;
    }
}
