/*
 * Wraps the withdraw screen layout R.layout.activity_widthdraw, binding a FrameLayout container
 * and a withdraw-list TextView into final fields. bind resolves ids from two resource classes: the
 * imported com.yixia.library.R for the container and com.yixia.videoeditor.R for the text. It
 * throws a NullPointerException naming the first id that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yixia.library.R;

public final class ActivityWithdrawBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final FrameLayout layoutContainer;

    @NonNull
    public final TextView tvWithdrawList;

    public ActivityWithdrawBinding(
            @NonNull LinearLayout rootView, @NonNull FrameLayout layoutContainer,
            @NonNull TextView tvWithdrawList) {
        this.root = rootView;
        this.layoutContainer = layoutContainer;
        this.tvWithdrawList = tvWithdrawList;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.yixia.videoeditor.R.layout.activity_widthdraw, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWithdrawBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            // Unqualified R here is com.yixia.library.R; the lookup succeeds only if the inflated
            // layout uses that id value for the container.
            id = R.id.layout_container;
            FrameLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutContainer == null) {
                break missingId;
            }

            id = com.yixia.videoeditor.R.id.tv_withdraw_list;
            TextView tvWithdrawList = ViewBindings.findChildViewById(rootView, id);
            if (tvWithdrawList == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so this binding expects that root type and throws
            // ClassCastException for any other.
            return new ActivityWithdrawBinding((LinearLayout) rootView, layoutContainer,
                    tvWithdrawList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
