// Stand-in for datatransport's LogEventDropped: dropped count (a) and reason (b).
package K0;

import metrics.DropReason;

public final class d_2 {
    public final long a;
    public final DropReason b;

    public d_2(long a, DropReason b) {
        this.a = a;
        this.b = b;
    }
}
