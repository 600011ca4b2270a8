/*
 * Abstract data-binding class for the item_user_privacy_details layout, exposing a title TextView
 * and a value TextView. The inflate overloads create the binding through
 * ViewDataBinding.inflateInternal, and the bind overloads attach to a view already inflated from
 * this layout. Overloads without a component argument fill in DataBindingUtil's default component,
 * and a subclass passes the two views into the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.yixia.videoeditor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemUserPrivacyDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValue;

  /**
   * Takes the two text views already resolved by a subclass; _localFieldCount is passed on to
   * ViewDataBinding.
   */
  public ItemUserPrivacyDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvTitle, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
  }

  @NonNull
  public static ItemUserPrivacyDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemUserPrivacyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the returned root must be added to a container by the caller.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_user_privacy_details, null, false, component);
  }

  @NonNull
  public static ItemUserPrivacyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemUserPrivacyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot unchanged; with attachToRoot true the inflated view is added to
    // root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_user_privacy_details, root, attachToRoot, component);
  }

  public static ItemUserPrivacyDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUserPrivacyDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for a view inflated from item_user_privacy_details and narrows it to
    // this type.
    return (ItemUserPrivacyDetailsBinding)bind(component, view, R.layout.item_user_privacy_details);
  }
}
