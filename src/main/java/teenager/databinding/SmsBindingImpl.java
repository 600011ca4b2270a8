/*
 * Concrete binding for the SMS layout. mapBindings fills an 8-slot array, with the root in slot 0
 * and the seven ids from sViewsWithIds in slots 1 to 7. The constructor casts every slot,
 * including the root, into a base-class field. There are no variables or observed fields, so the
 * dirty flag is set by invalidateAll and cleared by executeBindings without any view being
 * updated.
 */
package teenager.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.teenager.ui.R;
import com.yixia.module.teenager.ui.view.GetVerifyCodeTextView;

/**
 * No variables; no root field is kept because the root is exposed as phoneLayout.
 */
public class SmsBindingImpl extends SmsBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Each slot must agree with a cast in the three-argument constructor. For example, send_captcha
   * is slot 6 and becomes sendCaptchaView.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.rl_title, 1);
    sViewsWithIds.put(R.id.iv_back, 2);
    sViewsWithIds.put(R.id.phone_textview, 3);
    sViewsWithIds.put(R.id.ll_captcha, 4);
    sViewsWithIds.put(R.id.captcha, 5);
    sViewsWithIds.put(R.id.send_captcha, 6);
    sViewsWithIds.put(R.id.tv_next, 7);
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll lowers it to 1.
   */
  public long mDirtyFlags = -1;
  public SmsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 is the root slot plus seven mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  public SmsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow SmsBinding's parameter order: slot 5 (captcha) becomes captchaInput, slot 3
    // (phone_textview) becomes phoneInput, and slot 0 is cast to LinearLayout, so the layout root
    // must be a LinearLayout.
    super(bindingComponent, root, 0
        , (EditText) bindings[5]
        , (ImageView) bindings[2]
        , (LinearLayout) bindings[4]
        , (LinearLayout) bindings[0]
        , (EditText) bindings[3]
        , (RelativeLayout) bindings[1]
        , (GetVerifyCodeTextView) bindings[6]
        , (TextView) bindings[7]
        );
    // phoneLayout is the root view, so clearing its tag is the usual root tag reset.
    this.phoneLayout.setTag(null);
    // Stores this binding on the root view so that later bind calls on it can find it.
    setRootTag(root);
    // Marks everything dirty and schedules a rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  /**
   * No observed fields, so this never triggers a rebind.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variable id without storing anything.
        return true;
  }

  @Override
  public void executeBindings()  {
    // Only clears the dirty flag; no expressions exist to apply to the views.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
