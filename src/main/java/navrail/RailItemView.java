/*
 * Material navigation-rail item view that gives NavigationBarItemView the rail item layout and
 * icon-margin resources. It also re-measures so that an item given no height bound is at least as
 * tall as the size carried in its height spec.
 */
package navrail;

import android.content.Context;
import android.view.View;

import androidx.annotation.RestrictTo;

import androidx.annotation.DimenRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.google.android.material.R;
import com.google.android.material.navigation.NavigationBarItemView;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class RailItemView
extends NavigationBarItemView {
    public RailItemView(@NonNull Context context) {
        super(context);
    }

    @Override
    @LayoutRes
    public int getItemLayoutResId() {
        return R.layout.mtrl_navigation_rail_item;
    }

    @Override
    @DimenRes
    public int getItemDefaultMarginResId() {
        return R.dimen.mtrl_navigation_rail_icon_margin;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only an unspecified height is stretched to at least the requested size.
        if (View.MeasureSpec.getMode(heightMeasureSpec) != 0) return;
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        // With an unspecified spec the size is only a hint, so the larger value wins: 48 px
        // measured and a 56 px spec give 56 px.
        int max = Math.max(this.getMeasuredHeight(), size);
        // Width and its state come from the super pass, and resolveSizeAndState returns the height
        // unchanged for an unspecified spec.
        this.setMeasuredDimension(this.getMeasuredWidthAndState(), View.resolveSizeAndState(max, heightMeasureSpec, 0));
    }

    /**
     * The int argument is not read, so this acts like the one-argument constructor.
     */
    public RailItemView(Context context, int unused) {
        super(context);
    }
}
