// Stand-in for Google Analytics' conditional-user-property query: the entries of the origin whose
// names start with the prefix.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.ArrayList;

public final class ListQueryTask implements Runnable {
    private final MeasurementSdk sdk;
    private final String origin;
    private final String prefix;
    private final ResultCollector collector;

    public ListQueryTask(MeasurementSdk sdk, String origin, String prefix, ResultCollector collector) {
        this.sdk = sdk;
        this.origin = origin;
        this.prefix = prefix;
        this.collector = collector;
    }

    @Override
    public void run() {
        ArrayList<Bundle> found = new ArrayList<>();
        for (Bundle entry : sdk.entries.values()) {
            if (origin.equals(entry.getString("origin")) && entry.getString("name", "").startsWith(prefix == null ? "" : prefix)) {
                found.add(entry);
            }
        }
        collector.deliver(ResultCollector.of(found));
    }
}
