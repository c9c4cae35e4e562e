// Stand-in for Play services' filter settings.
package service;

import android.os.Parcelable;
import app.parcel.MultiParcelCreator;
import feature.Feature;

/**
 * Holds six values, one a FeatureFlags; its CREATOR is a MultiParcelCreator.
 */
public final class FilterSettings {
    public static final Parcelable.Creator CREATOR = new MultiParcelCreator(22);

    public final FeatureFlags featureFlags;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final int[] firstArray;
    public final int number;
    public final int[] secondArray;

    public FilterSettings(FeatureFlags featureFlags, boolean firstFlag, boolean secondFlag, int[] firstArray, int number, int[] secondArray) {
        this.featureFlags = featureFlags;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.firstArray = firstArray;
        this.number = number;
        this.secondArray = secondArray;
    }
}
