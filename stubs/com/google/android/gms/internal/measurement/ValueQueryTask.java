// Stand-in for Google Analytics' value queries: 0 app id, 1 cached instance id, 2 a new event id,
// 3 current screen name, 4 current screen class.
package com.google.android.gms.internal.measurement;

public final class ValueQueryTask implements Runnable {
    private final MeasurementSdk sdk;
    private final ResultCollector collector;
    private final int kind;

    public ValueQueryTask(MeasurementSdk sdk, ResultCollector collector, int kind) {
        this.sdk = sdk;
        this.collector = collector;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: collector.deliver(ResultCollector.of(sdk.appId)); break;
            case 1: collector.deliver(ResultCollector.of(sdk.instanceId)); break;
            case 2: collector.deliver(ResultCollector.of(sdk.nextEventId++)); break;
            case 3: collector.deliver(sdk.screenName == null ? null : ResultCollector.of(sdk.screenName)); break;
            default: collector.deliver(sdk.screenClass == null ? null : ResultCollector.of(sdk.screenClass)); break;
        }
    }
}
