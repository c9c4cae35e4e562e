/*
 * Records calories burned between a start and an end time string. The three public fields are
 * mutable and together define equality, hash and text, so altering one while the object sits in a
 * hash-based collection hides it from lookup.
 */
package app.health;

import app.metrics.StringUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class CaloriesBurnedData {
    public float caloriesBurned;
    public String startTime;
    public String endTime;

    public CaloriesBurnedData(float caloriesBurned, String startTime, String endTime) {
        this.caloriesBurned = caloriesBurned;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CaloriesBurnedData)) {
            return false;
        }
        CaloriesBurnedData other = (CaloriesBurnedData) obj;
        // Comparing with Float.compare rather than == keeps equals consistent with Float.hashCode,
        // so NaN matches NaN while 0.0 and -0.0 differ.
        return Float.compare(this.caloriesBurned, other.caloriesBurned) == 0 && Intrinsics.areEqual(this.startTime, other.startTime) && Intrinsics.areEqual(this.endTime, other.endTime);
    }

    @Override
    public final int hashCode() {
        // A null startTime or endTime counts as 0.
        return (((Float.hashCode(this.caloriesBurned) * 31) + Objects.hashCode(this.startTime)) * 31) + Objects.hashCode(this.endTime);
    }

    @Override
    public final String toString() {
        float caloriesBurned = this.caloriesBurned;
        String startTime = this.startTime;
        String endTime = this.endTime;
        // A null startTime is appended as the text null.
        return StringUtils.finish(new StringBuilder("CaloriesBurnedData(caloriesBurned=").append(caloriesBurned).append(", startTime=")
                .append(startTime).append(", endTime="), endTime, ")");
    }
}
