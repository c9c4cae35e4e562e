// Stand-in for Play services' listener registration: a listener and the executor it runs on.
package tasks;

import java.util.concurrent.Executor;

public final class CompletionRegistration {
    private final Executor executor;
    private final CompletionListener listener;

    public CompletionRegistration(Executor executor, CompletionListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    void dispatch(Deferred task) {
        executor.execute(() -> listener.onComplete(task));
    }
}
