// Stand-in for Firebase Cloud Messaging, which can't run here: it issues this install's
// registration token itself instead of asking Google's servers for one.
package com.google.firebase.messaging;

import java.util.UUID;

import tasks.Deferred;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    synchronized String issueToken() {
        if (token == null) {
            token = "fcm-" + UUID.randomUUID();
        }
        return token;
    }

    public Deferred<String> getToken() {
        Deferred<String> task = new Deferred<>();
        task.setResult(issueToken());
        return task;
    }
}
