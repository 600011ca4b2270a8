package teenager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import b.m0_2;
import b.o0_2;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.module.teenager.ui.R;
import com.yixia.module.teenager.ui.view.PasswordView;

/**
 * Binding for the teenager_sdk_activity_password_close layout, exposing the password entry,
 * confirm button and texts.
 */
public abstract class PasswordCloseBinding extends ViewDataBinding {
  @m0_2
  public final Button confirmButton;

  @m0_2
  public final TextView descriptionView;

  @m0_2
  public final TextView subtitleView;

  @m0_2
  public final TextView titleView;

  @m0_2
  public final PasswordView passwordView;

  @m0_2
  public final TopNavigationWidgets navigationBar;

  /**
   * Parameter order must match the positional casts in the generated subclass.
   */
  public PasswordCloseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton, TextView descriptionView, TextView subtitleView, TextView titleView,
      PasswordView passwordView, TopNavigationWidgets navigationBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.descriptionView = descriptionView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.passwordView = passwordView;
    this.navigationBar = navigationBar;
  }

  @m0_2
  public static PasswordCloseBinding inflate(@m0_2 LayoutInflater inflater) {
    // Inflates detached with the default binding component.
    return PasswordCloseBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @m0_2
  public static PasswordCloseBinding inflate(@m0_2 LayoutInflater inflater,
      @o0_2 ViewGroup root, boolean attachToRoot, @o0_2 Object component) {
    // Both the deprecated and current overloads end here with the fixed layout id.
    return ViewDataBinding.inflateInternal(inflater, R.layout.teenager_sdk_activity_password_close, root, attachToRoot, component);
  }

  @m0_2
  public static PasswordCloseBinding inflate(@m0_2 LayoutInflater inflater,
      @o0_2 ViewGroup root, boolean attachToRoot) {
    return PasswordCloseBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @m0_2
  public static PasswordCloseBinding inflate(@m0_2 LayoutInflater inflater,
      @o0_2 Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.teenager_sdk_activity_password_close, null, false, component);
  }

  public static PasswordCloseBinding bind(@m0_2 View view) {
    return PasswordCloseBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PasswordCloseBinding bind(@m0_2 View view, @o0_2 Object component) {
    // The view must be the root of teenager_sdk_activity_password_close.
    return ViewDataBinding.bind(component, view, R.layout.teenager_sdk_activity_password_close);
  }
}
