package com.yixia.module.video.core.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.yixia.module.common.bean.MediaVideoBean;
import com.yixia.module.common.bean.VideoSourceBean;
import com.yixia.module.video.core.dao.VideoDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.download.PlayRecord;
import io.reactivex.rxjava3.observers.TestObserver;

/** The full-screen player resumes a video where it was left, unless it was watched to its last second. */
@RunWith(RobolectricTestRunner.class)
public class DefaultPlayerTest {

    private long savedProgressOf(String url) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        MediaVideoBean video = new MediaVideoBean();
        VideoSourceBean source = new VideoSourceBean();
        source.url = url + "?token=1";
        video.sources = Collections.singletonList(source);
        DefaultPlayer player = new DefaultPlayer(context);
        player.setDataSource("m1", video);
        TestObserver<Long> observer = player.getSavedProgress(context).test();
        for (int i = 0; i < 200 && observer.values().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    @Test
    public void resumesFromTheSavedPositionUnlessWithinASecondOfTheEnd() throws Exception {
        Thread writer = new Thread(() -> {
            try (VideoDatabase db = VideoDatabase.getDatabase(RuntimeEnvironment.getApplication())) {
                db.getCacheDao().insert(new PlayRecord("http://127.0.0.1:9/a.mp4", 5000, 60000),
                        new PlayRecord("http://127.0.0.1:9/b.mp4", 59500, 60000));
            }
        });
        writer.start();
        writer.join();
        assertEquals(5000L, savedProgressOf("http://127.0.0.1:9/a.mp4"));
        assertEquals(0L, savedProgressOf("http://127.0.0.1:9/b.mp4"));
        assertEquals(0L, savedProgressOf("http://127.0.0.1:9/never.mp4"));
    }
}
