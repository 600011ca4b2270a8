package com.yixia.videoeditor.recorder.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import tv.garvoza.play.Screens;

/** A square picture picked as a cover comes back cut to the 16:9 cover box. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropIconActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void squarePictureIsCutTo16By9() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File in = new File(dir, "in.png");
        File out = new File(dir, "v1.png");
        FileOutputStream stream = new FileOutputStream(in);
        Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropIconActivity.class)
                .putExtra(CropIconActivity.EXTRA_INPUT_URI, Uri.fromFile(in))
                .putExtra(CropIconActivity.EXTRA_OUTPUT_URI, Uri.fromFile(out));
        CropIconActivity activity = screens.open(CropIconActivity.class, intent);

        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        FileInputStream cover = new FileInputStream(out);
        Bitmap bitmap = BitmapFactory.decodeStream(cover);
        cover.close();
        assertEquals(320, bitmap.getWidth());
        assertEquals(180, bitmap.getHeight());
    }
}
