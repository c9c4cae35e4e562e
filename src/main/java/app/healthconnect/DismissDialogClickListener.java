/*
 * Closes the clicked dialog for modes 0, 1, 3, 4 and 5; mode 2 and any other value leave it open.
 */
package app.healthconnect;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DismissDialogClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button index which is ignored, so every button that shares one instance behaves the
        // same way.
        switch (this.mode) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                break;
            case 3:
                dialog.dismiss();
                break;
            case 4:
                dialog.dismiss();
                break;
            case 5:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    private final void ignoreClick(
            DialogInterface dialog,
            int which
    ) {

    }
}
