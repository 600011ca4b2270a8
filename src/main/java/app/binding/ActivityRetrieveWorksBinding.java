/*
 * Abstract data-binding class for the activity_retrieve_works layout, holding its submit button,
 * one EditText input and a top navigation widget. The inflate overloads build a binding through
 * ViewDataBinding.inflateInternal, and the bind overloads attach to a view that is already
 * inflated. Overloads without a component argument supply DataBindingUtil's default component, and
 * a subclass passes the resolved views into the constructor.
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

public abstract class ActivityRetrieveWorksBinding extends ViewDataBinding {
  @NonNull
  public final SubmitButton btnSubmit;

  @NonNull
  public final EditText editInput;

  @NonNull
  public final TopNavigationWidgets topNavigation;

  /**
   * The topWidget argument is stored as the topNavigation field; views arrive in the order button,
   * input, navigation.
   */
  public ActivityRetrieveWorksBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SubmitButton btnSubmit, EditText editInput,
      TopNavigationWidgets topWidget) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.editInput = editInput;
    this.topNavigation = topWidget;
  }

  @NonNull
  public static ActivityRetrieveWorksBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument inflate with the default component, so the result is never
    // attached to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRetrieveWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root to its own container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_retrieve_works, null, false, component);
  }

  @NonNull
  public static ActivityRetrieveWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRetrieveWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot through unchanged, so with attachToRoot true the new view is
    // added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_retrieve_works, root, attachToRoot, component);
  }

  public static ActivityRetrieveWorksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRetrieveWorksBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for a view already inflated from activity_retrieve_works and narrows it
    // to this type.
    return (ActivityRetrieveWorksBinding)bind(component, view, R.layout.activity_retrieve_works);
  }
}
