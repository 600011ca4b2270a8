/*
 * Binds the sort/find fragment layout: a ConstraintLayout holding a search button, a top
 * navigation bar, a MagicIndicator tab strip, a ViewPager, and empty and loading widgets. inflate
 * creates the tree unattached and passes it to bind. bind resolves the six children in a fixed
 * order, stops at the first absent one, and raises a NullPointerException carrying that id's
 * resource name. The resulting object only holds references; it sets no listeners or state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.yixia.module.common.ui.view.ImageButton;
import com.yixia.module.common.ui.widgets.EmptyWidget;
import com.yixia.module.common.ui.widgets.LoadingWidget;
import com.yixia.module.common.ui.widgets.TopNavigationLayout;
import com.yixia.videoeditor.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentIndexSortFindBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final TopNavigationLayout layoutTop;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final EmptyWidget widgetEmpty;

  @NonNull
  public final LoadingWidget widgetLoading;

  public FragmentIndexSortFindBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnSearch, @NonNull TopNavigationLayout layoutTop,
      @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewPager,
      @NonNull EmptyWidget widgetEmpty, @NonNull LoadingWidget widgetLoading) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.layoutTop = layoutTop;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
    this.widgetEmpty = widgetEmpty;
    this.widgetLoading = widgetLoading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentIndexSortFindBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for an unattached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexSortFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, because the attaching
    // three-argument inflate would return parent and bind would then receive the wrong view.
    View root = inflater.inflate(R.layout.fragment_index_sort_find, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexSortFindBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing; id then names it.
    int id;
    missingId: {
      // Lookups run in declaration order, so when several views are absent the error reports the
      // earliest: btn_search before layout_top, and so on.
      id = R.id.btn_search;
      ImageButton btnSearch = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = com.yixia.library.R.id.layout_top;
      // The cast assumes the view with this id is a TopNavigationLayout; any other type gives a
      // ClassCastException instead of the missing-view error.
      TopNavigationLayout layoutTop = (TopNavigationLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = (MagicIndicator) ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = com.yixia.library.R.id.widget_empty;
      EmptyWidget widgetEmpty = (EmptyWidget) ViewBindings.findChildViewById(rootView, id);
      if (widgetEmpty == null) {
        break missingId;
      }

      id = com.yixia.library.R.id.widget_loading;
      LoadingWidget widgetLoading = (LoadingWidget) ViewBindings.findChildViewById(rootView, id);
      if (widgetLoading == null) {
        break missingId;
      }

      // rootView is cast only after every child has been found, so a wrong root type surfaces here
      // as a ClassCastException.
      return new FragmentIndexSortFindBinding((ConstraintLayout) rootView, btnSearch, layoutTop,
          magicIndicator, viewPager, widgetEmpty, widgetLoading);
    }
    // id still holds the value from the failed lookup. For example, if view_pager is missing, the
    // message ends with the view_pager resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
