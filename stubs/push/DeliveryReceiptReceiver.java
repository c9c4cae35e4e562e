// Stand-in for the push service's delivery receipts (part of the messaging stand-in): no message
// is delivered here, so registering records the activity and nothing else.
package push;

import android.app.Activity;

public final class DeliveryReceiptReceiver {
    public static Activity registered;

    public static void register(Activity activity) {
        registered = activity;
    }
}
