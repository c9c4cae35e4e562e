// Stand-in for Google Analytics' user-property limit query; kind 1 answers the limit (25).
package com.google.android.gms.internal.measurement;

public final class LimitQueryTask implements Runnable {
    private final ResultCollector collector;
    private final int kind;

    public LimitQueryTask(MeasurementSdk sdk, String origin, ResultCollector collector, int kind) {
        this.collector = collector;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            collector.deliver(ResultCollector.of(25));
        }
    }
}
