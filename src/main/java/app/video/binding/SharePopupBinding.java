/*
 * Resolves eight child views of one layout into a single holder with final fields. inflate
 * attaches the layout to a supplied parent and passes that parent to bind as the root. bind walks
 * the ids in a fixed order, seven buttons first and the container last. It keeps the current id in
 * a local so that a null lookup can be turned into a resource name and a NullPointerException
 * after the labelled block. A successful call returns every reference non-null.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.video.core.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SharePopupBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Button btnGroup;

  @NonNull
  public final Button btnLink;

  @NonNull
  public final Button btnQq;

  @NonNull
  public final Button btnQz;

  @NonNull
  public final Button btnSystem;

  @NonNull
  public final Button btnWechat;

  @NonNull
  public final Button btnWeibo;

  @NonNull
  public final LinearLayout layoutControllerMain;

  public SharePopupBinding(@NonNull View rootView, @NonNull Button btnGroup,
      @NonNull Button btnLink, @NonNull Button btnQq, @NonNull Button btnQz,
      @NonNull Button btnSystem, @NonNull Button btnWechat, @NonNull Button btnWeibo,
      @NonNull LinearLayout layoutControllerMain) {
    this.rootView = rootView;
    this.btnGroup = btnGroup;
    this.btnLink = btnLink;
    this.btnQq = btnQq;
    this.btnQz = btnQz;
    this.btnSystem = btnSystem;
    this.btnWechat = btnWechat;
    this.btnWeibo = btnWeibo;
    this.layoutControllerMain = layoutControllerMain;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SharePopupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, the inflater attaches the new views to it, and bind then
    // searches the parent. As a result, getRoot on the returned binding gives back the parent
    // itself.
    inflater.inflate(R.layout.m_video_widget_control_landscape_pop_share, parent);
    return bind(parent);
  }

  @NonNull
  public static SharePopupBinding bind(@NonNull View rootView) {
    // The first child view that cannot be found is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_group;
      Button btnGroup = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnGroup == null) {
        break missingId;
      }

      id = R.id.btn_link;
      Button btnLink = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnLink == null) {
        break missingId;
      }

      id = R.id.btn_qq;
      Button btnQq = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnQq == null) {
        break missingId;
      }

      // Each cast assumes the view at that id is the imported Button type. A view of another class
      // fails here with a ClassCastException instead of the missing-view message.
      id = R.id.btn_qz;
      Button btnQz = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnQz == null) {
        break missingId;
      }

      id = R.id.btn_system;
      Button btnSystem = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSystem == null) {
        break missingId;
      }

      id = R.id.btn_wechat;
      Button btnWechat = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnWechat == null) {
        break missingId;
      }

      id = R.id.btn_weibo;
      Button btnWeibo = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnWeibo == null) {
        break missingId;
      }

      id = R.id.layout_controller_main;
      LinearLayout layoutControllerMain =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutControllerMain == null) {
        break missingId;
      }

      return new SharePopupBinding(rootView, btnGroup, btnLink, btnQq, btnQz, btnSystem,
          btnWechat, btnWeibo, layoutControllerMain);
    }
    // Reached only through a break, with id holding the first id whose lookup returned null. For
    // example, if btn_group is present and btn_link is missing, the message reports btn_link.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
