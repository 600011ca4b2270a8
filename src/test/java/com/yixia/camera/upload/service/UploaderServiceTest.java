package com.yixia.camera.upload.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;


import com.yixia.camera.upload.provider.UploaderProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Offline, a video given to the uploader waits in its table (under the authority VUploaderConfig names), once. */
@RunWith(RobolectricTestRunner.class)
public class UploaderServiceTest {

    @Test
    public void anOfflineVideoWaitsInTheUploadTableOnce() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        ServiceController<UploaderService> controller = Robolectric.buildService(UploaderService.class).create();
        UploaderService uploader = controller.get();

        assertTrue(uploader.start("k1", "/videos/v1.mp4", "/videos/v1.jpg", 10, "suid1", 1, null, null));
        assertFalse(uploader.start("k1", "/videos/v1.mp4", "/videos/v1.jpg", 10, "suid1", 1, null, null));
        Cursor rows = context.getContentResolver().query(UploaderProvider.CONTENT_URI, new String[] {"_data"},
                "col_upload_suid = ?", new String[] {"suid1"}, null);
        assertEquals(1, rows.getCount());
        rows.close();
        controller.destroy();
    }
}
