package com.yixia.videoeditor.ui.reward.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/**
 * A page of the reward help (the rules, the common problems) in a dialog over the screen that
 * opened it. The type says which page it is: 13 the rules, any other the problems.
 */
public class ProblemWebDialog extends Dialog {
    public static final int TYPE_RULES = 13;

    private final Activity owner;
    private final String url;
    private int type;
    private WebView webView;

    public ProblemWebDialog(Context context, String url) {
        this(context, context instanceof Activity ? (Activity) context : null, url);
    }

    public ProblemWebDialog(Context context, Activity owner, String url) {
        super(context, R.style.DialogLoading);
        this.owner = owner;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_problem_web);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) findViewById(R.id.problem_title)).setText(type == TYPE_RULES ? R.string.reward_rules_title : R.string.asked_questions);
        findViewById(R.id.problem_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        webView = (WebView) findViewById(R.id.problem_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new RewardRulesWebChromeClient(this));
        webView.loadUrl(url);
    }

    public void show(int type) {
        this.type = type;
        if (owner == null || !owner.isFinishing()) {
            show();
        }
    }

    public void showWithType(int type) {
        show(type);
    }

    @Override
    public void dismiss() {
        if (webView != null) {
            webView.stopLoading();
        }
        super.dismiss();
    }
}
