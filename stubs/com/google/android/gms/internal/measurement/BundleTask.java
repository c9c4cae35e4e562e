// Stand-in for Google Analytics' conditional-user-property command (kind 0): keeps the entry by
// its "name".
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class BundleTask implements Runnable {
    private final MeasurementSdk sdk;
    private final Bundle bundle;
    private final int kind;

    public BundleTask(MeasurementSdk sdk, Bundle bundle, int kind) {
        this.sdk = sdk;
        this.bundle = bundle;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            sdk.entries.put(bundle.getString("name"), new Bundle(bundle));
        }
    }
}
