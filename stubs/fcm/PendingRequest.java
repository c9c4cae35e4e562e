// Stand-in for Firebase messaging's bind request: the intent it carries and the task that
// completes when the service is done with it.
package fcm;

import android.content.Intent;

import tasks.DeferredSource;

public final class PendingRequest {
    public final Intent intent;
    public final DeferredSource<Object> completion = new DeferredSource<>();

    public PendingRequest(Intent intent) {
        this.intent = intent;
    }
}
