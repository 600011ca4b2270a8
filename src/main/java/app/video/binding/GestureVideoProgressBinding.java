/*
 * Gives typed access to the seek-gesture progress display: an icon, a time progress bar and two
 * text views for the maximum time and current progress. inflate attaches the layout's views into
 * the given parent and binds that parent, so the parent is the root. bind looks up the four views
 * in a fixed order and throws on the first one it cannot find.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yixia.module.video.core.R;

public final class GestureVideoProgressBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ProgressBar progressTime;

  @NonNull
  public final TextView tvMaxTime;

  @NonNull
  public final TextView tvProgress;

  public GestureVideoProgressBinding(@NonNull View rootView, @NonNull ImageView ivIcon,
      @NonNull ProgressBar progressTime, @NonNull TextView tvMaxTime,
      @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.progressTime = progressTime;
    this.tvMaxTime = tvMaxTime;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureVideoProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked up front because parent is both where the views go and the root handed to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.m_video_widget_gesture_video_progress_display, parent);
    return bind(parent);
  }

  @NonNull
  public static GestureVideoProgressBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that, after a break, it holds the missing view's id;
    // if tv_max_time is absent, the message names tv_max_time and tv_progress is never searched.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.progress_time;
      ProgressBar progressTime = ViewBindings.findChildViewById(rootView, id);
      if (progressTime == null) {
        break missingId;
      }

      id = R.id.tv_max_time;
      TextView tvMaxTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxTime == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      return new GestureVideoProgressBinding(rootView, ivIcon, progressTime, tvMaxTime, tvProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
