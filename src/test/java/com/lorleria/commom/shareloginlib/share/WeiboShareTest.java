package com.lorleria.commom.shareloginlib.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorleria.commom.shareloginlib.ShareLoginBlock;
import com.lorleria.commom.shareloginlib.share.data.ContentType;
import com.lorleria.commom.shareloginlib.share.data.ShareContent;
import com.lorleria.commom.shareloginlib.share.data.ShareType;
import com.lorleria.muse.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import tv.garvoza.play.Screens;

/**
 * A Weibo share goes to the Weibo stand-in, which has no client and fails it; the answer screen
 * then routes a later cancel to the same listener. A WeChat share goes to the WeChat stand-in;
 * WeChat's answers, opened in the host's callback screen, reach the share's listener and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void shareFailsWithoutClientAndCallbackScreenRoutesCancel() {
        Activity host = screens.keep(Robolectric.buildActivity(Activity.class).create()).get();
        List<String> events = share(host, ShareType.WEIBO);

        Intent answer = new Intent(host, WBShareCallbackActivity.class)
                .putExtra("_weibo_appPackage", host.getPackageName())
                .putExtra("_weibo_transaction", "1")
                .putExtra("_weibo_resp_errcode", 1);
        screens.keep(Robolectric.buildActivity(WBShareCallbackActivity.class, answer).create());

        assertEquals(Arrays.asList("error", "cancel"), events);
    }

    @Test
    public void wechatAnswersReachTheShareListener() {
        Activity host = screens.keep(Robolectric.buildActivity(Activity.class).create()).get();
        List<String> events = share(host, ShareType.WECHAT_FRIEND);

        ActivityController<WXEntryActivity> sent = screens.keep(Robolectric.buildActivity(WXEntryActivity.class,
                wechatAnswer(host, 0)).create());
        screens.keep(Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(host, -2)).create());

        assertEquals(Arrays.asList("ok", "cancel"), events);
        assertTrue(sent.get().isFinishing());
    }

    /** Shares a web page of the given type from host; what the listener hears is listed. */
    private static List<String> share(Activity host, ShareType type) {
        ShareLoginBlock.getInstance().init("wx", "qq", "wb");
        final List<String> events = new ArrayList<>();
        ShareContent content = new ShareContent();
        content.contentType = ContentType.WEBPAGE;
        content.title = "title";
        content.url = "http://example.invalid/v";
        new ShareManager(host).shareByType(type, content, new IShareCallback() {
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
        return events;
    }

    private static Intent wechatAnswer(Activity host, int errCode) {
        return new Intent(host, WXEntryActivity.class)
                .putExtra("_wxapi_command_type", 2)
                .putExtra("_wxapi_baseresp_errcode", errCode);
    }
}
