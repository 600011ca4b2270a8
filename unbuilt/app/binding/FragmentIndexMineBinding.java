package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.videoeditor.R;

/**
 * The layout's root is itself the container. Both fields therefore refer to one and the same view.
 */
public final class FragmentIndexMineBinding implements viewbinding.ViewBinding {
    @annotation.NonNull
    public final FrameLayout rootView;

    @annotation.NonNull
    public final FrameLayout layoutContainer;

    public FragmentIndexMineBinding(@annotation.NonNull FrameLayout rootView,
            @annotation.NonNull FrameLayout layoutContainer) {
        this.rootView = rootView;
        this.layoutContainer = layoutContainer;
    }

    @Override
    @annotation.NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @annotation.NonNull
    public static FragmentIndexMineBinding inflate(@annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @annotation.NonNull
    public static FragmentIndexMineBinding inflate(@annotation.NonNull LayoutInflater inflater,
            @annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The view is not attached during inflation. Attaching happens only through addView below,
        // so a null parent is acceptable only when attachToParent is false.
        View root = inflater.inflate(R.layout.fragment_index_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @annotation.NonNull
    public static FragmentIndexMineBinding bind(@annotation.NonNull View rootView) {
        // Checked explicitly because no lookup on rootView happens before the cast. Without this
        // check, a null would pass the cast and be stored silently.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A cast to the wrong type throws ClassCastException. This happens if the layout's root is
        // no longer a FrameLayout.
        FrameLayout layoutContainer = (FrameLayout) rootView;

        return new FragmentIndexMineBinding((FrameLayout) rootView, layoutContainer);
    }
}
