/*
 * Binds the notifications fragment layout, a LinearLayout root holding one FrameLayout container.
 * inflate inflates the layout unattached and hands the root to bind. bind finds the container and
 * throws with its resource name if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yixia.library.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentIndexNotificationsBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final FrameLayout layoutContainer;

    public FragmentIndexNotificationsBinding(@androidx.annotation.NonNull LinearLayout rootView,
            @androidx.annotation.NonNull FrameLayout layoutContainer) {
        this.rootView = rootView;
        this.layoutContainer = layoutContainer;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static FragmentIndexNotificationsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FragmentIndexNotificationsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The layout comes from the fully qualified R class, while bind takes the container id
        // from the imported R. Both names must resolve to the same resources for the lookup to
        // succeed.
        View root = inflater.inflate(com.yixia.videoeditor.R.layout.fragment_index_notifications, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FragmentIndexNotificationsBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        missingId: {
            // Taken from the imported R class, not the one used for the layout above.
            id = R.id.layout_container;
            FrameLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutContainer == null) {
                break missingId;
            }

            // Reached only when the container exists. A root that is not a LinearLayout throws
            // ClassCastException here.
            return new FragmentIndexNotificationsBinding((LinearLayout) rootView, layoutContainer);
        }
        // Turns the numeric id into its resource name so the exception message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
