// Stand-in for Google sign-in's account (a sign-in service that can't run here): the signed-in
// e-mail (safe-parcel field 4); nobody signs in here.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.c1_2;

/**
 * Unlike Play services' account, not Parcelable; its creator keeps the e-mail and skips id,
 * tokens, names, photo and scopes.
 */
public final class GoogleSignInAccount {
    public final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }

    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new Parcelable.Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel parcel) {
            int end = c1_2.w(parcel);
            String email = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                if ((char) header == 4) {
                    email = c1_2.f(parcel, header);
                } else {
                    c1_2.t(parcel, header);
                }
            }
            c1_2.i(parcel, end);
            return new GoogleSignInAccount(email);
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
}
