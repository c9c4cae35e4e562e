// Stand-in for datatransport's TimeWindow: start (a) and end (b) in milliseconds.
package K0;

public final class g_2 {
    public final long a;
    public final long b;

    public g_2(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
