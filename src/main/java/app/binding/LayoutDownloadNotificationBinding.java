/*
 * Binds the download notification row: an image, a ProgressBar, a rate text and a name text inside
 * a RelativeLayout root. inflate builds the tree detached, optionally attaches it to a parent,
 * then calls bind. bind checks each required child by id and throws a NullPointerException naming
 * the first one that is missing. getRoot and getRootLayout both return the root RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.yixia.videoeditor.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutDownloadNotificationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView rate;

  @NonNull
  public final TextView txtName;

  public LayoutDownloadNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull ProgressBar progress, @NonNull TextView rate,
      @NonNull TextView txtName) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.progress = progress;
    this.rate = rate;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LayoutDownloadNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached row with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDownloadNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is the RelativeLayout itself; a true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_download_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDownloadNotificationBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing; id then names it.
    int id;
    missingId: {
      // The ids come from two different R classes, and each must resolve to a view inside this
      // layout's tree.
      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = com.yixia.library.R.id.progress;
      // The cast requires a ProgressBar here; a different widget type under this id throws
      // ClassCastException rather than the missing-view error.
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rate;
      TextView rate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // Built only when all four children were found; the root must be a RelativeLayout for the
      // cast to hold.
      return new LayoutDownloadNotificationBinding((RelativeLayout) rootView, imageView, progress,
          rate, txtName);
    }
    // Names the id whose lookup failed, using its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
