/*
 * Typed view holder for the m_video_dialog_share_index_night layout. Its LinearLayout root holds
 * eighteen required child views: five SubmitButtons, twelve Buttons and one RecyclerView. inflate
 * builds the layout detached, optionally adds it to a parent, and hands the root to bind. bind
 * resolves each child by id in a fixed sequence. It then builds the holder in one constructor
 * call, or throws with the resource name of the first id it could not find. Every field is final
 * and set once, so a holder never refers to a partly bound view tree.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.video.core.R;

public final class ShareIndexBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The SubmitButton fields differ in type from the plain Button fields, so changing a field's
   * type also means changing its cast in bind.
   */
  @NonNull
  public final SubmitButton btnBlackAuthor;

  @NonNull
  public final Button btnCache;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final SubmitButton btnDislike;

  @NonNull
  public final SubmitButton btnFavorites;

  @NonNull
  public final SubmitButton btnFeedback;

  @NonNull
  public final Button btnGroup;

  @NonNull
  public final SubmitButton btnLaterRead;

  @NonNull
  public final Button btnLink;

  @NonNull
  public final Button btnQq;

  @NonNull
  public final Button btnQz;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnSpeed;

  @NonNull
  public final Button btnSubtitle;

  @NonNull
  public final Button btnSystem;

  @NonNull
  public final Button btnWechat;

  @NonNull
  public final Button btnWeibo;

  /**
   * bind only locates this view; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView layoutListHeader;

  /**
   * Argument order must match the call in bind exactly; many neighbouring parameters share a type,
   * so a swap would still compile.
   */
  public ShareIndexBinding(@NonNull LinearLayout rootView, @NonNull SubmitButton btnBlackAuthor,
      @NonNull Button btnCache, @NonNull Button btnCancel, @NonNull SubmitButton btnDislike,
      @NonNull SubmitButton btnFavorites, @NonNull SubmitButton btnFeedback, @NonNull Button btnGroup,
      @NonNull SubmitButton btnLaterRead, @NonNull Button btnLink, @NonNull Button btnQq,
      @NonNull Button btnQz, @NonNull Button btnSave, @NonNull Button btnSpeed,
      @NonNull Button btnSubtitle, @NonNull Button btnSystem, @NonNull Button btnWechat,
      @NonNull Button btnWeibo, @NonNull RecyclerView layoutListHeader) {
    this.rootView = rootView;
    this.btnBlackAuthor = btnBlackAuthor;
    this.btnCache = btnCache;
    this.btnCancel = btnCancel;
    this.btnDislike = btnDislike;
    this.btnFavorites = btnFavorites;
    this.btnFeedback = btnFeedback;
    this.btnGroup = btnGroup;
    this.btnLaterRead = btnLaterRead;
    this.btnLink = btnLink;
    this.btnQq = btnQq;
    this.btnQz = btnQz;
    this.btnSave = btnSave;
    this.btnSpeed = btnSpeed;
    this.btnSubtitle = btnSubtitle;
    this.btnSystem = btnSystem;
    this.btnWechat = btnWechat;
    this.btnWeibo = btnWeibo;
    this.layoutListHeader = layoutListHeader;
  }

  /**
   * Returns the LinearLayout root, narrowing the interface's View return type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareIndexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach off lets the inflater build layout params from the parent without
    // adding the view yet.
    View root = inflater.inflate(R.layout.m_video_dialog_share_index_night, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, whether or not it was created by inflate here.
   */
  @NonNull
  public static ShareIndexBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error
    int id;
    // Labelled block: each failed lookup breaks out to the shared error path below, with id still
    // holding the view that was missing.
    missingId: {
      // Lookups run in the order written here, so only the first missing view is reported; if
      // btn_cache and btn_weibo are both missing, the message names btn_cache.
      id = R.id.btn_black_author;
      // A view found under this id but of another class throws ClassCastException here, not the
      // missing-view error.
      SubmitButton btnBlackAuthor = (SubmitButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnBlackAuthor == null) {
        break missingId;
      }

      id = R.id.btn_cache;
      Button btnCache = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnCache == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_dislike;
      SubmitButton btnDislike = (SubmitButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnDislike == null) {
        break missingId;
      }

      id = R.id.btn_favorites;
      SubmitButton btnFavorites = (SubmitButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnFavorites == null) {
        break missingId;
      }

      id = R.id.btn_feedback;
      SubmitButton btnFeedback = (SubmitButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btn_group;
      Button btnGroup = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnGroup == null) {
        break missingId;
      }

      id = R.id.btn_later_read;
      SubmitButton btnLaterRead = (SubmitButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnLaterRead == null) {
        break missingId;
      }

      id = R.id.btn_link;
      Button btnLink = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnLink == null) {
        break missingId;
      }

      id = R.id.btn_qq;
      Button btnQq = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnQq == null) {
        break missingId;
      }

      id = R.id.btn_qz;
      Button btnQz = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnQz == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_speed;
      Button btnSpeed = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed == null) {
        break missingId;
      }

      id = R.id.btn_subtitle;
      Button btnSubtitle = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnSubtitle == null) {
        break missingId;
      }

      id = R.id.btn_system;
      Button btnSystem = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnSystem == null) {
        break missingId;
      }

      id = R.id.btn_wechat;
      Button btnWechat = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnWechat == null) {
        break missingId;
      }

      id = R.id.btn_weibo;
      Button btnWeibo = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnWeibo == null) {
        break missingId;
      }

      id = R.id.layout_list_header;
      RecyclerView layoutListHeader = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutListHeader == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed; the root cast assumes the layout's top
      // element is a LinearLayout.
      return new ShareIndexBinding((LinearLayout) rootView, btnBlackAuthor, btnCache, btnCancel,
          btnDislike, btnFavorites, btnFeedback, btnGroup, btnLaterRead, btnLink, btnQq, btnQz,
          btnSave, btnSpeed, btnSubtitle, btnSystem, btnWechat, btnWeibo, layoutListHeader);
    }

    // Resolves the numeric id to its full resource name for the message, for example one ending in
    // id/btn_cache.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
