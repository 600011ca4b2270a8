/*
 * Holds typed references to the views of the landscape ..._pop_play_end layout: five text buttons,
 * two image views and a name label. inflate adds that layout into a parent and passes the parent
 * to bind. bind fetches the eight views in a fixed order and either builds the binding or throws
 * an exception naming the first id it could not find.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.common.ui.view.Button;
import com.yixia.module.video.core.R;

/**
 * Holds only references; all fields are final and set by the single constructor.
 */
public final class PopPlayEndBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Button btnFavorites;

  @NonNull
  public final Button btnFollow;

  @NonNull
  public final Button btnPraise;

  @NonNull
  public final Button btnReplay;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final SimpleDraweeView ivV;

  @NonNull
  public final TextView tvName;

  public PopPlayEndBinding(@NonNull View rootView, @NonNull Button btnFavorites,
      @NonNull Button btnFollow, @NonNull Button btnPraise, @NonNull Button btnReplay,
      @NonNull Button btnShare, @NonNull SimpleDraweeView ivAvatar, @NonNull SimpleDraweeView ivV,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnFavorites = btnFavorites;
    this.btnFollow = btnFollow;
    this.btnPraise = btnPraise;
    this.btnReplay = btnReplay;
    this.btnShare = btnShare;
    this.ivAvatar = ivAvatar;
    this.ivV = ivV;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopPlayEndBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with message "parent" rather than inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent means the same parent is both the container and the root that bind and
    // getRoot use.
    inflater.inflate(R.layout.m_video_widget_control_landscape_pop_play_end, parent);
    return bind(parent);
  }

  /**
   * The buttons are looked up first, then the two image views, then the name label. A missing
   * btn_replay, for example, stops the search with id set to R.id.btn_replay, and btn_share,
   * iv_avatar, iv_v and tv_name are never searched.
   */
  @NonNull
  public static PopPlayEndBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a break leaves the id of the missing view.
    int id;
    missingId: {
      id = R.id.btn_favorites;
      Button btnFavorites = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorites == null) {
        break missingId;
      }

      id = R.id.btn_follow;
      Button btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.btn_praise;
      Button btnPraise = ViewBindings.findChildViewById(rootView, id);
      if (btnPraise == null) {
        break missingId;
      }

      id = R.id.btn_replay;
      Button btnReplay = ViewBindings.findChildViewById(rootView, id);
      if (btnReplay == null) {
        break missingId;
      }

      id = R.id.btn_share;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // The avatar view is typed as SimpleDraweeView, so a plain ImageView under this id would
      // fail at this assignment with ClassCastException.
      SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_v;
      SimpleDraweeView ivV = ViewBindings.findChildViewById(rootView, id);
      if (ivV == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Runs only after all eight lookups have returned views.
      return new PopPlayEndBinding(rootView, btnFavorites, btnFollow, btnPraise, btnReplay,
          btnShare, ivAvatar, ivV, tvName);
    }
    // id holds the value stored just before the failing lookup, so the message names that view and
    // no other.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
