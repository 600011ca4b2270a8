/*
 * Holds typed references to the views of the blacklist activity layout: a LinearLayout root with
 * an app bar, a content frame, a RecyclerView, a refresh header, a toolbar frame, an empty-state
 * widget and a top navigation bar. The inflate overloads create the layout and pass its root to
 * bind. bind finds every child by id and either builds the binding or throws, naming the first id
 * it cannot find. Callers use getRoot as the content view and use the public fields to reach each
 * child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.PullLayout;
import com.yixia.library.R;
import com.yixia.module.common.ui.refresh.HeaderRefreshView;
import com.yixia.module.common.ui.widgets.EmptyWidget;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;

public final class ActivityBlacklistBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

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
  public final TopNavigationWidgets widgetsTopBar;

  public ActivityBlacklistBinding(@NonNull LinearLayout rootView, @NonNull PullLayout appBar,
      @NonNull FrameLayout layoutContent, @NonNull RecyclerView listView,
      @NonNull HeaderRefreshView refreshHeaderView, @NonNull FrameLayout toolbarLayout,
      @NonNull EmptyWidget widgetEmpty, @NonNull TopNavigationWidgets widgetsTopBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.layoutContent = layoutContent;
    this.listView = listView;
    this.refreshHeaderView = refreshHeaderView;
    this.toolbarLayout = toolbarLayout;
    this.widgetEmpty = widgetEmpty;
    this.widgetsTopBar = widgetsTopBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlacklistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached until
    // the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlacklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, and bind
    // needs that root; parent is still passed so the root's layout params are built for it.
    View root = inflater.inflate(com.yixia.videoeditor.R.layout.activity_blacklist, parent, false);
    if (attachToParent) {
      // Attaching is done by hand here, so parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlacklistBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup sets id first and breaks out of this block on a miss, so the code after the
    // block reports the first view, in this order, that was not found.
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

      id = R.id.widget_empty;
      EmptyWidget widgetEmpty = ViewBindings.findChildViewById(rootView, id);
      if (widgetEmpty == null) {
        break missingId;
      }

      id = com.yixia.videoeditor.R.id.widgets_top_bar;
      TopNavigationWidgets widgetsTopBar = ViewBindings.findChildViewById(rootView, id);
      if (widgetsTopBar == null) {
        break missingId;
      }

      // The root itself must be the LinearLayout; a root of any other type fails this cast with a
      // ClassCastException.
      return new ActivityBlacklistBinding((LinearLayout) rootView, appBar, layoutContent, listView,
          refreshHeaderView, toolbarLayout, widgetEmpty, widgetsTopBar);
    }
    // Turns the id left by the failed lookup into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
