/*
 * Writes a K0.e_2 as logSource then logEventDropped, both handed to the K1.e_2 context through its
 * a method so the context encodes each value; the singleton and descriptors come from the static
 * initializer.
 */
package app.metrics;

import java.io.IOException;
import java.util.HashMap;

public final class LogEventDroppedEncoder implements K1.d_2 {
    public static final LogEventDroppedEncoder INSTANCE;
    public static final K1.c_2 LOG_EVENT_DROPPED_DESCRIPTOR;
    public static final K1.c_2 LOG_SOURCE_DESCRIPTOR;

    static {
        LogEventDroppedEncoder encoder = new LogEventDroppedEncoder();
        INSTANCE = encoder;
        HashMap properties = StringUtils.propertyOf(N1.e_2.class, new N1.a_2(1));
        LOG_SOURCE_DESCRIPTOR = new K1.c_2("logSource", StringUtils.unmodifiableCopy(properties));
        properties = StringUtils.propertyOf(N1.e_2.class, new N1.a_2(2));
        LOG_EVENT_DROPPED_DESCRIPTOR = new K1.c_2("logEventDropped", StringUtils.unmodifiableCopy(properties));
    }

    @Override
    public final void a(Object value, Object context) throws IOException {
        // Any value that is not a K0.e_2 makes this cast throw ClassCastException before anything
        // is written.
        K0.e_2 sourceMetrics = (K0.e_2) value;
        K1.e_2 encoderContext = (K1.e_2) context;
        encoderContext.a(LOG_SOURCE_DESCRIPTOR, sourceMetrics.a);
        encoderContext.a(LOG_EVENT_DROPPED_DESCRIPTOR, sourceMetrics.b);
    }
}
