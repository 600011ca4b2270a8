/*
 * Binds the mine-tab fragment layout, whose root is itself the FrameLayout container. The
 * layoutContainer field and rootView therefore point to the same view, and bind does no child
 * lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.videoeditor.R;

public final class FragmentIndexMineBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final FrameLayout rootView;

    @androidx.annotation.NonNull
    public final FrameLayout layoutContainer;

    public FragmentIndexMineBinding(@androidx.annotation.NonNull FrameLayout rootView,
            @androidx.annotation.NonNull FrameLayout layoutContainer) {
        this.rootView = rootView;
        this.layoutContainer = layoutContainer;
    }

    @Override
    @androidx.annotation.NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static FragmentIndexMineBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FragmentIndexMineBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent, because addView is called on it after
        // inflating unattached.
        View root = inflater.inflate(R.layout.fragment_index_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FragmentIndexMineBinding bind(@androidx.annotation.NonNull View rootView) {
        // Null is rejected explicitly because no child lookup here would otherwise fail with a
        // named id.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The container is the root itself, so both fields hold the same object, and a root that
        // is not a FrameLayout throws ClassCastException.
        FrameLayout layoutContainer = (FrameLayout) rootView;

        return new FragmentIndexMineBinding((FrameLayout) rootView, layoutContainer);
    }
}
