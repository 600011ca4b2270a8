/*
 * A key/value row built on ConstraintLayout that inflates a layout holding an icon, a title text,
 * a value text and an arrow into itself and then styles those children from XML attributes. The
 * one- and two-argument constructors delegate to the three-argument one, which does all inflation
 * and styling. When no attributes are given, the children keep whatever the layout defines. After
 * construction, callers reach the children through the public fields or getters and read or
 * replace the value text through getValue and setContent.
 */
package com.yixia.module.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.R;

import util.DensityUtil;

public class IxreLio extends ConstraintLayout {

    public final ImageView arrowView;
    public final TextView titleView;
    public final TextView valueView;

    public IxreLio(@NonNull Context context) {
        this(context, null);
    }

    public IxreLio(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IxreLio(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // findViewById lookups below only work after this call.
        LayoutInflater.from(context).inflate(R.layout.widget_kv, this);
        ImageView iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_key);
        valueView = findViewById(R.id.tv_value);
        arrowView = findViewById(R.id.iv_enter_arrow);
        // A view created from code has no attributes, so none of the styling below is applied to
        // it.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IxreLio);
            Drawable icon = typedArray.getDrawable(R.styleable.IxreLio_icon);
            // The icon is made visible only when a drawable is supplied; otherwise its visibility
            // stays as the layout sets it.
            if (icon != null) {
                iconView.setImageDrawable(icon);
                iconView.setVisibility(VISIBLE);
            }
            titleView.setText(typedArray.getString(R.styleable.IxreLio_title));
            // getDimension returns pixels and the 15dp default is converted to pixels, so the size
            // is applied with COMPLEX_UNIT_PX to keep it from being scaled a second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.IxreLio_title_size, DensityUtil.dipToPx(context, 15)));
            titleView.setTextColor(typedArray.getColor(R.styleable.IxreLio_title_color, 0xff333333));
            valueView.setText(typedArray.getString(R.styleable.IxreLio_value));
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.IxreLio_value_size, DensityUtil.dipToPx(context, 15)));
            valueView.setTextColor(typedArray.getColor(R.styleable.IxreLio_value_color, 0xff666666));
            valueView.setHint(typedArray.getString(R.styleable.IxreLio_value_hint));
            // the hint color is read from the value color attribute, falling back to a lighter gray
            valueView.setHintTextColor(typedArray.getColor(R.styleable.IxreLio_value_color, 0xff999999));
            // The arrow is GONE unless arrow_visible is true, so by default it takes no space in
            // the row.
            arrowView.setVisibility(typedArray.getBoolean(R.styleable.IxreLio_arrow_visible, false) ? VISIBLE : GONE);
            typedArray.recycle();
        }
    }

    public ImageView getArrowView() {
        return arrowView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getValueView() {
        return valueView;
    }

    /**
     * Returns only the text shown in the value view; the hint set from value_hint is not part of
     * it.
     */
    public String getValue() {
        return valueView.getText().toString();
    }

    public void setContent(CharSequence content){
        this.valueView.setText(content);
    }
}
