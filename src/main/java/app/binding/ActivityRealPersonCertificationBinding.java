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

import b.m0_2;
import b.o0_2;

/**
 * Data-binding base for activity_real_person_certification; the concrete subclass supplies the
 * views through this constructor.
 */
public abstract class ActivityRealPersonCertificationBinding extends ViewDataBinding {
  @m0_2
  public final SubmitButton btnSubmit;

  @m0_2
  public final EditText editId;

  @m0_2
  public final EditText editName;

  @m0_2
  public final TopNavigationWidgets widgetsTopBar;

  public ActivityRealPersonCertificationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SubmitButton btnSubmit, EditText editId, EditText editName,
      TopNavigationWidgets widgetsTopBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.editId = editId;
    this.editName = editName;
    this.widgetsTopBar = widgetsTopBar;
  }

  @m0_2
  public static ActivityRealPersonCertificationBinding inflate(@m0_2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.i());
  }

  @Deprecated
  @m0_2
  public static ActivityRealPersonCertificationBinding inflate(@m0_2 LayoutInflater inflater,
      @o0_2 Object component) {
    // Passes a null parent and false, so the inflated view is never attached here.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_real_person_certification, null, false, component);
  }

  @m0_2
  public static ActivityRealPersonCertificationBinding inflate(@m0_2 LayoutInflater inflater,
      @o0_2 ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.i() rather than a caller-supplied one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.i());
  }

  @Deprecated
  @m0_2
  public static ActivityRealPersonCertificationBinding inflate(@m0_2 LayoutInflater inflater,
      @o0_2 ViewGroup root, boolean attachToRoot, @o0_2 Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_real_person_certification, root, attachToRoot, component);
  }

  public static ActivityRealPersonCertificationBinding bind(@m0_2 View view) {
    return bind(view, DataBindingUtil.i());
  }

  @Deprecated
  public static ActivityRealPersonCertificationBinding bind(@m0_2 View view,
      @o0_2 Object component) {
    // The cast holds only if view was inflated from activity_real_person_certification; another
    // layout yields a different binding type.
    return (ActivityRealPersonCertificationBinding)bind(component, view, R.layout.activity_real_person_certification);
  }
}
