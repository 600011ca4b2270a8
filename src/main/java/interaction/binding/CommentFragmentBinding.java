/*
 * Data-binding class for the comment screen layout. It holds final, non-null references to eight
 * of that layout's views, which a generated subclass sets once through the constructor. Every
 * static inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with R.layout.interaction_sdk_fragment_comment. The overloads that take no binding component
 * fill in DataBindingUtil's default component before delegating.
 */
package interaction.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.common.ui.view.ImageButton;
import com.yixia.module.common.ui.widgets.LoadingWidget;
import com.yixia.module.interaction.ui.R;
import com.yixia.module.interaction.ui.widgets.CommentSeatLayout;

public abstract class CommentFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final Button sofaButton;

    @NonNull
    public final View bottomLayout;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final LoadingWidget loadingView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final CommentSeatLayout seatLayout;

    @NonNull
    public final TextView titleView;

    /**
     * Hands the binding component, root view and local field count to ViewDataBinding, then stores
     * each view; the fields are final, so this is the only place they are set.
     */
    public CommentFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageButton backButton, Button sofaButton, View bottomLayout,
                                  RecyclerView listView, LoadingWidget loadingView,
                                  ConstraintLayout rootLayout, CommentSeatLayout seatLayout,
                                  TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.sofaButton = sofaButton;
        this.bottomLayout = bottomLayout;
        this.listView = listView;
        this.loadingView = loadingView;
        this.rootLayout = rootLayout;
        this.seatLayout = seatLayout;
        this.titleView = titleView;
    }

    @NonNull
    public static CommentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component and delegates to the two-argument overload, which
        // inflates with no parent and without attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CommentFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root,
                                                 boolean attachToRoot) {
        // Same as the four-argument overload with the default component; root and attachToRoot
        // pass through unchanged.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CommentFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot,
                                                 @Nullable Object bindingComponent) {
        // root may be null; it goes to inflateInternal as the parent, and attachToRoot says
        // whether to attach to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.interaction_sdk_fragment_comment, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static CommentFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable Object bindingComponent) {
        // Inflates with a null parent and attachToRoot false, so the binding's root is not added
        // to any view group.
        return ViewDataBinding.inflateInternal(inflater, R.layout.interaction_sdk_fragment_comment, null, false, bindingComponent);
    }

    public static CommentFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CommentFragmentBinding bind(@NonNull View view,
                                              @Nullable Object bindingComponent) {
        // Binds to a view that is already inflated; the layout id tells ViewDataBinding which
        // layout the view is expected to come from.
        return ViewDataBinding.bind(bindingComponent, view, R.layout.interaction_sdk_fragment_comment);
    }
}
