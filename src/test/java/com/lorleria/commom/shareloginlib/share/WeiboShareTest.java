package com.lorleria.commom.shareloginlib.share;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.lorleria.commom.shareloginlib.ShareLoginBlock;
import com.lorleria.commom.shareloginlib.share.data.ContentType;
import com.lorleria.commom.shareloginlib.share.data.ShareContent;
import com.lorleria.commom.shareloginlib.share.data.ShareType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A Weibo share goes to the Weibo stand-in, which has no client and fails it; the answer screen
 * then routes a later cancel to the same listener.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {

    @Test
    public void shareFailsWithoutClientAndCallbackScreenRoutesCancel() {
        ShareLoginBlock.getInstance().init("wx", "qq", "wb");
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        final List<String> events = new ArrayList<>();
        ShareContent content = new ShareContent();
        content.contentType = ContentType.WEBPAGE;
        content.title = "title";
        content.url = "http://example.invalid/v";
        new ShareManager(host).shareByType(ShareType.WEIBO, content, new IShareCallback() {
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

        Intent answer = new Intent(host, WBShareCallbackActivity.class)
                .putExtra("_weibo_appPackage", host.getPackageName())
                .putExtra("_weibo_transaction", "1")
                .putExtra("_weibo_resp_errcode", 1);
        Robolectric.buildActivity(WBShareCallbackActivity.class, answer).create();

        assertEquals(2, events.size());
        assertEquals("error", events.get(0));
        assertEquals("cancel", events.get(1));
    }
}
