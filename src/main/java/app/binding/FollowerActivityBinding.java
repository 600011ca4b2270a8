/*
 * Gives typed access to the views of the activity_follower layout: a LinearLayout root and eight
 * required child views. Callers get a binding from either inflate method, which builds the view
 * tree and hands it to bind, or by calling bind on a tree they already hold. bind looks up each id
 * in a fixed order and either returns a binding holding every view or throws, so a binding never
 * has a missing field.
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

public final class FollowerActivityBinding implements ViewBinding {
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

  @NonNull
  public final LinearLayout root;

  /**
   * Stores the views as given without checking them; bind is the path that proves each one exists.
   */
  public FollowerActivityBinding(@NonNull LinearLayout rootView, @NonNull PullLayout appBar,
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

  /**
   * Same object as getRoot, but typed as LinearLayout so callers need no cast.
   */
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
  public static FollowerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the root take its layout params from parent;
    // attaching by hand afterwards keeps root as the inflated view rather than parent, which is
    // what bind needs.
    View root = inflater.inflate(com.yixia.videoeditor.R.layout.activity_follower, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowerActivityBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view in `id`.
    int id;
    // Lookups run in the order written, so when several views are absent the error names the
    // earliest: with both list_view and widget_empty missing, id still holds list_view at the
    // break.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById searches below rootView and returns null on no match; each check here
      // treats null as the only failure.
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

      id = com.yixia.videoeditor.R.id.widgets_top_bar;
      TopNavigationWidgets widgetsTopBar = ViewBindings.findChildViewById(rootView, id);
      if (widgetsTopBar == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new FollowerActivityBinding((LinearLayout) rootView, appBar, layoutContent, listView,
          refreshHeaderView, toolbarLayout, widgetEmpty, widgetLoading, widgetsTopBar);
    }
    // getResourceName gives the readable package:type/name form of id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
