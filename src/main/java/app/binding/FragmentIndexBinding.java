/*
 * View binding for the fragment_index layout, pairing a FrameLayout root with a ViewPager2 and a
 * BottomNavWidget. inflate creates the view tree and hands it to bind. bind requires both children
 * by id and throws a NullPointerException naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.widgets.BottomNavWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentIndexBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final BottomNavWidget bottomNavWidget;

  /**
   * The widgetBottomNavigation argument is stored in the bottomNavWidget field.
   */
  public FragmentIndexBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 viewPager,
      @NonNull BottomNavWidget widgetBottomNavigation) {
    this.rootLayout = rootView;
    this.viewPager = viewPager;
    this.bottomNavWidget = widgetBottomNavigation;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; with attachToParent true the
    // view is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // If view_pager is missing, the block exits before widget_bottom_navigation is searched, so
    // only the first absent id is reported.
    missingId: {
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.widget_bottom_navigation;
      BottomNavWidget widgetBottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomNavigation == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentIndexBinding((FrameLayout) rootView, viewPager, widgetBottomNavigation);
    }
    // Only reached by a break, so id holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
