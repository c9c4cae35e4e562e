/*
 * Wraps a non-null name as a value. Two instances are equal exactly when their names are equal,
 * and the hash and text output come from the name alone.
 */
package app.event;

import app.metrics.StringUtils;

public final class Encoding {
    public final String name;

    /**
     * Null is rejected here, so equals and hashCode can use name without a null check.
     */
    public Encoding(String name) {
        if (name != null) {
            this.name = name;
            return;
        }
        throw new NullPointerException("name is null");
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) o).name);
    }

    @Override
    public final int hashCode() {
        return 1000003 ^ this.name.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtils.finish(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }
}
