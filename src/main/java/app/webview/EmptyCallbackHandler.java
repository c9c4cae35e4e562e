/*
 * Response callback that accepts any response, including null, and does nothing with it.
 */
package app.webview;

import app.filedownload.HttpResponse;
import app.filedownload.ResponseCallback;

public final class EmptyCallbackHandler implements ResponseCallback {
    public EmptyCallbackHandler() {
        super();
    }

    @Override
    public final void onResponse(HttpResponse httpresponse) {
    }
}
