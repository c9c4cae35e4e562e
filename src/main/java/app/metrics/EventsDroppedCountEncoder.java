/*
 * Writes a K0.d_2 as an eventsDroppedCount value passed through the context's d method, followed
 * by a reason passed through its a method; the instance and descriptors are created once at class
 * load.
 */
package app.metrics;

import java.io.IOException;
import java.util.HashMap;

public final class EventsDroppedCountEncoder implements K1.d_2 {
    public static final K1.c_2 EVENTS_DROPPED_COUNT_DESCRIPTOR;
    public static final EventsDroppedCountEncoder INSTANCE;
    public static final K1.c_2 REASON_DESCRIPTOR;

    static {
        EventsDroppedCountEncoder encoder = new EventsDroppedCountEncoder();
        INSTANCE = encoder;
        HashMap properties = StringUtils.propertyOf(N1.e_2.class, new N1.a_2(1));
        EVENTS_DROPPED_COUNT_DESCRIPTOR = new K1.c_2("eventsDroppedCount", StringUtils.unmodifiableCopy(properties));
        // The reason descriptor is built from number 3, not 2, so the two descriptors carry 1 and
        // 3.
        properties = StringUtils.propertyOf(N1.e_2.class, new N1.a_2(3));
        REASON_DESCRIPTOR = new K1.c_2("reason", StringUtils.unmodifiableCopy(properties));
    }

    @Override
    public final void a(Object value, Object context) throws IOException {
        K0.d_2 dropped = (K0.d_2) value;
        K1.e_2 encoderContext = (K1.e_2) context;
        encoderContext.d(EVENTS_DROPPED_COUNT_DESCRIPTOR, dropped.a);
        encoderContext.a(REASON_DESCRIPTOR, dropped.b);
    }
}
