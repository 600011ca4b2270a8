/*
 * Wraps a layout whose root is itself a ViewPager2 and exposes that one view twice, as the binding
 * root and as viewPage. Both inflate overloads end in bind, which only casts the root.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.yixia.module.video.core.R;

public final class FastSwitchBinding2 implements ViewBinding {
  @NonNull
  public final ViewPager2 rootView;

  @NonNull
  public final ViewPager2 viewPage;

  public FastSwitchBinding2(@NonNull ViewPager2 rootView, @NonNull ViewPager2 viewPage) {
    this.rootView = rootView;
    this.viewPage = viewPage;
  }

  @Override
  @NonNull
  public ViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static FastSwitchBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FastSwitchBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches on the next line, so an attachToParent of true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.m_video_fragment_fast_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FastSwitchBinding2 bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields get this same object, and a root that is not a ViewPager2 throws
    // ClassCastException.
    ViewPager2 viewPage = (ViewPager2) rootView;

    return new FastSwitchBinding2((ViewPager2) rootView, viewPage);
  }
}
