/*
 * Abstract view binding for the interaction_sdk_activity_comment_half layout, exposing its
 * FrameLayout. The inflate overloads build that layout through ViewDataBinding.inflateInternal,
 * and the bind overloads wrap a view already inflated from it. Overloads without a component pass
 * DataBindingUtil's default component. CommentHalfBindingImpl supplies the view lookup and
 * rebinding.
 */
package interaction.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.interaction.ui.R;

public abstract class CommentHalfBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * The views arrive already looked up; the local field count is handed to ViewDataBinding
   * unchanged.
   */
  public CommentHalfBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
  }

  @NonNull
  public static CommentHalfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommentHalfBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and no attaching, the inflater drops the root's layout parameters.
    return ViewDataBinding.<CommentHalfBinding>inflateInternal(inflater, R.layout.interaction_sdk_activity_comment_half, null, false, component);
  }

  @NonNull
  public static CommentHalfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommentHalfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommentHalfBinding>inflateInternal(inflater, R.layout.interaction_sdk_activity_comment_half, root, attachToRoot, component);
  }

  public static CommentHalfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommentHalfBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from this same layout.
    return (CommentHalfBinding)ViewDataBinding.bind(component, view, R.layout.interaction_sdk_activity_comment_half);
  }
}
