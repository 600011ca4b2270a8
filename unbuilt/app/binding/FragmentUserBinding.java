package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.library.R;
import com.yixia.module.common.ui.widgets.LoadingWidget;
import com.yixia.videoeditor.widgets.user.UserEmptyWidget;

/**
 * View binding for the user list child fragment; the root must be a ConstraintLayout or bind fails
 * on the cast.
 */
public final class FragmentUserBinding implements d3.b_2 {
    @b.m0_2
    public final ConstraintLayout rootView;

    @b.m0_2
    public final RecyclerView listView;

    @b.m0_2
    public final UserEmptyWidget widgetEmpty;

    @b.m0_2
    public final LoadingWidget widgetLoading;

    public FragmentUserBinding(@b.m0_2 ConstraintLayout rootView,
                               @b.m0_2 RecyclerView listView, @b.m0_2 UserEmptyWidget widgetEmpty,
                               @b.m0_2 LoadingWidget widgetLoading) {
        this.rootView = rootView;
        this.listView = listView;
        this.widgetEmpty = widgetEmpty;
        this.widgetLoading = widgetLoading;
    }

    @b.m0_2
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @Override
    @b.m0_2
    public View getRoot() {
        return rootView;
    }

    @b.m0_2
    public static FragmentUserBinding inflate(@b.m0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @b.m0_2
    public static FragmentUserBinding inflate(@b.m0_2 LayoutInflater inflater,
                                              @b.o0_2 ViewGroup parent, boolean attachToParent) {
        // Always inflated detached and added afterwards, so a null parent is fine unless
        // attachToParent is true.
        View root = inflater.inflate(com.yixia.videoeditor.R.layout.fragment_user_child, parent, false);
        if (attachToParent) {
            // This throws on a null parent, so attachToParent true requires a parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @b.m0_2
    public static FragmentUserBinding bind(@b.m0_2 View rootView) {
        int id;
        // Every lookup records its id before the check, so the error below names the first view
        // that is missing.
        missingId: {
            id = R.id.list_view;
            RecyclerView listView = (RecyclerView) d3.c_2.a(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.widget_empty;
            UserEmptyWidget widgetEmpty = (UserEmptyWidget) d3.c_2.a(rootView, id);
            if (widgetEmpty == null) {
                break missingId;
            }

            id = R.id.widget_loading;
            LoadingWidget widgetLoading = (LoadingWidget) d3.c_2.a(rootView, id);
            if (widgetLoading == null) {
                break missingId;
            }

            // This cast throws if the layout root is not a ConstraintLayout.
            return new FragmentUserBinding((ConstraintLayout) rootView, listView, widgetEmpty,
                    widgetLoading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
