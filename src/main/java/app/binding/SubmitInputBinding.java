/*
 * A data binding for a form screen whose root ConstraintLayout contains a top navigation bar, a
 * submit button and an input field, which are passed up to ActivityRetrieveWorksBinding's
 * constructor. mapBindings fills a four-slot array using the ids registered below, and the root is
 * read from slot 0. Construction ends by marking the binding dirty and requesting a rebind. With
 * no variables or observed fields, executeBindings just resets the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.videoeditor.R;

public class SubmitInputBinding extends ActivityRetrieveWorksBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These slots decide the constructor's casts: 1 is the TopNavigationWidgets, 2 the
        // SubmitButton, 3 the EditText.
        sViewsWithIds.put(R.id.topWidget, 1);
        sViewsWithIds.put(R.id.btnSubmit, 2);
        sViewsWithIds.put(R.id.edit_input, 3);
    }

    // non-zero while a rebind is pending
    public long dirtyFlags = -1L;

    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public SubmitInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public SubmitInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in button, input, top bar order, so slots 2, 3 and 1 are
        // passed in that sequence.
        super(bindingComponent, root, 0
            , (SubmitButton) bindings[2]
            , (EditText) bindings[3]
            , (TopNavigationWidgets) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock pairs with the writes in invalidateAll and executeBindings, so a check from
        // another thread sees the latest value.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
            return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
