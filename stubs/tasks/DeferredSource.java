// Stand-in for Play services' TaskCompletionSource: completes its task (deferred).
package tasks;

public final class DeferredSource<T> {
    public final Deferred<T> deferred = new Deferred<>();

    public void setResult(T value) {
        deferred.complete(value, null);
    }

    public void setException(Exception e) {
        deferred.complete(null, e);
    }

    /** Completes the task with the value unless it already completed. */
    public boolean deliver(T value) {
        synchronized (deferred) {
            if (deferred.isComplete()) {
                return false;
            }
            setResult(value);
            return true;
        }
    }
}
