package com.yixia.videoeditor.tinywindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.videoplay.utils.PlayerHolder;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class TinyWindowVideoPlayServiceTest {

    /** The service plays the channel in the tiny window above the foot, and moves it over the keyboard. */
    @Test
    public void playsInTinyWindowAndMovesOverKeyboard() {
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        POChannel channel = new POChannel();
        channel.scid = "v-tiny";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TinyWindowVideoPlayService.class);
        start.putExtra("channel", channel);
        start.putExtra("bottomy", 120);
        start.putExtra("fromDetailorlist", MPVideoPlayer.TINY_FROM_DETAIL);
        ServiceController<TinyWindowVideoPlayService> service = Robolectric.buildService(TinyWindowVideoPlayService.class, start).create().startCommand(0, 1);
        try {
            MPVideoPlayer player = PlayerHolder.getTinyWindowPlayer();
            assertNotNull(player);
            assertTrue(player.isTinyWindowMode());
            assertEquals(MPVideoPlayer.TINY_FROM_DETAIL, player.tinyFrom);
            assertEquals("v-tiny", player.getPoChannel().scid);
            assertTrue(TinyWindowManager.isShowing);
            assertEquals(120, ((WindowManager.LayoutParams) player.getLayoutParams()).y);

            PlaybackEvent keyboard = new PlaybackEvent();
            keyboard.keyboardVisible = true;
            keyboard.keyboardHeight = 700;
            keyboard.bottomHeight = 90;
            EventBus.getDefault().post(keyboard);
            assertEquals(700, ((WindowManager.LayoutParams) player.getLayoutParams()).y);
        } finally {
            service.get().release();
            service.destroy();
        }
    }
}
