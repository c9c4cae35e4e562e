// Stand-in for Google Analytics' ad-unit exposure commands: 0 begins the named section, 1 ends it
// and logs its length.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class NameCommandTask implements Runnable {
    private final MeasurementSdk sdk;
    private final String name;
    private final int kind;

    public NameCommandTask(MeasurementSdk sdk, String name, int kind) {
        this.sdk = sdk;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            sdk.openSections.put(name, System.currentTimeMillis());
            return;
        }
        Long started = sdk.openSections.remove(name);
        if (started != null) {
            Bundle event = new Bundle();
            event.putString("name", "ad_exposure");
            event.putString("section", name);
            event.putLong("exposure_time", System.currentTimeMillis() - started);
            sdk.events.add(event);
        }
    }
}
