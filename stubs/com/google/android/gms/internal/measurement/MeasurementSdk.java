// Stand-in for Google Analytics' measurement SDK (an analytics service that can't run here): it
// runs the queued tasks one after another and answers from what was set and logged.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MeasurementSdk {
    private final ExecutorService queue = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "measurement");
        thread.setDaemon(true);
        return thread;
    });
    public long idCounter;
    final String appId;
    final String instanceId;
    String screenName;
    String screenClass;
    long nextEventId = 1;
    /** Logged events: origin, name and parameters in a bundle each. */
    public final List<Bundle> events = new ArrayList<>();
    /** Conditional user properties by name. */
    final Map<String, Bundle> entries = new LinkedHashMap<>();
    final Map<String, Long> openSections = new LinkedHashMap<>();

    public MeasurementSdk(String appId, String instanceId) {
        this.appId = appId;
        this.instanceId = instanceId;
    }

    public void enqueue(Runnable task) {
        queue.execute(task);
    }

    /** The screen that analytics reports as current. */
    public void setCurrentScreen(String name, String screenClass) {
        enqueue(() -> {
            this.screenName = name;
            this.screenClass = screenClass;
        });
    }
}
