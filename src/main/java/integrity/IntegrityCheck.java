package integrity;

import android.content.Context;

import permissions.RecordPermissions;

/** The value MainActivity's start checks: the installed Health Connect provider's version. */
public final class IntegrityCheck {
    private IntegrityCheck() {
    }

    public static int checkValue(Context context) {
        return RecordPermissions.getProviderVersion(context);
    }
}
