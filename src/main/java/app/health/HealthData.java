/*
 * Groups six lists of health readings: steps, mileage, calories burned, height, weight and body
 * fat percentage. Any list may be null. equals, hashCode and toString visit the list fields in the
 * same fixed order, and list equality relies on the per-element equals of each reading type, so
 * two instances match only when every list holds equal readings in the same order.
 */
package app.health;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class HealthData {
    public ArrayList<StepData> stepsList;
    public ArrayList<MileageData> mileageList;
    public ArrayList<CaloriesBurnedData> caloriesBurnedList;
    public ArrayList<HeightData> heightList;
    public ArrayList<WeightData> weightList;
    public ArrayList<BodyFatPercentageData> bodyFatPercentageList;

    /**
     * The lists are stored as given, not copied, so later changes made by the caller show through
     * here and alter the hash.
     */
    public HealthData(ArrayList<StepData> stepsList, ArrayList<MileageData> mileageList, ArrayList<CaloriesBurnedData> caloriesBurnedList,
            ArrayList<HeightData> heightList, ArrayList<WeightData> weightList, ArrayList<BodyFatPercentageData> bodyFatPercentageList) {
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
        if (!(obj instanceof HealthData)) {
            return false;
        }
        HealthData other = (HealthData) obj;
        // Intrinsics.areEqual treats two null lists as equal and a null list as unequal to an
        // empty one.
        return Intrinsics.areEqual(this.stepsList, other.stepsList) && Intrinsics.areEqual(this.mileageList, other.mileageList) && Intrinsics.areEqual(this.caloriesBurnedList, other.caloriesBurnedList) && Intrinsics.areEqual(this.heightList, other.heightList) && Intrinsics.areEqual(this.weightList, other.weightList) && Intrinsics.areEqual(this.bodyFatPercentageList, other.bodyFatPercentageList);
    }

    @Override
    public final int hashCode() {
        // Each step adds the next list's hash, or 0 for null, and multiplies by 31. Example: with
        // only stepsList set, with hash h, the result is h*31^5, since the five later nulls add 0
        // while five multiplications remain; int overflow wraps.
        ArrayList steps = this.stepsList;
        int stepsHash = (steps == null ? 0 : steps.hashCode()) * 31;
        ArrayList mileage = this.mileageList;
        int mileageHash = (stepsHash + (mileage == null ? 0 : mileage.hashCode())) * 31;
        ArrayList caloriesBurned = this.caloriesBurnedList;
        int caloriesHash = (mileageHash + (caloriesBurned == null ? 0 : caloriesBurned.hashCode())) * 31;
        ArrayList height = this.heightList;
        int heightHash = (caloriesHash + (height == null ? 0 : height.hashCode())) * 31;
        ArrayList weight = this.weightList;
        int weightHash = (heightHash + (weight == null ? 0 : weight.hashCode())) * 31;
        ArrayList bodyFatPercentage = this.bodyFatPercentageList;
        return weightHash + (bodyFatPercentage != null ? bodyFatPercentage.hashCode() : 0);
    }

    @Override
    public final String toString() {
        ArrayList steps = this.stepsList;
        ArrayList mileage = this.mileageList;
        ArrayList caloriesBurned = this.caloriesBurnedList;
        ArrayList height = this.heightList;
        ArrayList weight = this.weightList;
        ArrayList bodyFatPercentage = this.bodyFatPercentageList;
        // A null list prints as null.
        return "HealthData(stepsList=" + steps + ", mileageList=" + mileage + ", caloriesBurnedList=" + caloriesBurned
                + ", heightList=" + height + ", weightList=" + weight + ", bodyFatPercentageList=" + bodyFatPercentage + ")";
    }
}
