/*
 * View binding for the m_video_activity_full_screen layout, whose root view is itself a
 * VideoPageLayout. inflate builds the layout detached, adds it to the parent when asked, and hands
 * the root to bind. bind casts the root and finds the required ViewPager2. If the ViewPager2 is
 * absent, bind throws with that id's resource name.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.video.core.R;
import com.yixia.module.video.core.view.VideoPageLayout;

public final class FullScreenBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final VideoPageLayout rootView;

  @NonNull
  public final VideoPageLayout videoPageLayout;

  @NonNull
  public final ViewPager2 viewPage;

  public FullScreenBinding(@NonNull VideoPageLayout rootView, @NonNull VideoPageLayout videoPageLayout, @NonNull ViewPager2 viewPage) {
    this.rootView = rootView;
    this.videoPageLayout = videoPageLayout;
    this.viewPage = viewPage;
  }

  @Override
  @NonNull
  public VideoPageLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off lets the parent supply layout params, but the call returns the new
    // root rather than the parent. Attaching happens in the next step instead.
    View root = inflater.inflate(R.layout.m_video_activity_full_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullScreenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error
    int id;
    missingId: {
      // The root must be a VideoPageLayout; any other view fails this cast with
      // ClassCastException.
      VideoPageLayout videoPageLayout = (VideoPageLayout) rootView;

      id = R.id.view_page;
      ViewPager2 viewPager = (ViewPager2) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The same root object is passed twice because it fills both rootView and videoPageLayout.
      return new FullScreenBinding(videoPageLayout, videoPageLayout, viewPager);
    }

    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
