package resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.z1_2;

import androidx.annotation.NonNull;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

import compat.ContextResources;

@SuppressLint("RestrictedAPI")
public final class ResourceHelper {

    /**
     * Returns a state list, so a selector colour keeps its per-state values rather than one flat
     * colour.
     */
    public static ColorStateList getColorStateList(@NonNull Context context, @ColorRes int resId) {
        return ContextResources.getColorStateList(context, resId);
    }

    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int resId) {
        // May return null for an id with no drawable; callers must check before use.
        return z1_2.h().j(context, resId);
    }


}
