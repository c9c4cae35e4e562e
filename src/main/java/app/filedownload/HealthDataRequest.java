/*
 * Bundles six health measurement lists (steps, mileage, calories burned, height, weight, body fat
 * percentage) with the MainActivity that sends them, and gives the request value equality over
 * those seven fields. The constructor stores the raw ArrayLists by reference, so a caller that
 * changes a list afterwards also changes what equals, hashCode and toString see. The inherited URL
 * and body are not compared.
 */
package app.filedownload;

import java.util.ArrayList;

import jp.co.zaldalio.WithWellness.activityes.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HealthDataRequest extends app.filedownload.ApiRequest {
    public final ArrayList bodyFatPercentageList;
    public final ArrayList caloriesBurnedList;
    public final MainActivity activity;
    public final ArrayList heightList;
    public final ArrayList mileageList;
    public final ArrayList stepsList;
    public final ArrayList weightList;

    /**
     * Any of the lists may be null, but the activity may not, because hashCode dereferences it.
     */
    public HealthDataRequest(MainActivity mainActivity, ArrayList stepsList, ArrayList mileageList, ArrayList caloriesBurnedList, ArrayList heightList, ArrayList weightList, ArrayList bodyFatPercentageList) {
        super(mainActivity);
        this.activity = mainActivity;
        this.stepsList = stepsList;
        this.mileageList = mileageList;
        this.caloriesBurnedList = caloriesBurnedList;
        this.heightList = heightList;
        this.weightList = weightList;
        this.bodyFatPercentageList = bodyFatPercentageList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HealthDataRequest)) {
            return false;
        }
        HealthDataRequest healthDataRequest = (HealthDataRequest) obj;
        // Intrinsics.areEqual is null-safe, so two null lists match, and non-null lists compare
        // element by element through ArrayList.equals.
        return Intrinsics.areEqual(this.activity, healthDataRequest.activity) && Intrinsics.areEqual(this.stepsList, healthDataRequest.stepsList) && Intrinsics.areEqual(this.mileageList, healthDataRequest.mileageList) && Intrinsics.areEqual(this.caloriesBurnedList, healthDataRequest.caloriesBurnedList) && Intrinsics.areEqual(this.heightList, healthDataRequest.heightList) && Intrinsics.areEqual(this.weightList, healthDataRequest.weightList) && Intrinsics.areEqual(this.bodyFatPercentageList, healthDataRequest.bodyFatPercentageList);
    }

    @Override
    public final int hashCode() {
        // Each null list contributes 0 before the next multiply by 31, so with all six lists null
        // the result is activity.hashCode() times 31 to the sixth power, wrapping on int overflow.
        int hashCode = this.activity.hashCode() * 31;
        ArrayList arrayList = this.stepsList;
        int hashCode2 = arrayList == null ? 0 : arrayList.hashCode();
        ArrayList arrayList2 = this.mileageList;
        int hashCode3 = arrayList2 == null ? 0 : arrayList2.hashCode();
        ArrayList arrayList3 = this.caloriesBurnedList;
        int hashCode4 = arrayList3 == null ? 0 : arrayList3.hashCode();
        ArrayList arrayList4 = this.heightList;
        int hashCode5 = arrayList4 == null ? 0 : arrayList4.hashCode();
        ArrayList arrayList5 = this.weightList;
        int hashCode6 = arrayList5 == null ? 0 : arrayList5.hashCode();
        ArrayList arrayList6 = this.bodyFatPercentageList;
        // Because the lists are mutable, a request kept in a hash-based collection must not have
        // its lists changed, or its hash moves under it.
        return ((((((((((hashCode + hashCode2) * 31) + hashCode3) * 31) + hashCode4) * 31) + hashCode5) * 31) + hashCode6) * 31) + (arrayList6 != null ? arrayList6.hashCode() : 0);
    }

    @Override
    public final String toString() {
        MainActivity mainActivity = this.activity;
        ArrayList arrayList = this.stepsList;
        ArrayList arrayList2 = this.mileageList;
        ArrayList arrayList3 = this.caloriesBurnedList;
        ArrayList arrayList4 = this.heightList;
        ArrayList arrayList5 = this.weightList;
        ArrayList arrayList6 = this.bodyFatPercentageList;
        // Lists print through ArrayList.toString, and a null list prints as "null".
        return "HealthDataRequest(context=" + mainActivity + ", stepsList=" + arrayList + ", mileageList=" + arrayList2 + ", caloriesBurnedList=" + arrayList3 + ", heightList=" + arrayList4 + ", weightList=" + arrayList5 + ", bodyFatPercentageList=" + arrayList6 + ")";
    }
}
