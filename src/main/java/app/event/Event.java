/*
 * Holds one payload and compares, hashes and prints events by that payload, with a fixed default
 * priority mixed into the hash and the text.
 */
package app.event;

import app.payload.EventPayload;

public final class Event {
    public final EventPayload payload;

    public Event(EventPayload payload) {
        this.payload = payload;
    }

    // The code is always null and the priority is always the default one, so only the payload differs.
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Event) {
            Event other = (Event) obj;
            if (this.payload.equals(other.payload) && Priority.DEFAULT.equals(Priority.DEFAULT)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The payload hash is xored with 1000003 squared, multiplied by 1000003 with int overflow
        // wrapping, then xored with the default priority's hash, so equal payloads give equal
        // results.
        return Priority.DEFAULT.hashCode() ^ ((1000003 * 1000003 ^ this.payload.hashCode()) * 1000003);
    }

    @Override
    public final String toString() {
        return "Event{code=null, payload=" + this.payload + ", priority=" + Priority.DEFAULT + "}";
    }
}
