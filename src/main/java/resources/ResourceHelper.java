/*
 * Static helpers that resolve color and drawable resource ids through the support libraries rather
 * than calling Context methods directly.
 */
package resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatDrawableManager;

import androidx.annotation.NonNull;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

import androidx.core.content.ContextCompat;

@SuppressLint("RestrictedAPI")
public final class ResourceHelper {

    public static ColorStateList getColorStateList(@NonNull Context context, @ColorRes int resId) {
        // ContextCompat picks the framework call that suits the running API level, so the same id
        // also works on older devices.
        return ContextCompat.getColorStateList(context, resId);
    }

    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int resId) {
        // Lookup goes through the shared AppCompatDrawableManager instance, and the result may be
        // null, as the annotation states.
        return AppCompatDrawableManager.get().getDrawable(context, resId);
    }


}
