/*
 * Binds the index activity layout by inflating its views straight into a caller-supplied parent,
 * so the parent itself becomes the binding root. bind then finds the single main FrameLayout
 * container beneath that root and throws if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.videoeditor.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;

public final class ActivityIndexBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout mainContainer;

  public ActivityIndexBinding(@NonNull View rootView, @NonNull FrameLayout mainContainer) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is attached to it and then bound through it. A
    // null parent fails at once, with a message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root and returns that root, so its result is
    // not needed.
    inflater.inflate(R.layout.activity_index, parent);
    return ActivityIndexBinding.bind(parent);
  }

  @NonNull
  public static ActivityIndexBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.layout_container_main;
      FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, R.id.layout_container_main);
      if (mainContainer == null) {
        break missingId;
      }

      return new ActivityIndexBinding(rootView, mainContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
