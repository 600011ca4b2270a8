/*
 * Holds one color in the CAM16 appearance model and converts between it and ARGB ints.
 * fromArgbWithViewing runs the forward model from linear RGB through adapted, compressed cone
 * responses to hue, chroma, lightness and the CAM16-UCS coordinates. fromJch derives the same
 * fields directly from lightness, chroma and hue, and toIntWithViewing inverts the model back to
 * XYZ and ARGB. fromHct bisects lightness for an ARGB color near a requested hue, chroma and tone,
 * and solveToInt bisects chroma over fromHct. fromHct always uses ViewingConditions.DEFAULT, even
 * when solveToInt is given other conditions.
 */
package color.cam16;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.graphics.ColorUtils;

public class Cam16Color {

    /**
     * Largest tone difference accepted for a clipped color while searching.
     */
    public static final float CHROMA_TOLERANCE = 0.2f;

    /**
     * Width of the chroma range at which the chroma search stops.
     */
    public static final float HUE_TOLERANCE = 0.4f;

    /** Largest distance accepted between a clipped color and the requested one. */
    public static final float MAX_LIGHTNESS = 1.0f;
    /** Width of the lightness range at which the lightness search stops. */
    public static final float SEARCH_PRECISION = 0.01f;

    /**
     * hue is in degrees, chroma is C, lightness is J, brightness is Q, colorfulness is M and
     * saturation is s. jstar, astar and bstar are the CAM16-UCS coordinates that distance
     * compares.
     */
    public final float hue;
    public final float chroma;
    public final float lightness;
    public final float brightness;
    public final float colorfulness;
    public final float saturation;
    public final float jstar;
    public final float astar;
    public final float bstar;

    /**
     * Stores the values as given, with no check that they agree with one another; the factory
     * methods compute them together.
     */
    public Cam16Color(
            float hue,
            float chroma,
            float lightness,
            float brightness,
            float colorfulness,
            float saturation,
            float jstar,
            float astar,
            float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.colorfulness = colorfulness;
        this.saturation = saturation;
        this.jstar = jstar;
        this.astar = astar;
        this.bstar = bstar;
    }

    /**
     * Bisects J from 0 to MAX_LIGHTNESS times 100, turning each midpoint J, with the requested
     * chroma and hue, into an ARGB int and steering by that color's L*. A step is kept when its L*
     * lies within CHROMA_TOLERANCE of tone and, read back as CAM16, it lies within MAX_LIGHTNESS
     * of the color with its own J and C at the requested hue. A later kept step replaces an
     * earlier one. Returns null when no step was kept.
     */
    @Nullable
    public static Cam16Color fromHct(
            @FloatRange(from = 0.0, to = 360.0) float hue,
            @FloatRange(from = 0.0, to = Double.POSITIVE_INFINITY, toInclusive = false) float chroma,
            @FloatRange(from = 0.0, to = 100.0) float tone) {
        float high = MAX_LIGHTNESS * 100;
        float mid = MAX_LIGHTNESS * 100;
        float low = 0.0f;
        // Starting both at 1000 means the early exit below can only fire after a kept step with
        // zero tone difference and zero distance.
        float bestDeltaTone = 1000.0f;
        float bestChroma = 1000.0f;
        Cam16Color bestCam = null;

        // With SEARCH_PRECISION 0.01, the range of 100 halves 14 times before the loop stops,
        // since 100/2^13 is about 0.012 and 100/2^14 about 0.006.
        while (Math.abs(low - high) > SEARCH_PRECISION) {
            mid = low + (high - low) / 2;
            Cam16Color camBeforeClip = Cam16Color.fromJchDefault(mid, chroma, hue);
            int clipped = camBeforeClip.toInt();
            float clippedTone = ColorMath.lstarFromArgb(clipped);
            float deltaTone = Math.abs(tone - clippedTone);

            // Keep a clipped color whose tone is close enough and which stays near
            // the requested color after clipping.
            if (deltaTone < CHROMA_TOLERANCE) {
                Cam16Color clippedCam = Cam16Color.fromArgb(clipped);
                float clippedCamDistance = clippedCam.distance(
                        Cam16Color.fromJchDefault(
                                clippedCam.getLightness(), clippedCam.getChroma(), hue));
                if (clippedCamDistance <= MAX_LIGHTNESS) {
                    bestChroma = clippedCamDistance;
                    bestDeltaTone = deltaTone;
                    bestCam = clippedCam;
                }
            }

            if (bestDeltaTone == 0 && bestChroma == 0) {
                break;
            }

            // An L* below the target moves the search up. For example, tone 50 with a clipped L*
            // of 42 at mid 50 sets low to 50, so the next mid is 75.
            if (clippedTone < tone) {
                low = mid;
            } else {
                high = mid;
            }
        }

        return bestCam;
    }

    @NonNull
    public static Cam16Color fromArgb(@ColorInt int color) {
        return fromArgbWithViewing(color, ViewingConditions.DEFAULT);
    }

    @NonNull
    public static Cam16Color fromArgbWithViewing(@ColorInt int argb, @NonNull ViewingConditions viewingConditions) {
        // linearize yields the three linear RGB components, and each row of ColorMath.rgbToXyz
        // then gives one of x, y, z as their weighted sum.
        float[] linearRgb = ColorMath.linearize(argb);
        // Project the color components with the CAM16 matrix.
        float[][] xyzD50ToRgb = ColorMath.rgbToXyz;
        float x = linearRgb[0] * xyzD50ToRgb[0][0] + linearRgb[1] * xyzD50ToRgb[0][1] + linearRgb[2] * xyzD50ToRgb[0][2];
        float y = linearRgb[0] * xyzD50ToRgb[1][0] + linearRgb[1] * xyzD50ToRgb[1][1] + linearRgb[2] * xyzD50ToRgb[1][2];
        float z = linearRgb[0] * xyzD50ToRgb[2][0] + linearRgb[1] * xyzD50ToRgb[2][1] + linearRgb[2] * xyzD50ToRgb[2][2];

        // Multiplying by rgbD applies the viewing conditions' adaptation to each component;
        // toIntWithViewing divides by the same factors.
        float rD = viewingConditions.rgbD[0] * x;
        float gD = viewingConditions.rgbD[1] * y;
        float bD = viewingConditions.rgbD[2] * z;

        // Each adapted response is scaled by fl, raised to 0.42 and squashed by 400f/(f+27.13).
        // abs and signum let negative responses keep their sign, and the result stays below 400 in
        // magnitude.
        float rAF = (float) Math.pow(viewingConditions.fl * Math.abs(rD) / 100.0, 0.42);
        float gAF = (float) Math.pow(viewingConditions.fl * Math.abs(gD) / 100.0, 0.42);
        float bAF = (float) Math.pow(viewingConditions.fl * Math.abs(bD) / 100.0, 0.42);
        float rA = Math.signum(rD) * 400.0f * rAF / (rAF + 27.13f);
        float gA = Math.signum(gD) * 400.0f * gAF / (gAF + 27.13f);
        float bA = Math.signum(bD) * 400.0f * bAF / (bAF + 27.13f);

        // a and b are the opponent axes whose angle gives the hue, u is the denominator term for
        // t, and p2 is the achromatic response before nbb scaling.
        float a = (float) (11.0 * rA + -12.0 * gA + bA) / 11.0f;
        float b = (float) (rA + gA - 2.0 * bA) / 9.0f;
        float u = (20.0f * rA + 20.0f * gA + 21.0f * bA) / 20.0f;
        float p2 = (40.0f * rA + 20.0f * gA + bA) / 20.0f;
        float atanDegrees = (float) Math.atan2(b, a) * 180.0f / 3.1415927f;

        // atan2 returns −180 to 180 degrees, so negatives get 360 added (e.g. −30 becomes 330),
        // keeping hue in [0, 360).
        float atanNormalizedDegrees =
                atanDegrees < 0
                        ? atanDegrees + 360.0f
                        : atanDegrees >= 360 ? atanDegrees - 360.0f : atanDegrees;
        float hue = atanNormalizedDegrees;
        float hueRadians = 3.1415927f * atanNormalizedDegrees / 180.0f;
        float ac = p2 * viewingConditions.nbb;

        // J rises as a power of the achromatic response ac relative to aw, so ac equal to aw gives
        // J 100.
        float J =
                100.0f
                        * (float) Math.pow(ac / viewingConditions.aw, viewingConditions.c * viewingConditions.z);
        float Q =
                (4.0f / viewingConditions.c) * (float) Math.sqrt(J / 100.0f)
                        * (viewingConditions.aw + 4.0f)
                        * viewingConditions.flRoot;
        float huePrime = (hue < 20.14) ? hue + 360 : hue;
        float eHue = 0.25f * (float) (Math.cos(huePrime * Math.PI / 180.0 + 2.0) + 3.8);
        float p1 = 50000.0f / 13.0f * eHue * viewingConditions.nc * viewingConditions.ncb;
        // t grows with the opponent magnitude sqrt(a²+b²), weighted by the hue's eccentricity eHue
        // and the nc and ncb factors.
        float t = p1 * (float) Math.sqrt(a * a + b * b) / (u + 0.305f);
        float alpha =
                (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.n), 0.73)
                        * (float) Math.pow(t, 0.9);
        // C, M and s all follow from alpha. jstar and mstar are the CAM16-UCS compressions used by
        // distance, and astar and bstar split mstar along the hue angle.
        float C = alpha * (float) Math.sqrt(J / 100.0);
        float M = C * viewingConditions.flRoot;
        float s = 50.0f * (float) Math.sqrt((alpha * viewingConditions.c) / (viewingConditions.aw + 4.0f));
        float jstar = 1.7f * J / (0.007f * J + 1.0f);
        float mstar = (float) Math.log(0.0228f * M + 1.0f) * 43.85965f;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);

        return new Cam16Color(
                hue,
                C,
                J,
                Q,
                M,
                s,
                jstar,
                astar,
                bstar);
    }

    @NonNull
    public static Cam16Color fromJchDefault(@FloatRange(from = 0.0, to = 100.0) float j, @FloatRange(from = 0.0, to = Double.POSITIVE_INFINITY, toInclusive = false) float c, @FloatRange(from = 0.0, to = 360.0) float h) {

        return fromJch(j, c, h, ViewingConditions.DEFAULT);
    }

    /**
     * Computes Q, M, s and the CAM16-UCS values in closed form from J, C and h, with the same
     * formulas as the end of fromArgbWithViewing. With j 0, alpha divides by zero: it becomes
     * infinite for positive c or NaN for c 0, and s follows it.
     */
    @NonNull
    public static Cam16Color fromJch(
            @FloatRange(from = 0.0, to = 100.0) float j,
            @FloatRange(from = 0.0, to = Double.POSITIVE_INFINITY, toInclusive = false) float c,
            @FloatRange(from = 0.0, to = 360.0) float h,
            ViewingConditions viewingConditions) {
        float q =
                (4.0f / viewingConditions.c)
                        * (float) Math.sqrt(j / 100.0)
                        * (viewingConditions.aw + 4.0f)
                        * viewingConditions.flRoot;
        float m = c * viewingConditions.flRoot;
        float alpha = c / (float) Math.sqrt(j / 100.0);
        float s = 50.0f * (float) Math.sqrt((alpha * viewingConditions.c) / (viewingConditions.aw + 4.0f));
        float hueRadians = 3.1415927f * h / 180.0f;
        float jstar = 1.7f * j / (0.007f * j + 1.0f);
        float mstar = (float) Math.log(m * 0.0228 + 1.0) * 43.85965f;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);
        return new Cam16Color(h, c, j, q, m, s, jstar, astar, bstar);
    }

    /**
     * Distance metric in CAM16-UCS space between two colors.
     */
    public float distance(@NonNull Cam16Color other) {
        float dJ = getJstar() - other.getJstar();
        float dA = getAstar() - other.getAstar();
        float dB = getBstar() - other.getBstar();
        // The Euclidean difference is compressed to 1.41·ΔE'^0.63, so ΔE' 1 gives 1.41 and ΔE' 10
        // gives about 6.0.
        double dEPrime = Math.sqrt(dJ * dJ + dA * dA + dB * dB);
        return (float) (Math.pow(dEPrime, 0.63) * 1.41);
    }

    @FloatRange(from = Double.NEGATIVE_INFINITY, fromInclusive = false, to = Double.POSITIVE_INFINITY, toInclusive = false)
    public float getAstar() {
        return astar;
    }

    @FloatRange(from = Double.NEGATIVE_INFINITY, fromInclusive = false, to = Double.POSITIVE_INFINITY, toInclusive = false)
    public float getBstar() {
        return bstar;
    }

    @FloatRange(from = 0.0, to = Double.POSITIVE_INFINITY, toInclusive = false)
    public float getChroma() {
        return chroma;
    }

    @FloatRange(from = 0.0, to = 360.0, toInclusive = false)
    public float getHue() {
        return hue;
    }

    @FloatRange(from = 0.0, to = 100.0)
    public float getLightness() {
        return lightness;
    }

    @FloatRange(from = 0.0, to = 100.0)
    public float getJstar() {
        return jstar;
    }

    @FloatRange(from = 0.0, to = Double.POSITIVE_INFINITY, toInclusive = false)
    public float getColorfulness() {
        return colorfulness;
    }

    @FloatRange(from = 0.0, to = Double.POSITIVE_INFINITY, toInclusive = false)
    public float getBrightness() {
        return brightness;
    }

    @FloatRange(from = 0.0, to = Double.POSITIVE_INFINITY, toInclusive = false)
    public float getSaturation() {
        return saturation;
    }

    @ColorInt
    public int toInt() {
        return toIntWithViewing(ViewingConditions.DEFAULT);
    }

    /**
     * Inverts the model: alpha comes from C and J, the achromatic response from J, then a and b
     * from hue. Three linear equations turn these back into cone responses, compression and
     * adaptation are undone, and ColorUtils maps the XYZ to ARGB.
     */
    @ColorInt
    public int toIntWithViewing(@NonNull ViewingConditions viewingConditions) {
        // Zero chroma or zero J gives t 0, hence alpha 0 and a gray. It also avoids dividing by
        // sqrt(0) when J is 0.
        float t = (getChroma() == 0.0 || getLightness() == 0.0 ? 0.0f : getChroma() / (float) Math.sqrt(getLightness() / 100.0));
        double alpha = Math.pow(t / Math.pow(1.64 - Math.pow(0.29, viewingConditions.n), 0.73), 1.0 / 0.9);

        double hRad = getHue() * 3.1415927f / 180.0f;
        float eHue = 0.25f * (float) (Math.cos(hRad + 2.0) + 3.8);
        float ac = viewingConditions.aw * (float) Math.pow(getLightness() / 100.0, 1.0 / viewingConditions.c / viewingConditions.z);
        float p1 = eHue * (50000.0f / 13.0f) * viewingConditions.nc * viewingConditions.ncb;
        float p2 = (ac / viewingConditions.nbb);
        float hSin = (float) Math.sin(hRad);
        float hCos = (float) Math.cos(hRad);
        float gamma = 23.0f * (p2 + 0.305f) * (float) alpha / (23.0f * p1 + 11.0f * (float) alpha * hCos + 108.0f * (float) alpha * hSin);
        float a = gamma * hCos;
        float b = gamma * hSin;
        float rA = (460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f;
        float gA = (460.0f * p2 - 891.0f * a - 261.0f * b) / 1403.0f;
        float bA = (460.0f * p2 - 220.0f * a - 6300.0f * b) / 1403.0f;

        // When |rA| exceeds 400 the quotient goes negative and max turns it into 0, so pow never
        // gets a negative base.
        float rCBase = (float) Math.max(0, (27.13 * Math.abs(rA)) / (400.0 - Math.abs(rA)));
        float rC = Math.signum(rA) * (100.0f / viewingConditions.fl) * (float) Math.pow(rCBase, 1.0 / 0.42);
        float gCBase = (float) Math.max(0, (27.13 * Math.abs(gA)) / (400.0 - Math.abs(gA)));
        float gC = Math.signum(gA) * (100.0f / viewingConditions.fl) * (float) Math.pow(gCBase, 1.0 / 0.42);
        float bCBase = (float) Math.max(0, (27.13 * Math.abs(bA)) / (400.0 - Math.abs(bA)));
        float bC = Math.signum(bA) * (100.0f / viewingConditions.fl) * (float) Math.pow(bCBase, 1.0 / 0.42);
        float rF = rC / viewingConditions.rgbD[0];
        float gF = gC / viewingConditions.rgbD[1];
        float bF = bC / viewingConditions.rgbD[2];

        // ColorMath.xyzToRgb reverses the forward projection; ColorUtils.XYZToColor produces the
        // final ARGB value.
        float xyz0 = ColorMath.xyzToRgb[0][0] * rF + ColorMath.xyzToRgb[0][1] * gF + ColorMath.xyzToRgb[0][2] * bF;
        float xyz1 = ColorMath.xyzToRgb[1][0] * rF + ColorMath.xyzToRgb[1][1] * gF + ColorMath.xyzToRgb[1][2] * bF;
        float xyz2 = ColorMath.xyzToRgb[2][0] * rF + ColorMath.xyzToRgb[2][1] * gF + ColorMath.xyzToRgb[2][2] * bF;
        return ColorUtils.XYZToColor(xyz0, xyz1, xyz2);

    }

    public static int solveToIntDefault(
            @FloatRange(from = 0.0, to = 360.0) float hueDegrees,
            @FloatRange(from = 0.0, to = Double.POSITIVE_INFINITY, toInclusive = false) float chroma,
            @FloatRange(from = 0.0, to = 100.0) float lstar) {
        return solveToInt(hueDegrees, chroma, lstar, ViewingConditions.DEFAULT);
    }

    @ColorInt
    public static int solveToInt(
            @FloatRange(from = 0.0, to = 360.0) float hueDegrees,
            @FloatRange(from = 0.0, to = Double.POSITIVE_INFINITY, toInclusive = false) float chroma,
            @FloatRange(from = 0.0, to = 100.0) float lstar,
            @NonNull ViewingConditions viewingConditions) {
        // Chroma below 1, or an L* that rounds to 0 or 100, skips the search and gives the gray of
        // that L*.
        if (chroma < 1.0 || Math.round(lstar) <= 0.0 || Math.round(lstar) >= 100.0) {
            return ColorMath.argbFromLstar(lstar);
        }
        // Hue outside [0, 360] is clamped, e.g. −10 becomes 0 and 400 becomes 360.
        hueDegrees = hueDegrees < 0.0f ? 0.0f : Math.min(360.0f, hueDegrees);

        float high = chroma;
        float currentChroma = chroma;
        float low = 0;
        boolean isFirstLoop = true;
        Cam16Color answer = null;
        // Bisect the chroma range, keeping the highest chroma that still yields a color.
        while (Math.abs(low - high) >= HUE_TOLERANCE) {
            Cam16Color cam16 = Cam16Color.fromHct(hueDegrees, currentChroma, lstar);

            // The first pass tries the full requested chroma and returns at once when fromHct
            // finds a color. Only a failure starts the bisection, at half that chroma.
            if (isFirstLoop) {
                if (cam16 != null) {
                    return cam16.toIntWithViewing(viewingConditions);
                }
                currentChroma = low + (high - low) / 2.0f;
                isFirstLoop = false;
                continue;
            }

            // A failed chroma lowers high, and a found one raises low and becomes the answer. For
            // example, 40 failing, then 20 found, then 30 failing leaves the range 20 to 30 and
            // tries 25. The loop ends once the range is narrower than HUE_TOLERANCE.
            if (cam16 == null) {
                high = currentChroma;
            } else {
                low = currentChroma;
                answer = cam16;
            }
            currentChroma = low + (high - low) / 2.0f;
        }
        // answer stays null when every bisected chroma failed, so the gray of the requested L* is
        // returned.
        if (answer == null) {
            return ColorMath.argbFromLstar(lstar);
        } else {
            return answer.toIntWithViewing(viewingConditions);
        }
    }

}
