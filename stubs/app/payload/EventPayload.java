// Stand-in for the payload a datatransport event carries: compared by its contents.
package app.payload;

public final class EventPayload {
    public final String contents;

    public EventPayload(String contents) {
        this.contents = contents;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EventPayload && ((EventPayload) o).contents.equals(contents);
    }

    @Override
    public int hashCode() {
        return contents.hashCode();
    }

    @Override
    public String toString() {
        return contents;
    }
}
