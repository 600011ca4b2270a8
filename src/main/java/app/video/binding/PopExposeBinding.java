/*
 * Holds typed references to the four views of the landscape ..._pop_expose layout: a submit
 * button, a content frame, a controller container and a recycler list. inflate adds that layout
 * into a parent and passes the parent to bind. bind fetches the four views in order and either
 * builds the binding or throws an exception naming the first id it could not find.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.video.core.R;

/**
 * Fields are final, so the list and container references never change after construction.
 */
public final class PopExposeBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final SubmitButton btnOk;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final ConstraintLayout layoutControllerMain;

  @NonNull
  public final RecyclerView listView;

  public PopExposeBinding(@NonNull View rootView, @NonNull SubmitButton btnOk,
      @NonNull FrameLayout layoutContent, @NonNull ConstraintLayout layoutControllerMain,
      @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.layoutContent = layoutContent;
    this.layoutControllerMain = layoutControllerMain;
    this.listView = listView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopExposeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent, which then becomes the root that bind searches and
    // that getRoot returns.
    inflater.inflate(R.layout.m_video_widget_control_landscape_pop_expose, parent);
    return bind(parent);
  }

  @NonNull
  public static PopExposeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a break leaves the id of the missing view.
    int id;
    // If btn_ok is missing, the block breaks on the first lookup and the remaining three ids are
    // never searched.
    missingId: {
      id = R.id.btn_ok;
      SubmitButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      // The expected class here is ConstraintLayout, while PopMoreBinding expects LinearLayout
      // under this same id, so each binding depends on what its own layout places there.
      id = R.id.layout_controller_main;
      ConstraintLayout layoutControllerMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutControllerMain == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Reached only after all four lookups have returned non-null views.
      return new PopExposeBinding(rootView, btnOk, layoutContent, layoutControllerMain, listView);
    }
    // id still holds the value stored by the last lookup attempted, which is the one that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
