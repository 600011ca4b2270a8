/*
 * Binds two required children of one layout, a container and a RecyclerView, to final fields.
 * inflate attaches the layout to the parent and binds that parent, while bind on its own works on
 * any root it is given. A null lookup ends the sequence and throws a NullPointerException naming
 * the missing id.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.yixia.module.video.core.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubtitlePopupBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout layoutControllerMain;

  @NonNull
  public final RecyclerView listView;

  /**
   * Stores both views as given, without null checks; bind is the path that guarantees they were
   * found.
   */
  public SubtitlePopupBinding(@NonNull View rootView,
      @NonNull FrameLayout layoutControllerMain, @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.layoutControllerMain = layoutControllerMain;
    this.listView = listView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SubtitlePopupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are added to parent, so getRoot on the returned binding is parent, not a separate
    // inflated root.
    inflater.inflate(R.layout.m_video_widget_control_landscape_pop_subtitle, parent);
    return bind(parent);
  }

  @NonNull
  public static SubtitlePopupBinding bind(@NonNull View rootView) {
    // The first child view that cannot be found is reported by its resource name.
    int id;
    missingId: {
      id = R.id.layout_controller_main;
      FrameLayout layoutControllerMain =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutControllerMain == null) {
        break missingId;
      }

      id = R.id.list_view;
      // This runs only after layout_controller_main has been found, so when both views are missing
      // the error names layout_controller_main, not list_view.
      RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      return new SubtitlePopupBinding(rootView, layoutControllerMain, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
