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

import b.m0_2;
import b.o0_2;
import d3.b_2;
import d3.c_2;

/**
 * Holds the views of fragment_find; the same five required views as fragment_essence, read from
 * the library R class.
 */
public final class FragmentFindBinding implements b_2 {
  @m0_2
  public final CoordinatorLayout rootLayout;

  @m0_2
  public final PullLayout appBar;

  @m0_2
  public final FrameLayout layoutContent;

  @m0_2
  public final RecyclerView listView;

  @m0_2
  public final HeaderRefreshView refreshHeaderView;

  @m0_2
  public final FrameLayout toolbarLayout;

  public FragmentFindBinding(@m0_2 CoordinatorLayout rootView, @m0_2 PullLayout appBar,
      @m0_2 FrameLayout layoutContent, @m0_2 RecyclerView listView,
      @m0_2 HeaderRefreshView refreshHeaderView, @m0_2 FrameLayout toolbarLayout) {
    this.rootLayout = rootView;
    this.appBar = appBar;
    this.layoutContent = layoutContent;
    this.listView = listView;
    this.refreshHeaderView = refreshHeaderView;
    this.toolbarLayout = toolbarLayout;
  }

  @m0_2
  public CoordinatorLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @m0_2
  public View getRoot() {
    return rootLayout;
  }

  @m0_2
  public static FragmentFindBinding inflate(@m0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @m0_2
  public static FragmentFindBinding inflate(@m0_2 LayoutInflater inflater,
      @o0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated detached; it joins parent only when attachToParent is true.
    View root = inflater.inflate(com.yixia.videoeditor.R.layout.fragment_find, parent, false);
    if (attachToParent) {
      // parent must be non-null here or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @m0_2
  public static FragmentFindBinding bind(@m0_2 View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The first lookup returning null exits with id still naming that view, so the exception names
    // the first missing view.
    missingId: {
      id = R.id.app_bar;
      PullLayout appBar = c_2.a(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = c_2.a(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = c_2.a(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.refresh_header_view;
      HeaderRefreshView refreshHeaderView = c_2.a(rootView, id);
      if (refreshHeaderView == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      FrameLayout toolbarLayout = c_2.a(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout.
      return new FragmentFindBinding((CoordinatorLayout) rootView, appBar, layoutContent, listView,
          refreshHeaderView, toolbarLayout);
    }
    // Converts the missing id to its resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
