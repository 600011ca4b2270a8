/*
 * Concrete binding for the settings layout: it keeps the LinearLayout root, holds the icon, text
 * view and button, and tracks pending work in one dirty-flag word. The layout has no variables or
 * observed fields. executeBindings therefore only clears the flag that invalidateAll sets, and
 * hasPendingBindings reports whether that clearing has happened yet.
 */
package app.binding;

import android.view.View;

import androidx.media.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivitySettingUserInfoBindingImpl extends ActivitySettingUserInfoBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, which
        // is why four slots are requested below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(com.yixia.videoeditor.R.id.tv_0, 2);
        sViewsWithIds.put(com.yixia.library.R.id.btn_ok, 3);
    }

    public ActivitySettingUserInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills a four-element array: index 0 is the root layout,
        // and indexes 1 to 3 are the views keyed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ActivitySettingUserInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is watched, which matches onFieldChange
        // returning false unconditionally.
        super(bindingComponent, root, 0
            , (com.yixia.module.common.ui.view.SubmitButton) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag, then stores this binding on the root so it can later be
        // fetched from the view.
        this.layoutRoot.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first rebind runs; hasPendingBindings stays true until
        // executeBindings clears mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with the single flag bit. Writes happen
                // under this object's lock because hasPendingBindings and executeBindings read it
                // under the same lock.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No values are pushed into views, so completing a rebind means only clearing the
            // flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public final android.widget.LinearLayout layoutRoot;
}
