/*
 * View binding for the topic screen: a linear root with a frame container and a top navigation
 * widget. The factories inflate the layout without attaching it, optionally add the root to a
 * parent, and pass it to bind. bind looks up the two children and throws, naming the first id it
 * cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yixia.library.R;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;

public final class TopicBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final FrameLayout layoutContainer;

    public final TopNavigationWidgets topToolbar;

    public TopicBinding(LinearLayout rootView, FrameLayout layoutContainer,
            TopNavigationWidgets topToolbar) {
        this.rootLayout = rootView;
        this.layoutContainer = layoutContainer;
        this.topToolbar = topToolbar;
    }

    /**
     * Returns the same object as getRoot, typed as LinearLayout.
     */
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TopicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static TopicBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Here parent only supplies layout params. When attachToParent is true, parent must be
        // non-null because addView is called on it.
        View root = inflater.inflate(com.yixia.videoeditor.R.layout.activity_topic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TopicBinding bind(@NonNull View rootView) {
        // A failed lookup leaves the block with the id of the missing view
        int id;
        missingId: {
            // The two ids come from different R classes. Each one must match the id declared in
            // activity_topic, or the lookup returns null and bind throws.
            id = R.id.layout_container;
            FrameLayout layoutContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutContainer == null) {
                break missingId;
            }

            id = com.yixia.videoeditor.R.id.top_toolbar;
            TopNavigationWidgets topToolbar = (TopNavigationWidgets) ViewBindings.findChildViewById(rootView, id);
            if (topToolbar == null) {
                break missingId;
            }

            // The root is cast, not looked up, so bind throws ClassCastException for a root that
            // is not a LinearLayout.
            return new TopicBinding((LinearLayout) rootView, layoutContainer, topToolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
