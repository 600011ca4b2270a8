/*
 * Concrete binding for the item_user_privacy_details layout with no variables or expressions to
 * evaluate. mapBindings fills an array whose slot 0 is the root and whose other slots come from
 * sViewsWithIds. The array constructor casts those slots into the title and value fields.
 * dirtyFlags marks a pending rebind: construction and invalidateAll set it, and executeBindings
 * resets it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.yixia.library.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemUserPrivacyDetailsBindingImpl extends ItemUserPrivacyDetailsBinding {
   @Nullable
   public static final IncludedLayouts sIncludes = null;

   /**
    * tv_title maps to slot 1 and tv_value to slot 2; slot 0 is the root.
    */
   @Nullable
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();

   @NonNull
   public final ConstraintLayout rootLayout;

   /**
    * Is -1 until the constructor's invalidateAll sets it to 1; 0 means nothing is pending.
    */
   public long dirtyFlags = -1L;

   static {
      sViewsWithIds.put(R.id.tv_title, 1);
      sViewsWithIds.put(R.id.tv_value, 2);
   }

   public ItemUserPrivacyDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent,
       @NonNull View root) {
      // 3 is the array size, the root plus two id'd views; for example tv_value lands in slot 2
      // and becomes tvValue.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      return true;
   }

   public ItemUserPrivacyDetailsBindingImpl(DataBindingComponent bindingComponent, View root,
       Object[] bindings) {
      // A local field count of 0 means nothing observable is watched, consistent with
      // onFieldChange returning false.
      super(bindingComponent, root, 0
          , (android.widget.TextView) bindings[1]
          , (android.widget.TextView) bindings[2]
          );
      this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
      this.rootLayout.setTag(null);
      // Tags the root with this binding so a later bind on the same view can find it.
      setRootTag(root);
      // rebind triggers
      invalidateAll();
   }

   @Override
   public void invalidateAll() {
      // dirtyFlags is guarded by this object's lock here, in hasPendingBindings and in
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
