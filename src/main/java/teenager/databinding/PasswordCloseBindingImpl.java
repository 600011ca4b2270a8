/*
 * Concrete binding for the password-close layout. mapBindings fills a 7-slot array: slot 0 holds
 * the LinearLayout root, and slots 1 to 6 hold the ids registered in sViewsWithIds. The
 * constructor casts those slots into the base-class fields. No variables or observed fields exist,
 * so the dirty flag only tracks whether executeBindings has run since the last invalidateAll.
 */
package teenager.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.module.teenager.ui.R;
import com.yixia.module.teenager.ui.view.PasswordView;

public class PasswordCloseBindingImpl extends PasswordCloseBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Each slot must match a cast in the three-argument constructor. For example,
   * verify_code_password is slot 4, and bindings[4] becomes passwordView.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.widget_topbar, 1);
    sViewsWithIds.put(R.id.tv_password_title, 2);
    sViewsWithIds.put(R.id.tv_password_desc, 3);
    sViewsWithIds.put(R.id.verify_code_password, 4);
    sViewsWithIds.put(R.id.btn_password_next, 5);
    sViewsWithIds.put(R.id.tv_password_forget, 6);
  }
  // views
  @NonNull
  public final LinearLayout mboundView0;

  /**
   * Starts with every bit set; the constructor's invalidateAll replaces this with 1.
   */
  public long mDirtyFlags = -1;
  public PasswordCloseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 covers the root in slot 0 plus the six mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  public PasswordCloseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order: slot 6 (tv_password_forget) becomes
    // subtitleView, and slot 1 (widget_topbar) becomes navigationBar.
    super(bindingComponent, root, 0
        , (Button) bindings[5]
        , (TextView) bindings[3]
        , (TextView) bindings[6]
        , (TextView) bindings[2]
        , (PasswordView) bindings[4]
        , (TopNavigationWidgets) bindings[1]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root tag before setRootTag stores this binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first rebind.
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
   * Nothing is observed, so this never asks for a rebind.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id and stores nothing.
        return true;
  }

  @Override
  public void executeBindings()  {
    // Clearing the flag is all that happens; there are no expressions to apply to the views.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
