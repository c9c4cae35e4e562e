// Stand-in for merged library helpers: Play services' SafeParcelWriter (the format c1_2 reads)
// and datatransport's logging (p = error, k = debug, tags prefixed "TRuntime.").
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public final class h1 {
    private h1() {
    }

    public static void p(String tag, String message, Throwable error) {
        Log.e("TRuntime." + tag, message, error);
    }

    public static void k(String tag, String format, Object arg) {
        Log.d("TRuntime." + tag, String.format(format, arg));
    }

    /** Field header: id and size in one int, or id with 0xFFFF and the size after it. */
    public static void e0(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    /** Starts a field whose size is written once it is known; returns where its value starts. */
    public static int Y(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void d0(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void V(Parcel parcel, int id, String value) {
        if (value != null) {
            int start = Y(parcel, id);
            parcel.writeString(value);
            d0(parcel, start);
        }
    }

    public static void T(Parcel parcel, int id, IBinder value) {
        if (value != null) {
            int start = Y(parcel, id);
            parcel.writeStrongBinder(value);
            d0(parcel, start);
        }
    }

    public static void S(Parcel parcel, int id, Bundle value) {
        if (value != null) {
            int start = Y(parcel, id);
            parcel.writeBundle(value);
            d0(parcel, start);
        }
    }

    public static void U(Parcel parcel, int id, Parcelable value, int flags) {
        if (value != null) {
            int start = Y(parcel, id);
            value.writeToParcel(parcel, flags);
            d0(parcel, start);
        }
    }

    /** A count, then each item as its size (0 for null) followed by the item. */
    public static void W(Parcel parcel, int id, Parcelable[] values, int flags) {
        if (values != null) {
            int start = Y(parcel, id);
            parcel.writeInt(values.length);
            for (Parcelable value : values) {
                if (value == null) {
                    parcel.writeInt(0);
                } else {
                    int sizeAt = parcel.dataPosition();
                    parcel.writeInt(1);
                    int itemStart = parcel.dataPosition();
                    value.writeToParcel(parcel, flags);
                    int itemEnd = parcel.dataPosition();
                    parcel.setDataPosition(sizeAt);
                    parcel.writeInt(itemEnd - itemStart);
                    parcel.setDataPosition(itemEnd);
                }
            }
            d0(parcel, start);
        }
    }
}
