/*
 * Builds a vertical, centered network-error panel in code, stacking an icon, a fixed hint text and
 * a refresh button in that order; every constructor calls initViews to do this. setOnClickListener
 * is overridden to only store the listener, so the panel itself never gets it and only a tap on
 * the refresh button reaches it through onRefreshClick. setText does nothing, so the hint stays
 * fixed.
 */
package com.yixia.module.interaction.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.interaction.ui.R;

import util.DensityUtil;

public class CommentNetErrorWidget extends LinearLayout {

    /**
     * Assigned in addErrorText, so it stays null until initViews has run.
     */
    public TextView errorText;
    /**
     * May be null; onRefreshClick checks it before forwarding.
     */
    public OnClickListener clickListener;

    public CommentNetErrorWidget(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The order of the add calls is the on-screen order, because the vertical LinearLayout stacks
     * children top to bottom: icon, then text, then button.
     */
    public final void initViews(@NonNull Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 添加图标
        addErrorIcon(context);
        // 添加文字
        addErrorText(context);
        // 添加刷新按钮
        addRefreshButton(context);
    }

    /**
     * 添加图标
     */
    public final void addErrorIcon(@NonNull Context context) {
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.comment_sdk_ic_error);
        addView(icon);

    }

    /**
     * 添加文字
     */
    public final void addErrorText(@NonNull Context context) {
        errorText = new TextView(context);
        errorText.setText("请检查网络设置");
        errorText.setTextSize(15);
        // ARGB white with alpha 0xB3, about 70% opaque.
        errorText.setTextColor(0xB3FFFFFF);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // The 20dp margin is converted to pixels so the gap scales with screen density; the cast
        // drops any fraction.
        params.topMargin = (int) DensityUtil.dipToPx(context, 20);
        addView(errorText, params);
    }

    /**
     * 添加刷新按钮
     */
    public final void addRefreshButton(@NonNull Context context) {
        Button refreshButton = new Button(context);
        refreshButton.setBackgroundResource(R.drawable.comment_sdk_selector_refresh);
        refreshButton.setText("刷新");
        refreshButton.setTextSize(15);
        refreshButton.setTextColor(Color.parseColor("#80FFFFFF"));
        refreshButton.setGravity(Gravity.CENTER);
        // The listener field is read at click time, so a listener set after construction still
        // takes effect.
        refreshButton.setOnClickListener(this::onRefreshClick);

        // Fixed 92x33dp button size, converted to pixels the same way as the margins.
        LayoutParams params = new LayoutParams(
                (int) DensityUtil.dipToPx(context, 92),
                (int) DensityUtil.dipToPx(context, 33)
        );
        params.topMargin = (int) DensityUtil.dipToPx(context, 30);
        addView(refreshButton, params);
    }

    /**
     * 刷新按钮点击事件
     */
    public final void onRefreshClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * super is not called, so taps on the panel outside the button do nothing; passing null turns
     * the button click into a no-op.
     */
    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * attrs go only to the LinearLayout; the child views are built the same way in every
     * constructor.
     */
    public CommentNetErrorWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CommentNetErrorWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    // 文字固定，忽略传入的内容
    public final void setText(CharSequence text) {}
}
