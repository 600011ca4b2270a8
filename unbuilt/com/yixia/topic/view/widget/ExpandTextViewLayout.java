/*
 * Inflates a layout holding an ExpandTextView and a flag image, and keeps the flag in step with
 * the text view by acting as its listener. Text passed to setExpandTextView goes to applyText. The
 * text view then reports whether hidden lines exist, which shows or hides the flag, and reports
 * expand and collapse, which rotate the flag half a turn over the same duration.
 */
package com.yixia.topic.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yixia.mpsearch.R;

public  class ExpandTextViewLayout  extends LinearLayout implements ExpandTextView.ExpandListener{


    @Nullable
    private Context context;

    private ImageView expandFlag;
    private ExpandTextView expandTextView;

    protected View rootView;

    public ExpandTextViewLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ExpandTextViewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ExpandTextViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Called from every constructor. Inflation attaches the layout to this view, and the listener
     * must be set after the lookup or the flag never reacts.
     */
    public void initViews(){
        rootView = LayoutInflater.from(context).inflate(R.layout.mp_topic_header_expandtext_layout, this, true);
        this.expandTextView = (ExpandTextView) findViewById(R.id.mp_topic_header_expand_text);
        this.expandFlag = (ImageView) findViewById(R.id.mp_topic_header_expand_falg);
        this.expandTextView.setShowListener(this);
    }


    @Override
    public void onExpand(int duration) {
        if(this.expandFlag != null) {
            // Rotates about the flag's centre from 0 to -180 degrees, and fillAfter keeps it
            // turned after the animation ends; onCollapse turns it back from -180 to 0.
            RotateAnimation flagAnimation = new RotateAnimation(0f,-180f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
            flagAnimation.setDuration(duration);
            flagAnimation.setFillAfter(true);
            this.expandFlag.startAnimation(flagAnimation);
        }
    }

    public void setExpandTextView(String text){
        if(this.expandTextView != null) {
            this.expandTextView.applyText(text);
        }
    }

    @Override
    public void onCollapse(int duration) {
        if(this.expandFlag != null) {
            RotateAnimation flagAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
            flagAnimation.setDuration(duration);
            flagAnimation.setFillAfter(true);
            this.expandFlag.startAnimation(flagAnimation);
        }
    }

    @Override
    public void onHasMoreChanged(boolean hasMore) {
        if(this.expandFlag != null) {
            // Only toggles between visible and invisible, so a flag that starts gone stays gone
            // because neither branch matches.
            if(this.expandFlag.getVisibility() == View.VISIBLE && !hasMore) {
                this.expandFlag.setVisibility(View.INVISIBLE);
            }else if(this.expandFlag.getVisibility() == View.INVISIBLE && hasMore) {
                this.expandFlag.setVisibility(View.VISIBLE);
            }
        }
    }

}
