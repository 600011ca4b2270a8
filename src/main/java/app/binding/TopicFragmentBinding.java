/*
 * Holds typed references to the topic fragment's views: a CoordinatorLayout root holding an
 * AppBarLayout, a refresh header, a MagicIndicator tab strip, a ViewPager2, an empty-state widget
 * and a topic header widget. inflate creates the layout detached from any parent and passes its
 * root to bind. bind resolves all six children by id before it constructs the binding. If a child
 * is missing, bind stops with a NullPointerException that names the resource, so a layout change
 * that drops or renames one of these ids fails at bind time rather than on later use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.yixia.module.common.ui.refresh.HeaderRefreshView;
import com.yixia.module.common.ui.widgets.EmptyWidget;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.widgets.find.TopicHeaderWidget;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class TopicFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final HeaderRefreshView refreshHeaderView;

  @NonNull
  public final MagicIndicator tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final EmptyWidget widgetEmpty;

  @NonNull
  public final TopicHeaderWidget widgetHeader;

  public TopicFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull HeaderRefreshView refreshHeaderView,
      @NonNull MagicIndicator tabLayout, @NonNull ViewPager2 viewPager,
      @NonNull EmptyWidget widgetEmpty, @NonNull TopicHeaderWidget widgetHeader) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.refreshHeaderView = refreshHeaderView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.widgetEmpty = widgetEmpty;
    this.widgetHeader = widgetHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false means the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the fragment's own root; when
    // attaching is asked for, the next lines do it and need a non-null parent.
    View root = inflater.inflate(R.layout.fragment_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The first null lookup breaks out with id still set to that view's id, and the lines after
    // the block turn it into the error message.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = com.yixia.library.R.id.refresh_header_view;
      HeaderRefreshView refreshHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeaderView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      MagicIndicator tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = com.yixia.library.R.id.widget_empty;
      EmptyWidget widgetEmpty = ViewBindings.findChildViewById(rootView, id);
      if (widgetEmpty == null) {
        break missingId;
      }

      id = R.id.widget_header;
      TopicHeaderWidget widgetHeader = ViewBindings.findChildViewById(rootView, id);
      if (widgetHeader == null) {
        break missingId;
      }

      // rootView must be a CoordinatorLayout, or this cast throws a ClassCastException.
      return new TopicFragmentBinding((CoordinatorLayout) rootView, appBarLayout, refreshHeaderView,
          tabLayout, viewPager, widgetEmpty, widgetHeader);
    }
    // getResourceName gives the full package:type/entry name, and throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
