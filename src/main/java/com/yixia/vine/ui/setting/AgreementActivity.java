/*
 * Shows the user agreement page in a WebView under a title bar with a back button. A loading view
 * stays visible until OnWebViewClient reports that the page has finished loading, then the WebView
 * replaces it.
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
public class AgreementActivity extends FragmentBaseActivity implements View.OnClickListener {

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vine_about);

        titleLeft.setImageResource(R.drawable.back);
        titleLeft.setVisibility(View.VISIBLE);

        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementActivity.this.onBackPressed();
            }
        });

        titleText.setText(R.string.agreement_title);

        // Both views are assigned before loadUrl, so onPageFinished can use them.
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingview);
        webView = (WebView) findViewById(R.id.wv);
        webView.setWebViewClient(new OnWebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        // JavaScript and script-opened windows are enabled for the page, while file access is
        // turned off.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setLightTouchEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setLoadWithOverviewMode(true);
        // Loading starts here and runs asynchronously; onCreate returns before the page finishes.
        webView.loadUrl("http://static.videoapp.example/html/explain.html");
    }

    @Override
    public void onClick(View v) {
        // Only a view with the left_textview id closes the activity; any other id is ignored.
        int i = v.getId();
        if (i == R.id.left_textview) {
            finish();
        }
    }

    private RelativeLayout loadingLayout;
    private WebView webView;

    private class OnWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
        }

    }

}
