/*
 * Wraps the activity_follow_videos layout so callers reach its toolbar, ViewPager2 and user widget
 * through typed final fields instead of repeated lookups. Both inflate overloads end in bind. bind
 * resolves each child by id in a fixed order and builds the binding around the LinearLayout root
 * only once all three are found. The first absent id stops the lookups and is named in a
 * NullPointerException. The fields are set once in the constructor, so a binding stays tied to the
 * view tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.widgets.follow.FollowUsersNightWidget;

public final class ActivityFollowVideosBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TopNavigationWidgets topToolbar;

    @NonNull
    public final ViewPager2 viewPage;

    @NonNull
    public final FollowUsersNightWidget widgetUser;

    public ActivityFollowVideosBinding(@NonNull LinearLayout rootView,
            @NonNull TopNavigationWidgets topToolbar, @NonNull ViewPager2 viewPage,
            @NonNull FollowUsersNightWidget widgetUser) {
        this.rootView = rootView;
        this.topToolbar = topToolbar;
        this.viewPage = viewPage;
        this.widgetUser = widgetUser;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFollowVideosBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's own layout_ attributes have no container to resolve
        // against, and the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFollowVideosBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // This call never attaches. The parent is passed only so the root gets matching layout
        // params, and the view is added by hand below, so attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_follow_videos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFollowVideosBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        // Each failed lookup breaks out of this block with id still holding the view that was
        // missing, for example top_toolbar when the toolbar is absent; the later ids are then
        // never searched.
        missingId: {
            id = R.id.top_toolbar;
            TopNavigationWidgets topToolbar = ViewBindings.findChildViewById(rootView, id);
            if (topToolbar == null) {
                break missingId;
            }

            id = com.yixia.library.R.id.view_page;
            ViewPager2 viewPage = ViewBindings.findChildViewById(rootView, id);
            if (viewPage == null) {
                break missingId;
            }

            id = R.id.widget_user;
            FollowUsersNightWidget widgetUser = ViewBindings.findChildViewById(rootView, id);
            if (widgetUser == null) {
                break missingId;
            }

            // The cast requires the bound view to be a LinearLayout; any other root type throws
            // ClassCastException even when every child was found.
            return new ActivityFollowVideosBinding((LinearLayout) rootView, topToolbar, viewPage,
                    widgetUser);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
