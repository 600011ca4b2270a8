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
 * A page of the reward help in a dialog over the screen that opened it. The type says which page
 * it is: 13 the rules, 11 the terms to agree to (agree and cancel go to the listener), any other
 * the common problems.
 */
public class ProblemWebDialog extends Dialog {
    public static final int TYPE_TERMS = 11;
    public static final int TYPE_RULES = 13;

    public interface OnDialogListener {
        void onConfirm();

        void onCancel();
    }

    private final Activity owner;
    private final OnDialogListener listener;
    private final String url;
    private int type;
    private WebView webView;

    public ProblemWebDialog(Context context, String url) {
        this(context, null, url);
    }

    public ProblemWebDialog(Context context, OnDialogListener listener, String url) {
        super(context, R.style.DialogLoading);
        this.owner = context instanceof Activity ? (Activity) context : null;
        this.listener = listener;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_problem_web);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) findViewById(R.id.problem_title)).setText(type == TYPE_RULES ? R.string.reward_rules_title
                : type == TYPE_TERMS ? R.string.reward_terms_title : R.string.asked_questions);
        View buttons = findViewById(R.id.problem_buttons);
        buttons.setVisibility(type == TYPE_TERMS && listener != null ? View.VISIBLE : View.GONE);
        findViewById(R.id.problem_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onConfirm();
            }
        });
        findViewById(R.id.problem_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });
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

    @Override
    public void dismiss() {
        if (webView != null) {
            webView.stopLoading();
        }
        super.dismiss();
    }
}
