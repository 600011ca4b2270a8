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

/**
 * Binding for the teenager_sdk_activity_mode layout; the view fields are assigned once in the
 * constructor and are the views found by id in that layout.
 */
public abstract class ActivityModeBinding extends ViewDataBinding {
  @m0_2
  public final Button confirmButton;

  @m0_2
  public final TextView descriptionView;

  @m0_2
  public final TextView footerView;

  @m0_2
  public final TextView hintView;

  @m0_2
  public final TextView subtitleView;

  @m0_2
  public final TextView timeView;

  @m0_2
  public final TextView titleView;

  @m0_2
  public final TopNavigationWidgets navigationBar;

  /**
   * Constructor argument order differs from field declaration order, so subclasses must pass views
   * positionally to match this signature.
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

  @m0_2
  public static ActivityModeBinding inflate(@m0_2 LayoutInflater inflater) {
    // Uses the process-wide default binding component; the result is not attached to any parent.
    return ActivityModeBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @m0_2
  public static ActivityModeBinding inflate(@m0_2 LayoutInflater inflater,
      @o0_2 ViewGroup root, boolean attachToRoot, @o0_2 Object component) {
    // The layout id is fixed here, so the inflated layout must have been compiled as a data
    // binding layout or inflation fails.
    return ViewDataBinding.inflateInternal(inflater, R.layout.teenager_sdk_activity_mode, root, attachToRoot, component);
  }

  @m0_2
  public static ActivityModeBinding inflate(@m0_2 LayoutInflater inflater,
      @o0_2 ViewGroup root, boolean attachToRoot) {
    return ActivityModeBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @m0_2
  public static ActivityModeBinding inflate(@m0_2 LayoutInflater inflater,
      @o0_2 Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.teenager_sdk_activity_mode, null, false, component);
  }

  public static ActivityModeBinding bind(@m0_2 View view) {
    return ActivityModeBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityModeBinding bind(@m0_2 View view, @o0_2 Object component) {
    // Binds an already inflated view; the view must come from teenager_sdk_activity_mode.
    return ViewDataBinding.bind(component, view, R.layout.teenager_sdk_activity_mode);
  }
}
