/*
 * Exposes the RecyclerView and TopNavigationWidgets of the activity_user_privacy_list layout
 * through the data-binding framework. The constructor stores the list in recyclerView and the top
 * bar in topToolbar. Every static bind or inflate overload ends in ViewDataBinding with this
 * layout id, which yields the concrete subclass. The forms without a component argument use the
 * default binding component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.videoeditor.R;

public abstract class UserPrivacyListBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final RecyclerView recyclerView;
    @androidx.annotation.NonNull
    public final TopNavigationWidgets topToolbar;

    /**
     * Subclasses must pass the list before the toolbar to match this parameter order. The
     * parameter listView ends up in the field recyclerView.
     */
    public UserPrivacyListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  RecyclerView listView, TopNavigationWidgets topToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = listView;
        this.topToolbar = topToolbar;
    }

    @Deprecated
    public static UserPrivacyListBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // Wraps an existing view of this layout, and the returned binding is cast to this type.
        return (UserPrivacyListBinding) ViewDataBinding.bind(component, view, R.layout.activity_user_privacy_list);
    }

    public static UserPrivacyListBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static UserPrivacyListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root,
                                                 boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // With a non-null root and attachToRoot true, the inflated layout is added to root. With
        // attachToRoot false it only takes root's layout params, and with a null root it takes
        // none.
        return (UserPrivacyListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_user_privacy_list, root, attachToRoot, component);
    }

    @androidx.annotation.NonNull
    public static UserPrivacyListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root,
                                                 boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static UserPrivacyListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // Behaves like the full form with a null parent and no attaching.
        return (UserPrivacyListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_user_privacy_list, null, false, component);
    }

    @androidx.annotation.NonNull
    public static UserPrivacyListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
