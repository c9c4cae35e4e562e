// Stand-in for datatransport's work initializer: the store and the scheduler that upload work for
// each destination is handed to.
package scheduling;

import runtime.EventDestination;
import store.EventStore;

public final class Rescheduler {
    /** Datatransport's work scheduler, handed in by the library's caller. */
    public interface Scheduler {
        void schedule(EventDestination destination, int attempt, boolean force);
    }

    public final EventStore store;
    public final Scheduler scheduler;

    public Rescheduler(EventStore store, Scheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
