// Stand-in for Play services' feature flags.
package service;

import android.os.Parcelable;
import app.parcel.MultiParcelCreator;

/**
 * Holds five values; its CREATOR is a MultiParcelCreator.
 */
public final class FeatureFlags {
    public static final Parcelable.Creator CREATOR = new MultiParcelCreator(20);

    public final int version;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final int second;
    public final int third;

    public FeatureFlags(int version, boolean firstFlag, boolean secondFlag, int second, int third) {
        this.version = version;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.second = second;
        this.third = third;
    }
}
