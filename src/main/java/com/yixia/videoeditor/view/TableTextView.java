/*
 * Tab title view for a MagicIndicator navigator: a frame wrapping one TextView whose size, colour,
 * weight and vertical offset switch between selected and normal states. The content-bound methods
 * report where the visible text sits, so the navigator can size an indicator to the text rather
 * than the whole tab. Instances are meant to come from the nested builder. The builder copies the
 * styling, sets the text, and adds the TextView with a width that fits the larger of the two text
 * sizes plus padding.
 */
package com.yixia.videoeditor.view;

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

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

import tv.garvoza.base.util.DensityUtil;

public class TableTextView extends FrameLayout implements IMeasurablePagerTitleView {
    public int normalColor;
    public int selectedColor;
    public final TextView textView;
    public boolean selectedBold;
    public float selectedSize;
    public float normalSize;

    public TableTextView(@NonNull Context context) {
        super(context);
        // The TextView is created here but only the builder adds it to the frame, so a view
        // constructed directly shows nothing.
        textView = new TextView(context);
    }

    @Override
    public void onDeselected(int index, int total) {
        // 未选中状态
        if (selectedBold) {
            // The typeface is changed only when bold selection is on; otherwise the TextView keeps
            // whatever typeface it had.
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // The one-argument setTextSize takes scaled pixels, so the sizes given to the builder are
        // sp values here.
        textView.setTextSize(normalSize);
        textView.setTextColor(normalColor);
        // An unselected title sits 2dp higher than a selected one, which is drawn at its laid-out
        // position.
        textView.setTranslationY(-DensityUtil.dip2px(getContext(), 2));
    }

    @Override
    public void onSelected(int index, int total) {
        // 选中状态
        if (selectedBold) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        textView.setTextSize(selectedSize);
        textView.setTextColor(selectedColor);
        textView.setTranslationY(0);
    }

    @Override
    public void onEnter(int index, int total, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onLeave(int index, int total, float leavePercent, boolean leftToRight) {

    }

    @Override
    public int getContentLeft() {
        Rect rect = new Rect();
        String string;
        // For multi-line text, the line with the most characters is measured, not the widest in
        // pixels; a single-line title is measured whole.
        if (textView.getText().toString().contains("\n")) {
            String[] texts = textView.getText().toString().split("\\n");
            string = "";
            for (String text : texts) {
                if (text.length() > string.length()) {
                    string = text;
                }
            }
        } else {
            string = textView.getText().toString();
        }
        textView.getPaint().getTextBounds(string, 0, string.length(), rect);
        int textWidth = rect.width();
        // The result is in parent coordinates and assumes the text is centred in the view. For
        // example, left 100, width 80 and text width 40 give 100 + 40 - 20 = 120.
        return getLeft() + getWidth() / 2 - textWidth / 2;
    }

    @Override
    public int getContentRight() {
        Rect rect = new Rect();
        String string;
        if (textView.getText().toString().contains("\n")) {
            String[] texts = textView.getText().toString().split("\\n");
            string = "";
            for (String text : texts) {
                if (text.length() > string.length()) {
                    string = text;
                }
            }
        } else {
            string = textView.getText().toString();
        }
        textView.getPaint().getTextBounds(string, 0, string.length(), rect);
        int textWidth = rect.width();
        // Mirror of getContentLeft; with the same numbers it gives 100 + 40 + 20 = 160.
        return getLeft() + getWidth() / 2 + textWidth / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = textView.getPaint().getFontMetrics();
        // The height comes from the font metrics, top to bottom, rather than from the actual
        // glyphs, so it is the same for any text in this paint.
        float textHeight = metrics.bottom - metrics.top;
        // Unlike left and right, this value is relative to the view's own top rather than the
        // parent, because getTop is not added.
        return (int) (getHeight() / 2 - textHeight / 2);
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = textView.getPaint().getFontMetrics();
        float textHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + textHeight / 2);
    }

    public static class TableTextViewBuilder {
        public final Context context;
        public CharSequence text;
        public int normalColor;
        public int selectedColor;
        public float selectedSize;
        public float normalSize;
        public boolean selectedBold;
        public int padding;

        public TableTextViewBuilder(Context context) {
            this.context = context;
        }

        /**
         * 正常状态的文字颜色
         */
        public TableTextViewBuilder normalColor(int normalColor) {
            this.normalColor = normalColor;
            return this;
        }

        /**
         * 正常状态的文字大小
         */
        public TableTextViewBuilder normalSize(float normalSize) {
            this.normalSize = normalSize;
            return this;
        }

        /**
         * 左右额外提供的空间
         */
        public TableTextViewBuilder padding(int padding) {
            this.padding = padding;
            return this;
        }

        /**
         * 选中状态加粗
         */
        public TableTextViewBuilder selectedBold(boolean bold) {
            selectedBold = bold;
            return this;
        }

        /**
         * 选中状态的文字颜色
         */
        public TableTextViewBuilder selectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }

        /**
         * 选中状态的文字大小
         */
        public TableTextViewBuilder selectedSize(float selectedSize) {
            this.selectedSize = selectedSize;
            return this;
        }

        /**
         * 标题
         */
        public TableTextViewBuilder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /**
         * 生成
         */
        public TableTextView build() {
            // Only values set on the builder are copied; unset colours and sizes stay 0.
            TableTextView tableTextView = new TableTextView(context);
            tableTextView.selectedColor = selectedColor;
            tableTextView.normalColor = normalColor;
            tableTextView.selectedSize = selectedSize;
            tableTextView.normalSize = normalSize;
            tableTextView.selectedBold = selectedBold;
            TextView textView = tableTextView.textView;
            // 设置样式
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(text);
            textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // 计算字体宽度
            Paint paint = new Paint();
            // The text is measured at the larger of the two sizes so the tab keeps one width when
            // selection changes the text size; the size is converted as dp here.
            paint.setTextSize(DensityUtil.dip2px(context, Math.max(selectedSize, normalSize)));
            // text must have been set, since a null text fails here.
            float textWidth = paint.measureText(text.toString());

            // Example: padding 12 and a measured width of 56.4 give 12*2 + 56 = 80px.
            int width = padding * 2 + (int) textWidth;

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            // The TextView is bottom-centred in a frame that fills the tab's height, matching its
            // own bottom gravity.
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            tableTextView.addView(textView, lp);
            return tableTextView;
        }
    }
}
