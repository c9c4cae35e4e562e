/*
 * Opens a non-cancelable single-choice dialog with the first item checked. Two
 * DebugDialogClickListener instances, mode 0 for item clicks and mode 1 for OK, share the choice
 * through the activity's pendingAction.
 */
package app.healthconnect;

import android.app.AlertDialog;
import android.view.View;

import jp.co.zaldalio.WithWellness.activityes.DebugActivity;

public final class DebugMenuClickListener implements View.OnClickListener {
    public final DebugActivity activity;

    public DebugMenuClickListener(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DebugActivity activity;
        // The array position is the index stored in pendingAction: 0 for the token, 1 for the
        // cookie, and 2 for health info.
        String[] items = {"DeviceToken", "Cookie", "ヘルス情報"};
        activity = this.activity;
        new AlertDialog.Builder(activity).setCancelable(false)
                .setTitle("ラジオボタン選択ダイアログ")
                .setSingleChoiceItems((CharSequence[]) items, 0, new app.healthconnect.DebugDialogClickListener(activity, 0))
                .setPositiveButton("OK", new app.healthconnect.DebugDialogClickListener(activity, 1))
                .show();
    }
}
