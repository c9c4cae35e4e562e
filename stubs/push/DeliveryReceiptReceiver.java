// Stand-in for the push service's delivery receipts (part of the messaging stand-in): no message
// is delivered here, so there is nothing to receipt and registering does nothing.
package push;

import android.app.Activity;

public final class DeliveryReceiptReceiver {
    private DeliveryReceiptReceiver() {
    }

    public static void register(Activity activity) {
    }
}
