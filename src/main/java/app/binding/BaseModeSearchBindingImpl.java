package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.yixia.library.R;

/**
 * Concrete binding for the basic-mode search page; it has no variables and no observed fields, so it binds
 * nothing beyond view lookup.
 */
public class BaseModeSearchBindingImpl extends BaseModeSearchBinding {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1..4 hold the container, the search bar, its back button and input; slot 0 is the root.
        sViewsWithIds.put(R.id.layout_container, 1);
        sViewsWithIds.put(R.id.layout_title_search, 2);
        sViewsWithIds.put(R.id.title_back_img, 3);
        sViewsWithIds.put(R.id.title_search_input_et, 4);
    }

    // views
    @androidx.annotation.NonNull
    public final LinearLayout mboundView0;

    // -1 marks every binding as pending until the first execution
    public long mDirtyFlags = -1;

    public BaseModeSearchBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public BaseModeSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[1], (com.yixia.module.common.ui.widgets.TopNavigationLayout) bindings[2]
                , (android.widget.ImageView) bindings[3], (android.widget.EditText) bindings[4]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tag stops the root from being mistaken for an already bound view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass.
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // All variables are accepted and ignored, since the layout declares none.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
