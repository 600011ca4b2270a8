package com.yixia.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;

import com.yixia.bean.share.POShare;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import tv.garvoza.play.Screens;

/**
 * A video's share: to Weibo it opens the Weibo share screen with the title and the link with its
 * end title; the copy puts the link on the clipboard; to WeChat, which is not installed, it says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    private static ShareUtils share() {
        POShare share = new POShare();
        share.title = "Cat video";
        share.link_url = "https://v.example/m/abc";
        share.weiboEndStr = " (via the app)";
        share.smid = "abc";
        return ShareUtils.newInstance(share);
    }

    @Test
    public void weiboShareOpensTheWeiboScreen() {
        Activity activity = screens.open(Activity.class);

        share().sendWeibo(activity);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareSinaActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Cat video", intent.getStringExtra("title"));
        assertEquals("https://v.example/m/abc (via the app)", intent.getStringExtra("share_end_title"));
    }

    @Test
    public void copyPutsTheLinkOnTheClipboard() {
        Activity activity = screens.open(Activity.class);

        share().copyUrl(activity);
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("https://v.example/m/abc", clipboard.getText().toString());
        assertEquals(activity.getString(com.yixia.videoeditor.R.string.common_copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatShareWithoutWeChatSaysItIsMissing() {
        Activity activity = screens.open(Activity.class);

        share().sendWX(activity, 100, 100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(com.yixia.videoeditor.R.string.sns_weixin_uninstall), ShadowToast.getTextOfLatestToast());
    }
}
