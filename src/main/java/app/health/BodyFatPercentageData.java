/*
 * Records one body fat percentage reading with start and end time strings as a mutable value type.
 * equals, hashCode and toString all use the same three fields, so changing a field after the
 * object is stored in a hash set or used as a map key breaks lookup.
 */
package app.health;

import app.metrics.StringUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class BodyFatPercentageData {
    public float bodyFatPercentage;
    public String startTime;
    public String endTime;

    public BodyFatPercentageData(float bodyFatPercentage, String startTime, String endTime) {
        this.bodyFatPercentage = bodyFatPercentage;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BodyFatPercentageData)) {
            return false;
        }
        BodyFatPercentageData other = (BodyFatPercentageData) obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Float.hashCode, while Intrinsics.areEqual lets either time be null.
        return Float.compare(this.bodyFatPercentage, other.bodyFatPercentage) == 0 && Intrinsics.areEqual(this.startTime, other.startTime) && Intrinsics.areEqual(this.endTime, other.endTime);
    }

    @Override
    public final int hashCode() {
        // A null time counts as 0, as equals accepts null times.
        return (((Float.hashCode(this.bodyFatPercentage) * 31) + Objects.hashCode(this.startTime)) * 31) + Objects.hashCode(this.endTime);
    }

    @Override
    public final String toString() {
        float bodyFatPercentage = this.bodyFatPercentage;
        String startTime = this.startTime;
        String endTime = this.endTime;
        return StringUtils.finish(new StringBuilder("BodyFatPercentageData(bodyFatPercentage=").append(bodyFatPercentage).append(", startTime=")
                .append(startTime).append(", endTime="), endTime, ")");
    }
}
