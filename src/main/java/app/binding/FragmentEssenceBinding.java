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
 * Holds the views of fragment_essence; all five child views must exist or bind throws.
 */
public final class FragmentEssenceBinding implements b_2 {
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

  public FragmentEssenceBinding(@m0_2 CoordinatorLayout rootView, @m0_2 PullLayout appBar,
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
  public static FragmentEssenceBinding inflate(@m0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @m0_2
  public static FragmentEssenceBinding inflate(@m0_2 LayoutInflater inflater,
      @o0_2 ViewGroup parent, boolean attachToParent) {
    // Layout id comes from the videoeditor R class while the child ids come from the library R
    // class.
    View root = inflater.inflate(com.yixia.videoeditor.R.layout.fragment_essence, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @m0_2
  public static FragmentEssenceBinding bind(@m0_2 View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in field order; the first null one leaves id set to that view for the error
    // message.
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

      // The root must be a CoordinatorLayout or this cast throws ClassCastException.
      return new FragmentEssenceBinding((CoordinatorLayout) rootView, appBar, layoutContent,
          listView, refreshHeaderView, toolbarLayout);
    }
    // getResourceName turns the missing id into its resource name, such as a package, type and
    // entry name, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
