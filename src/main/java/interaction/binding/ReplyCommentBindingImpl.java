/*
 * Concrete binding for the reply comment layout: it looks the views up once, then tracks a single
 * dirty flag. mapBindings fills a six-slot array, slots 2 to 5 by id, while slots 0 and 1, the
 * container and top ConstraintLayouts, come from binding tags. The second constructor casts each
 * slot into the superclass fields. No expressions are bound, so executeBindings only clears the
 * flag.
 */
package interaction.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.ImageButton;
import com.yixia.module.interaction.ui.R;

public class ReplyCommentBindingImpl extends ReplyCommentBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The layout_bottom view goes to slot 2, which the constructor passes as bottomView.
    sViewsWithIds.put(R.id.layout_bottom, 2);
    sViewsWithIds.put(R.id.btn_back, 3);
    sViewsWithIds.put(R.id.tv_title, 4);
    sViewsWithIds.put(R.id.list_view, 5);
  }

  public ReplyCommentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public ReplyCommentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (ImageButton) bindings[3],
        (View) bindings[2],
        (ConstraintLayout) bindings[1],
        (ConstraintLayout) bindings[0],
        (RecyclerView) bindings[5],
        (TextView) bindings[4]);
    // Clears the tags mapBindings used to locate slots 1 and 0.
    this.topLayout.setTag(null);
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }
}
