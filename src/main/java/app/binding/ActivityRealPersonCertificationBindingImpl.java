/*
 * Concrete binding for the activity_real_person_certification layout with no variables or
 * expressions to evaluate. The static sViewsWithIds table gives each id'd view a slot in the array
 * that ViewDataBinding.mapBindings builds, and the array constructor casts those slots into the
 * parent's fields. dirtyFlags records whether a rebind is pending: construction and invalidateAll
 * set it, and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.yixia.videoeditor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityRealPersonCertificationBindingImpl extends ActivityRealPersonCertificationBinding {
   @Nullable
   public static final IncludedLayouts sIncludes = null;

   @Nullable
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();

   @NonNull
   public final LinearLayout rootLayout;

   /**
    * Starts at -1 until the constructor's invalidateAll sets it to 1; 0 means no rebind is
    * pending.
    */
   public long dirtyFlags = -1L;

   static {
      sViewsWithIds.put(R.id.widgets_top_bar, 1);
      sViewsWithIds.put(R.id.edit_name, 2);
      sViewsWithIds.put(R.id.edit_id, 3);
      sViewsWithIds.put(R.id.btn_submit, 4);
   }

   public ActivityRealPersonCertificationBindingImpl(@Nullable DataBindingComponent bindingComponent,
       @NonNull View root) {
      // 5 is the array size, the root plus four id'd views; for example edit_id lands in slot 3,
      // which the next constructor casts to EditText for editId.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      return true;
   }

   public ActivityRealPersonCertificationBindingImpl(DataBindingComponent bindingComponent, View root,
       Object[] bindings) {
      // A local field count of 0 means no observable objects are watched, which matches
      // onFieldChange always returning false.
      super(bindingComponent, root, 0
          , (com.yixia.module.common.ui.view.SubmitButton) bindings[4]
          , (android.widget.EditText) bindings[3]
          , (android.widget.EditText) bindings[2]
          , (com.yixia.module.common.ui.widgets.TopNavigationWidgets) bindings[1]
          );
      this.rootLayout = (android.widget.LinearLayout) bindings[0];
      this.rootLayout.setTag(null);
      // Tags the root view with this binding so later bind calls on the same view can find it.
      setRootTag(root);
      // rebind triggers
      invalidateAll();
   }

   @Override
   public void invalidateAll() {
      // dirtyFlags is read and written under this object's lock here, in hasPendingBindings and in
      // executeBindings.
      synchronized(this) {
          dirtyFlags = 0x1L;
      }
      requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
          if (dirtyFlags != 0) {
              return true;
          }
      }
      return false;
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
          this.dirtyFlags = 0;
      }
   }
}
