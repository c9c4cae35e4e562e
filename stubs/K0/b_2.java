// Stand-in for datatransport's GlobalMetrics: storage metrics (a).
package K0;

public final class b_2 {
    public final f a;

    public b_2(f a) {
        this.a = a;
    }
}
