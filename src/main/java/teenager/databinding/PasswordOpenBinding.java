/*
 * Abstract data-binding class for layout teenager_sdk_activity_password_open that holds five views
 * as final fields. The inflate and bind factories forward to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout id, substituting DataBindingUtil's default component when
 * none is given. PasswordOpenBindingImpl supplies the views through the constructor.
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
import com.yixia.module.teenager.ui.R;
import com.yixia.module.teenager.ui.view.PasswordView;

public abstract class PasswordOpenBinding extends ViewDataBinding {
  @NonNull
  public final Button backButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final PasswordView passwordView;

  /**
   * Passes the component, root and local field count up to ViewDataBinding, then stores the views.
   * The two Button parameters come first, back before next, so swapping the arguments would swap
   * the fields.
   */
  public PasswordOpenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backButton, Button nextButton, TextView descriptionView, TextView titleView,
      PasswordView passwordView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.nextButton = nextButton;
    this.descriptionView = descriptionView;
    this.titleView = titleView;
    this.passwordView = passwordView;
  }

  /**
   * Uses the default component through the overload that inflates with no parent, so the result is
   * detached.
   */
  @NonNull
  public static PasswordOpenBinding inflate(@NonNull LayoutInflater inflater) {
    return PasswordOpenBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PasswordOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates and returns the layout's binding. When attachToRoot is true, root receives the new
    // view and must not be null.
    return ViewDataBinding.inflateInternal(inflater, R.layout.teenager_sdk_activity_password_open, root, attachToRoot, component);
  }

  /**
   * Use this overload when a parent is needed for layout params; it adds the default component.
   */
  @NonNull
  public static PasswordOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return PasswordOpenBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PasswordOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload with a null parent and attachToRoot false.
    return ViewDataBinding.inflateInternal(inflater, R.layout.teenager_sdk_activity_password_open, null, false, component);
  }

  /**
   * Binds an existing view of this layout instead of inflating a new one.
   */
  public static PasswordOpenBinding bind(@NonNull View view) {
    return PasswordOpenBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PasswordOpenBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is checked so that a view from another layout is not bound.
    return ViewDataBinding.bind(component, view, R.layout.teenager_sdk_activity_password_open);
  }
}
