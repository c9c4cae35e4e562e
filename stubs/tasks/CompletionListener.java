// Stand-in for Play services' OnCompleteListener.
package tasks;

public interface CompletionListener<T> {
    void onComplete(Deferred<T> task);
}
