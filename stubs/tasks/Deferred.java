// Stand-in for Play services' Task (the Firebase stand-ins' result type): a result or a failure,
// and the registered listeners that hear about it once it is set.
package tasks;

import java.util.ArrayList;
import java.util.List;

public final class Deferred<T> {
    public final List<CompletionRegistration> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized T getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    /** Calls the listener once the task completes, on the thread that completes it (or this one). */
    public Deferred<T> addOnCompleteListener(CompletionListener<T> listener) {
        synchronized (this) {
            listeners.add(new CompletionRegistration(Runnable::run, listener));
        }
        notifyListeners();
        return this;
    }

    void complete(T value, Exception failure) {
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            result = value;
            exception = failure;
            complete = true;
        }
        notifyListeners();
    }

    public void notifyListeners() {
        List<CompletionRegistration> ready;
        synchronized (this) {
            if (!complete) {
                return;
            }
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (CompletionRegistration registration : ready) {
            registration.dispatch(this);
        }
    }
}
