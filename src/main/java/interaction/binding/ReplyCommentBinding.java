/*
 * Abstract view binding for the interaction_sdk_activity_replay_comment layout, holding two
 * ConstraintLayouts, a back ImageButton, a bottom View, a RecyclerView list and a title TextView.
 * The inflate overloads create that layout through ViewDataBinding.inflateInternal, detached or
 * under a given parent, and the bind overloads wrap a view already inflated from it. Overloads
 * without a component use DataBindingUtil's default component. ReplyCommentBindingImpl finds the
 * views and passes them to the constructor.
 */
package interaction.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.ImageButton;
import com.yixia.module.interaction.ui.R;

public abstract class ReplyCommentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ImageButton backButton;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View bottomView;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView titleView;

  /**
   * Argument order is back button, bottom view, top layout, container layout, list, title;
   * subclasses must pass them in this order.
   */
  public ReplyCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, View bottomView,
      ConstraintLayout topLayout, ConstraintLayout containerLayout,
      RecyclerView listView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.bottomView = bottomView;
    this.topLayout = topLayout;
    this.containerLayout = containerLayout;
    this.listView = listView;
    this.titleView = titleView;
  }

  @NonNull
  public static ReplyCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReplyCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attaching, the inflater drops the root's layout parameters.
    return ViewDataBinding.<ReplyCommentBinding>inflateInternal(inflater, R.layout.interaction_sdk_activity_replay_comment, null, false, component);
  }

  @NonNull
  public static ReplyCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReplyCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent only supplies layout parameters unless attachToRoot is true.
    return ViewDataBinding.<ReplyCommentBinding>inflateInternal(inflater, R.layout.interaction_sdk_activity_replay_comment, root, attachToRoot, component);
  }

  public static ReplyCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReplyCommentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from this same layout.
    return (ReplyCommentBinding)ViewDataBinding.bind(component, view, R.layout.interaction_sdk_activity_replay_comment);
  }
}
