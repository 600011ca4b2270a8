/*
 * Holds the four views of the widget_setting_item layout for use with the data-binding framework.
 * Three are ImageViews, for an enter arrow, an icon and an underline, and one is a TextView for
 * the key. The static bind and inflate overloads hand the layout id to ViewDataBinding, which
 * builds the concrete subclass. The overloads without a component use the default binding
 * component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.yixia.videoeditor.R;

public abstract class SettingItemBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final ImageView enterArrow;
    @androidx.annotation.NonNull
    public final ImageView icon;
    @androidx.annotation.NonNull
    public final ImageView underline;
    @androidx.annotation.NonNull
    public final TextView key;

    /**
     * The three ImageView parameters share a type, so the order must stay arrow, icon, underline.
     * A swap still compiles but binds the wrong view to each field.
     */
    public SettingItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              ImageView ivEnterArrow, ImageView ivIcon, ImageView lineUnder, TextView tvKey) {
        super(_bindingComponent, _root, _localFieldCount);
        this.enterArrow = ivEnterArrow;
        this.icon = ivIcon;
        this.underline = lineUnder;
        this.key = tvKey;
    }

    @Deprecated
    public static SettingItemBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // The layout id decides which subclass is created, and the result is cast to this type.
        return (SettingItemBinding) ViewDataBinding.bind(component, view, R.layout.widget_setting_item);
    }

    public static SettingItemBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static SettingItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root,
                                             boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // If root is null, the inflater ignores attachToRoot and the item gets no parent layout
        // params.
        return (SettingItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.widget_setting_item, root, attachToRoot, component);
    }

    @androidx.annotation.NonNull
    public static SettingItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root,
                                             boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static SettingItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // Inflates detached with no container, so the caller adds the returned root wherever it is
        // needed.
        return (SettingItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.widget_setting_item, null, false, component);
    }

    @androidx.annotation.NonNull
    public static SettingItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
