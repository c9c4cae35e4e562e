package permissions;

import android.content.Context;
import android.content.pm.PackageManager;

/** Reads the installed version of the Health Connect provider, whose records the app reads. */
public final class RecordPermissions {
    private RecordPermissions() {
    }

    /** The provider package's version code, or -1 when it is not installed. */
    public static int getProviderVersion(Context context) {
        try {
            return (int) context.getPackageManager().getPackageInfo("com.google.android.apps.healthdata", 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
