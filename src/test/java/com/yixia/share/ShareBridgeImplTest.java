package com.yixia.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** After WeChat answers a share, the bridge tells the app it came back from WeChat and no share is under way. */
@RunWith(RobolectricTestRunner.class)
public class ShareBridgeImplTest {

    @Test
    public void aWeChatShareAnswerMarksTheReturn() {
        ShareBridgeImpl bridge = new ShareBridgeImpl();
        bridge.setIsWxBack(false);
        ActivityController<WxCallBackActivity> screen = Robolectric.buildActivity(WxCallBackActivity.class).create();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = -2;

        screen.get().onResp(resp);

        assertTrue(bridge.getIsWxBack());
        assertFalse(bridge.ShareHelp_isShareSns());
        screen.destroy();
    }
}
