/*
 * View binding for the fragment_essence layout: a CoordinatorLayout root holding a PullLayout app
 * bar, content and toolbar FrameLayouts, a RecyclerView list and a HeaderRefreshView. inflate
 * inflates the layout without attaching it, adds it to the parent only when asked, then calls
 * bind. bind resolves the five children by id in a fixed order and builds the binding only when
 * all exist. Otherwise it throws a NullPointerException naming the first missing view.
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

public final class FragmentEssenceBinding implements ViewBinding {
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
   * Receives views already found by bind; the fields are final, so a binding always refers to the
   * same view instances.
   */
  public FragmentEssenceBinding(@NonNull CoordinatorLayout rootView, @NonNull PullLayout appBar,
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
  public static FragmentEssenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEssenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only provides layout params; attaching happens below, and
    // with attachToParent true parent must not be null.
    View root = inflater.inflate(com.yixia.videoeditor.R.layout.fragment_essence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEssenceBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each step assigns id before searching, and the first null breaks out; for example, a layout
    // lacking list_view leaves id at list_view for the message.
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

      // Reached only when all five children exist; rootView must be a CoordinatorLayout, or the
      // cast throws ClassCastException.
      return new FragmentEssenceBinding((CoordinatorLayout) rootView, appBar, layoutContent,
          listView, refreshHeaderView, toolbarLayout);
    }
    // getResourceName turns the numeric id of the missing view into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
