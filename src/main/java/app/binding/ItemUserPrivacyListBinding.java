/*
 * Abstract base for bindings of the item_user_privacy_list layout, holding the arrow ImageView and
 * title TextView shared by its subclasses. Every static bind and inflate overload funnels into
 * ViewDataBinding's bind or inflateInternal with that layout id. Each falls back to
 * DataBindingUtil's default component when none is given and casts the result to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.yixia.videoeditor.R;

public abstract class ItemUserPrivacyListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivEnterArrow;

  @NonNull
  public final TextView tvTitle;

  public ItemUserPrivacyListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivEnterArrow, TextView tvTitle) {
    // _localFieldCount goes straight to the superclass; ItemArrowTitleBinding passes 0 here.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivEnterArrow = ivEnterArrow;
    this.tvTitle = tvTitle;
  }

  public static ItemUserPrivacyListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUserPrivacyListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // If the binding returned for this layout is not an ItemUserPrivacyListBinding, the cast
    // throws ClassCastException.
    return (ItemUserPrivacyListBinding)bind(component, view, R.layout.item_user_privacy_list);
  }

  @NonNull
  public static ItemUserPrivacyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemUserPrivacyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemUserPrivacyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemUserPrivacyListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_user_privacy_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemUserPrivacyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument form with no parent and no attach, so the inflated view gets
    // no parent layout params.
    return (ItemUserPrivacyListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_user_privacy_list, null, false, component);
  }
}
