// Stand-in for Google Analytics' result receiver: a task delivers a bundle ("r" holds the value),
// the caller waits for it up to a limit.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ResultCollector {
    private final CountDownLatch delivered = new CountDownLatch(1);
    private volatile Bundle result;

    public void deliver(Bundle bundle) {
        result = bundle;
        delivered.countDown();
    }

    /** The delivered bundle, or null when none came within the limit. */
    public Bundle awaitResult(long millis) {
        try {
            delivered.await(millis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result;
    }

    public static Object extract(Bundle bundle, Class<?> type) {
        if (bundle == null) {
            return null;
        }
        Object value = bundle.get("r");
        if (value == null) {
            return null;
        }
        if (!type.isInstance(value)) {
            throw new ClassCastException("Unexpected object type. Expected, Received: " + type.getCanonicalName() + ", " + value.getClass().getCanonicalName());
        }
        return value;
    }

    static Bundle of(Object value) {
        Bundle bundle = new Bundle();
        if (value instanceof String) {
            bundle.putString("r", (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt("r", (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong("r", (Long) value);
        } else {
            bundle.putSerializable("r", (java.io.Serializable) value);
        }
        return bundle;
    }
}
