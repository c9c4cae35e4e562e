// Stand-in for datatransport's client-metrics cursor function (kind 3): groups the dropped-event
// rows (log_source, reason, count) by log source and builds the report.
package cursors;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import K0.b_2;
import K0.d_2;
import K0.e_2;
import K0.f;
import K0.g_2;
import fcm.MetricsBuilder;
import metrics.DropReason;
import store.EventStore;

public final class RowCollector {
    private final EventStore store;
    private final Map<String, List<d_2>> bySource;
    private final MetricsBuilder builder;
    private final int kind;

    public RowCollector(EventStore store, Map<String, List<d_2>> bySource, MetricsBuilder builder, int kind) {
        this.store = store;
        this.bySource = bySource;
        this.builder = builder;
        this.kind = kind;
    }

    public Object apply(Cursor cursor) {
        if (kind != 3) {
            throw new IllegalArgumentException("Unknown collector " + kind);
        }
        while (cursor.moveToNext()) {
            bySource.computeIfAbsent(cursor.getString(0), source -> new ArrayList<>())
                    .add(new d_2(cursor.getLong(2), DropReason.forNumber(cursor.getInt(1))));
        }
        for (Map.Entry<String, List<d_2>> source : bySource.entrySet()) {
            builder.sources.add(new e_2(source.getKey(), source.getValue()));
        }
        builder.window = new g_2(store.lastMetricsUploadMs(), store.clock.getTime());
        builder.storage = new b_2(new f(store.sizeBytes(), store.config.maxStorageBytes));
        return builder.build();
    }
}
