// Stand-in for Play services' service response.
package service;

import android.os.IBinder;
import com.google.android.gms.common.ConnectionResult;

/**
 * Holds a binder, a ConnectionResult and three plain values.
 */
public final class ServiceResponse {
    public final int versionCode;
    public final IBinder binder;
    public final ConnectionResult connectionResult;
    public final boolean firstFlag;
    public final boolean secondFlag;

    public ServiceResponse(int versionCode, IBinder binder, ConnectionResult connectionResult, boolean firstFlag, boolean secondFlag) {
        this.versionCode = versionCode;
        this.binder = binder;
        this.connectionResult = connectionResult;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }
}
