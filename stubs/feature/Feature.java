// Stand-in for Play services' API feature (safe-parcel: 1 name, 2 version, 3 long version).
package feature;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;
import com.google.android.gms.internal.measurement.h1;

/**
 * This stub has no equals or hashCode, unlike Play services' Feature, which compares features by
 * name and version.
 */
public final class Feature implements Parcelable {
    public static final Parcelable.Creator CREATOR = new MultiParcelCreator(6);

    public final int version;
    public final long longVersion;
    public final String name;

    public Feature(int version, long longVersion, String name) {
        this.version = version;
        this.longVersion = longVersion;
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = h1.Y(parcel, 20293);
        h1.V(parcel, 1, name);
        h1.e0(parcel, 2, 4);
        parcel.writeInt(version);
        h1.e0(parcel, 3, 8);
        parcel.writeLong(longVersion);
        h1.d0(parcel, start);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
