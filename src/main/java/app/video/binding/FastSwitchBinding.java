/*
 * View binding whose layout is inflated directly into a required parent and then bound against
 * that parent, so the parent serves as the root. bind finds the one required FrameLayout child. If
 * that child is absent, bind throws an error that names the missing id.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.yixia.module.video.core.R;

public final class FastSwitchBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout layoutContainer;

  public FastSwitchBinding(@NonNull View rootView, @NonNull FrameLayout layoutContainer) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FastSwitchBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The parent is required because the layout's views are added straight into it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate attaches to parent and returns parent, so the new views become its
    // children, ready for bind.
    inflater.inflate(R.layout.m_video_activity_fast_switch, parent);
    return bind(parent);
  }

  @NonNull
  public static FastSwitchBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error
    int id;
    missingId: {
      id = R.id.layout_container;
      FrameLayout layoutContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      return new FastSwitchBinding(rootView, layoutContainer);
    }

    // getResourceName turns the numeric id into its readable resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
