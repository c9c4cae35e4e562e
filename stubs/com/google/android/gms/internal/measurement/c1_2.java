// Stand-in for Play services' SafeParcelReader: an object header (id 20293 and its size) followed
// by fields, each a header int (id in the low 16 bits, size in the high 16 bits, or 0xFFFF and
// the size in the next int) and its value.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Every check here throws IllegalArgumentException, where Play services' SafeParcelReader throws
 * its own ParseException, a RuntimeException subclass, so code that catches ParseException won't
 * catch these.
 */
public final class c1_2 {
    private c1_2() {
    }

    /** Size of the field whose header was just read. */
    public static int s(Parcel parcel, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >> 16) & 0xFFFF : parcel.readInt();
    }

    /** Reads the object header and returns where the object ends. */
    public static int w(Parcel parcel) {
        int header = parcel.readInt();
        int size = s(parcel, header);
        int start = parcel.dataPosition();
        if ((char) header != 20293) {
            throw new IllegalArgumentException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new IllegalArgumentException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static void i(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
    }

    /** Skips a field. */
    public static void t(Parcel parcel, int header) {
        parcel.setDataPosition(parcel.dataPosition() + s(parcel, header));
    }

    private static void expect(Parcel parcel, int header, int size) {
        int actual = s(parcel, header);
        if (actual != size) {
            throw new IllegalArgumentException("Expected size " + size + " got " + actual + " (0x" + Integer.toHexString(actual) + ")");
        }
    }

    public static int q(Parcel parcel, int header) {
        expect(parcel, header, 4);
        return parcel.readInt();
    }

    public static long r(Parcel parcel, int header) {
        expect(parcel, header, 8);
        return parcel.readLong();
    }

    public static boolean o(Parcel parcel, int header) {
        expect(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    private interface Reader {
        Object read(Parcel parcel);
    }

    private static Object variable(Parcel parcel, int header, Reader reader) {
        int size = s(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Object value = reader.read(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static String f(Parcel parcel, int header) {
        return (String) variable(parcel, header, Parcel::readString);
    }

    public static IBinder p(Parcel parcel, int header) {
        return (IBinder) variable(parcel, header, Parcel::readStrongBinder);
    }

    public static Bundle c(Parcel parcel, int header) {
        return (Bundle) variable(parcel, header, Parcel::readBundle);
    }

    public static Object e(Parcel parcel, int header, Parcelable.Creator creator) {
        return variable(parcel, header, creator::createFromParcel);
    }

    public static Object[] g(Parcel parcel, int header, Parcelable.Creator creator) {
        return (Object[]) variable(parcel, header, in -> in.createTypedArray(creator));
    }

    public static ArrayList h(Parcel parcel, int header, Parcelable.Creator creator) {
        return (ArrayList) variable(parcel, header, in -> in.createTypedArrayList(creator));
    }
}
