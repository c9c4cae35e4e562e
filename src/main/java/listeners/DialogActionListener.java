package listeners;

import android.app.Activity;
import android.content.DialogInterface;

/** Button of the blocking version dialog: kind 1 closes the screen that showed it. */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Activity activity;

    public DialogActionListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.kind == 1) {
            this.activity.finish();
        }
    }
}
