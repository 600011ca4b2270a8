/*
 * Builds one bottom-bar tab as a frame holding two full-size, overlapping children: a text button
 * showing the unselected icon above its label, and an image button showing the selected icon.
 * After bind, one of the two is visible at a time, and setSelected switches them the same way.
 * Clicks on either child are forwarded to the tab's own click listener, so a parent only needs to
 * listen on the tab itself.
 */
package com.yixia.videoeditor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.common.ui.view.ImageButton;

import util.DensityUtil;

public class BottomNavItemView extends FrameLayout {

    public final Button label;
    public final ImageButton icon;

    public BottomNavItemView(@NonNull Context context) {
        this(context, null);
    }

    public BottomNavItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        label = new Button(context, null);
        label.setTextColor(0xFF63636A);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        label.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        label.setOnClickListener(this::onLabelClick);
        // This runs after setOnClickListener, which turns clickability back on. Left
        // non-clickable, a tap on the visible label is not consumed by it and reaches this frame's
        // own listener.
        label.setClickable(false);
        label.setBackgroundColor(android.R.color.transparent);
        FrameLayout.LayoutParams lllp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Both children get the same 3dp top and 5dp bottom inset, so the label area and the
        // selected icon occupy the same box.
        lllp.topMargin = (int) DensityUtil.dipToPx(context, 3);
        lllp.bottomMargin = (int) DensityUtil.dipToPx(context, 5);
        addView(label, lllp);

        // The icon is added after the label, so it is drawn on top; while it is invisible it takes
        // no touches and the label shows through.
        icon = new ImageButton(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        icon.setOnClickListener(this::onIconClick);
        FrameLayout.LayoutParams ilp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        ilp.topMargin = (int) DensityUtil.dipToPx(context, 3);
        ilp.bottomMargin = (int) DensityUtil.dipToPx(context, 5);
        addView(icon, ilp);
    }

    /**
     * Both child handlers re-fire this view's own click listener, so listeners receive the tab
     * view, whose id is set in bind, rather than the child.
     */
    public final void onLabelClick(View ignored) {
        callOnClick();
    }

    public final void onIconClick(View ignored) {
        callOnClick();
    }

    /**
     * iconN becomes the label's top compound drawable (unselected look) and iconS fills the image
     * button (selected look). This only toggles child visibility; the view's own selected state is
     * left unchanged.
     */
    public void bind(int id, String name, @DrawableRes int iconN, @DrawableRes int iconS, boolean selected) {
        setId(id);
        label.setText(name);
        label.setCompoundDrawablesWithIntrinsicBounds(0, iconN, 0, 0);
        icon.setImageResource(iconS);
        icon.setVisibility(selected ? VISIBLE : INVISIBLE);
        label.setVisibility(selected ? INVISIBLE : VISIBLE);
    }

    @Override
    public void setSelected(boolean selected) {
        // The framework state is kept in step before the children are swapped: true shows the icon
        // and hides the label, false does the reverse.
        super.setSelected(selected);
        icon.setVisibility(selected ? VISIBLE : INVISIBLE);
        label.setVisibility(selected ? INVISIBLE : VISIBLE);
    }
}
