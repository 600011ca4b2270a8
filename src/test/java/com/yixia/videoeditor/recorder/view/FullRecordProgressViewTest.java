package com.yixia.videoeditor.recorder.view;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


@RunWith(RobolectricTestRunner.class)
public class FullRecordProgressViewTest {

    @Test
    public void recordingTicksEvery100msUntilPaused() {
        FullRecordProgressView view = new FullRecordProgressView(RuntimeEnvironment.getApplication(), null);
        view.setMax(10000);
        view.start();
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals(300f, view.getProgress(), 0f);

        view.setTimeStamp(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(300f, view.getProgress(), 0f);
    }
}
