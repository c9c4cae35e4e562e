// Stand-in for datatransport's ClientMetrics builder.
package fcm;

import java.util.List;

import K0.b_2;
import K0.e_2;
import K0.g_2;
import metrics.MetricsReport;

public final class MetricsBuilder {
    public g_2 window;
    public List<e_2> sources;
    public b_2 storage;
    public String namespace;

    public MetricsReport build() {
        return new MetricsReport(window, sources, storage, namespace);
    }
}
