/*
 * Hosts a web page in a fragment under a toolbar with a title, close button, progress bar and one
 * configurable right-hand button. The url and title come from the launching intent; initData shows
 * the title and places a WebViewFragment for that url in the container. Page events reach
 * onMessage, which may fill in the title or reconfigure the right button, and the stored page data
 * later decides which link a right-button click hands to the routed WebViewService.
 */
package com.yixia.module.common.ui.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.R;
import com.yixia.module.common.ui.interfaces.WebViewService;
import com.yixia.module.common.ui.view.Button;

import webview.EventMessage;
import webview.WebEventListener;
import com.alibaba.android.arouter.launcher.ARouter;
import webview.WebPageData;

@Route(path = "/common/webview", name = "内置浏览器")
public class WebViewActivity extends BaseMvcActivity implements WebEventListener {

    public ProgressBar progressBar;
    public TextView titleView;

    public SimpleDraweeView rightImageButton;
    public Button rightTextButton;

    public String title;
    public String url;

    public WebViewFragment webViewFragment;

    public WebPageData pageData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_yixia_web_view;
    }

    @Override
    public void initViews() {
        // Fills url and title before the view lookups; either stays null when the intent lacks
        // that extra.
        readArguments();
        progressBar = findViewById(R.id.progress_bar);
        titleView = findViewById(R.id.tv_title);
        rightImageButton = findViewById(R.id.btv_right);
        rightTextButton = findViewById(R.id.btn_right);
        // Both right-hand buttons share onClick, which treats them alike and acts only once
        // pageData carries a link.
        rightImageButton.setOnClickListener(this::onClick);
        rightTextButton.setOnClickListener(this::onClick);
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
    }

    @Override
    public void initData() {
        titleView.setText(title);
        webViewFragment = WebViewFragment.Companion.newInstance(url);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_container, webViewFragment)
                .commit();
    }

    @Override
    public void onDelayedInit() {

    }

    public boolean readArguments() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        return true;
    }

    private void onCloseClick(View v) {
        finish();
    }

    /**
     * Stores the page data for later clicks, then shows only the text button for type 1 or only
     * the image button for type 2, hiding both for any other type. With a null page data or null
     * button the visibility is left as it was, though pageData is still overwritten.
     */
    public void updateToolbar(WebPageData webPageData) {
        this.pageData = webPageData;
        if (webPageData != null && webPageData.getButton() != null) {
            rightTextButton.setVisibility(webPageData.getButton().getType() == 1 ? View.VISIBLE : View.GONE);
            rightImageButton.setVisibility(webPageData.getButton().getType() == 2 ? View.VISIBLE : View.GONE);

            if (webPageData.getButton().getType() == 1) {
                rightTextButton.setText(webPageData.getButton().getText() != null ? webPageData.getButton().getText() : "");
            } else {
                rightImageButton.setImageURI(webPageData.getButton().getImage() != null ? webPageData.getButton().getImage() : "");
            }
        }
    }

    @Override
    public void onMessage(EventMessage msg) {
        if (msg != null)
            switch (msg.getCode()) {
                case 1:
                    //获取标题
                    if (title == null) {
                        titleView.setText(msg.getMessage());
                    }
                    break;
                case 2:
                    //获取按钮配置信息
                    if (msg.getData() != null && msg.getData() instanceof WebPageData) {
                        updateToolbar((WebPageData) msg.getData());
                    }
                    break;
            }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // Steps back in the web history first; only when the fragment is missing or has
            // nothing to go back to does the activity handle back itself.
            if (webViewFragment == null || !webViewFragment.goBack())
                onBackPressed();
        } else if (v.getId() == R.id.btn_right || v.getId() == R.id.btv_right) {
            WebViewService service = ARouter.getInstance().navigation(WebViewService.class);
            // Does nothing unless a service is routed and the last button config carried a link.
            if (service != null && pageData != null && pageData.getButton() != null && pageData.getButton().getLink() != null) {
                service.canHandleUrl(pageData.getButton().getLink());
            }
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden; any other value, e.g. 40, shows it at that progress, so a new
        // load makes it reappear.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }
}
