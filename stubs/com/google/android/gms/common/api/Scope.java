// Stand-in for Play services' OAuth scope (safe-parcel: 1 version, 2 URI).
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;
import com.google.android.gms.internal.measurement.h1;

/**
 * Equality is by identity here; Play services' Scope compares URIs.
 */
public final class Scope implements Parcelable {
    public static final Parcelable.Creator CREATOR = new MultiParcelCreator(8);

    public final String uri;
    public final int versionCode;

    public Scope(String uri, int versionCode) {
        this.uri = uri;
        this.versionCode = versionCode;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = h1.Y(parcel, 20293);
        h1.e0(parcel, 1, 4);
        parcel.writeInt(versionCode);
        h1.V(parcel, 2, uri);
        h1.d0(parcel, start);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
