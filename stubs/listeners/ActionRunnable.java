// Stand-in for Firebase messaging's token task (kind 4): fetches the token and completes the source.
package listeners;

import com.google.firebase.messaging.FirebaseMessaging;

import tasks.DeferredSource;

/**
 * Kind 4 fetches the token on the calling thread; other kinds fail the source.
 */
public final class ActionRunnable implements Runnable {
    private final FirebaseMessaging messaging;
    private final int kind;
    private final DeferredSource<String> source;

    public ActionRunnable(FirebaseMessaging messaging, int kind, DeferredSource<String> source) {
        this.messaging = messaging;
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void run() {
        if (kind != 4) {
            source.setException(new IllegalArgumentException("Unknown action " + kind));
            return;
        }
        try {
            source.setResult(messaging.blockingGetToken());
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
