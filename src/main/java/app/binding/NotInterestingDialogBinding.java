/*
 * Binds the not-interesting dialog layout: a ConstraintLayout root holding a LinearLayout section
 * and a cancel text view. inflate creates the tree detached, attaches it to a parent only on
 * request, and delegates to bind. bind finds both children in order and throws, naming the first
 * one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.yixia.videoeditor.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NotInterestingDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout notInterestingLayout;

  @NonNull
  public final TextView cancelText;

  public NotInterestingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout notInterestingLayout, @NonNull TextView cancelText) {
    this.rootView = rootView;
    this.notInterestingLayout = notInterestingLayout;
    this.cancelText = cancelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotInterestingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are derived and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotInterestingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_not_interesting, parent, false);
    // attachToParent true requires a non-null parent; otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return NotInterestingDialogBinding.bind(root);
  }

  @NonNull
  public static NotInterestingDialogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.layout_not_interesting;
      LinearLayout notInterestingLayout = ViewBindings.findChildViewById(rootView, R.id.layout_not_interesting);
      if (notInterestingLayout == null) {
        break missingId;
      }

      // Reached only if the layout section was found, so a tree missing both views reports
      // layout_not_interesting.
      id = R.id.tv_not_interesting_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, R.id.tv_not_interesting_cancel);
      if (cancelText == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new NotInterestingDialogBinding((ConstraintLayout) rootView, notInterestingLayout,
          cancelText);
    }
    // getResourceName turns the numeric id into its full package, type and name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
