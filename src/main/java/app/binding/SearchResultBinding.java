/*
 * View binding for the search result screen: a coordinator root holding a pull-style app bar, a
 * recycler list, a refresh header and a toolbar frame. Both inflate and inflateWithParent inflate
 * the layout without attaching it, optionally add the root to a parent, then pass it to bind. bind
 * looks up each child by id and throws on the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.PullLayout;
import com.yixia.library.R;
import com.yixia.module.common.ui.refresh.HeaderRefreshView;

public final class SearchResultBinding implements ViewBinding {
    public final CoordinatorLayout rootLayout;
    public final PullLayout appBar;
    public final RecyclerView listView;
    public final HeaderRefreshView refreshHeaderView;
    public final FrameLayout toolbarLayout;

    public SearchResultBinding(CoordinatorLayout rootView,
        PullLayout appBar,
        RecyclerView listView,
        HeaderRefreshView refreshHeaderView,
        FrameLayout toolbarLayout) {
        this.rootLayout = rootView;
        this.appBar = appBar;
        this.listView = listView;
        this.refreshHeaderView = refreshHeaderView;
        this.toolbarLayout = toolbarLayout;
    }

    /**
     * Returns the same object as getRoot, typed as CoordinatorLayout so callers need no cast.
     */
    public CoordinatorLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SearchResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static SearchResultBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but without attaching lets parent supply layout params, while
        // attachment is left to the flag. When attachToParent is true, parent must be non-null
        // because addView is called on it.
        View root = inflater.inflate(com.yixia.videoeditor.R.layout.fragment_search_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchResultBinding bind(@NonNull View rootView) {
        // A failed lookup leaves the block with the id of the missing view
        int id;
        // Lookups run in field order. If list_view is absent, id still holds R.id.list_view at the
        // break, so the message ends with that view's full resource name, for example
        // package:id/list_view.
        missingId: {
            id = R.id.app_bar;
            PullLayout appBar = (PullLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.list_view;
            RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.refresh_header_view;
            HeaderRefreshView refreshHeaderView = (HeaderRefreshView) ViewBindings.findChildViewById(rootView, id);
            if (refreshHeaderView == null) {
                break missingId;
            }

            id = R.id.toolbar_layout;
            FrameLayout toolbarLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }

            // rootView is cast, not searched, so bind accepts only a CoordinatorLayout root. Any
            // other root type throws ClassCastException.
            return new SearchResultBinding((CoordinatorLayout) rootView, appBar, listView,
                    refreshHeaderView, toolbarLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
