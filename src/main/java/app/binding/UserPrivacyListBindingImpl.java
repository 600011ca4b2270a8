/*
 * Concrete binding for the privacy list layout. One mapBindings pass fills a three-slot array with
 * the root LinearLayout, the top toolbar and the list, which are then handed to the base class.
 * There are no variables or observed fields, so a rebind only clears the pending flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.videoeditor.R;

public class UserPrivacyListBindingImpl extends UserPrivacyListBinding  {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers index the bindings array: 1 is the toolbar and 2 is the list. Slot 0 is
        // kept for the root, which gives the size of 3 passed to mapBindings.
        sViewsWithIds.put(R.id.top_toolbar, 1);
        // The list id is taken from a different R class than the toolbar id.
        sViewsWithIds.put(com.yixia.library.R.id.list_view, 2);
    }

    // views
    @androidx.annotation.NonNull
    public final LinearLayout mboundView0;

    // -1 marks every binding as pending until the first execution
    public long mDirtyFlags = -1;

    public UserPrivacyListBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public UserPrivacyListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's order, list first, so bindings[2] comes
        // before bindings[1].
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[2]
                , (TopNavigationWidgets) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout tag is cleared, and then setRootTag records this binding on the root
        // so it can be found from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so every id falls to the default case and no change is
        // reported.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound from expressions. Clearing the flag is what makes
            // hasPendingBindings return false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }

}
