// Stand-in for Firebase messaging's topic subscriber: a queue of pending topic operations and
// whether a sync that works through them is scheduled.
package fcm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TopicSync {
    /** Pending operations such as "S!news" (subscribe) or "U!news" (unsubscribe). */
    public static final class Store {
        private final Queue<String> operations = new ArrayDeque<>();

        public synchronized void add(String operation) {
            operations.add(operation);
        }

        public synchronized String peek() {
            return operations.peek();
        }

        synchronized String poll() {
            return operations.poll();
        }
    }

    public final Store store = new Store();
    public boolean syncScheduled;
    /** The operations done so far, in order. */
    public final List<String> done = Collections.synchronizedList(new ArrayList<>());
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /** Works through the pending operations after the delay (in seconds). */
    public synchronized void scheduleSync(long delaySeconds) {
        syncScheduled = true;
        executor.schedule(this::sync, delaySeconds, TimeUnit.SECONDS);
    }

    private void sync() {
        for (String operation = store.poll(); operation != null; operation = store.poll()) {
            done.add(operation);
        }
        synchronized (this) {
            syncScheduled = false;
        }
    }
}
