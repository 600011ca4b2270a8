/*
 * Data-binding class for the real-person verification layout: the constructor asks
 * ViewDataBinding.mapBindings to fill a nine-slot array of views. It passes slots 1 to 8 to the
 * DomainVerifyBinding constructor and keeps slot 0 as rootLayout. The layout has no variables, so
 * the dirty-flag cycle of invalidateAll, hasPendingBindings and executeBindings only sets and
 * clears a single bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.yixia.module.common.ui.view.IxreLio;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.videoeditor.R;

public class ActivityVerifyRealPersonBinding extends DomainVerifyBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root, which is
     * why the array size passed to mapBindings is 9.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds;
    /**
     * Starts with every bit set so the binding counts as pending until invalidateAll narrows it to
     * bit 0 and executeBindings clears it.
     */
    public long dirtyFlags = -1L;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.widgets_top_bar, 1);
        viewsWithIds.put(R.id.widget_select_domain, 2);
        viewsWithIds.put(R.id.widget_verify_real_person, 3);
        viewsWithIds.put(R.id.layout_pics, 4);
        viewsWithIds.put(R.id.tv_0, 5);
        viewsWithIds.put(R.id.tv_1, 6);
        viewsWithIds.put(R.id.tv_2, 7);
        viewsWithIds.put(R.id.btn_submit, 8);
    }
    @NonNull
    public final LinearLayout rootLayout;

    public ActivityVerifyRealPersonBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }
    public ActivityVerifyRealPersonBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (SubmitButton) bindings[8]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (IxreLio) bindings[2]
                , (IxreLio) bindings[3]
                , (TopNavigationWidgets) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag mapBindings read from the root, then setRootTag records this binding on
        // the root view and invalidateAll schedules the first pass.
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
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }

}
