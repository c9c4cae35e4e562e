/*
 * Keeps a weight value with start and end time strings in mutable fields that together drive
 * equals, hashCode and toString, so altering one after the object is stored in a hash-based
 * collection breaks its lookup.
 */
package app.health;

import app.metrics.StringUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class WeightData {
    public float weight;
    public String startTime;
    public String endTime;

    public WeightData(float weight, String startTime, String endTime) {
        this.weight = weight;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WeightData)) {
            return false;
        }
        WeightData other = (WeightData) obj;
        // Float.compare keeps equals consistent with Float.hashCode: NaN matches NaN, while 0.0
        // and -0.0 do not.
        return Float.compare(this.weight, other.weight) == 0 && Intrinsics.areEqual(this.startTime, other.startTime) && Intrinsics.areEqual(this.endTime, other.endTime);
    }

    @Override
    public final int hashCode() {
        // The float's hash comes first, then each time is added after multiplying by 31, and a
        // null time adds 0.
        return (((Float.hashCode(this.weight) * 31) + Objects.hashCode(this.startTime)) * 31) + Objects.hashCode(this.endTime);
    }

    @Override
    public final String toString() {
        float weight = this.weight;
        String startTime = this.startTime;
        String endTime = this.endTime;
        return StringUtils.finish(new StringBuilder("WeightData(weight=").append(weight).append(", startTime=").append(startTime)
                .append(", endTime="), endTime, ")");
    }
}
