/*
 * Writes a K0.b_2 as a single storageMetrics field, passing its a member to the K1.e_2 context's a
 * method; the shared instance and the one descriptor, built from number 1, are created when the
 * class loads.
 */
package app.metrics;

import java.io.IOException;
import java.util.HashMap;

public final class StorageMetricsEncoder implements K1.d_2 {
    public static final StorageMetricsEncoder INSTANCE;
    public static final K1.c_2 STORAGE_METRICS_DESCRIPTOR;

    static {
        StorageMetricsEncoder encoder = new StorageMetricsEncoder();
        INSTANCE = encoder;
        HashMap properties = StringUtils.propertyOf(N1.e_2.class, new N1.a_2(1));
        STORAGE_METRICS_DESCRIPTOR = new K1.c_2("storageMetrics", StringUtils.unmodifiableCopy(properties));
    }

    @Override
    public final void a(Object value, Object context) throws IOException {
        K0.b_2 metrics = (K0.b_2) value;
        K1.e_2 encoderContext = (K1.e_2) context;
        encoderContext.a(STORAGE_METRICS_DESCRIPTOR, metrics.a);
    }
}
