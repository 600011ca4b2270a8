/*
 * Gives typed access to the save-to-album dialog content: a circular progress bar and a size text
 * view, under a FrameLayout root. inflate creates the root detached, adds it to a parent only when
 * asked, then binds it; bind checks both views and throws naming the first one absent.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yixia.videoeditor.ui.view.CircularProgressBar;
import com.yixia.module.video.core.R;

public final class ShareSaveToAlbumBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CircularProgressBar progressBar;

  @NonNull
  public final TextView tvSize;

  public ShareSaveToAlbumBinding(@NonNull FrameLayout rootView,
      @NonNull CircularProgressBar progressBar, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, exposed as a FrameLayout.
   */
  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ShareSaveToAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareSaveToAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_video_dialog_share_save_to_album, parent, false);
    // The root is added only here, after inflation with attach false; callers passing true must
    // also pass a parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareSaveToAlbumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress_bar;
      CircularProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // The cast requires rootView to be a FrameLayout; any other root type raises
      // ClassCastException.
      return new ShareSaveToAlbumBinding((FrameLayout) rootView, progressBar, tvSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
