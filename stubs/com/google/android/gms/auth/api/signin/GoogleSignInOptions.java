// Stand-in for Google sign-in's options (a sign-in service that can't run here): the version it
// was written with (safe-parcel field 1).
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.c1_2;

/**
 * Unlike Play services' options, not Parcelable; its creator keeps the version and skips scopes,
 * account, client id and flags.
 */
public final class GoogleSignInOptions {
    public final int versionCode;

    public GoogleSignInOptions(int versionCode) {
        this.versionCode = versionCode;
    }

    public static final Parcelable.Creator<GoogleSignInOptions> CREATOR = new Parcelable.Creator<GoogleSignInOptions>() {
        @Override
        public GoogleSignInOptions createFromParcel(Parcel parcel) {
            int end = c1_2.w(parcel);
            int version = 0;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                if ((char) header == 1) {
                    version = c1_2.q(parcel, header);
                } else {
                    c1_2.t(parcel, header);
                }
            }
            c1_2.i(parcel, end);
            return new GoogleSignInOptions(version);
        }

        @Override
        public GoogleSignInOptions[] newArray(int size) {
            return new GoogleSignInOptions[size];
        }
    };
}
