/*
 * Immutable pair of remaining watches and remaining minutes, compared and hashed by both counts.
 */
package app.story2;

public final class WatchLimitState {
    public final int remainingMinutes;
    public final int remainingWatches;

    /**
     * Argument order is watches first, then minutes.
     */
    public WatchLimitState(int remainingWatches, int remainingMinutes) {
        this.remainingWatches = remainingWatches;
        this.remainingMinutes = remainingMinutes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WatchLimitState)) {
            return false;
        }
        WatchLimitState watchLimitState = (WatchLimitState) obj;
        return this.remainingWatches == watchLimitState.remainingWatches && this.remainingMinutes == watchLimitState.remainingMinutes;
    }

    /**
     * Example: remainingWatches 2 and remainingMinutes 5 hash to 5 + 2 × 31 = 67, because
     * Integer.hashCode returns the int value itself.
     */
    @Override
    public final int hashCode() {
        return Integer.hashCode(this.remainingMinutes) + (Integer.hashCode(this.remainingWatches) * 31);
    }

    /**
     * Renders both counts with their field names.
     */
    @Override
    public final String toString() {
        return "WatchLimitState(remainingWatches=" + this.remainingWatches + ", remainingMinutes=" + this.remainingMinutes + ")";
    }
}
