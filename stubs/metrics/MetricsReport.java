// Stand-in for datatransport's ClientMetrics, as built from the event store.
package metrics;

import java.util.List;

import K0.a_2;
import K0.b_2;
import K0.e_2;
import K0.g_2;

public final class MetricsReport extends a_2 {
    public MetricsReport(g_2 window, List<e_2> sources, b_2 global, String namespace) {
        super(window, sources, global, namespace);
    }
}
