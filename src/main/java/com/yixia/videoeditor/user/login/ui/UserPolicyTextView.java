/*
 * Highlights policy keywords inside whatever text is set on this view and makes each one tappable.
 * The overridden setText wraps the text in a SpannableStringBuilder and covers the first match of
 * each policyKeywords entry with a colour span and a UserPolicySpan. Each constructor installs
 * LinkMovementMethod, which lets those spans receive taps. A tap compares the span's keyword with
 * the array entries and opens the matching web page through the router.
 */
package com.yixia.videoeditor.user.login.ui;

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
import android.widget.TextView;

import com.yixia.base.AppConfig;
import com.yixia.mpuser.R;
import com.yixia.router.WebRouterApi;
import com.yixia.router.router.YxRouter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserPolicyTextView extends TextView{
    /**
     * Order matters: index 0 opens the string-resource URL and index 1 opens the configured URL in
     * UserPolicySpan.
     */
    private static String[] policyKeywords = new String[]{"用户协议", "隐私政策"};

    public UserPolicyTextView(Context context) {
        super(context);
        initMovementMethod();
    }

    public UserPolicyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMovementMethod();
    }

    public UserPolicyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMovementMethod();
    }

    private void initMovementMethod(){
        // Without this movement method a plain TextView never calls ClickableSpan.onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            // A transparent highlight hides the background TextView paints over a pressed link.
            setHighlightColor(getResources().getColor(android.R.color.transparent));
            setGravity(Gravity.CENTER);

            int color = Color.parseColor("#FD415F");
            SpannableStringBuilder textSpan = new SpannableStringBuilder(text);

            // Only the first match of each keyword gets spans, so in text containing the first
            // keyword twice only the earlier one is clickable. Matching is literal, so the keyword
            // characters are not read as regex syntax.
            for(int i = 0; i < policyKeywords.length; i++){
                Pattern pt = Pattern.compile(policyKeywords[i], Pattern.LITERAL | Pattern.CASE_INSENSITIVE);
                Matcher m = pt.matcher(text);
                if(m.find()){
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    textSpan.setSpan(colorSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    UserPolicySpan clickableSpan = new UserPolicySpan(policyKeywords[i]);
                    textSpan.setSpan(clickableSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            super.setText(textSpan, type);
        } catch (Exception e) {
            e.printStackTrace();
            super.setText(text, type);
        }
    }

    /**
     * This is an inner class so that the listener can call the enclosing view's getContext.
     */
    public class UserPolicySpan extends ClickableSpan {

        private String linkText;

        private OnClickListener     clickListener = new OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(linkText)) {
                    if (linkText.equals(policyKeywords[0])) {
                        Context context = getContext();
                        if (context != null) {
                            new YxRouter().createRouterService(context, WebRouterApi.class).goWebView(context.getString(R.string.login_text_register_agree_url));
                        }
                    }
                    if(linkText.equals(policyKeywords[1])){
                        Context context = getContext();
                        if (context != null) {
                            new YxRouter().createRouterService(context, WebRouterApi.class).goWebView(AppConfig.getConfig("APP_PROTOCOL_URL"));
                        }
                    }
                }
            }
        };

        public UserPolicySpan(String link) {
            this.linkText = link;
        }

        public void onClick(View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#FD415F"));
            ds.setUnderlineText(false);
        }
    }
}
