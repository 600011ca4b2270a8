/*
 * Wraps a layout whose only bound view is its ConstraintLayout root; there are no child lookups,
 * so bind only checks and casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yixia.videoeditor.R;

public final class UnknownFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public UnknownFragmentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnknownFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnknownFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that inflate returns the layout's own root, not parent.
    View root = inflater.inflate(R.layout.fragment_unknown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnknownFragmentBinding bind(@NonNull View rootView) {
    // A null root is rejected up front with a NullPointerException naming the parameter, before it
    // can reach the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the root is not a ConstraintLayout.
    return new UnknownFragmentBinding((ConstraintLayout) rootView);
  }
}
