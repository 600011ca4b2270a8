/*
 * Gives typed access to the white-styled clarity choice dialog content, an OK button and a
 * RecyclerView list, with a LinearLayout root; it matches the night variant view for view but
 * inflates a different layout. inflate builds a detached root, adds it to parent only on request,
 * and passes it to bind.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.video.core.R;

public final class ShareSaveClarityWhiteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final RecyclerView listView;

  public ShareSaveClarityWhiteBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.listView = listView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ShareSaveClarityWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params for, so the root's own
    // layout attributes are not turned into params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareSaveClarityWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_video_dialog_share_save_clarity_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareSaveClarityWhiteBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btn_ok then list_view; when btn_ok is absent the error names it and list_view is
    // not searched.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      return new ShareSaveClarityWhiteBinding((LinearLayout) rootView, btnOk, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
