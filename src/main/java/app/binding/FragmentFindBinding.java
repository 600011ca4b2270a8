/*
 * View binding for the fragment_find layout, holding a CoordinatorLayout root with a PullLayout
 * app bar, two FrameLayouts, a RecyclerView list and a HeaderRefreshView. inflate builds the view
 * tree unattached, optionally adds it to a parent, and passes it to bind. bind looks the five
 * children up by id in order and returns a binding only if none is missing. Otherwise it throws a
 * NullPointerException naming the first absent view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.PullLayout;
import com.yixia.library.R;
import com.yixia.module.common.ui.refresh.HeaderRefreshView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentFindBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final PullLayout appBar;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final HeaderRefreshView refreshHeaderView;

  @NonNull
  public final FrameLayout toolbarLayout;

  /**
   * Stores views already found by bind; since the fields are final, the binding keeps the same
   * view instances for its lifetime.
   */
  public FragmentFindBinding(@NonNull CoordinatorLayout rootView, @NonNull PullLayout appBar,
      @NonNull FrameLayout layoutContent, @NonNull RecyclerView listView,
      @NonNull HeaderRefreshView refreshHeaderView, @NonNull FrameLayout toolbarLayout) {
    this.rootLayout = rootView;
    this.appBar = appBar;
    this.layoutContent = layoutContent;
    this.listView = listView;
    this.refreshHeaderView = refreshHeaderView;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public CoordinatorLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentFindBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and unattached, so the root gets no container layout params and must
    // be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params only; the explicit
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(com.yixia.videoeditor.R.layout.fragment_find, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The first lookup that returns null breaks out with id still set to it; for example, a
    // missing refresh_header_view is reported by that name, and toolbar_layout is never searched.
    missingId: {
      id = R.id.app_bar;
      PullLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.refresh_header_view;
      HeaderRefreshView refreshHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeaderView == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      FrameLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // Built only after every lookup succeeds; rootView must be a CoordinatorLayout, or the cast
      // fails with ClassCastException.
      return new FragmentFindBinding((CoordinatorLayout) rootView, appBar, layoutContent, listView,
          refreshHeaderView, toolbarLayout);
    }
    // Reached only through a break, so id names the missing view in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
