/*
 * Shows the text held in a shared ObjectRef as a long toast on the given MainActivity;
 * ApiResponseCallback posts it with runOnUiThread after filling the holder.
 */
package app.healthconnect;

import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import jp.co.zaldalio.WithWellness.activityes.MainActivity;

public final class ToastRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;
    /**
     * element is read when run executes, not at construction, so the toast shows whatever the
     * holder contains at that moment, and the value must be a CharSequence.
     */
    public final ObjectRef message;

    public ToastRunnable(MainActivity activity, ObjectRef message, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        // Modes 0 and 1 behave the same: each checks that the activity and the holder are
        // non-null, and duration 1 is Toast.LENGTH_LONG.
        switch (this.mode) {
            case 0:
                MainActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ObjectRef message = this.message;
                Intrinsics.checkNotNullParameter(message, "$message");
                Toast.makeText(activity, (CharSequence) message.element, 1).show();
                return;
            default:
                MainActivity activity2 = this.activity;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                ObjectRef message2 = this.message;
                Intrinsics.checkNotNullParameter(message2, "$message");
                Toast.makeText(activity2, (CharSequence) message2.element, 1).show();
                return;
        }
    }
}
