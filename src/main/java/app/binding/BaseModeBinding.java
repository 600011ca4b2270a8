/*
 * Data-binding base for the activity_basemode layout, holding four child views as final fields.
 * Each static factory ends in one of two calls. ViewDataBinding.inflateInternal inflates the
 * layout and returns the generated subclass, and ViewDataBinding.bind wraps a view that is already
 * inflated. The non-deprecated overloads only fill in DataBindingUtil's default binding component
 * before delegating.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.yixia.videoeditor.R;

public abstract class BaseModeBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnInfo;
    @NonNull
    public final ImageView btnJumpSearch;
    @NonNull
    public final TextView btnQuick;
    @NonNull
    public final FrameLayout layoutContainer;
    /**
     * Subclass constructors pass in views they have already found, so the four fields are set once
     * here and never change. _localFieldCount is passed to the superclass, which uses it to size
     * its table of observed local fields.
     */
    public BaseModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView btnInfo, ImageView btnJumpSearch, TextView btnQuick, FrameLayout layoutContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnInfo = btnInfo;
        this.btnJumpSearch = btnJumpSearch;
        this.btnQuick = btnQuick;
        this.layoutContainer = layoutContainer;
    }
    @NonNull
    public static BaseModeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BaseModeBinding inflateWithRoot(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        return inflateWithRootAndComponent(inflater, parent, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BaseModeBinding inflateWithRootAndComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_basemode, parent, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static BaseModeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Always inflates with no parent, so the root gets no layout params from a container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_basemode, null, false, component);
    }
    public static BaseModeBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static BaseModeBinding bindWithComponent(@NonNull View view,
            @Nullable Object component) {
        // The cast holds only when view is the root of an activity_basemode layout.
        return (BaseModeBinding) ViewDataBinding.bind(component, view, R.layout.activity_basemode);
    }
}
