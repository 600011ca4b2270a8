package com.yixia.vine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.ui.my.CertificateMPTalentWebView;
import com.yixia.vine.ui.setting.AgreementActivity;
import com.yixia.vine.ui.setting.HelpWebviewActivity;
import com.yixia.vine.ui.square.ActionsDetailActivity;
import com.yixia.vine.ui.square.Html5Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tv.garvoza.play.Screens;

/** The vine web pages: each opens its page under its title (the page itself is not fetched). */
@RunWith(RobolectricTestRunner.class)
public class VineWebPagesTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

	@Test
	public void theAgreementOpensTheExplanationPage() {
		AgreementActivity activity = screens.open(AgreementActivity.class);
		WebView web = activity.findViewById(R.id.wv);
		assertEquals("http://static.videoapp.example/html/explain.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(activity.getString(R.string.agreement_title), ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
	}

	@Test
	public void helpOpensTheHelpPage() {
		HelpWebviewActivity activity = screens.open(HelpWebviewActivity.class);
		WebView web = activity.findViewById(R.id.wv);
		assertEquals("http://m.videoapp.example/apphelp_miaopai.htm", shadowOf(web).getLastLoadedUrl());
		assertEquals(activity.getString(R.string.setting_help), ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
	}

	@Test
	public void theTalentPageOpensTheGivenAddressUnderTheGivenTitle() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertificateMPTalentWebView.class)
				.putExtra("url", "http://www.video-app.example/pages/help").putExtra("title", "Tips");
		CertificateMPTalentWebView activity = screens.open(CertificateMPTalentWebView.class, intent);
		WebView web = activity.findViewById(R.id.feed_tip_webview);
		assertEquals("http://www.video-app.example/pages/help", shadowOf(web).getLastLoadedUrl());
		assertEquals("Tips", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
	}

	@Test
	public void theTalentPageWithoutATitleShowsTheAppName() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertificateMPTalentWebView.class)
				.putExtra("url", "http://www.video-app.example/pages/help");
		CertificateMPTalentWebView activity = screens.open(CertificateMPTalentWebView.class, intent);
		assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
	}

	@Test
	public void anEventPageOpensTheAddressItIsGiven() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Html5Activity.class).putExtra("url", "http://event.videoapp.example/e/7");
		WebView web = screens.open(Html5Activity.class, intent).findViewById(R.id.wv);
		assertEquals("http://event.videoapp.example/e/7", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void anEventWithoutAWebAddressOpensTheSitesPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Html5Activity.class).putExtra("url", "market://x");
		Html5Activity activity = screens.open(Html5Activity.class, intent);
		assertEquals(activity.getString(R.string.miaopai_web_url), shadowOf((WebView) activity.findViewById(R.id.wv)).getLastLoadedUrl());
	}

	@Test
	public void anActionPageOpensItsAddress() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionsDetailActivity.class).putExtra("url", "http://event.videoapp.example/a/3").putExtra("title", "t");
		WebView web = screens.open(ActionsDetailActivity.class, intent).findViewById(R.id.wv);
		assertEquals("http://event.videoapp.example/a/3", shadowOf(web).getLastLoadedUrl());
	}
}
