package color.cam16;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A colour goes to CAM16 and back unchanged; a colour solved for a hue, chroma and tone has that tone. */
@RunWith(RobolectricTestRunner.class)
public class Cam16ColorTest {

    @Test
    public void argbRoundTripsThroughCam16() {
        for (int argb : new int[]{0xff3366cc, 0xffe53935, 0xff43a047, 0xff808080}) {
            int back = Cam16Color.fromArgb(argb).toInt();
            for (int shift = 0; shift <= 16; shift += 8) {
                assertEquals(Integer.toHexString(argb), (argb >> shift) & 0xff, (back >> shift) & 0xff, 1);
            }
        }
    }

    @Test
    public void solvedColourHasTheAskedTone() {
        int argb = Cam16Color.solveToIntDefault(120f, 30f, 60f);

        assertEquals(60f, ColorMath.lstarFromArgb(argb), 1f);
        assertEquals(120f, Cam16Color.fromArgb(argb).getHue(), 3f);
    }
}
