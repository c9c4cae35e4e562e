/*
 * Holds a mileage figure plus start and end time strings. All three mutable fields feed equals,
 * hashCode and toString alike, so change one only while the object is outside any hash-based
 * collection.
 */
package app.health;

import app.metrics.StringUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class MileageData {
    public float mileage;
    public String startTime;
    public String endTime;

    public MileageData(float mileage, String startTime, String endTime) {
        this.mileage = mileage;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MileageData)) {
            return false;
        }
        MileageData other = (MileageData) obj;
        // Float.compare keeps equality in line with Float.hashCode: NaN equals NaN, while 0.0 and
        // -0.0 are distinct.
        return Float.compare(this.mileage, other.mileage) == 0 && Intrinsics.areEqual(this.startTime, other.startTime) && Intrinsics.areEqual(this.endTime, other.endTime);
    }

    @Override
    public final int hashCode() {
        // Like equals, this accepts null times: each counts as 0.
        return (((Float.hashCode(this.mileage) * 31) + Objects.hashCode(this.startTime)) * 31) + Objects.hashCode(this.endTime);
    }

    @Override
    public final String toString() {
        float mileage = this.mileage;
        String startTime = this.startTime;
        String endTime = this.endTime;
        // The float goes through StringBuilder.append(float), so whole numbers print with a
        // trailing .0, for example 5.0.
        return StringUtils.finish(new StringBuilder("MileageData(mileage=").append(mileage).append(", startTime=").append(startTime)
                .append(", endTime="), endTime, ")");
    }
}
