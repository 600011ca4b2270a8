/*
 * Wraps the fragment_index_follow layout, whose root FrameLayout is also its only bound view,
 * exposed as both rootView and layoutContainer. inflate creates the root detached, adds it to
 * parent on request, and passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yixia.videoeditor.R;

public final class FragmentIndexFollowBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutContainer;

  public FragmentIndexFollowBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutContainer) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndexFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_index_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexFollowBinding bind(@NonNull View rootView) {
    // No child is looked up by id, so a null root is the only failure checked, and it is reported
    // by the parameter's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting throws ClassCastException if the root is not a FrameLayout; both fields then refer
    // to this same object.
    FrameLayout layoutContainer = (FrameLayout) rootView;

    return new FragmentIndexFollowBinding((FrameLayout) rootView, layoutContainer);
  }
}
