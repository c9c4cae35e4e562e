package app.filedownload;

/** Receives the result of one request that HttpRequestTask ran. */
public interface ResponseCallback {
    void onResponse(HttpResponse response);
}
