/*
 * Concrete binding for the comment half layout: it looks the views up once, then tracks a single
 * dirty flag. mapBindings fills a two-slot array, slot 1 from the layout_container id and slot 0
 * from the view's binding tag, and the second constructor casts those slots into fields. No
 * expressions are bound, so executeBindings only clears the flag.
 */
package interaction.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.interaction.ui.R;

public class CommentHalfBindingImpl extends CommentHalfBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Index 1 matches the FrameLayout argument passed to the superclass.
        sViewsWithIds.put(R.id.layout_container, 1);
    }
    @NonNull
    public final ConstraintLayout containerLayout;

    public CommentHalfBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public CommentHalfBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            );
        this.containerLayout = (ConstraintLayout) bindings[0];
        // Clears the tag mapBindings used to locate slot 0.
        this.containerLayout.setTag(null);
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
