/*
 * Abstract data-binding class for the activity_real_person_certification layout, holding its
 * submit button, two EditText fields and top navigation widget as final fields. The inflate
 * overloads build a binding by inflating the layout through ViewDataBinding.inflateInternal. The
 * bind overloads attach a binding to a view that is already inflated. Overloads without a
 * component argument pass DataBindingUtil's default component, and a subclass supplies the
 * resolved views through the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.videoeditor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ActivityRealPersonCertificationBinding extends ViewDataBinding {
  @NonNull
  public final SubmitButton btnSubmit;

  @NonNull
  public final EditText editId;

  @NonNull
  public final EditText editName;

  @NonNull
  public final TopNavigationWidgets widgetsTopBar;

  /**
   * Takes views that are already resolved; _localFieldCount goes to ViewDataBinding as the number
   * of observable fields the subclass watches.
   */
  public ActivityRealPersonCertificationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SubmitButton btnSubmit, EditText editId, EditText editName,
      TopNavigationWidgets widgetsTopBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.editId = editId;
    this.editName = editName;
    this.widgetsTopBar = widgetsTopBar;
  }

  @NonNull
  public static ActivityRealPersonCertificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and unattached, so the caller must place the returned binding's root
    // in a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRealPersonCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attach false means the inflated view gets no layout params from any
    // container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_real_person_certification, null, false, component);
  }

  @NonNull
  public static ActivityRealPersonCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.getDefaultComponent() rather than a caller-supplied one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRealPersonCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot through unchanged, so with attachToRoot true the new view is
    // added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_real_person_certification, root, attachToRoot, component);
  }

  public static ActivityRealPersonCertificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRealPersonCertificationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for a view already inflated from this layout, and the cast
    // narrows the generic result to this type.
    return (ActivityRealPersonCertificationBinding)bind(component, view, R.layout.activity_real_person_certification);
  }
}
