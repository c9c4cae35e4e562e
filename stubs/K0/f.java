// Stand-in for datatransport's StorageMetrics: current (a) and maximum (b) cache size in bytes.
package K0;

public final class f {
    public final long a;
    public final long b;

    public f(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
