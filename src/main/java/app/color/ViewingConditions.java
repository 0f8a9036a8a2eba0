/*
 * Builds one shared default set of colour-appearance viewing conditions once, in a static
 * initializer, from a fixed white point, background level and surround. The white point is run
 * through a 3x3 matrix, and from it come an adaptation degree, per-channel scaling factors, a
 * luminance level and induction factors. Each value is passed to the constructor, which only
 * stores it. The instance is exposed as DEFAULT.
 */
package app.color;


public final class ViewingConditions {
    public static final app.color.ViewingConditions DEFAULT;
    public final float backgroundRatio;
    public final float achromaticResponse;
    public final float brightnessInduction;

    public final float chromaInduction;
    public final float surroundImpact;
    public final float chromaticAdaptation;
    /**
     * Holds the per-channel scaling factors (dRgbs) built in the static block, not the input white
     * point, and keeps the caller's array reference as is.
     */
    public final float[] whitePoint;
    public final float baseLuminance;
    public final float baseLuminanceRoot;
    public final float z;

    public ViewingConditions(float backgroundRatio, float achromaticResponse, float brightnessInduction,
            float chromaInduction, float surroundImpact, float chromaticAdaptation, float[] whitePoint,
            float baseLuminance, float baseLuminanceRoot, float z) {
        this.backgroundRatio = backgroundRatio;
        this.achromaticResponse = achromaticResponse;
        this.brightnessInduction = brightnessInduction;
        this.chromaInduction = chromaInduction;
        this.surroundImpact = surroundImpact;
        this.chromaticAdaptation = chromaticAdaptation;
        this.whitePoint = whitePoint;
        this.baseLuminance = baseLuminance;
        this.baseLuminanceRoot = baseLuminanceRoot;
        this.z = z;
    }

    static {
        float[] whitePoint = {95.047f, 100.0f, 108.883f};

        // Adapting luminance derived from the background luminance
        float adaptingLuminance = (float) (18.418651851244416 * 63.66197723675813 / 100.0);
        float[][] matrix = {{0.401288f, 0.650173f, -0.051461f}, {-0.250268f, 1.204414f, 0.045854f}, {-0.002079f, 0.048952f, 0.953127f}};

        // White point converted by the matrix, one value per channel
        float rW = whitePoint[0] * matrix[0][0] + whitePoint[1] * matrix[0][1] + whitePoint[2] * matrix[0][2];
        float gW = whitePoint[0] * matrix[1][0] + whitePoint[1] * matrix[1][1] + whitePoint[2] * matrix[1][2];
        float bW = whitePoint[0] * matrix[2][0] + whitePoint[1] * matrix[2][1] + whitePoint[2] * matrix[2][2];
        // Surround is fixed at 1.0, so the first branch always runs: surroundFactor 0.1 plus
        // surrounding 0.59 gives surroundValue of about 0.69.
        float surround = 1.0f;
        float surroundFactor;
        float surrounding;
        if (surround >= 0.9) {
            surroundFactor = 0.100000046f;
            surrounding = 0.59f;
        } else {
            surroundFactor = 0.12999998f;
            surrounding = 0.525f;
        }

        float surroundValue = surroundFactor + surrounding;
        // With adaptingLuminance about 11.73: exp((-11.73 - 42) / 92) is about 0.558, times 0.2778
        // gives 0.155, so degree is about 0.845 and the clamp below leaves it unchanged.
        float degree = (1.0f - (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f) * 0.2777778f) * surround;
        double degreeValue = degree;
        // Clamp the degree of adaptation to [0, 1]
        if (degreeValue > 1.0) {
            degree = 1.0f;
        } else if (degreeValue < 0.0) {
            degree = 0.0f;
        }

        // Blends full adaptation (100 / channel white) with none (1.0) by degree; at degree 0
        // every factor is exactly 1.
        float[] dRgbs = new float[]{
                100.0f / rW * degree + 1.0f - degree,
                100.0f / gW * degree + 1.0f - degree,
                100.0f / bW * degree + 1.0f - degree
        };

        // k is about 1 / 59.6 = 0.0168, so k4 is tiny and luminanceLevel is close to 0.1 *
        // cbrt(58.6), about 0.388.
        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float luminanceLevel = 0.1f * k4F * k4F * (float) Math.cbrt(adaptingLuminance * 5.0) + k4 * adaptingLuminance;
        float backgroundRatio = 18.418651851244416f / whitePoint[1];
        double ratio = backgroundRatio;
        // backgroundRatio is about 0.184, so z is about 0.429 + 1.48 = 1.91, and induction on the
        // next line is about 0.725 / 0.713, roughly 1.02.
        float z = (float) Math.sqrt(ratio) + 1.48f;
        float induction = 0.725f / (float) Math.pow(ratio, 0.2);
        float[] dRgbs2 = new float[3];
        // Raises each adapted, luminance-scaled white channel to the 0.42 power; these results
        // feed the achromatic response below.
        dRgbs2[0] = (float) Math.pow(dRgbs[0] * luminanceLevel * rW / 100.0, 0.42);
        dRgbs2[1] = (float) Math.pow(dRgbs[1] * luminanceLevel * gW / 100.0, 0.42);
        dRgbs2[2] = (float) Math.pow(dRgbs[2] * luminanceLevel * bW / 100.0, 0.42);

        // The achromatic response weights the three compressed channels 2, 1 and 0.05, each as
        // 400x / (x + 27.13), then scales the sum by induction. The same induction value fills
        // both induction fields.
        DEFAULT = new app.color.ViewingConditions(
                backgroundRatio,
                (400.0f * dRgbs2[2] / (dRgbs2[2] + 27.13f) * 0.05f +
                        (dRgbs2[0] * 400.0f / (dRgbs2[0] + 27.13f) * 2.0f +
                                dRgbs2[1] * 400.0f / (dRgbs2[1] + 27.13f))) *
                        induction,
                induction, induction,
                surroundValue, 1.0f, dRgbs, luminanceLevel, (float) Math.pow(luminanceLevel, 0.25), z);
    }

}
