/*
 * Keeps one lazily created shared instance, whose construction also builds a TaskExecutor.
 */
package app.concurrency;

import app.useragent.UserAgentProvider;

public final class ExecutorHolder extends UserAgentProvider {
    public static volatile ExecutorHolder instance;
    public final TaskExecutor taskExecutor;

    public ExecutorHolder() {
        this.taskExecutor = new TaskExecutor();
    }

    public static ExecutorHolder getInstance() {
        if (instance != null) {
            return instance;
        }
        // Rechecking null inside the lock stops racing callers from both constructing; volatile
        // lets the unlocked fast path see a fully built object.
        synchronized (ExecutorHolder.class) {
            if (instance == null) {
                instance = new ExecutorHolder();
            }
        }
        return instance;
    }
}
