/*
 * Builds Handlers on a given Looper whose messages are asynchronous where the platform allows, so
 * a synchronization barrier in the message queue does not hold them back; the constructor also
 * creates a four-thread fixed pool whose threads come from PoolThreadFactory.
 */
package app.concurrency;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.threads.PoolThreadFactory;
import app.useragent.UserAgentProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;

public final class TaskExecutor extends UserAgentProvider {
    public final Object handlerLock = new Object();
    public volatile Handler mainHandler;

    public TaskExecutor() {
        Executors.newFixedThreadPool(4, new PoolThreadFactory(1));
    }

    /**
     * API 28 and above go through HandlerApi28; older releases reach the hidden constructor by
     * reflection, and each of the four reflection failures falls back to an ordinary Handler on
     * the same looper.
     */
    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return HandlerApi28.createAsync(looper);
        }
        try {
            // Hidden constructor Handler(Looper, Callback, boolean async) for an asynchronous handler
            return (Handler) Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(looper, null, Boolean.TRUE);
        } catch (IllegalAccessException e) {
            return new Handler(looper);
        } catch (InstantiationException e) {
            return new Handler(looper);
        } catch (NoSuchMethodException e) {
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }
}
