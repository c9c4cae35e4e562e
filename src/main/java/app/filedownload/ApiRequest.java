/*
 * Base for the app's API requests: it keeps a weak reference to a Context, the target URL, a body
 * string and a method code fixed at 1, which HttpRequestTask sends as a JSON POST, and execute()
 * hands the request to that task.
 */
package app.filedownload;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

import kotlin.jvm.internal.Intrinsics;

public abstract class ApiRequest {
    public String body;
    public final WeakReference<Context> context;
    public final int method;
    public URL mUrl;

    public ApiRequest(Context context) {
        this.context = new WeakReference<>(context);
        this.method = 1;
    }

    public final WeakReference<Context> getContextRef() {
        return this.context;
    }

    /**
     * A malformed url only prints a stack trace, so mUrl keeps its previous value and the task is
     * still started.
     */
    public final void execute(String url, String body, ResponseCallback responseCallback) {
        Intrinsics.checkNotNullParameter(url, "url");
        try {
            this.mUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        this.body = body;
        new HttpRequestTask(this).execute(new ResponseCallback[]{responseCallback});
    }
}
