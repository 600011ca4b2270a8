/*
 * A composite view that lays out an ImageView followed by a TextView in one horizontal row and
 * forwards image, text, drawable and visibility calls to them. Each constructor builds both
 * children with the same arguments it received, so XML attributes reach the image, the text and
 * the container alike. The container itself is made clickable and focusable, so taps land on the
 * whole row.
 */
package com.yixia.vine.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

public class ImageTextView extends LinearLayout {
    private ImageView mImage;
    private TextView mText;

    public ImageTextView(Context context) {
        super(context);
        this.mImage = new ImageView(context);
        this.mText = new TextView(context);
        setClickable(true);
        setFocusable(true);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The order of the add calls sets the display order, so the image sits to the left of the
        // text.
        addView(this.mImage);
        addView(this.mText);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mImage = new ImageView(context, attrs);
        this.mText = new TextView(context, attrs);
        setClickable(true);
        setFocusable(true);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        addView(this.mImage);
        addView(this.mText);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mImage = new ImageView(context, attrs, defStyle);
        this.mText = new TextView(context, attrs, defStyle);
        setClickable(true);
        setFocusable(true);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        addView(this.mImage);
        addView(this.mText);
    }

    @Override
    public void setVisibility(int visibility) {
        // The children are set as well as the container, so their own visibility flags match the
        // container's after any call through this method.
        this.mText.setVisibility(visibility);
        this.mImage.setVisibility(visibility);
        super.setVisibility(visibility);
    }

    public void setSrc(int resid) {
        this.mImage.setImageResource(resid);
    }

    public void setText(String text) {
        this.mText.setText(text);
    }

    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        // The arguments are drawable resource ids and go only to the text view, which draws them
        // around its text.
        this.mText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
}
