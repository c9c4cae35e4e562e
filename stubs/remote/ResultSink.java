// Stand-in for the settable future that a remote call's result goes to.
package remote;

import java.util.concurrent.CompletableFuture;

public final class ResultSink {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    public void setResult(Object value) {
        future.complete(value);
    }
}
