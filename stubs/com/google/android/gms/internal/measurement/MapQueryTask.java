// Stand-in for Google Analytics' user-property query: values of the origin's entries whose names
// start with the prefix (all of them when includeAll).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class MapQueryTask implements Runnable {
    private final MeasurementSdk sdk;
    private final String origin;
    private final String prefix;
    private final boolean includeAll;
    private final ResultCollector collector;

    public MapQueryTask(MeasurementSdk sdk, String origin, String prefix, boolean includeAll, ResultCollector collector) {
        this.sdk = sdk;
        this.origin = origin;
        this.prefix = prefix;
        this.includeAll = includeAll;
        this.collector = collector;
    }

    @Override
    public void run() {
        Bundle properties = new Bundle();
        for (Bundle entry : sdk.entries.values()) {
            String name = entry.getString("name", "");
            if (origin.equals(entry.getString("origin")) && (includeAll || name.startsWith(prefix == null ? "" : prefix))) {
                properties.putAll(entry.getBundle("value") == null ? new Bundle() : entry.getBundle("value"));
            }
        }
        collector.deliver(properties);
    }
}
