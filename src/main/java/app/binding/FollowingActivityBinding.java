/*
 * Binds the activity_following layout, a LinearLayout holding eight required child views, to final
 * typed fields. The inflate overloads create the tree from that layout and pass it to bind. bind
 * finds each view by id in a fixed order and builds the binding only when none is missing;
 * otherwise it throws, naming the first absent id. The fields are set once in the constructor and
 * never change.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.PullLayout;
import com.yixia.library.R;
import com.yixia.module.common.ui.refresh.HeaderRefreshView;
import com.yixia.module.common.ui.widgets.EmptyWidget;
import com.yixia.module.common.ui.widgets.LoadingWidget;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FollowingActivityBinding implements ViewBinding {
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

  @NonNull
  public final EmptyWidget widgetEmpty;

  @NonNull
  public final LoadingWidget widgetLoading;

  @NonNull
  public final TopNavigationWidgets widgetsTopBar;

  /**
   * Root of the inflated tree, reported by both getRoot and getRootLayout.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Accepts the views as passed and does no lookup or validation of its own.
   */
  public FollowingActivityBinding(@NonNull LinearLayout rootView, @NonNull PullLayout appBar,
      @NonNull FrameLayout layoutContent, @NonNull RecyclerView listView,
      @NonNull HeaderRefreshView refreshHeaderView, @NonNull FrameLayout toolbarLayout,
      @NonNull EmptyWidget widgetEmpty, @NonNull LoadingWidget widgetLoading,
      @NonNull TopNavigationWidgets widgetsTopBar) {
    this.root = rootView;
    this.appBar = appBar;
    this.layoutContent = layoutContent;
    this.listView = listView;
    this.refreshHeaderView = refreshHeaderView;
    this.toolbarLayout = toolbarLayout;
    this.widgetEmpty = widgetEmpty;
    this.widgetLoading = widgetLoading;
    this.widgetsTopBar = widgetsTopBar;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }


  @NonNull
  public static FollowingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so inflate returns the layout's own root
    // view instead of parent; the manual addView below does the attaching.
    View root = inflater.inflate(com.yixia.videoeditor.R.layout.activity_following, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowingActivityBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view in `id`.
    int id;
    // Each lookup overwrites id before it runs, so a break leaves id on exactly the view that
    // failed, and later lookups are never attempted.
    missingId: {
      id = R.id.app_bar;
      // Returns null when no child of rootView carries the id, which sends control to the throw
      // after the block.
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

      id = R.id.widget_empty;
      EmptyWidget widgetEmpty = ViewBindings.findChildViewById(rootView, id);
      if (widgetEmpty == null) {
        break missingId;
      }

      id = R.id.widget_loading;
      LoadingWidget widgetLoading = ViewBindings.findChildViewById(rootView, id);
      if (widgetLoading == null) {
        break missingId;
      }

      // Last of the eight lookups; if it passes, every required view has been found.
      id = com.yixia.videoeditor.R.id.widgets_top_bar;
      TopNavigationWidgets widgetsTopBar = ViewBindings.findChildViewById(rootView, id);
      if (widgetsTopBar == null) {
        break missingId;
      }

      // The LinearLayout cast is the only check on the root's type and throws ClassCastException
      // if it differs.
      return new FollowingActivityBinding((LinearLayout) rootView, appBar, layoutContent, listView,
          refreshHeaderView, toolbarLayout, widgetEmpty, widgetLoading, widgetsTopBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException whose message ends with the missing view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
