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

import b.m0_2;
import b.o0_2;

import com.yixia.module.teenager.ui.R;
import com.yixia.module.teenager.ui.view.GetVerifyCodeTextView;

/**
 * Binding for teenager_sdk_activity_sms covering phone and captcha input, the code-sending view
 * and the next action.
 */
public abstract class SmsBinding extends ViewDataBinding {
  @m0_2
  public final ImageView backImage;

  @m0_2
  public final EditText captchaInput;

  @m0_2
  public final LinearLayout captchaLayout;

  @m0_2
  public final EditText phoneInput;

  @m0_2
  public final LinearLayout phoneLayout;

  @m0_2
  public final GetVerifyCodeTextView sendCaptchaView;

  @m0_2
  public final TextView nextView;

  @m0_2
  public final RelativeLayout titleLayout;

  /**
   * The parameter order differs from the fields; captchaInput comes first and callers must follow
   * this signature.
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

  @m0_2
  public static SmsBinding inflate(@m0_2 LayoutInflater inflater) {
    // Inflates detached with the default component.
    return SmsBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @m0_2
  public static SmsBinding inflate(@m0_2 LayoutInflater inflater, @o0_2 ViewGroup root,
      boolean attachToRoot, @o0_2 Object component) {
    // All inflate overloads end here with the fixed layout id.
    return ViewDataBinding.inflateInternal(inflater, R.layout.teenager_sdk_activity_sms, root, attachToRoot, component);
  }

  @m0_2
  public static SmsBinding inflate(@m0_2 LayoutInflater inflater, @o0_2 ViewGroup root,
      boolean attachToRoot) {
    return SmsBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @m0_2
  public static SmsBinding inflate(@m0_2 LayoutInflater inflater, @o0_2 Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.teenager_sdk_activity_sms, null, false, component);
  }

  public static SmsBinding bind(@m0_2 View view) {
    return SmsBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmsBinding bind(@m0_2 View view, @o0_2 Object component) {
    // The view must be the root of teenager_sdk_activity_sms.
    return ViewDataBinding.bind(component, view, R.layout.teenager_sdk_activity_sms);
  }
}
