/*
 * Concrete binding for the password-open layout. mapBindings fills a 6-slot array, with the
 * NestedScrollView root in slot 0 and the five ids from sViewsWithIds in slots 1 to 5. The
 * constructor casts those slots into the base fields. With no variables or observed fields,
 * invalidateAll and executeBindings only set and clear the dirty flag.
 */
package teenager.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.teenager.ui.R;
import com.yixia.module.teenager.ui.view.PasswordView;

public class PasswordOpenBindingImpl extends PasswordOpenBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot numbers match the casts in the three-argument constructor. For example, btn_back is slot
   * 1 and becomes backButton.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.btn_back, 1);
    sViewsWithIds.put(R.id.tv_password_title, 2);
    sViewsWithIds.put(R.id.tv_password_desc, 3);
    sViewsWithIds.put(R.id.verify_code_password, 4);
    sViewsWithIds.put(R.id.btn_password_next, 5);
  }
  // views
  @NonNull
  public final NestedScrollView mboundView0;

  /**
   * All bits set at first; the constructor's invalidateAll then sets it to 1.
   */
  public long mDirtyFlags = -1;
  public PasswordOpenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the root slot plus the five mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public PasswordOpenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Here the slot order lines up with the field names: slot 1 becomes backButton and slot 5
    // (btn_password_next) becomes nextButton.
    super(bindingComponent, root, 0
        , (Button) bindings[1]
        , (Button) bindings[5]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (PasswordView) bindings[4]
        );
    this.mboundView0 = (NestedScrollView) bindings[0];
    // Clears the root's tag; setRootTag then records this binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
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
   * There are no observed fields, so a rebind is never requested from here.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and keeps nothing.
        return true;
  }

  @Override
  public void executeBindings()  {
    // Only resets the flag, because there are no expressions to evaluate.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
