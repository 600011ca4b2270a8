/*
 * Binds a cover layout whose views are inflated straight into a caller's parent. The binding's
 * root is therefore that parent, typed as a plain View, rather than a layout of its own. There is
 * one inflate, which attaches and then binds. bind finds the cover image, the ConstraintLayout
 * cover area, a Lottie play animation and three text views, failing with a NullPointerException
 * that names the first missing id. There is no getRootLayout, since the root is whatever container
 * was passed in.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.yixia.library.R;
import com.yixia.module.video.core.view.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutVideoFeedCoverBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ConstraintLayout layoutCover;

  @NonNull
  public final LottieAnimationView lottiePlay;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvPlayCount;

  @NonNull
  public final TextView tvZm;

  public LayoutVideoFeedCoverBinding(@NonNull View rootView, @NonNull ImageView ivCover,
      @NonNull ConstraintLayout layoutCover, @NonNull LottieAnimationView lottiePlay,
      @NonNull TextView tvDuration, @NonNull TextView tvPlayCount, @NonNull TextView tvZm) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.layoutCover = layoutCover;
    this.lottiePlay = lottiePlay;
    this.tvDuration = tvDuration;
    this.tvPlayCount = tvPlayCount;
    this.tvZm = tvZm;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoFeedCoverBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly despite the @NonNull annotation, because the layout can only be inflated
    // into an existing parent; the exception message is just "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent and returns parent, so parent itself
    // is the view bind searches.
    inflater.inflate(com.yixia.videoeditor.R.layout.layout_video_feed_cover, parent);
    // bind searches everything already inside parent as well as the new views, so an earlier child
    // carrying one of these ids can be matched before the new one.
    return bind(parent);
  }

  @NonNull
  public static LayoutVideoFeedCoverBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing; id then names it.
    int id;
    missingId: {
      // iv_cover and tv_duration resolve through the library R class imported here; the other ids
      // resolve through the app's R.
      id = R.id.iv_cover;
      ImageView ivCover = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = com.yixia.videoeditor.R.id.layout_cover;
      // The cast needs the view with this id to be a ConstraintLayout; any other type throws
      // ClassCastException.
      ConstraintLayout layoutCover = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutCover == null) {
        break missingId;
      }

      id = com.yixia.videoeditor.R.id.lottie_play;
      LottieAnimationView lottiePlay = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottiePlay == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = com.yixia.videoeditor.R.id.tv_play_count;
      TextView tvPlayCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlayCount == null) {
        break missingId;
      }

      id = com.yixia.videoeditor.R.id.tv_zm;
      TextView tvZm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvZm == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any View can serve as the root here.
      return new LayoutVideoFeedCoverBinding(rootView, ivCover, layoutCover, lottiePlay,
          tvDuration, tvPlayCount, tvZm);
    }
    // id holds the failed lookup, and its resource name completes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
