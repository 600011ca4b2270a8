/*
 * Concrete binding for the comment screen layout, with no variables or expressions. The
 * constructor maps the layout's views into an eight-slot array and passes them to
 * CommentFragmentBinding. The dirty-flag methods only track whether a rebind has been requested.
 */
package interaction.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.common.ui.view.ImageButton;
import com.yixia.module.common.ui.widgets.LoadingWidget;
import com.yixia.module.interaction.ui.R;
import com.yixia.module.interaction.ui.widgets.CommentSeatLayout;

public class CommentFragmentBindingImpl extends CommentFragmentBinding {

    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slots 1 to 7 must match the indexes
        // the constructor casts, and slot 0 holds the root ConstraintLayout.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.layout_bottom, 1);
        viewsWithIds.put(R.id.btn_back, 2);
        viewsWithIds.put(R.id.tv_title, 3);
        viewsWithIds.put(R.id.list_view, 4);
        viewsWithIds.put(R.id.btn_sofa, 5);
        viewsWithIds.put(R.id.loading_view, 6);
        viewsWithIds.put(R.id.seat_layout, 7);
    }

    /**
     * Starts with all bits set, so hasPendingBindings reports true before the first
     * executeBindings.
     */
    public long dirtyFlags = -1L;

    public CommentFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }

    public CommentFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        // Each index comes from viewsWithIds; for example, R.id.btn_back is put at 2, so
        // bindings[2] becomes backButton.
        super(bindingComponent, root, 0, (ImageButton) bindings[2],
                (Button) bindings[5], (View) bindings[1], (RecyclerView) bindings[4],
                (LoadingWidget) bindings[6], (ConstraintLayout) bindings[0],
                (CommentSeatLayout) bindings[7], (TextView) bindings[3]
        );
        // Clears the root layout's own tag, then setRootTag ties this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, which later runs executeBindings.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With nothing to bind, running the bindings only clears the pending flag.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
