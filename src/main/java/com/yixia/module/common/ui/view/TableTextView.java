/*
 * A MagicIndicator pager title made of a FrameLayout that wraps a single TextView, which is
 * configured and added only by Builder.build. The indicator calls onEnter and onLeave with an
 * offset fraction, and these blend the text color and size between the normal and selected values.
 * onSelected and onDeselected switch the bold typeface when bold is set. The getContent methods
 * report where the text sits, so the indicator can be placed under it. The constructor alone
 * leaves the colors and sizes at zero and adds no child view.
 */
package com.yixia.module.common.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

import util.DensityUtil;

public class TableTextView extends FrameLayout implements IMeasurablePagerTitleView {
    public final TextView textView;

    public int normalColor;
    public int selectedColor;

    public boolean bold;

    public float normalSize;
    public float selectedSize;

    public TableTextView(@NonNull Context context) {
        super(context);
        textView = new TextView(context);
    }

    @Override
    public void onSelected(int index, int position) {
        // The typeface is only changed when bold is enabled; otherwise selection leaves it alone.
        if (bold) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    @Override
    public void onDeselected(int index, int position) {
        if (bold) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public void onEnter(int index, int position, float offsetPercent, boolean leftToRight) {
        if (normalColor != selectedColor) {
            // A fraction of 0 gives normalColor and 1 gives selectedColor; this is skipped when
            // the two colors are equal.
            textView.setTextColor(ArgbEvaluatorHolder.eval(offsetPercent, normalColor, selectedColor));
        }
        if (normalSize != selectedSize) {
            // Moves linearly from normal toward selected; e.g. normal 14 and selected 18 at 0.5
            // give 14 - (-4 × 0.5) = 16.
            textView.setTextSize(normalSize - (normalSize - selectedSize) * offsetPercent);
        }
    }

    @Override
    public void onLeave(int index, int position, float offsetPercent, boolean leftToRight) {
        if (normalColor != selectedColor) {
            textView.setTextColor(ArgbEvaluatorHolder.eval(offsetPercent, selectedColor, normalColor));
        }
        if (normalSize != selectedSize) {
            // The reverse of onEnter: 0 gives selectedSize and 1 gives normalSize; e.g. 18 + (14 -
            // 18) × 0.25 = 17.
            textView.setTextSize(selectedSize + (normalSize - selectedSize) * offsetPercent);
        }
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics fontMetrics = textView.getPaint().getFontMetrics();
        // Half the view height plus half the font's top-to-bottom span; e.g. a height of 40 and a
        // span of 20 give 30.
        return (int) (getHeight() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2);
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics fontMetrics = textView.getPaint().getFontMetrics();
        float space = fontMetrics.bottom - fontMetrics.top;
        // Mirrors getContentBottom; with the same numbers, 20 - 10 gives 10.
        return (int) (getHeight() / 2 - space / 2);
    }

    @Override
    public int getContentLeft() {
        String longest = "";
        Rect bounds = new Rect();
        // 获取最长的字符串算结束长度
        if (textView.getText().toString().contains("\n")) {
            String[] strings = textView.getText().toString().split("\\n");
            for (String string : strings) {
                // "Longest" is by character count, not measured width, and on a tie the first line
                // is kept.
                if (string.length() > longest.length()) {
                    longest = string;
                }
            }
        } else {
            longest = textView.getText().toString();
        }
        textView.getPaint().getTextBounds(longest, 0, longest.length(), bounds);
        // The horizontal center in parent coordinates minus half the text width; e.g. left 100,
        // width 80 and text 40 give 120.
        return getLeft() + getWidth() / 2 - bounds.width() / 2;
    }

    @Override
    public int getContentRight() {
        String longest = "";
        Rect bounds = new Rect();
        // 获取最长的字符串算结束长度
        if (textView.getText().toString().contains("\n")) {
            String[] strings = textView.getText().toString().split("\\n");
            for (String string : strings) {
                if (string.length() > longest.length()) {
                    longest = string;
                }
            }
        } else {
            longest = textView.getText().toString();
        }
        textView.getPaint().getTextBounds(longest, 0, longest.length(), bounds);
        // The same center plus half the text width; with the numbers above this gives 160.
        return getLeft() + getWidth() / 2 + bounds.width() / 2;
    }

    /**
     * Values not set default to 0, and text must be set before build, because build calls toString
     * on it.
     */
    public static class Builder {
        public final Context context;
        public int normalColor;
        public int selectedColor;

        public boolean bold;

        public float normalSize;
        public float selectedSize;

        public int padding;
        public CharSequence textContent;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The value is added unconverted to each side of the text width in build.
         */
        public Builder padding(int dp) {
            this.padding = dp;
            return this;
        }

        public Builder selectedColor(int color) {
            this.selectedColor = color;
            return this;
        }

        public Builder selectedSize(float textSize) {
            this.selectedSize = textSize;
            return this;
        }

        public Builder bold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public Builder normalColor(int color) {
            this.normalColor = color;
            return this;
        }

        public Builder normalSize(float textSize) {
            this.normalSize = textSize;
            return this;
        }

        public Builder text(CharSequence text) {
            this.textContent = text;
            return this;
        }

        public TableTextView build() {
            TableTextView view = new TableTextView(context);
            view.normalColor = this.normalColor;
            view.selectedColor = this.selectedColor;
            view.normalSize = this.normalSize;
            view.selectedSize = this.selectedSize;
            view.bold = this.bold;
            // One line, ellipsized at the end when the text does not fit the width computed below.
            view.textView.setMaxLines(1);
            view.textView.setEllipsize(TextUtils.TruncateAt.END);
            view.textView.setText(this.textContent);
            view.textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            Paint textPaint = new Paint();
            // The text is measured at the larger of the two sizes, converted from dp, so the width
            // still fits when the text grows to the selected size; e.g. with 14 and 18 it is
            // measured at 18dp.
            textPaint.setTextSize(DensityUtil.dipToPx(this.context, Math.max(this.normalSize, this.selectedSize)));
            int textWidth = (int) textPaint.measureText(this.textContent.toString());
            // The child is as wide as the text plus padding on each side, fills the parent's
            // height, and sits at the bottom center.
            LayoutParams params = new LayoutParams(textWidth + padding * 2, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            view.addView(view.textView, params);
            return view;
        }
    }
}
