/*
 * Binds the fragment_user_child layout with view binding: a ConstraintLayout root holding a
 * RecyclerView, an empty-state widget and a loading widget. inflate always inflates detached, adds
 * the root to the parent only on request, and then hands it to bind. bind looks up the three
 * children in a fixed order inside a labelled block. The first missing child breaks out with its
 * id still in id, and that id becomes the resource name in the exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.library.R;
import com.yixia.module.common.ui.widgets.LoadingWidget;
import com.yixia.videoeditor.widgets.user.UserEmptyWidget;

public final class FragmentUserBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final RecyclerView listView;

    @androidx.annotation.NonNull
    public final UserEmptyWidget widgetEmpty;

    @androidx.annotation.NonNull
    public final LoadingWidget widgetLoading;

    public FragmentUserBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
                               @androidx.annotation.NonNull RecyclerView listView, @androidx.annotation.NonNull UserEmptyWidget widgetEmpty,
                               @androidx.annotation.NonNull LoadingWidget widgetLoading) {
        this.rootView = rootView;
        this.listView = listView;
        this.widgetEmpty = widgetEmpty;
        this.widgetLoading = widgetLoading;
    }

    @androidx.annotation.NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static FragmentUserBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FragmentUserBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                              @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false still gives the root layout params that suit the
        // container, even when it is never attached.
        View root = inflater.inflate(com.yixia.videoeditor.R.layout.fragment_user_child, parent, false);
        // attachToParent set to true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FragmentUserBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Each break leaves id holding the view just looked up. For example, if list_view is found
        // but widget_empty is not, the block exits with id set to R.id.widget_empty, the message
        // names that entry, and widget_loading is never searched.
        missingId: {
            id = R.id.list_view;
            RecyclerView listView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.widget_empty;
            UserEmptyWidget widgetEmpty = (UserEmptyWidget) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (widgetEmpty == null) {
                break missingId;
            }

            id = R.id.widget_loading;
            LoadingWidget widgetLoading = (LoadingWidget) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (widgetLoading == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all three children are found. A root
            // of another type therefore throws ClassCastException here.
            return new FragmentUserBinding((ConstraintLayout) rootView, listView, widgetEmpty,
                    widgetLoading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
