/*
 * Writes a K0.f as two descriptor-tagged fields, currentCacheSizeBytes then maxCacheSizeBytes,
 * through the K1.e_2 context passed to a; the shared INSTANCE and both descriptors are built once
 * in the static initializer.
 */
package app.metrics;

import java.io.IOException;
import java.util.HashMap;

public final class CacheSizeEncoder implements K1.d_2 {
    public static final K1.c_2 CURRENT_CACHE_SIZE_BYTES_DESCRIPTOR;
    public static final CacheSizeEncoder INSTANCE;
    public static final K1.c_2 MAX_CACHE_SIZE_BYTES_DESCRIPTOR;

    static {
        CacheSizeEncoder encoder = new CacheSizeEncoder();
        INSTANCE = encoder;
        // Each descriptor carries an unmodifiable copy of a property map keyed by N1.e_2, holding
        // an N1.a_2 built from a distinct number, here 1 and 2.
        HashMap properties = StringUtils.propertyOf(N1.e_2.class, new N1.a_2(1));
        CURRENT_CACHE_SIZE_BYTES_DESCRIPTOR = new K1.c_2("currentCacheSizeBytes", StringUtils.unmodifiableCopy(properties));
        properties = StringUtils.propertyOf(N1.e_2.class, new N1.a_2(2));
        MAX_CACHE_SIZE_BYTES_DESCRIPTOR = new K1.c_2("maxCacheSizeBytes", StringUtils.unmodifiableCopy(properties));
    }

    @Override
    public final void a(Object value, Object context) throws IOException {
        K0.f storage = (K0.f) value;
        K1.e_2 encoderContext = (K1.e_2) context;
        // Fields are written in descriptor order; value must be a K0.f and context a K1.e_2, or
        // the casts throw ClassCastException.
        encoderContext.d(CURRENT_CACHE_SIZE_BYTES_DESCRIPTOR, storage.a);
        encoderContext.d(MAX_CACHE_SIZE_BYTES_DESCRIPTOR, storage.b);
    }
}
