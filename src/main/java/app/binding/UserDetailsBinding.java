/*
 * View binding for the user details screen: a frame root that also serves as layoutContainer, plus
 * a loading widget. The factories inflate the layout without attaching it, optionally add the root
 * to a parent, and call bind. bind needs only widget_loading to be present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yixia.library.R;
import com.yixia.module.common.ui.widgets.LoadingWidget;

public final class UserDetailsBinding implements ViewBinding {
    public final FrameLayout rootLayout;

    /**
     * Refers to the same view as rootLayout, so content added here goes directly into the root
     * frame.
     */
    public final FrameLayout layoutContainer;

    public final LoadingWidget loadingWidget;

    public UserDetailsBinding(FrameLayout rootView, FrameLayout layoutContainer,
            LoadingWidget loadingWidget) {
        this.rootLayout = rootView;
        this.layoutContainer = layoutContainer;
        this.loadingWidget = loadingWidget;
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static UserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static UserDetailsBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(com.yixia.videoeditor.R.layout.activity_user_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserDetailsBinding bind(@NonNull View rootView) {
        // A failed lookup leaves the block with the id of the missing view
        int id;
        missingId: {
            // The root view itself serves as the container
            FrameLayout layoutContainer = (FrameLayout) rootView;

            // findChildViewById searches only below rootView, so widget_loading must be a
            // descendant. If it is missing, the exception names its resource, for example
            // package:id/widget_loading.
            id = R.id.widget_loading;
            LoadingWidget loadingWidget = (LoadingWidget) ViewBindings.findChildViewById(rootView, id);
            if (loadingWidget == null) {
                break missingId;
            }

            // Both root arguments come from the same cast, so a root that is not a FrameLayout has
            // already failed at the earlier cast.
            return new UserDetailsBinding((FrameLayout) rootView, layoutContainer, loadingWidget);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
