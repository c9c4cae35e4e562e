/*
 * Stores a step count with start and end time strings. The three mutable fields define equality,
 * hash and text together, so a count or time changed after the object enters a hash set or becomes
 * a map key leaves it unfindable.
 */
package app.health;

import app.metrics.StringUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class StepData {
    public int steps;
    public String startTime;
    public String endTime;

    public StepData(int steps, String startTime, String endTime) {
        this.steps = steps;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StepData)) {
            return false;
        }
        StepData other = (StepData) obj;
        // Steps compare as plain ints and times compare null-safely through Intrinsics.areEqual,
        // so two readings with equal counts and both times null are equal.
        return this.steps == other.steps && Intrinsics.areEqual(this.startTime, other.startTime) && Intrinsics.areEqual(this.endTime, other.endTime);
    }

    @Override
    public final int hashCode() {
        // Example: steps 2 gives (2*31 + startTime.hashCode())*31 + endTime.hashCode(). A null
        // time counts as 0, as equals accepts null times.
        return (((Integer.hashCode(this.steps) * 31) + Objects.hashCode(this.startTime)) * 31) + Objects.hashCode(this.endTime);
    }

    @Override
    public final String toString() {
        int steps = this.steps;
        String startTime = this.startTime;
        String endTime = this.endTime;
        return StringUtils.finish(new StringBuilder("StepData(steps=").append(steps).append(", startTime=").append(startTime)
                .append(", endTime="), endTime, ")");
    }
}
