/*
 * Stores one height value with start and end time strings. Its mutable fields jointly drive
 * equals, hashCode and toString, so changing a field after the object is put in a hash set or used
 * as a map key makes the entry unreachable.
 */
package app.health;

import app.metrics.StringUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class HeightData {
    public float height;
    public String startTime;
    public String endTime;

    public HeightData(float height, String startTime, String endTime) {
        this.height = height;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HeightData)) {
            return false;
        }
        HeightData other = (HeightData) obj;
        // Float.compare makes NaN equal to itself and separates 0.0 from -0.0, agreeing with
        // Float.hashCode, and either time may be null.
        return Float.compare(this.height, other.height) == 0 && Intrinsics.areEqual(this.startTime, other.startTime) && Intrinsics.areEqual(this.endTime, other.endTime);
    }

    @Override
    public final int hashCode() {
        // A null startTime or endTime counts as 0.
        return (((Float.hashCode(this.height) * 31) + Objects.hashCode(this.startTime)) * 31) + Objects.hashCode(this.endTime);
    }

    @Override
    public final String toString() {
        float height = this.height;
        String startTime = this.startTime;
        String endTime = this.endTime;
        // A null startTime is appended as the text null.
        return StringUtils.finish(new StringBuilder("HeightData(height=").append(height).append(", startTime=").append(startTime)
                .append(", endTime="), endTime, ")");
    }
}
