/*
 * Shows the about page in a WebView under a title bar with a back button. The loading view is
 * hidden and the WebView shown once OnWebViewClient sees the page finish.
 */
package com.yixia.vine.ui.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.vine.ui.base.FragmentBaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class AboutActivity extends FragmentBaseActivity implements View.OnClickListener {
	
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		titleLeft.setImageResource(R.drawable.back);
        titleLeft.setVisibility(View.VISIBLE);
        
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	AboutActivity.this.onBackPressed();
            }
        });
        
        titleText.setText(R.string.setting_about);
		
		// Both fields are set before loading begins, so the client callback can use them.
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingview);
		webView= (WebView) findViewById(R.id.wv);
		webView.setWebViewClient(new OnWebViewClient());
		WebSettings settings = webView.getSettings();
		settings.setAppCacheEnabled(true);
		// Scripts may run and open windows, and file access is turned off.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(false);
		settings.setLightTouchEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		
		settings.setLoadWithOverviewMode(true);
		getIntent().getStringExtra("url");
		// The page address is fixed, and the load completes after onCreate returns.
		webView.loadUrl("http://m.videoapp.example/about/about.html");
	}

	@Override
	public void onClick(View v) {
		// Closes the activity only for the left_textview id.
		int i = v.getId();
		if (i == R.id.left_textview) {
			finish();
		}
	}
	
	
	
	private RelativeLayout loadingLayout;
	private WebView webView;
	
	private class OnWebViewClient extends WebViewClient{

		@Override
		public void onPageFinished(WebView view, String url) {
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
		}

	}

}
