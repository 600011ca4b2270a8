/*
 * Declares the typed data-binding base for the privacy settings layout, with three Button fields.
 * Each inflate and bind overload routes to ViewDataBinding helpers for
 * R.layout.activity_setting_privacy. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.yixia.module.common.ui.view.Button;
import com.yixia.videoeditor.R;

/**
 * Abstract because the view fields are filled by a concrete subclass. Callers hold this type and
 * get the instance from the inflate or bind helpers.
 */
public abstract class ActivitySettingPrivacyBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final Button firstButton;

    @androidx.annotation.NonNull
    public final Button secondButton;

    @androidx.annotation.NonNull
    public final Button thirdButton;

    /**
     * Passes localFieldCount through to ViewDataBinding, where it sizes the tracking for
     * observable fields. It then stores the three buttons exactly as supplied.
     */
    public ActivitySettingPrivacyBinding(Object bindingComponent, View root, int localFieldCount,
            Button firstButton, Button secondButton, Button thirdButton) {
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }


    @androidx.annotation.NonNull
    public static ActivitySettingPrivacyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, by going through the two-argument deprecated
        // overload with the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }


    @androidx.annotation.NonNull
    public static ActivitySettingPrivacyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @androidx.annotation.NonNull
    public static ActivitySettingPrivacyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // inflateInternal inflates the layout and resolves the concrete binding class through the
        // data binding mapper for this layout id.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting_privacy, root, attachToRoot, component);
    }


    @Deprecated
    @androidx.annotation.NonNull
    public static ActivitySettingPrivacyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting_privacy, null, false, component);
    }

    public static ActivitySettingPrivacyBinding bind(@androidx.annotation.NonNull View view) {
        // Binds an already-inflated view of this layout, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySettingPrivacyBinding bind(@androidx.annotation.NonNull View view,
            @androidx.annotation.Nullable Object component) {
        // The cast assumes the mapper returns a binding for R.layout.activity_setting_privacy. A
        // view inflated from another layout would not yield this type.
        return (ActivitySettingPrivacyBinding)ViewDataBinding.bind(component, view, R.layout.activity_setting_privacy);
    }
}
