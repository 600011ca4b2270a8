/*
 * Abstract data-binding class for layout teenager_sdk_activity_sms that holds eight views,
 * including two EditText inputs and a GetVerifyCodeTextView, as final fields. Every inflate and
 * bind overload reaches ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout
 * id, using DataBindingUtil's default component when the caller passes none. SmsBindingImpl fills
 * the fields through the constructor, and the layout root itself arrives as phoneLayout.
 */
package teenager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.teenager.ui.R;
import com.yixia.module.teenager.ui.view.GetVerifyCodeTextView;

public abstract class SmsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final EditText captchaInput;

  @NonNull
  public final LinearLayout captchaLayout;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final GetVerifyCodeTextView sendCaptchaView;

  @NonNull
  public final TextView nextView;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Parameter order differs from field declaration order: captchaInput comes first and phoneLayout
   * fourth. SmsBindingImpl's casts must follow this parameter list. The field assignments match by
   * name after ViewDataBinding has received the component, root and local field count.
   */
  public SmsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText captchaInput, ImageView backImage, LinearLayout captchaLayout,
      LinearLayout phoneLayout, EditText phoneInput, RelativeLayout titleLayout,
      GetVerifyCodeTextView sendCaptchaView, TextView nextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captchaInput = captchaInput;
    this.backImage = backImage;
    this.captchaLayout = captchaLayout;
    this.phoneLayout = phoneLayout;
    this.phoneInput = phoneInput;
    this.titleLayout = titleLayout;
    this.sendCaptchaView = sendCaptchaView;
    this.nextView = nextView;
  }

  /**
   * Delegates through the component overload with the default component, so the returned root has
   * no parent and is not attached.
   */
  @NonNull
  public static SmsBinding inflate(@NonNull LayoutInflater inflater) {
    return SmsBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates and returns this layout's binding. With attachToRoot true the root is added to
    // root, which must then be non-null.
    return ViewDataBinding.inflateInternal(inflater, R.layout.teenager_sdk_activity_sms, root, attachToRoot, component);
  }

  /**
   * Use this overload when layout params should come from a parent; it fills in the default
   * component.
   */
  @NonNull
  public static SmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return SmsBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Equivalent to the four-argument overload with a null parent and attachToRoot false.
    return ViewDataBinding.inflateInternal(inflater, R.layout.teenager_sdk_activity_sms, null, false, component);
  }

  /**
   * Wraps a view that is already inflated from this layout instead of inflating another.
   */
  public static SmsBinding bind(@NonNull View view) {
    return SmsBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding reject a view that belongs to a different layout.
    return ViewDataBinding.bind(component, view, R.layout.teenager_sdk_activity_sms);
  }
}
