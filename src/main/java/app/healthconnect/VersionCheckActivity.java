/*
 * A base activity that reads the provider version from RecordPermissions each time onStart runs,
 * and blocks with a non-cancelable dialog when the version is out of range; the button is handled
 * by DialogActionListener with code 1.
 */
package app.healthconnect;

import android.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import jp.co.zaldalio.WithWellness.R;

import listeners.DialogActionListener;

import permissions.RecordPermissions;

public abstract class VersionCheckActivity extends AppCompatActivity {

    @Override
    public void onStart() {
        super.onStart();
        int version = RecordPermissions.getProviderVersion(this);
        // Show a blocking dialog unless the version is in [259, 688)
        if (version < 259 || 688 <= version) {
            // For example, version 300 shows nothing, while 258 or 688 shows the dialog, and it
            // appears again on each later start.
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(getString(R.string.version_dialog_message))
                    .setPositiveButton(R.string.version_dialog_button, new DialogActionListener(1, this))
                    .show();
        }
    }
}
