/*
 * Shows a topic header with a cover image, a share button and a description that switches between
 * a two-line truncated form and its full text. setTopicInfo must run first: it loads the cover,
 * puts the plain description in the title and, once the title has been laid out, calls
 * showTruncatedText. Truncation and expansion call each other from clickable labels at the end of
 * the text. Both labels share lastClickTime, so a tap less than 500 ms after the last accepted one
 * is dropped. The full form rebuilds from topicInfo's description, while the truncated form cuts
 * down whatever text the title currently holds.
 */
package com.yixia.videoeditor.widgets.find;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.bean.TopicInfoBean;

import tv.garvoza.base.util.ScreenUtil;

import com.facebook.common.util.UriUtil;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.imagepipeline.common.ResizeOptions;

public class TopicHeaderWidget extends LinearLayout {

    public TopicInfoBean topicInfo;
    public SimpleDraweeView coverView;
    public TextView titleView;
    public AppCompatImageView shareView;

    /**
     * Labels appended after the description. Their measured width is reserved when truncating, and
     * their length marks where the span starts.
     */
    public String expandText = "[展开]";
    public String collapseText = "[收起]";

    /**
     * Time of the last accepted tap on either label, shared by both spans for the 500 ms debounce.
     */
    public long lastClickTime = 0;

    public View.OnClickListener shareClickListener;
    /**
     * Half the screen width in pixels, so a 1080 px screen gives 540. It is used for both sides of
     * the cover's decode size.
     */
    public final int coverWidth = ScreenUtil.getDisplayMetrics(getContext()).widthPixels >> 1;

    public TopicHeaderWidget(Context context) {
        this(context, null, 0);
    }

    public TopicHeaderWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicHeaderWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_topic_head, this);
        setOrientation(VERTICAL);

        coverView = findViewById(R.id.iv_cover);
        titleView = findViewById(R.id.tv_title);
        shareView = findViewById(R.id.tv_topic_share);
    }

    /**
     * Replaces the title with the whole description followed by the collapse label, whose span
     * switches back to the truncated form. It needs topicInfo to be set, and it relies on the link
     * movement method that showTruncatedText installs.
     */
    public final void showFullText() {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                showTruncatedText();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(0x8063636A);
            }
        };

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(topicInfo.getDesc());
        spannableStringBuilder.append(collapseText);

        // Both spans cover exactly the label: with a 20-char description and a 4-char label, they
        // span 20 to 24.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF63636A),
                spannableStringBuilder.length() - collapseText.length(), spannableStringBuilder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(clickableSpan,
                spannableStringBuilder.length() - collapseText.length(), spannableStringBuilder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        titleView.setText(spannableStringBuilder);
    }

    /**
     * Cuts the current title down to two lines, ending the second line with an ellipsis and the
     * expand label. It does nothing before the first layout, when getLayout returns null, or when
     * the text already fits in two lines.
     */
    public final void showTruncatedText() {
        CharSequence text = titleView.getText();
        int width = titleView.getWidth();
        TextPaint paint = titleView.getPaint();
        Layout layout = titleView.getLayout();
        if (layout == null) {
            return;
        }
        if (layout.getLineCount() > 2) {
            // Text before the second line's start is kept as is. Only the visible part of the
            // second line is ellipsized, to the view width minus the expand label's width, so the
            // label fits on that same line.
            int index = layout.getLineStart(1);
            int end = layout.getLineVisibleEnd(1);
            CharSequence ellipsized = TextUtils.ellipsize(text.subSequence(index, end), paint,
                    width - paint.measureText(expandText), TextUtils.TruncateAt.END);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (System.currentTimeMillis() - lastClickTime < 500) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    showFullText();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(0x8063636A);
                }
            };

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(text.subSequence(0, index));
            spannableStringBuilder.append(ellipsized);
            spannableStringBuilder.append(expandText);

            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF63636A),
                    spannableStringBuilder.length() - expandText.length(), spannableStringBuilder.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            spannableStringBuilder.setSpan(clickableSpan,
                    spannableStringBuilder.length() - expandText.length(), spannableStringBuilder.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod the clickable spans would not receive taps.
            titleView.setMovementMethod(LinkMovementMethod.getInstance());
            titleView.setText(spannableStringBuilder);
        }
    }

    /**
     * 设置分享监听器
     */
    public void setShareOnClickListener(OnClickListener listener) {
        shareView.setOnClickListener(listener);
    }

    public void setTopicInfo(TopicInfoBean topicInfo) {
        this.topicInfo = topicInfo;

        // parseUriOrNull turns a malformed cover string into a null source instead of throwing.
        // The resize options make Fresco decode the cover at coverWidth square rather than at full
        // size.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(UriUtil.parseUriOrNull(topicInfo.getCover()))
                .setResizeOptions(new ResizeOptions(coverWidth, coverWidth))
                .build();
        // Passing the old controller lets Fresco reuse it when the header is bound again.
        coverView.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(coverView.getController())
                .setImageRequest(imageRequest)
                .build());

        titleView.setText(topicInfo.getDesc());
        // Truncation needs a laid-out title, so it waits for the next pre-draw. The listener
        // removes itself, so it runs once per call, and returns false to cancel that frame so the
        // untruncated text is never drawn.
        titleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                titleView.getViewTreeObserver().removeOnPreDrawListener(this);
                showTruncatedText();
                return false;
            }
        });
    }
}
