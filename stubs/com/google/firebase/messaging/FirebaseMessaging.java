// Stand-in for Firebase Cloud Messaging, which can't run here: it issues this install's
// registration token itself instead of asking Google's servers for one.
package com.google.firebase.messaging;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import core.FirebaseApp;
import listeners.ActionRunnable;
import tasks.Deferred;
import tasks.DeferredSource;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    /** Whether the token and topic syncs start by themselves (on by default). */
    public static final class AutoInit {
        private volatile boolean enabled = true;

        public boolean c() {
            return enabled;
        }

        public void set(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public final Executor f_2 = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Firebase-Messaging-Init");
        thread.setDaemon(true);
        return thread;
    });
    public final AutoInit e = new AutoInit();
    private String token;

    public static synchronized FirebaseMessaging getInstance(FirebaseApp app) {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public static FirebaseMessaging getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public synchronized String blockingGetToken() {
        if (token == null) {
            token = "fcm-" + UUID.randomUUID();
        }
        return token;
    }

    /** The install's token, already issued: the task is complete when it is returned. */
    public Deferred<String> getToken() {
        DeferredSource<String> source = new DeferredSource<>();
        new ActionRunnable(this, 4, source).run();
        return source.deferred;
    }
}
