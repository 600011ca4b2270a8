/*
 * Holds typed references to the views of the activity_setting_additional layout: a LinearLayout
 * root with two TextViews and a TopNavigationWidgets title bar. Both inflate overloads create the
 * root without attaching it, add it to the parent if asked, then hand it to bind. bind resolves
 * each child by id and builds the instance, and callers may also call it directly on a view they
 * inflated themselves.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.videoeditor.R;

public final class ActivitySettingAdditionalBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnDevelop;

  @NonNull
  public final TopNavigationWidgets tnwAdditionalTitle;

  @NonNull
  public final TextView tvSettingLogoff;

  public ActivitySettingAdditionalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDevelop, @NonNull TopNavigationWidgets tnwAdditionalTitle,
      @NonNull TextView tvSettingLogoff) {
    this.rootView = rootView;
    this.btnDevelop = btnDevelop;
    this.tnwAdditionalTitle = tnwAdditionalTitle;
    this.tvSettingLogoff = tvSettingLogoff;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingAdditionalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingAdditionalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params. When
    // attachToParent is true, parent must be non-null, or addView fails with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_setting_additional, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingAdditionalBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding that child's id,
    // so the code after the block runs only when a view is absent.
    missingId: {
      id = R.id.btn_develop;
      TextView btnDevelop = ViewBindings.findChildViewById(rootView, id);
      if (btnDevelop == null) {
        break missingId;
      }

      id = R.id.tnw_additional_title;
      TopNavigationWidgets tnwAdditionalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tnwAdditionalTitle == null) {
        break missingId;
      }

      id = R.id.tv_setting_logoff;
      TextView tvSettingLogoff = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingLogoff == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ActivitySettingAdditionalBinding((LinearLayout) rootView, btnDevelop,
          tnwAdditionalTitle, tvSettingLogoff);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
