/*
 * Corner treatment that draws one straight segment across the corner rather than a curve.
 */
package app.shape;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public final class ArcEdge extends CornerTreatment {

    @Override
    public final void getCornerPath(ShapePath path, float angle, float interpolation, float size) {
        // Example: size 10 and interpolation 0.5 start the path at (0, 5); since sin 90° is 1 and
        // sin 0° is 0, the line ends at (5, 0).
        path.reset(0.0F, size * interpolation, 180.0F, 90.0F);
        double sin = Math.sin(Math.toRadians(90.0F));
        double d = size;
        double factor = interpolation;
        path.lineTo((float) (sin * d * factor), (float) (Math.sin(Math.toRadians(0.0F)) * d * factor));
    }

    protected ArcEdge() {
        super();
    }
}
