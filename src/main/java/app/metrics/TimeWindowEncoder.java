/*
 * Writes a K0.g_2 as startMs followed by endMs, both through the context's d method, using
 * descriptors built once at class load from numbers 1 and 2.
 */
package app.metrics;

import java.io.IOException;
import java.util.HashMap;

public final class TimeWindowEncoder implements K1.d_2 {
    public static final K1.c_2 END_MS_DESCRIPTOR;
    public static final TimeWindowEncoder INSTANCE;
    public static final K1.c_2 START_MS_DESCRIPTOR;

    static {
        TimeWindowEncoder encoder = new TimeWindowEncoder();
        INSTANCE = encoder;
        HashMap properties = StringUtils.propertyOf(N1.e_2.class, new N1.a_2(1));
        START_MS_DESCRIPTOR = new K1.c_2("startMs", StringUtils.unmodifiableCopy(properties));
        properties = StringUtils.propertyOf(N1.e_2.class, new N1.a_2(2));
        END_MS_DESCRIPTOR = new K1.c_2("endMs", StringUtils.unmodifiableCopy(properties));
    }

    @Override
    public final void a(Object value, Object context) throws IOException {
        K0.g_2 window = (K0.g_2) value;
        K1.e_2 encoderContext = (K1.e_2) context;
        // Values pass through as stored, with no ordering or range check between start and end.
        encoderContext.d(START_MS_DESCRIPTOR, window.a);
        encoderContext.d(END_MS_DESCRIPTOR, window.b);
    }
}
