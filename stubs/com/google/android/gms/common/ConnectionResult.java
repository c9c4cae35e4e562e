// Stand-in for Play services' connection result.
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

/**
 * Not Parcelable, unlike Play services' ConnectionResult.
 */
public final class ConnectionResult {
    public static final Parcelable.Creator CREATOR = new MultiParcelCreator(5);

    public final int versionCode;
    public final int statusCode;
    public final PendingIntent resolution;
    public final String message;

    public ConnectionResult(int versionCode, int statusCode, PendingIntent resolution, String message) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.message = message;
    }
}
