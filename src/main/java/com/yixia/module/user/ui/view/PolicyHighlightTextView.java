/*
 * Renders text in which the first occurrence of each of three fixed policy titles is coloured and
 * made clickable. setText wraps every incoming text in a SpannableStringBuilder and adds a colour
 * span and a LinkSpan over each match. LinkMovementMethod, installed by every constructor, routes
 * taps to those spans. A tapped span either shows a toast or opens the "/common/webview" route
 * with a URL from the remote config store, falling back to a DefaultUrls constant when that URL is
 * missing or empty.
 */
package com.yixia.module.user.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import config.DefaultUrls;
import ad.paster.RemoteProtocolBean;
import com.alibaba.android.arouter.launcher.ARouter;
import app.store.SettingsHub;
import com.yixia.widget.toast.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 高亮协议名称并可点击跳转的文本控件
 */
public class PolicyHighlightTextView extends AppCompatTextView {
    /**
     * The order matters, because the click handler compares against index 0, 1 and 2.
     */
    public final static String[] policyNames = {"《中国移动认证服务条款》", "用户协议", "基本功能隐私政策"};

    public PolicyHighlightTextView(Context context) {
        super(context);
        initMovementMethod();
    }

    //远程隐私协议
    private String getRemotePrivacy() {
        // Returns an empty string when the store, its config, the protocol info or its privacy URL
        // is missing; the click handler treats that as a signal to use the default URL.
        if (SettingsHub.getRemoteConfigStore() != null &&
                SettingsHub.getRemoteConfigStore().getConfig() != null) {
            RemoteProtocolBean protocol = SettingsHub.getRemoteConfigStore().getConfig().getProtocolInfo();
            if (protocol != null && !TextUtils.isEmpty(protocol.getPrivacy())) {
                return protocol.getPrivacy();
            }
        }
        return "";
    }

    //远程用户协议
    private String getStatement() {
        // Does the same lookup as getRemotePrivacy, but for the registration protocol URL.
        if (SettingsHub.getRemoteConfigStore() != null &&
                SettingsHub.getRemoteConfigStore().getConfig() != null) {
            RemoteProtocolBean protocol = SettingsHub.getRemoteConfigStore().getConfig().getProtocolInfo();
            if (protocol != null && !TextUtils.isEmpty(protocol.getRegProtocol())) {
                return protocol.getRegProtocol();
            }
        }
        return "";
    }

    //初始化点击事件
    public final void initMovementMethod() {
        // Without LinkMovementMethod, taps would not reach ClickableSpan.onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            // A transparent highlight keeps the tapped span from showing the selection background
            // that LinkMovementMethod draws.
            setHighlightColor(getResources().getColor(android.R.color.transparent));
            setGravity(Gravity.CENTER);
            int color = Color.parseColor("#478dff");
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            for (String item : policyNames) {
                // LITERAL matches the title, including the 《 and 》 marks, as plain text rather
                // than as a regex.
                Pattern pattern = Pattern.compile(item, Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
                //查询文本中是否含有规定文字
                Matcher matcher = pattern.matcher(text);
                // Only the first match found gets spans, so a title that appears twice is
                // highlighted once.
                if (matcher.find()) {
                    builder.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new LinkSpan(item), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
            super.setText(builder, type);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building spans, such as a null text reaching the
            // SpannableStringBuilder constructor, falls back to the unstyled text.
            super.setText(text, type);
        }
    }

    /**
     * It is an inner class so that its handler can call the enclosing view's getContext,
     * getStatement and getRemotePrivacy.
     */
    public class LinkSpan extends ClickableSpan {
        public final String text;

        public LinkSpan(String text) {
            this.text = text;
        }

        @Override
        public void onClick(View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Repaints the span in the same blue as the ForegroundColorSpan and removes the
            // default link underline.
            ds.setColor(Color.parseColor("#478dff"));
            ds.setUnderlineText(false);
        }

        public final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exact matches of a policyNames entry do anything, and setText builds
                // LinkSpan only from those entries.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                v.setSelected(v.isSelected());
                if (text.equals(policyNames[0]) && getContext() != null) {
                    // The first title only shows a toast; no page is opened.
                    ToastUtils.show(getContext(), "中国移动服务条款");
                }
                // 用户协议
                if (text.equals(policyNames[1])) {
                    // An empty remote URL falls back to the bundled default; the title goes to the
                    // route as a second extra.
                    String url = getStatement();
                    if (TextUtils.isEmpty(url)) {
                        url = DefaultUrls.defaultStatementUrl;
                    }
                    ARouter.getInstance().build("/common/webview")
                            .withString("url", url)
                            .withString("title", "用户协议")
                            .navigation();
                }
                // 隐私政策
                if (text.equals(policyNames[2])) {
                    // Same fallback as the user-agreement branch, using the privacy URL and its
                    // default.
                    String url = getRemotePrivacy();
                    if (TextUtils.isEmpty(url)) {
                        url = DefaultUrls.defaultPrivacyUrl;
                    }
                    ARouter.getInstance().build("/common/webview")
                            .withString("url", url)
                            .withString("title", "基本功能隐私政策")
                            .navigation();
                }
            }
        };
    }

    public PolicyHighlightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMovementMethod();
    }

    public PolicyHighlightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMovementMethod();
    }

}
