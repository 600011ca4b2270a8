/*
 * Binds a follow-users widget that is inflated directly into its parent, which serves as the root.
 * The binding holds a RecyclerView of users and a nested ItemWidgetFollowUsersWhiteBinding for the
 * layout_more view. bind resolves both children and throws, naming the first id that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yixia.videoeditor.R;

public final class WidgetFollowUsersBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ItemWidgetFollowUsersWhiteBinding layoutMore;

  @NonNull
  public final RecyclerView listViewUser;

  public WidgetFollowUsersBinding(@NonNull View rootView,
      @NonNull ItemWidgetFollowUsersWhiteBinding layoutMore,
      @NonNull RecyclerView listViewUser) {
    this.rootView = rootView;
    this.layoutMore = layoutMore;
    this.listViewUser = listViewUser;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFollowUsersBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches to parent during inflation, so bind searches parent for the children.
    inflater.inflate(R.layout.widget_follow_users, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetFollowUsersBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_more;
      // Found as a plain View and then handed to ItemWidgetFollowUsersWhiteBinding.bind before the
      // RecyclerView lookup, so anything that bind throws comes first.
      View layoutMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutMore == null) {
        break missingId;
      }
      ItemWidgetFollowUsersWhiteBinding binding_layoutMore = ItemWidgetFollowUsersWhiteBinding.bind(layoutMore);

      id = R.id.list_view_user;
      RecyclerView listViewUser = ViewBindings.findChildViewById(rootView, id);
      if (listViewUser == null) {
        break missingId;
      }

      // The nested binding is stored rather than the raw layout_more view.
      return new WidgetFollowUsersBinding(rootView, binding_layoutMore, listViewUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
