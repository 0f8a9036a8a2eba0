/*
 * Corner size that adds a fixed offset to another corner size and clamps the sum at zero. Chains
 * of offsets are flattened at construction, so equals and hashCode compare one base size and one
 * summed offset.
 */
package app.shape;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class OffsetCornerSize implements CornerSize {


    public final CornerSize baseSize;


    public final float offset;

    public OffsetCornerSize(float f, CornerSize cornerSize) {
        // Nested offsets are folded into one offset on the innermost size
        while (cornerSize instanceof OffsetCornerSize) {
            f += ((OffsetCornerSize) cornerSize).offset;
            cornerSize = ((OffsetCornerSize) cornerSize).baseSize;
        }
        // Example: an offset of 2 around an offset of 3 around a base ends with that base and an
        // offset of 5.
        this.baseSize = cornerSize;
        this.offset = f;
    }

    @Override
    public final float getCornerSize(RectF rectF) {
        // Clamp example: a base of 4 with an offset of -6 gives 0 rather than -2.
        return Math.max(0.0F, this.baseSize.getCornerSize(rectF) + this.offset);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OffsetCornerSize)) {
            return false;
        }
        OffsetCornerSize offsetCornerSize = (OffsetCornerSize) obj;
        return this.baseSize.equals(offsetCornerSize.baseSize) && this.offset == offsetCornerSize.offset;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[] {this.baseSize, Float.valueOf(this.offset)});
    }
}
