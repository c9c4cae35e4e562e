// Stand-in for androidx.arch's API 28 helper: an asynchronous Handler from the platform.
package app.concurrency;

import android.os.Handler;
import android.os.Looper;

public final class HandlerApi28 {
    private HandlerApi28() {
    }

    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }
}
