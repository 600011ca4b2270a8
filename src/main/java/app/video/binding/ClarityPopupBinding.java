/*
 * Binds one layout to typed view references. inflate attaches the layout's views to a parent
 * supplied by the caller and then passes that parent to bind. bind looks up four required children
 * by id and stores them, together with the root, in final fields. The lookups run in a fixed
 * order, and the first one that returns null ends the search with a NullPointerException naming
 * that id. A binding that is returned therefore holds only non-null references.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.video.core.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The constructor sets each field once, and getRoot returns whatever view was passed in as the
 * root.
 */
public final class ClarityPopupBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final ConstraintLayout layoutControllerMain;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView tagTitle;

  public ClarityPopupBinding(@NonNull View rootView, @NonNull Button btnDownload,
      @NonNull ConstraintLayout layoutControllerMain, @NonNull RecyclerView listView,
      @NonNull TextView tagTitle) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.layoutControllerMain = layoutControllerMain;
    this.listView = listView;
    this.tagTitle = tagTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ClarityPopupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent has to be non-null because the inflated views are attached to it and it then
    // becomes the binding's root. A null parent fails here with the message parent rather than
    // inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.m_video_widget_control_landscape_pop_save_clarity, parent);
    return bind(parent);
  }

  @NonNull
  public static ClarityPopupBinding bind(@NonNull View rootView) {
    // The first child view that cannot be found is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_download;
      Button btnDownload = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.layout_controller_main;
      ConstraintLayout layoutControllerMain =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutControllerMain == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.tag_title;
      TextView tagTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tagTitle == null) {
        break missingId;
      }

      return new ClarityPopupBinding(rootView, btnDownload, layoutControllerMain, listView,
          tagTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
