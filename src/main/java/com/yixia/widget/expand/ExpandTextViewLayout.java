/*
 * Wraps an ExpandTextView and an arrow ImageView inflated from a layout resource, and acts as the
 * text view's ShowListener. When text is laid out or expanding or collapsing starts, it adds the
 * text view's top and bottom margins to its collapsed or expanded height and passes the sum to a
 * TextChangeListener. The arrow rotates in step with the text animation, and its visibility
 * follows whether the text can expand. Text goes in through setExpandTextView and out through
 * getExpandText.
 */
package com.yixia.widget.expand;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.video.videoeditor.uilibs.R;

public class ExpandTextViewLayout extends LinearLayout implements ExpandTextView.ShowListener {
    private ExpandTextView expandTextView;
    private View rootView;
    private ImageView expandFlag;
    private Context context;
    /**
     * Receives target heights; while null, no height is reported.
     */
    public TextChangeListener textChangeListener;

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public interface TextChangeListener {
        void onHeightChanged(int layoutHeight);
    }

    public ExpandTextViewLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ExpandTextViewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ExpandTextViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void initView() {
        // Inflating with attachToRoot true puts the views inside this layout, so findViewById
        // finds them; registering the listener here means it is in place before setExpandTextView
        // can start a layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.mp_expand_text_layout, this, true);
        expandTextView = (ExpandTextView) findViewById(R.id.mp_expand_text);
        expandFlag = (ImageView) findViewById(R.id.mp_expand_falg);
        expandTextView.setShowListener(this);
    }

    @Override
    public void onExpandStart(int animDuration) {
        int layoutHeight = 0;
        if (textChangeListener != null && expandTextView != null) {
            int viewHeight;
            int bottomMargin;
            if (expandTextView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                viewHeight = ((RelativeLayout.LayoutParams) expandTextView.getLayoutParams()).topMargin;
                bottomMargin = ((RelativeLayout.LayoutParams) expandTextView.getLayoutParams()).bottomMargin;
            } else {
                viewHeight = 0;
                bottomMargin = 0;
            }
            layoutHeight = viewHeight + expandTextView.expandedHeight + bottomMargin;
            textChangeListener.onHeightChanged(layoutHeight);
        }
        if (expandFlag != null) {
            // Turns the arrow from 0 to -180 degrees about its centre; fillAfter keeps it turned
            // after the animation ends.
            RotateAnimation anim = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(animDuration);
            anim.setFillAfter(true);
            expandFlag.startAnimation(anim);
        }
    }

    /**
     * Forwards to updateText, which ignores empty text.
     */
    public void setExpandTextView(String text) {
        if (expandTextView != null) {
            expandTextView.updateText(text);
        }
    }

    @Override
    public void onCollapseStart(int animDuration) {
        int layoutHeight = 0;
        if (textChangeListener != null && expandTextView != null) {
            int viewHeight;
            int bottomMargin;
            if (expandTextView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                viewHeight = ((RelativeLayout.LayoutParams) expandTextView.getLayoutParams()).topMargin;
                bottomMargin = ((RelativeLayout.LayoutParams) expandTextView.getLayoutParams()).bottomMargin;
            } else {
                viewHeight = 0;
                bottomMargin = 0;
            }
            layoutHeight = viewHeight + expandTextView.collapsedHeight + bottomMargin;
            textChangeListener.onHeightChanged(layoutHeight);
        }
        if (expandFlag != null) {
            RotateAnimation anim = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(animDuration);
            anim.setFillAfter(true);
            expandFlag.startAnimation(anim);
        }
    }

    @Override
    public void onExpandableChanged(boolean expandable) {
        if (expandFlag != null) {
            if (expandFlag.getVisibility() == VISIBLE && !expandable) {
                expandFlag.setVisibility(INVISIBLE);
            }
            if (expandFlag.getVisibility() == INVISIBLE && expandable) {
                expandFlag.setVisibility(VISIBLE);
            }
            if (expandFlag.getVisibility() == GONE && expandable) {
                expandFlag.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onTextLaidOut() {
        int layoutHeight = 0;
        if (textChangeListener != null && expandTextView != null) {
            int viewHeight;
            int bottomMargin;
            if (expandTextView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                viewHeight = ((RelativeLayout.LayoutParams) expandTextView.getLayoutParams()).topMargin;
                bottomMargin = ((RelativeLayout.LayoutParams) expandTextView.getLayoutParams()).bottomMargin;
            } else {
                viewHeight = 0;
                bottomMargin = 0;
            }
            layoutHeight = viewHeight + expandTextView.collapsedHeight + bottomMargin;
            textChangeListener.onHeightChanged(layoutHeight);
        }
    }

    /**
     * Returns "" when there is no text view.
     */
    public String getExpandText() {
        return expandTextView != null ? expandTextView.getText() : "";
    }
}
