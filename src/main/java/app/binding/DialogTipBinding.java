/*
 * View binding for the dialog_tip layout, holding a FrameLayout root and four TextViews. inflate
 * inflates the layout and hands the root to bind. bind looks up each required child by id and
 * builds the binding only when every one is found. A missing child ends the lookup and raises a
 * NullPointerException naming that view's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogTipBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final TextView btnAgree;

  @NonNull
  public final TextView btnBasicMode;

  @NonNull
  public final TextView btnQuick;

  @NonNull
  public final TextView tvBaseModeInfo;

  public DialogTipBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAgree,
      @NonNull TextView btnBasicMode, @NonNull TextView btnQuick,
      @NonNull TextView tvBaseModeInfo) {
    this.rootLayout = rootView;
    this.btnAgree = btnAgree;
    this.btnBasicMode = btnBasicMode;
    this.btnQuick = btnQuick;
    this.tvBaseModeInfo = tvBaseModeInfo;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    // Returns the same object as getRoot, but typed as FrameLayout.
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only supplies layout params; the view is added
    // below when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in a fixed order and the first missing view leaves the block; for example, if
    // btn_agree is found but btn_basic_mode is not, id still holds btn_basic_mode and the message
    // names it.
    missingId: {
      id = R.id.btn_agree;
      TextView btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_basic_mode;
      TextView btnBasicMode = ViewBindings.findChildViewById(rootView, id);
      if (btnBasicMode == null) {
        break missingId;
      }

      id = R.id.btn_quick;
      TextView btnQuick = ViewBindings.findChildViewById(rootView, id);
      if (btnQuick == null) {
        break missingId;
      }

      id = R.id.tv_base_mode_info;
      TextView tvBaseModeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBaseModeInfo == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException.
      return new DialogTipBinding((FrameLayout) rootView, btnAgree, btnBasicMode, btnQuick,
          tvBaseModeInfo);
    }
    // Reached only through a break, so id is the view that was not found, turned into its resource
    // name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
