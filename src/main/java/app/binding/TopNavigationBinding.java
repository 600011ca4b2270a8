/*
 * Binds, by array index, the views declared on ActivityUserPrivacyDetailsBinding. mapBindings
 * fills a seven-slot array with the LinearLayout root in slot 0 and the six views of sViewsWithIds
 * in slots 1 to 6. The constructor passes these views up to the parent's typed fields. A single
 * dirty flag is set by invalidateAll and cleared by executeBindings, with no variables or observed
 * fields to update.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.videoeditor.R;

public class TopNavigationBinding extends ActivityUserPrivacyDetailsBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the indices read in the constructor: btn_1 to btn_3 go to
        // slots 3 to 5 and become firstButton to thirdButton, and list_view in slot 6 becomes
        // listView.
        sViewsWithIds.put(R.id.top_toolbar, 1);
        sViewsWithIds.put(R.id.radio_group, 2);
        sViewsWithIds.put(R.id.btn_1, 3);
        sViewsWithIds.put(R.id.btn_2, 4);
        sViewsWithIds.put(R.id.btn_3, 5);
        sViewsWithIds.put(com.yixia.library.R.id.list_view, 6);
    }
    // views
    @NonNull
    public final LinearLayout rootLayout;

    public TopNavigationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public TopNavigationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count passed to the parent, so no fields are observed, which
        // matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (AppCompatRadioButton) bindings[3]
            , (AppCompatRadioButton) bindings[4]
            , (AppCompatRadioButton) bindings[5]
            , (RecyclerView) bindings[6]
            , (RadioGroup) bindings[2]
            , (TopNavigationWidgets) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all bits, replacing the value
        // with 1 and asking for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any variableId is accepted with true and nothing is kept.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
