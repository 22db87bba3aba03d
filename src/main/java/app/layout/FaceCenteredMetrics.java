/*
 * Immutable value of four floats, a displayed width and height in pixels plus an x and y offset,
 * with value-based equals, hashCode and toString.
 */
package app.layout;

public final class FaceCenteredMetrics {

    public final float displayedWidthPx;
    public final float displayedHeightPx;
    public final float offsetX;
    public final float offsetY;

    public FaceCenteredMetrics(float displayedWidthPx, float displayedHeightPx, float offsetX, float offsetY) {
        this.displayedWidthPx = displayedWidthPx;
        this.displayedHeightPx = displayedHeightPx;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FaceCenteredMetrics)) {
            return false;
        }

        FaceCenteredMetrics rhs = (FaceCenteredMetrics) other;

        // Float.compare rather than == makes NaN equal to NaN and 0.0f unequal to -0.0f, which
        // matches Float.hashCode, so equal objects share a hash.
        if (Float.compare(this.displayedWidthPx, rhs.displayedWidthPx) != 0) {
            return false;
        }
        if (Float.compare(this.displayedHeightPx, rhs.displayedHeightPx) != 0) {
            return false;
        }

        if (Float.compare(this.offsetX, rhs.offsetX) != 0) {
            return false;
        }
        if (Float.compare(this.offsetY, rhs.offsetY) != 0) {
            return false;
        }


        return true;
    }

    public int hashCode() {
        int result = Float.hashCode(this.displayedWidthPx);
        // The four Float.hashCode values are combined as ((w*31 + h)*31 + x)*31 + y, wrapping on
        // int overflow. For component hashes 1, 2, 3 and 4 this gives ((31+2)*31+3)*31+4 = 31810.
        result = (result * 31 + Float.hashCode(this.displayedHeightPx)) * 31;
        result = (result + Float.hashCode(this.offsetX)) * 31;
        return Float.hashCode(this.offsetY) + result;
    }

    public String toString() {
        return "FaceCenteredMetrics(displayedWidthPx=" + this.displayedWidthPx + ", displayedHeightPx=" + this.displayedHeightPx + ", offsetX=" + this.offsetX + ", offsetY=" + this.offsetY + ")";
    }
}
