package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.videoeditor.R;

/**
 * Data binding base for the privacy list screen, exposing the list and the top toolbar.
 */
public abstract class UserPrivacyListBinding extends ViewDataBinding {
    @b.m0_2
    public final RecyclerView recyclerView;
    @b.m0_2
    public final TopNavigationWidgets topToolbar;

    /**
     * The order of constructor parameters must match the order the implementation passes the
     * looked-up views in.
     */
    public UserPrivacyListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  RecyclerView listView, TopNavigationWidgets topToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = listView;
        this.topToolbar = topToolbar;
    }

    @Deprecated
    public static UserPrivacyListBinding bind(@b.m0_2 View view, @b.o0_2 Object component) {
        // The cast assumes the view came from the privacy list layout; any other layout fails at
        // the cast.
        return (UserPrivacyListBinding) ViewDataBinding.c0(component, view, R.layout.activity_user_privacy_list);
    }

    public static UserPrivacyListBinding bind(@b.m0_2 View view) {
        return bind(view, androidx.databinding.n_2.i());
    }

    @b.m0_2
    @Deprecated
    public static UserPrivacyListBinding inflate(@b.m0_2 LayoutInflater inflater, @b.o0_2 ViewGroup root,
                                                 boolean attachToRoot, @b.o0_2 Object component) {
        // With attachToRoot false, root only supplies layout params and the inflated view stays
        // detached.
        return (UserPrivacyListBinding) ViewDataBinding.M0(inflater, R.layout.activity_user_privacy_list, root, attachToRoot, component);
    }

    @b.m0_2
    public static UserPrivacyListBinding inflate(@b.m0_2 LayoutInflater inflater, @b.o0_2 ViewGroup root,
                                                 boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.n_2.i());
    }

    @b.m0_2
    @Deprecated
    public static UserPrivacyListBinding inflate(@b.m0_2 LayoutInflater inflater, @b.o0_2 Object component) {
        // Passing no parent means layout params from the root tag are not applied.
        return (UserPrivacyListBinding) ViewDataBinding.M0(inflater, R.layout.activity_user_privacy_list, null, false, component);
    }

    @b.m0_2
    public static UserPrivacyListBinding inflate(@b.m0_2 LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.n_2.i());
    }
}
