/*
 * Concrete binding for the mode layout. sViewsWithIds maps eight view ids to slots 1 to 8 of the
 * array that mapBindings fills, and slot 0 holds the ConstraintLayout root. The three-argument
 * constructor casts each slot into the matching base-class field. The layout has no variables or
 * observed fields, so invalidateAll sets the dirty flag and executeBindings clears it without
 * touching any view.
 */
package teenager.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.module.teenager.ui.R;

public class ActivityModeBindingImpl extends ActivityModeBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot numbers must agree with the casts in the three-argument constructor. For example,
   * btn_kids_mode is put at 7 and bindings[7] becomes confirmButton.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.widget_kids_mode_title, 1);
    sViewsWithIds.put(R.id.tv_kids_mode_title, 2);
    sViewsWithIds.put(R.id.tv_kids_mode_text1, 3);
    sViewsWithIds.put(R.id.tv_kids_mode_text2, 4);
    sViewsWithIds.put(R.id.tv_kids_mode_text3, 5);
    sViewsWithIds.put(R.id.tv_kids_mode_text4, 6);
    sViewsWithIds.put(R.id.btn_kids_mode, 7);
    sViewsWithIds.put(R.id.tv_kids_mode_update_password, 8);
  }
  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  /**
   * -1 sets every bit. The constructor's invalidateAll then lowers it to 1, and any nonzero value
   * means bindings are pending.
   */
  public long mDirtyFlags = -1;
  public ActivityModeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size is 9: the root in slot 0 plus the eight mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  public ActivityModeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order. Slot 3 becomes
    // descriptionView, slot 2 (tv_kids_mode_title) becomes timeView, and slot 8
    // (tv_kids_mode_update_password) becomes titleView.
    super(bindingComponent, root, 0
        , (Button) bindings[7]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[2]
        , (TextView) bindings[8]
        , (TopNavigationWidgets) bindings[1]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the root's tag before setRootTag records this binding on the root view.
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
   * No observable fields are registered, so no change can ask for a rebind.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  /**
   * Returns true for any variable id, and nothing is stored.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
  }

  /**
   * Only resets the dirty flag, because the layout has no binding expressions to evaluate.
   */
  @Override
  public void executeBindings()  {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
