package com.yixia.sdk.view.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/** A GIF handed to the view shows its first frame; bytes that are no GIF show nothing. */
@RunWith(RobolectricTestRunner.class)
public class GifImageViewTest {

    private static byte[] gif(int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, (x + y) % 3 == 0 ? 0xFF0000 : 0x0000FF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "gif", out);
        return out.toByteArray();
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheFirstFrame() throws Exception {
        GifImageView view = new GifImageView(RuntimeEnvironment.getApplication());
        view.setBytes(gif(37, 23));
        settle();
        BitmapDrawable shown = (BitmapDrawable) view.getDrawable();
        assertEquals(37, shown.getBitmap().getWidth());
        assertEquals(0xFFFF0000, shown.getBitmap().getPixel(0, 0));
    }

    @Test
    public void bytesThatAreNoGifShowNothing() throws Exception {
        GifImageView view = new GifImageView(RuntimeEnvironment.getApplication());
        view.setBytes(new byte[]{1, 2, 3});
        settle();
        assertNull(view.getDrawable());
    }
}
