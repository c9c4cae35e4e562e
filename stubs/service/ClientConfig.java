// Stand-in for Play services' get-service request: written and read in the safe-parcel layout of
// MultiParcelCreator (ids 1 to 8 and 10 to 15).
package service;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;
import com.google.android.gms.common.api.Scope;
import feature.Feature;

/**
 * Holds fourteen request values as public final fields; writing to a parcel and the CREATOR both
 * go through MultiParcelCreator, and describeContents reports no special contents.
 */
public final class ClientConfig implements Parcelable {
    public static final Parcelable.Creator CREATOR = new MultiParcelCreator(23);
    public static final Scope[] DEFAULT_SCOPES = new Scope[0];
    public static final Feature[] DEFAULT_FEATURES = new Feature[0];

    public final int versionCode;
    public final int apiVersion;
    public final int clientType;
    public final String accountName;
    public final IBinder binder;
    public final Scope[] scopes;
    public final Bundle extras;
    public final Account account;
    public final Feature[] features;
    public final Feature[] extraFeatures;
    public final boolean forceRefresh;
    public final int requestCode;
    public final boolean offlineAccess;
    public final String serverClientId;

    public ClientConfig(int versionCode, int apiVersion, int clientType, String accountName, IBinder binder, Scope[] scopes, Bundle extras,
            Account account, Feature[] features, Feature[] extraFeatures, boolean forceRefresh, int requestCode, boolean offlineAccess,
            String serverClientId) {
        this.versionCode = versionCode;
        this.apiVersion = apiVersion;
        this.clientType = clientType;
        this.accountName = accountName;
        this.binder = binder;
        this.scopes = scopes;
        this.extras = extras;
        this.account = account;
        this.features = features;
        this.extraFeatures = extraFeatures;
        this.forceRefresh = forceRefresh;
        this.requestCode = requestCode;
        this.offlineAccess = offlineAccess;
        this.serverClientId = serverClientId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        MultiParcelCreator.writeToParcel(this, parcel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
