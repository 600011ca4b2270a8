/*
 * View binding for a single-Button layout, where the Button root is the only view held. inflate
 * creates the view detached, adds it to the parent if requested, and passes it to bind, which
 * rejects null and wraps it.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.video.core.R;

public final class SubtitleItemWhiteBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final Button rootView;

  public SubtitleItemWhiteBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static SubtitleItemWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubtitleItemWhiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only reads the parent's layout params here; adding the view to the parent
    // happens in the next step.
    View root = inflater.inflate(R.layout.m_video_widget_control_landscape_pop_subtitle_item_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubtitleItemWhiteBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are searched; if the root is not a Button, this cast throws ClassCastException.
    return new SubtitleItemWhiteBinding((Button) rootView);
  }
}
