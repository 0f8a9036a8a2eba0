/*
 * Immutable pair of int width and height with value equality.
 */
package app.common;

public final class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Equal only when both width and height match; null fails the instanceof test and gives false.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Size)) {
            return false;
        } else {
            var other = (Size) o;
            if (this.width == other.width) {
                return this.height == other.height;
            }
            return false;
        }
    }

    /**
     * Folds each field in with multiplier 59 from seed 1, so equal sizes hash alike; width 2,
     * height 3 gives (1*59+2)*59+3 = 3602.
     */
    public int hashCode() {
        var result = 1;
        result = result * 59 + this.width;
        result = result * 59 + this.height;
        return result;
    }

    public String toString() {
        return "ScreenUtils.Size(width=" + this.width + ", height=" + this.height + ")";
    }
}
