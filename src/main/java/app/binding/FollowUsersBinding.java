/*
 * Uses view binding to pull the user list RecyclerView out of the widget_follow_users_night
 * layout. bind looks up the list under a given root and throws at once if it is absent. inflate
 * adds the layout's views to a parent the caller supplies and then binds that parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yixia.videoeditor.R;

public final class FollowUsersBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final View rootView;

    @androidx.annotation.NonNull
    public final RecyclerView listView;

    public FollowUsersBinding(@androidx.annotation.NonNull View rootView,
                              @androidx.annotation.NonNull RecyclerView listViewUser) {
        this.rootView = rootView;
        this.listView = listViewUser;
    }

    @androidx.annotation.NonNull
    public static FollowUsersBinding bind(@androidx.annotation.NonNull View rootView) {
        int i = R.id.list_view_user;
        RecyclerView listViewUser = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        // The missing view is reported by its resource name rather than its raw id number.
        if (listViewUser == null) {
            String missingId = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new FollowUsersBinding(rootView, listViewUser);
    }

    @androidx.annotation.NonNull
    public static FollowUsersBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                             @androidx.annotation.NonNull ViewGroup parent) {
        // A parent is required because the inflated views are added to it and then bound through
        // it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The layout is merged straight into the parent, which then serves as the root.
        inflater.inflate(R.layout.widget_follow_users_night, parent);
        // rootView and getRoot therefore return the caller's container, not a view created here.
        return bind(parent);
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return rootView;
    }
}
