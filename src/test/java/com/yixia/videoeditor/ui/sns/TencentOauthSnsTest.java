package com.yixia.videoeditor.ui.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.tencent.weibo.sdk.android.api.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.garvoza.play.Screens;

/** The Tencent Weibo sign-in page: it opens the authorize page, and a redirect it did not ask for binds no one. */
@RunWith(RobolectricTestRunner.class)
public class TencentOauthSnsTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void opensTheAuthorizePageAndAForeignRedirectBindsNoOne() {
        TencentOauthSns sns = screens.open(TencentOauthSns.class, new Intent());
        WebView web = sns.webView;
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://open.t.qq.com/cgi-bin/oauth2/authorize?"));
        assertTrue(url, url.contains("response_type=token"));

        shadowOf(web).getWebViewClient().onPageStarted(web, "http://cb/#access_token=tok&expires_in=1&openid=o"
                + "&openkey=k&refresh_token=r&state=notours&name=n&nick=x", null);

        assertEquals("", Util.getSharePersistent(sns, "ACCESS_TOKEN"));
        assertFalse(TencentOauthSns.isAuthorized(sns));
        assertFalse(sns.isFinishing());
    }
}
