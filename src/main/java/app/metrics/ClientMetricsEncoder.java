/*
 * Serializes a K0.a_2 into four named fields, window, logSourceMetrics, globalMetrics and
 * appNamespace, handing each nested value to the K1.e_2 context through its a method, so the
 * context encodes those nested objects. The descriptors and the shared INSTANCE are set up once
 * when the class loads.
 */
package app.metrics;

import java.io.IOException;
import java.util.HashMap;

public final class ClientMetricsEncoder implements K1.d_2 {
    public static final K1.c_2 APP_NAMESPACE_DESCRIPTOR;
    public static final ClientMetricsEncoder INSTANCE;
    public static final K1.c_2 LOG_SOURCE_METRICS_DESCRIPTOR;
    public static final K1.c_2 GLOBAL_METRICS_DESCRIPTOR;
    public static final K1.c_2 WINDOW_DESCRIPTOR;

    static {
        ClientMetricsEncoder encoder = new ClientMetricsEncoder();
        INSTANCE = encoder;
        // Numbers 1 to 4 go to the four descriptors in the same order in which the fields are
        // written below.
        HashMap properties = StringUtils.propertyOf(N1.e_2.class, new N1.a_2(1));
        WINDOW_DESCRIPTOR = new K1.c_2("window", StringUtils.unmodifiableCopy(properties));
        properties = StringUtils.propertyOf(N1.e_2.class, new N1.a_2(2));
        LOG_SOURCE_METRICS_DESCRIPTOR = new K1.c_2("logSourceMetrics", StringUtils.unmodifiableCopy(properties));
        properties = StringUtils.propertyOf(N1.e_2.class, new N1.a_2(3));
        GLOBAL_METRICS_DESCRIPTOR = new K1.c_2("globalMetrics", StringUtils.unmodifiableCopy(properties));
        properties = StringUtils.propertyOf(N1.e_2.class, new N1.a_2(4));
        APP_NAMESPACE_DESCRIPTOR = new K1.c_2("appNamespace", StringUtils.unmodifiableCopy(properties));
    }

    @Override
    public final void a(Object value, Object context) throws IOException {
        K0.a_2 metrics = (K0.a_2) value;
        K1.e_2 encoderContext = (K1.e_2) context;
        encoderContext.a(WINDOW_DESCRIPTOR, metrics.a);
        encoderContext.a(LOG_SOURCE_METRICS_DESCRIPTOR, metrics.b);
        encoderContext.a(GLOBAL_METRICS_DESCRIPTOR, metrics.c);
        encoderContext.a(APP_NAMESPACE_DESCRIPTOR, metrics.d);
    }
}
