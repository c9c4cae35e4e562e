// Stand-in for datatransport's SynchronizationGuard critical section.
package sync;

public interface GuardedAction {
    Object execute();
}
