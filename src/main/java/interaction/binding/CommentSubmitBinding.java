/*
 * Abstract view binding for the interaction_sdk_activity_comment_submit layout, holding its bottom
 * ConstraintLayout, contact EditText, ScrollView and SubmitButton. The inflate overloads create
 * that layout through ViewDataBinding.inflateInternal, either detached or under a given parent,
 * and the bind overloads wrap a view already inflated from it. Overloads without a component use
 * DataBindingUtil's default component. CommentSubmitBindingImpl finds the views and passes them to
 * the constructor.
 */
package interaction.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.interaction.ui.R;

public abstract class CommentSubmitBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final EditText contactEdit;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SubmitButton submitButton;

  /**
   * Argument order differs from field order: button, edit text, scroll view, then bottom layout;
   * subclasses must pass them in this order.
   */
  public CommentSubmitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SubmitButton submitButton, EditText contactEdit, ScrollView scrollView,
      ConstraintLayout bottomLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.contactEdit = contactEdit;
    this.scrollView = scrollView;
    this.bottomLayout = bottomLayout;
  }

  @NonNull
  public static CommentSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommentSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attaching, the inflater drops the root's layout parameters.
    return ViewDataBinding.<CommentSubmitBinding>inflateInternal(inflater, R.layout.interaction_sdk_activity_comment_submit, null, false, component);
  }

  @NonNull
  public static CommentSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommentSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent only supplies layout parameters unless attachToRoot is true.
    return ViewDataBinding.<CommentSubmitBinding>inflateInternal(inflater, R.layout.interaction_sdk_activity_comment_submit, root, attachToRoot, component);
  }

  public static CommentSubmitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommentSubmitBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from this same layout.
    return (CommentSubmitBinding)ViewDataBinding.bind(component, view, R.layout.interaction_sdk_activity_comment_submit);
  }
}
