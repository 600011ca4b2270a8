package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.m0_2;
import b.o0_2;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.video.core.R;

/**
 * View binding whose root is itself the subtitle item Button (night layout).
 */
public final class SubtitleItemNightBinding implements d3.b_2 {
  @m0_2
  public final Button rootView;

  public SubtitleItemNightBinding(@m0_2 Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @m0_2
  public Button getRoot() {
    return rootView;
  }

  @m0_2
  public static SubtitleItemNightBinding inflate(@m0_2 LayoutInflater inflater) {
    // Inflates without a parent, so attachToParent is false.
    return inflate(inflater, null, false);
  }

  @m0_2
  public static SubtitleItemNightBinding inflate(@m0_2 LayoutInflater inflater, @o0_2 ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the root is added at most once, by the check below.
    View root = inflater.inflate(R.layout.m_video_widget_control_landscape_pop_subtitle_item_night, parent, false);
    if (attachToParent) {
      // Parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @m0_2
  public static SubtitleItemNightBinding bind(@m0_2 View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with a ClassCastException if the root is not this Button type.
    return new SubtitleItemNightBinding((Button) rootView);
  }
}
