// Stand-in for Google sign-in's account (a sign-in service that can't run here): the signed-in
// e-mail (safe-parcel field 4); nobody signs in here.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.c1_2;
import com.google.android.gms.internal.measurement.h1;

public final class GoogleSignInAccount implements Parcelable {
    public final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }

    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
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

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = h1.Y(parcel, 20293);
        h1.V(parcel, 4, email);
        h1.d0(parcel, start);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
