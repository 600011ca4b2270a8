package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import b.m0_2;

import com.yixia.module.video.core.R;

/**
 * Binding for a merge-style layout: the parent itself becomes the root.
 */
public final class FastSwitchBinding implements d3.b_2 {
  @m0_2
  public final View rootView;

  @m0_2
  public final FrameLayout layoutContainer;

  public FastSwitchBinding(@m0_2 View rootView, @m0_2 FrameLayout layoutContainer) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
  }

  @Override
  @m0_2
  public View getRoot() {
    return rootView;
  }

  @m0_2
  public static FastSwitchBinding inflate(@m0_2 LayoutInflater inflater, @m0_2 ViewGroup parent) {
    // A parent is required because the layout is inflated directly into it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.m_video_activity_fast_switch, parent);
    // Binds the parent, since the inflated children now live inside it.
    return bind(parent);
  }

  @m0_2
  public static FastSwitchBinding bind(@m0_2 View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error
    int id;
    missingId: {
      id = R.id.layout_container;
      // Searches the root's subtree for the container view.
      FrameLayout layoutContainer = (FrameLayout) d3.c_2.a(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      return new FastSwitchBinding(rootView, layoutContainer);
    }

    String missingId = rootView.getResources().getResourceName(id);
    // Names the missing resource in the message for diagnosis.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
