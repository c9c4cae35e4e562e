/*
 * Encoder whose a method never writes anything: a null value throws NullPointerException from
 * getClass, and any other value throws ClassCastException.
 */
package app.metrics;

public final class UnsupportedEncoder implements K1.d_2 {
    public static final UnsupportedEncoder INSTANCE;

    static {
        UnsupportedEncoder encoder = new UnsupportedEncoder();
        INSTANCE = encoder;
        K1.c_2.a("clientMetrics");
    }

    @Override
    public final void a(Object value, Object context) {
        value.getClass();
        throw new ClassCastException();
    }
}
