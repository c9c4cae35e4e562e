// Stand-in for Google Analytics' event commands: 0 logs an event, 1 clears the named entry.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class EventTask implements Runnable {
    private final MeasurementSdk sdk;
    private final String origin;
    private final String name;
    private final Bundle bundle;
    private final int kind;

    public EventTask(MeasurementSdk sdk, String origin, String name, Bundle bundle, int kind) {
        this.sdk = sdk;
        this.origin = origin;
        this.name = name;
        this.bundle = bundle;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            sdk.entries.remove(name);
            return;
        }
        Bundle event = new Bundle();
        event.putString("origin", origin);
        event.putString("name", name);
        event.putBundle("params", bundle);
        // Events only accumulate in this list; Google Analytics would upload them.
        sdk.events.add(event);
    }
}
