/*
 * Supplies the concrete binding for the privacy settings layout. It maps the three button ids into
 * array slots, casts those slots into the base class fields and tracks rebinding through a
 * dirty-flag word. The layout binds no variables and observes no fields, so executeBindings only
 * clears the flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.yixia.module.common.ui.view.Button;
import com.yixia.videoeditor.R;

public class ActivitySettingPrivacyBindingImpl extends ActivitySettingPrivacyBinding {

    /**
     * Null because the layout has no included layouts to map.
     */
    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each button id to its slot in the bindings array. Slot 0 is not listed here, and
        // the constructor reads it as the root container.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_1, 1);
        sViewsWithIds.put(R.id.btn_2, 2);
        sViewsWithIds.put(R.id.btn_3, 3);
    }
    /**
     * Starts with all bits set, so a new instance counts as pending until executeBindings resets
     * the value to 0.
     */
    public long mDirtyFlags = -1L;
    // views
    @androidx.annotation.NonNull
    public final LinearLayout rootContainer;

    public ActivitySettingPrivacyBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Asks mapBindings for 4 slots: slot 0 plus the three ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ActivitySettingPrivacyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because the layout observes no fields. Slots 1 to 3 are cast to
        // Button in the order btn_1, btn_2, btn_3.
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (Button) bindings[2]
            , (Button) bindings[3]
            );
        this.rootContainer = (LinearLayout) bindings[0];
        // Clears the root container's tag before setRootTag records this binding on root, so the
        // binding can later be looked up from the view.
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Returns true for every variableId without storing anything, so setting a variable has no
        // effect on the views.
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the initial -1.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Reads and writes of mDirtyFlags are synchronized because requestRebind can lead to
            // executeBindings running later.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    public void executeBindings() {
        synchronized(this) {
            // No variables or observed fields exist, so clearing the flags is the whole binding
            // step.
            mDirtyFlags = 0;
        }
    }
}
