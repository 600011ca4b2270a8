/*
 * Abstract data-binding class for layout teenager_sdk_activity_mode that exposes eight views as
 * final fields. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout id, and supplies DataBindingUtil's default component when
 * the caller passes none. The views reach the fields through the constructor, which
 * ActivityModeBindingImpl calls after mapping the view ids to array slots.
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

public abstract class ActivityModeBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TopNavigationWidgets navigationBar;

  /**
   * Passes the component, root and local field count to ViewDataBinding, then stores the views in
   * the order given. ActivityModeBindingImpl passes 0 as the count because the layout observes
   * nothing.
   */
  public ActivityModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton, TextView descriptionView, TextView footerView, TextView hintView,
      TextView subtitleView, TextView timeView, TextView titleView,
      TopNavigationWidgets navigationBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.descriptionView = descriptionView;
    this.footerView = footerView;
    this.hintView = hintView;
    this.subtitleView = subtitleView;
    this.timeView = timeView;
    this.titleView = titleView;
    this.navigationBar = navigationBar;
  }

  /**
   * Routes through the two-argument overload with the default component, which inflates with no
   * parent and attachToRoot false, so the returned root is detached.
   */
  @NonNull
  public static ActivityModeBinding inflate(@NonNull LayoutInflater inflater) {
    return ActivityModeBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns the binding created for it. With attachToRoot true the new
    // root is added to root, so root must not be null in that case.
    return ViewDataBinding.inflateInternal(inflater, R.layout.teenager_sdk_activity_mode, root, attachToRoot, component);
  }

  /**
   * Use this overload when a parent is needed for layout params; it fills in the default
   * component.
   */
  @NonNull
  public static ActivityModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ActivityModeBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload with a null parent, so the root gets no layout params
    // from a parent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.teenager_sdk_activity_mode, null, false, component);
  }

  /**
   * Wraps a view that is already inflated from this layout instead of inflating a new one.
   */
  public static ActivityModeBinding bind(@NonNull View view) {
    return ActivityModeBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityModeBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed so that a view from a different layout can be rejected rather than
    // bound.
    return ViewDataBinding.bind(component, view, R.layout.teenager_sdk_activity_mode);
  }
}
