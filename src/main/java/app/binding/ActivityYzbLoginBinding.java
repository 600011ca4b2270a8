/*
 * Wraps the layout R.layout.activity_yzb_login, binding an empty-state widget, a loading widget
 * and a top navigation bar to final fields. inflate hands the freshly inflated tree to bind, which
 * looks the three views up by id in that order. bind throws a NullPointerException naming the
 * first one not found, so a binding it returns has all three set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yixia.library.R;
import com.yixia.module.common.ui.widgets.EmptyWidget;
import com.yixia.module.common.ui.widgets.LoadingWidget;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;

public final class ActivityYzbLoginBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final EmptyWidget widgetEmpty;

    @NonNull
    public final LoadingWidget widgetLoading;

    @NonNull
    public final TopNavigationWidgets widgetsTopBar;

    public ActivityYzbLoginBinding(
            @NonNull ConstraintLayout rootView, @NonNull EmptyWidget widgetEmpty,
            @NonNull LoadingWidget widgetLoading,
            @NonNull TopNavigationWidgets widgetsTopBar) {
        this.root = rootView;
        this.widgetEmpty = widgetEmpty;
        this.widgetLoading = widgetLoading;
        this.widgetsTopBar = widgetsTopBar;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityYzbLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityYzbLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.yixia.videoeditor.R.layout.activity_yzb_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityYzbLoginBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            // widget_empty and widget_loading come from the imported com.yixia.library.R, while
            // widgets_top_bar below is taken from com.yixia.videoeditor.R; each id must match the
            // one used in the inflated layout.
            id = R.id.widget_empty;
            EmptyWidget widgetEmpty = ViewBindings.findChildViewById(rootView, id);
            if (widgetEmpty == null) {
                break missingId;
            }

            id = R.id.widget_loading;
            LoadingWidget widgetLoading = ViewBindings.findChildViewById(rootView, id);
            if (widgetLoading == null) {
                break missingId;
            }

            id = com.yixia.videoeditor.R.id.widgets_top_bar;
            TopNavigationWidgets widgetsTopBar = ViewBindings.findChildViewById(rootView, id);
            if (widgetsTopBar == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout, so a differently typed root fails with
            // ClassCastException.
            return new ActivityYzbLoginBinding((ConstraintLayout) rootView, widgetEmpty,
                    widgetLoading, widgetsTopBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
