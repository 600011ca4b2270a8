/*
 * Binds one verify widget item: a FrameLayout root with a picture, a remove icon, a
 * ConstraintLayout container, a circular progress bar and upload text. inflate builds the item
 * detached, attaches it on request, and calls bind. bind resolves the five children in a fixed
 * order and throws with the name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.ui.view.CircularProgressBar;
import com.yixia.videoeditor.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class VerifyItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView removeIcon;

  @NonNull
  public final SimpleDraweeView picture;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CircularProgressBar progressBar;

  @NonNull
  public final TextView uploadText;

  public VerifyItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView removeIcon,
      @NonNull SimpleDraweeView picture, @NonNull ConstraintLayout container,
      @NonNull CircularProgressBar progressBar, @NonNull TextView uploadText) {
    this.rootView = rootView;
    this.removeIcon = removeIcon;
    this.picture = picture;
    this.container = container;
    this.progressBar = progressBar;
    this.uploadText = uploadText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless convenience overload; the root is neither sized from nor added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from this file's imported R class, while the container and progress ids
    // below are qualified with another R class.
    View root = inflater.inflate(R.layout.widget_verify_item, parent, false);
    // attachToParent true needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return VerifyItemBinding.bind(root);
  }

  @NonNull
  public static VerifyItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.icon_remove;
      ImageView removeIcon = ViewBindings.findChildViewById(rootView, R.id.icon_remove);
      if (removeIcon == null) {
        break missingId;
      }

      id = R.id.image_picture;
      SimpleDraweeView picture = ViewBindings.findChildViewById(rootView, R.id.image_picture);
      if (picture == null) {
        break missingId;
      }

      // This lookup is qualified with a different R class than its neighbours. The constant stored
      // in id must match the one searched so the error names the right view.
      id = com.yixia.library.R.id.layout_container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, com.yixia.library.R.id.layout_container);
      if (container == null) {
        break missingId;
      }

      id = com.yixia.library.R.id.progress;
      // The generic lookup casts to the project's CircularProgressBar at this assignment; a view
      // of another type throws ClassCastException.
      CircularProgressBar progressBar = ViewBindings.findChildViewById(rootView, com.yixia.library.R.id.progress);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_upload_text;
      TextView uploadText = ViewBindings.findChildViewById(rootView, R.id.tv_upload_text);
      if (uploadText == null) {
        break missingId;
      }

      // All five children were found; the cast assumes the root is a FrameLayout.
      return new VerifyItemBinding((FrameLayout) rootView, removeIcon, picture, container,
          progressBar, uploadText);
    }
    // For example, if image_picture is absent, id was last set to image_picture, so the message
    // names it and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
