package com.lorleria.commom.shareloginlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorleria.commom.shareloginlib.share.IShareCallback;
import com.lorleria.commom.shareloginlib.share.ShareManager;
import com.lorleria.commom.shareloginlib.share.data.ContentType;
import com.lorleria.commom.shareloginlib.share.data.ShareContent;
import com.lorleria.commom.shareloginlib.share.data.ShareType;
import com.lorleria.muse.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A WeChat share goes to the WeChat stand-in; WeChat's answers, opened in the host's callback
 * screen, reach the share's listener (sent, then cancelled) and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WXCallbackActivityTest {

    @Test
    public void wechatAnswersReachTheShareListener() {
        ShareLoginBlock.getInstance().init("wx", "qq", "wb");
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        final List<String> events = new ArrayList<>();
        ShareContent content = new ShareContent();
        content.contentType = ContentType.WEBPAGE;
        content.title = "title";
        content.url = "http://example.invalid/v";
        new ShareManager(host).shareByType(ShareType.WECHAT_FRIEND, content, new IShareCallback() {
            @Override
            public void onShareSuc() {
                events.add("ok");
            }

            @Override
            public void onShareError(Exception exception) {
                events.add("error");
            }

            @Override
            public void onShareCancel() {
                events.add("cancel");
            }
        });

        ActivityController<WXEntryActivity> sent = Robolectric.buildActivity(WXEntryActivity.class,
                answer(host, 0)).create();
        Robolectric.buildActivity(WXEntryActivity.class, answer(host, -2)).create();

        assertEquals(Arrays.asList("ok", "cancel"), events);
        assertTrue(sent.get().isFinishing());
    }

    private static Intent answer(Activity host, int errCode) {
        return new Intent(host, WXEntryActivity.class)
                .putExtra("_wxapi_command_type", 2)
                .putExtra("_wxapi_baseresp_errcode", errCode);
    }
}
