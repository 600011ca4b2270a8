/*
 * Declares a data-binding holder for the activity_setting_user_info layout, exposing its submit
 * button, icon and text view as final fields. Every inflate and bind factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that same layout id, so the
 * data-binding runtime picks the concrete subclass. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent().
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.videoeditor.R;

public abstract class ActivitySettingUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final SubmitButton btnOk;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tv0;

  public ActivitySettingUserInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SubmitButton btnOk, ImageView icon, TextView tv0) {
    // _localFieldCount tells the base class how many observable fields to track; the view fields
    // are assigned only after the base constructor returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.icon = icon;
    this.tv0 = tv0;
  }

  @NonNull
  public static ActivitySettingUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettingUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySettingUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the new view is not added
    // to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting_user_info, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivitySettingUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attachment means the root view gets no layout parameters from a
    // container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting_user_info, null, false, component);
  }

  public static ActivitySettingUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingUserInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind looks up the binding class registered for this layout id, and the cast
    // relies on that class extending this one.
    return (ActivitySettingUserInfoBinding)ViewDataBinding.bind(component, view, R.layout.activity_setting_user_info);
  }
}
