/*
 * Abstract data-binding class for layout teenager_sdk_activity_password_close that exposes six
 * views as final fields. The static inflate and bind overloads all call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id. When the caller
 * gives no binding component, DataBindingUtil's default component is used.
 * PasswordCloseBindingImpl fills the fields through the constructor after resolving the views from
 * the inflated tree.
 */
package teenager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.module.teenager.ui.R;
import com.yixia.module.teenager.ui.view.PasswordView;

public abstract class PasswordCloseBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final PasswordView passwordView;

  @NonNull
  public final TopNavigationWidgets navigationBar;

  /**
   * Hands the component, root and local field count to ViewDataBinding, then keeps each view.
   * PasswordCloseBindingImpl passes 0 as the count, and its argument order decides which view
   * lands in which field.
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

  /**
   * Goes through the component overload with the default component, giving a detached root with no
   * parent layout params.
   */
  @NonNull
  public static PasswordCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return PasswordCloseBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PasswordCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns its binding. When attachToRoot is true, the root is added to
    // root, so root must be non-null.
    return ViewDataBinding.inflateInternal(inflater, R.layout.teenager_sdk_activity_password_close, root, attachToRoot, component);
  }

  /**
   * Use this overload when the parent's layout params are wanted; it fills in the default
   * component.
   */
  @NonNull
  public static PasswordCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return PasswordCloseBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PasswordCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument overload with a null parent and attachToRoot false.
    return ViewDataBinding.inflateInternal(inflater, R.layout.teenager_sdk_activity_password_close, null, false, component);
  }

  /**
   * Binds a view that was already inflated from this layout instead of creating a new one.
   */
  public static PasswordCloseBinding bind(@NonNull View view) {
    return PasswordCloseBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PasswordCloseBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding refuse a view that belongs to a different layout.
    return ViewDataBinding.bind(component, view, R.layout.teenager_sdk_activity_password_close);
  }
}
