/*
 * Binds the verify-code widget layout to typed fields: a FrameLayout root, a PasswordEditView and
 * four ImageView boxes numbered 0 to 3. The inflate methods build the view tree from the layout
 * and pass it to bind. bind looks up the five children by id in a fixed order, the password view
 * first and then boxes 0 to 3. It either returns a binding that holds all five or throws an
 * exception naming the first child it could not find.
 */
package teenager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.teenager.ui.R;
import com.yixia.module.teenager.ui.view.PasswordEditView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VerifyCodeWidgetBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PasswordEditView passwordView;

  @NonNull
  public final ImageView codeBox0;

  @NonNull
  public final ImageView codeBox1;

  @NonNull
  public final ImageView codeBox2;

  @NonNull
  public final ImageView codeBox3;

  public VerifyCodeWidgetBinding(@NonNull FrameLayout rootView,
      @NonNull PasswordEditView passwordView, @NonNull ImageView codeBox0,
      @NonNull ImageView codeBox1, @NonNull ImageView codeBox2, @NonNull ImageView codeBox3) {
    this.rootView = rootView;
    this.passwordView = passwordView;
    this.codeBox0 = codeBox0;
    this.codeBox1 = codeBox1;
    this.codeBox2 = codeBox2;
    this.codeBox3 = codeBox3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyCodeWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyCodeWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the widget's own FrameLayout rather
    // than parent, which bind requires. parent only supplies layout params here, and it must be
    // non-null when attachToParent is true, because the view is then added to it.
    View root = inflater.inflate(R.layout.teenager_sdk_widget_verify_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyCodeWidgetBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the id that was looked up last.
    int id;
    // Every null lookup breaks to the throw below, so the return is reached only when all five
    // views exist. Example: if box 2 is absent, id still holds R.id.tv_2 when the block is left,
    // and the exception names that resource, even if box 3 is missing as well.
    missingId: {
      id = R.id.edit_text_view;
      PasswordEditView passwordView = ViewBindings.findChildViewById(rootView, id);
      if (passwordView == null) {
        break missingId;
      }

      id = R.id.tv_0;
      ImageView codeBox0 = ViewBindings.findChildViewById(rootView, id);
      if (codeBox0 == null) {
        break missingId;
      }

      id = R.id.tv_1;
      ImageView codeBox1 = ViewBindings.findChildViewById(rootView, id);
      if (codeBox1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      ImageView codeBox2 = ViewBindings.findChildViewById(rootView, id);
      if (codeBox2 == null) {
        break missingId;
      }

      id = R.id.tv_3;
      ImageView codeBox3 = ViewBindings.findChildViewById(rootView, id);
      if (codeBox3 == null) {
        break missingId;
      }

      // The cast requires the widget's root to be a FrameLayout.
      return new VerifyCodeWidgetBinding((FrameLayout) rootView, passwordView, codeBox0, codeBox1,
          codeBox2, codeBox3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
