// Stand-in for datatransport's LogSourceMetrics: log source (a) and its dropped events (b).
package K0;

import java.util.List;

public final class e_2 {
    public final String a;
    public final List<d_2> b;

    public e_2(String a, List<d_2> b) {
        this.a = a;
        this.b = b;
    }
}
