// Stand-in for datatransport's TransportContext: the backend events go to, and their priority.
package runtime;

import java.util.Objects;

/**
 * Has no extras, unlike TransportContext, whose equality also compares them.
 */
public final class EventDestination {
    public final String backendName;
    public final int priority;

    public EventDestination(String backendName, int priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EventDestination && ((EventDestination) o).backendName.equals(backendName) && ((EventDestination) o).priority == priority;
    }

    @Override
    public int hashCode() {
        return Objects.hash(backendName, priority);
    }
}
