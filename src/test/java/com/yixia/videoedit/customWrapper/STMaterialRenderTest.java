package com.yixia.videoedit.customWrapper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sensetime.sensear.SenseArMaterialRender;
import com.yixia.videoedit.customWrapper.utils.SenseARMaterialRenderBuilder;
import com.yixia.mprecord.record.utils.TriggerAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class STMaterialRenderTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    public static class TipActivity extends Activity implements TriggerAction.ITipShowCallBack {
        @Override
        public void showOrHide(boolean show) {
        }
    }

    @Before
    public void setUp() {
        SenseARMaterialRenderBuilder.getInstance().setSenseArMaterialRender(
                SenseArMaterialRender.instanceWithModelPath(RuntimeEnvironment.getApplication(), 1, "action3.2.0.model"));
    }

    @Test
    public void framesPassUnchangedUntilTheSurfaceIsReadyAndAfterPause() {
        TipActivity activity = screens.keep(Robolectric.buildActivity(TipActivity.class).create()).get();
        STMaterialRender render = new STMaterialRender(activity, null);

        assertEquals(7, render.onDrawToTexture(7, 720, 1280, new byte[0], 1, true));
        render.onPause();
        assertEquals(9, render.onDrawOriginToTexture(9, 720, 1280, new byte[0], 0, false));
    }

    @Test(expected = ClassCastException.class)
    public void aScreenThatTakesNoTipsIsRefused() {
        new STMaterialRender(screens.keep(Robolectric.buildActivity(Activity.class).create()).get(), null);
    }
}
