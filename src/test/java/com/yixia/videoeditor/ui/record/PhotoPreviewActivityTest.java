package com.yixia.videoeditor.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.ui.LocalFolderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.HashMap;

import stubserver.ApiServer;

/** The picture editor: a picture deleted from its strip is gone from what goes back to the folder screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {

    private ApiServer server;

    @After
    public void stopServer() {
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void aDeletedPictureIsLeftOut() throws Exception {
        ActivityController<PhotoPreviewActivity> controller = openOnTheFirstOfTwoPictures(0);
        PhotoPreviewActivity screen = controller.get();
        screen.findViewById(R.id.delete).performClick();
        screen.findViewById(R.id.titleLeft).performClick();

        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        MediaObject back = (MediaObject) shadow.getResultIntent().getSerializableExtra("extra_media_object");
        assertEquals(1, back.mediaList.size());
        assertEquals(picture("p2.jpg"), back.mediaList.get(0).tempPath);
        LocalFolderActivity.SerializableMap left = (LocalFolderActivity.SerializableMap)
                shadow.getResultIntent().getSerializableExtra("import_image_selected_list");
        assertFalse(left.getMap().containsKey(picture("p1.jpg")));
        controller.pause().stop().destroy();
    }

    /** A picture already turned 90 degrees, turned twice more, goes back turned 270 degrees. */
    @Test
    public void eachTurnAddsAQuarterToTheSavedRotation() throws Exception {
        ActivityController<PhotoPreviewActivity> controller = openOnTheFirstOfTwoPictures(90);
        PhotoPreviewActivity screen = controller.get();
        screen.findViewById(R.id.whirligig).performClick();
        screen.findViewById(R.id.whirligig).performClick();
        screen.findViewById(R.id.titleLeft).performClick();

        MediaObject back = (MediaObject) shadowOf(screen).getResultIntent().getSerializableExtra("extra_media_object");
        assertEquals(270, back.mediaList.get(0).rotation);
        controller.pause().stop().destroy();
    }

    private static String picture(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getPath();
    }

    /** Opens the preview on two pictures, the first saved with the given turn, and selects the first. */
    private ActivityController<PhotoPreviewActivity> openOnTheFirstOfTwoPictures(int savedRotation) throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        MediaObject media = new MediaObject();
        media.mOutputDirectory = app.getCacheDir().getPath();
        HashMap<String, LocalFolderActivity.Image> selected = new HashMap<>();
        for (String name : new String[] {"p1.jpg", "p2.jpg"}) {
            String path = picture(name);
            MediaObject.MediaPart part = media.buildMediaPart(path, 2000, 2, ".jpg", "");
            part.tempPath = path;
            part.tempUrl = path;
            selected.put(path, null);
        }
        media.mediaList.get(0).rotation = savedRotation;
        LocalFolderActivity.SerializableMap map = new LocalFolderActivity.SerializableMap();
        map.setMap(selected);
        Intent intent = new Intent(app, PhotoPreviewActivity.class).putExtra("extra_media_object", media)
                .putExtra("import_image_selected_list", map);
        ActivityController<PhotoPreviewActivity> controller = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView strip = controller.get().findViewById(R.id.recyclerView);
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 200);
        strip.getChildAt(0).performClick();
        return controller;
    }
}
