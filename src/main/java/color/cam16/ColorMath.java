package color.cam16;

import androidx.core.graphics.ColorUtils;

/**
 * The colour arithmetic Cam16Color rests on: an ARGB colour's CIE XYZ (D65, Y of white 100) from
 * its linearised sRGB channels, the matrices between XYZ and the CAM16 cone space, and the
 * CIE L* (tone) of a colour and the grey of a tone.
 */
final class ColorMath {

    /** XYZ to the CAM16 RGB cone space (CAM16's M16). */
    static final float[][] rgbToXyz = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};

    /** The CAM16 RGB cone space back to XYZ (the inverse of rgbToXyz). */
    static final float[][] xyzToRgb = {
            {1.86206786f, -1.01125463f, 0.14918677f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.01584150f, -0.03412294f, 1.04996444f}};

    /** Linear sRGB to XYZ. */
    static final float[][] SRGB_TO_XYZ = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}};

    /** XYZ of the D65 white, Y 100. */
    static final float[] WHITE_POINT_D65 = {95.047f, 100.0f, 108.883f};

    private ColorMath() {
    }

    /** The colour's XYZ (Y of white 100) from its channels made linear. */
    static float[] linearize(int argb) {
        float r = channel((argb >> 16) & 0xff);
        float g = channel((argb >> 8) & 0xff);
        float b = channel(argb & 0xff);
        float[][] m = SRGB_TO_XYZ;
        return new float[]{
                r * m[0][0] + g * m[0][1] + b * m[0][2],
                r * m[1][0] + g * m[1][1] + b * m[1][2],
                r * m[2][0] + g * m[2][1] + b * m[2][2]};
    }

    /** An sRGB channel (0..255) made linear, 0..100. */
    private static float channel(int component) {
        float normalized = component / 255.0f;
        return (normalized <= 0.04045f
                ? normalized / 12.92f
                : (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f)) * 100.0f;
    }

    /** The CIE L* (0..100) of the colour. */
    static float lstarFromArgb(int argb) {
        return lstarFromY(linearize(argb)[1]);
    }

    /** The CIE L* of a relative luminance Y (white 100). */
    static float lstarFromY(float y) {
        float yr = y / 100.0f;
        float e = 216.0f / 24389.0f;
        return yr <= e ? (24389.0f / 27.0f) * yr : 116.0f * (float) Math.cbrt(yr) - 16.0f;
    }

    /** The relative luminance Y (white 100) of an L*. */
    static float yFromLstar(float lstar) {
        return lstar > 8.0f
                ? (float) Math.pow((lstar + 16.0) / 116.0, 3.0) * 100.0f
                : lstar / (24389.0f / 27.0f) * 100.0f;
    }

    /** The grey of the given L*: black below 1, white above 99. */
    static int argbFromLstar(float lstar) {
        if (lstar < 1.0f) {
            return 0xff000000;
        } else if (lstar > 99.0f) {
            return 0xffffffff;
        }
        float y = yFromLstar(lstar) / 100.0f;
        return ColorUtils.XYZToColor(y * WHITE_POINT_D65[0], y * WHITE_POINT_D65[1], y * WHITE_POINT_D65[2]);
    }
}
