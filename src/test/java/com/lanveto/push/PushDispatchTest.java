package com.lanveto.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lanveto.push.hwpush.DispatchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import tv.garvoza.play.Screens;

/** A tapped Huawei notification opens DispatchActivity, whose message reaches the app's push view. */
@RunWith(RobolectricTestRunner.class)
public class PushDispatchTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void tappedNotificationIsShownWithItsData() {
        Context app = RuntimeEnvironment.getApplication();
        final List<IMessage> shown = new ArrayList<>();
        PushClient.shared().init(app, new IPushView() {
            @Override
            public void showMsg(Context context, IMessage message) {
                shown.add(message);
            }
        });
        Uri uri = Uri.parse("miaopai://" + app.getPackageName() + "/notify_detail?data="
                + Uri.encode("{\"data\":\"{\\\"type\\\":1}\"}"));
        screens.keep(Robolectric.buildActivity(DispatchActivity.class, new Intent(Intent.ACTION_VIEW, uri)).create());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shown.size());
        assertEquals(PushClient.TYPE_HUAWEI, shown.get(0).getType());
        assertTrue(shown.get(0).nowJump());
        assertEquals("{\"type\":1}", shown.get(0).getMsgBody());
    }
}
