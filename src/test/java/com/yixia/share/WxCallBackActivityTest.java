package com.yixia.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** A WeChat sign-in answer becomes the app's login broadcast, and the callback screen closes. */
@RunWith(RobolectricTestRunner.class)
public class WxCallBackActivityTest {

    @Test
    public void authAnswerIsBroadcastAndScreenCloses() {
        ActivityController<WxCallBackActivity> screen = Robolectric.buildActivity(WxCallBackActivity.class).create();
        WxCallBackActivity activity = screen.get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "c1";

        activity.onResp(resp);

        List<Intent> sent = Shadows.shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent login = sent.get(sent.size() - 1);
        assertEquals("com.yixia.videoeditor.broadcast.activity.login.weixin", login.getAction());
        assertEquals("c1", login.getStringExtra("code"));
        assertEquals(1, login.getIntExtra("status", 0));
        assertTrue(activity.isFinishing());
        screen.destroy();
    }
}
