/*
 * Data-binding class for a layout with several root views: the constructor maps four views by
 * their binding tags through ViewDataBinding.mapBindings and passes them to the SettingItemBinding
 * constructor. It then clears their tags and records the binding on every root. The layout has no
 * variables, so the dirty-flag methods only set and clear bit 0.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ImageTextItemBinding extends SettingItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Null because no view is mapped by id; mapBindings fills the four slots from binding tags
     * alone.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds = null;
    public long dirtyFlags = -1L;

    public ImageTextItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 4, includes, viewsWithIds));
    }
    public ImageTextItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // The first root view serves as the binding's root, while setRootTag below tags the whole
        // array; slots are passed in the order 2, 0, 3, 1, which must match the SettingItemBinding
        // constructor's parameter order.
        super(bindingComponent, root[0], 0
                , (ImageView) bindings[2]
                , (ImageView) bindings[0]
                , (ImageView) bindings[3]
                , (TextView) bindings[1]
        );
        this.enterArrow.setTag(null);
        this.icon.setTag(null);
        this.underline.setTag(null);
        this.key.setTag(null);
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
