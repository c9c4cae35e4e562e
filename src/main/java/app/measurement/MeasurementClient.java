/*
 * Implements MeasurementApi by turning each call into a task queued on the shared MeasurementSdk.
 * Query methods create a ResultCollector, pass it into the task, block on awaitResult with a
 * per-method limit, then pull a typed value out of the returned Bundle. When no value comes back,
 * the count, list, map and id queries substitute a fallback. Command methods only queue their task
 * and do not wait for it.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.BundleTask;
import com.google.android.gms.internal.measurement.EventTask;
import com.google.android.gms.internal.measurement.LimitQueryTask;
import com.google.android.gms.internal.measurement.ListQueryTask;
import com.google.android.gms.internal.measurement.MapQueryTask;
import com.google.android.gms.internal.measurement.MeasurementSdk;
import com.google.android.gms.internal.measurement.NameCommandTask;
import com.google.android.gms.internal.measurement.ResultCollector;
import com.google.android.gms.internal.measurement.ValueQueryTask;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.analytics.MeasurementApi;

public final class MeasurementClient implements MeasurementApi {
    public final MeasurementSdk client;

    public MeasurementClient(MeasurementSdk client) {
        this.client = client;
    }

    @Override // app.analytics.MeasurementApi
    public final String getCachedValue() {
        // The four string getters differ only in the number given to ValueQueryTask (1, 4, 3, 0)
        // and in the wait limit; this one waits 50 rather than 500.
        ResultCollector collector = new ResultCollector();
        MeasurementSdk client = this.client;
        client.enqueue(new ValueQueryTask(client, collector, 1));
        // Whatever extract returns is passed on with no default, unlike the count, list, map and
        // id queries.
        return (String) ResultCollector.extract(collector.awaitResult(50L), String.class);
    }

    @Override // app.analytics.MeasurementApi
    public final String getCurrentClass() {
        ResultCollector collector = new ResultCollector();
        MeasurementSdk client = this.client;
        client.enqueue(new ValueQueryTask(client, collector, 4));
        return (String) ResultCollector.extract(collector.awaitResult(500L), String.class);
    }

    @Override // app.analytics.MeasurementApi
    public final String getCurrentName() {
        ResultCollector collector = new ResultCollector();
        MeasurementSdk client = this.client;
        client.enqueue(new ValueQueryTask(client, collector, 3));
        return (String) ResultCollector.extract(collector.awaitResult(500L), String.class);
    }

    @Override // app.analytics.MeasurementApi
    public final String getPrimaryValue() {
        ResultCollector collector = new ResultCollector();
        MeasurementSdk client = this.client;
        client.enqueue(new ValueQueryTask(client, collector, 0));
        return (String) ResultCollector.extract(collector.awaitResult(500L), String.class);
    }

    @Override // app.analytics.MeasurementApi
    public final int getMaxCount(String origin) {
        ResultCollector collector = new ResultCollector();
        MeasurementSdk client = this.client;
        client.enqueue(new LimitQueryTask(client, origin, collector, 1));
        // This query waits the longest of all the methods here, 10000.
        Integer num = (Integer) ResultCollector.extract(collector.awaitResult(10000L), Integer.class);
        if (num == null) {
            // A missing answer yields 25 rather than an error, so callers get a number either way.
            return 25;
        }
        return num.intValue();
    }

    @Override // app.analytics.MeasurementApi
    public final List getEntries(String origin, String prefix) {
        ResultCollector collector = new ResultCollector();
        MeasurementSdk client = this.client;
        client.enqueue(new ListQueryTask(client, origin, prefix, collector));
        List list = (List) ResultCollector.extract(collector.awaitResult(5000L), List.class);
        if (list == null) {
            // Collections.emptyList is immutable, so a caller that adds to the result fails on
            // this path.
            return Collections.emptyList();
        }
        return list;
    }

    @Override // app.analytics.MeasurementApi
    public final Map getProperties(String origin, String prefix, boolean includeAll) {
        ResultCollector collector = new ResultCollector();
        MeasurementSdk client = this.client;
        client.enqueue(new MapQueryTask(client, origin, prefix, includeAll, collector));
        Bundle bundle = collector.awaitResult(5000L);
        // Both a null bundle and an empty one skip the loop and return the immutable empty map.
        if (bundle != null && bundle.size() != 0) {
            // The map is sized to the bundle's entry count, but entries of other types are
            // dropped, so it may end up smaller.
            HashMap hashMap = new HashMap(bundle.size());
            // Only double, long and string values are passed on
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if ((value instanceof Double) || (value instanceof Long) || (value instanceof String)) {
                    hashMap.put(key, value);
                }
            }
            return hashMap;
        }
        return Collections.emptyMap();
    }

    @Override // app.analytics.MeasurementApi
    public final void endSection(String name) {
        MeasurementSdk client = this.client;
        // Queued with 1 where beginSection uses 0; the call returns without waiting for the task.
        client.enqueue(new NameCommandTask(client, name, 1));
    }

    @Override // app.analytics.MeasurementApi
    public final void beginSection(String name) {
        MeasurementSdk client = this.client;
        client.enqueue(new NameCommandTask(client, name, 0));
    }

    @Override // app.analytics.MeasurementApi
    public final void logEvent(String origin, String name, Bundle bundle) {
        MeasurementSdk client = this.client;
        // Queued without waiting; clearEntry sends the same arguments with 1 instead of 0.
        client.enqueue(new EventTask(client, origin, name, bundle, 0));
    }

    @Override // app.analytics.MeasurementApi
    public final void clearEntry(String origin, String name, Bundle bundle) {
        MeasurementSdk client = this.client;
        client.enqueue(new EventTask(client, origin, name, bundle, 1));
    }

    @Override // app.analytics.MeasurementApi
    public final void setEntry(Bundle bundle) {
        MeasurementSdk client = this.client;
        // Queued without waiting, and no collector is passed, so no result comes back to this
        // call.
        client.enqueue(new BundleTask(client, bundle, 0));
    }

    @Override // app.analytics.MeasurementApi
    public final long generateId() {
        ResultCollector collector = new ResultCollector();
        MeasurementSdk client = this.client;
        client.enqueue(new ValueQueryTask(client, collector, 2));
        // This is the same value task as the string getters, with number 2, but its result is read
        // as a Long.
        Long result = (Long) ResultCollector.extract(collector.awaitResult(500L), Long.class);
        if (result == null) {
            // No answer in time: derive an id locally from the clocks and a running counter
            long nanoTime = System.nanoTime();
            // Xoring nanoTime with wall-clock millis gives the seed, so each fallback seeds a
            // fresh generator.
            long seed = nanoTime ^ System.currentTimeMillis();
            // The counter on the client is pre-incremented before the add, so repeated fallbacks
            // differ even if their random values match. For example, random value r with a counter
            // of 4 returns r + 5, and the long sum wraps on overflow.
            return new Random(seed).nextLong() + ++client.idCounter;
        }
        return result.longValue();
    }
}
