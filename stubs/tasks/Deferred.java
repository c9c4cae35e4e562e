// Stand-in for Play services' Task (the Firebase stand-in's result type): a result or a failure
// that listeners hear about once it is set.
package tasks;

import java.util.ArrayList;
import java.util.List;

public final class Deferred<T> {
    public final List<CompletionListener<T>> listeners = new ArrayList<>();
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

    public Deferred<T> addOnCompleteListener(CompletionListener<T> listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        notifyListeners();
        return this;
    }

    public void setResult(T value) {
        synchronized (this) {
            result = value;
            complete = true;
        }
        notifyListeners();
    }

    public void setException(Exception e) {
        synchronized (this) {
            exception = e;
            complete = true;
        }
        notifyListeners();
    }

    public void notifyListeners() {
        List<CompletionListener<T>> ready;
        synchronized (this) {
            if (!complete) {
                return;
            }
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (CompletionListener<T> listener : ready) {
            listener.onComplete(this);
        }
    }
}
