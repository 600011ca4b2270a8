/*
 * Concrete binding for the comment submit layout: it looks the views up once, then tracks a single
 * dirty flag. mapBindings fills a four-slot array, slots 1 to 3 from the layout_bottom, et_contact
 * and btn_submit ids and slot 0, the ScrollView, from its binding tag. The second constructor
 * casts the slots into the superclass fields. No expressions are bound, so executeBindings only
 * clears the flag.
 */
package interaction.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.interaction.ui.R;

public class CommentSubmitBindingImpl extends CommentSubmitBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These indexes must match the casts in the second constructor.
        sViewsWithIds.put(R.id.layout_bottom, 1);
        sViewsWithIds.put(R.id.et_contact, 2);
        sViewsWithIds.put(R.id.btn_submit, 3);
    }

    public CommentSubmitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public CommentSubmitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (SubmitButton) bindings[3]
            , (EditText) bindings[2]
            , (ScrollView) bindings[0]
            , (ConstraintLayout) bindings[1]
            );
        // Clears the tag mapBindings used to locate the ScrollView in slot 0.
        this.scrollView.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules a rebind straight after construction.
        invalidateAll();
    }
    /**
     * Starts at −1 so pending bindings are reported before invalidateAll sets it to 1; read and
     * written only under this object's lock.
     */
    public long dirtyFlags = -1L;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, @Nullable Object localInternal, int fieldId) {
        // Local field count is 0, so no observed field ever triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
