package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yixia.videoeditor.R;

/**
 * View binding for a layout whose only required child is the user list; the root is whatever view
 * was passed in.
 */
public final class FollowUsersBinding implements d3.b_2 {
    @b.m0_2
    public final View rootView;

    @b.m0_2
    public final RecyclerView listView;

    public FollowUsersBinding(@b.m0_2 View rootView,
                              @b.m0_2 RecyclerView listViewUser) {
        this.rootView = rootView;
        this.listView = listViewUser;
    }

    @b.m0_2
    public static FollowUsersBinding bind(@b.m0_2 View rootView) {
        int i = R.id.list_view_user;
        RecyclerView listViewUser = (RecyclerView) d3.c_2.a(rootView, i);
        // A missing list is reported by its resource name so the failing layout can be identified.
        if (listViewUser == null) {
            String missingId = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new FollowUsersBinding(rootView, listViewUser);
    }

    @b.m0_2
    public static FollowUsersBinding inflate(@b.m0_2 LayoutInflater inflater,
                                             @b.m0_2 ViewGroup parent) {
        // Inflating into the parent is required here, so a null parent fails before the inflater
        // is touched.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The layout is merged straight into the parent, which then serves as the root.
        inflater.inflate(R.layout.widget_follow_users_night, parent);
        // The bound root is the parent itself, not a freshly inflated child view.
        return bind(parent);
    }

    @Override
    @b.m0_2
    public View getRoot() {
        return rootView;
    }
}
