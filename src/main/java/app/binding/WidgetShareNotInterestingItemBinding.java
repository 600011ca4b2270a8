/*
 * Wraps the layout R.layout.widget_share_not_interesting_item, exposing its ConstraintLayout root,
 * a cancel TextView and a text TextView as final fields. inflate builds the tree and passes it to
 * bind, which finds the cancel view first and the text view second. bind throws a
 * NullPointerException that names whichever id is missing first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yixia.videoeditor.R;

public final class WidgetShareNotInterestingItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView tvNotInterestingItemCancel;

    @NonNull
    public final TextView tvNotInterestingItemText;

    public WidgetShareNotInterestingItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView tvNotInterestingItemCancel,
            @NonNull TextView tvNotInterestingItemText) {
        this.root = rootView;
        this.tvNotInterestingItemCancel = tvNotInterestingItemCancel;
        this.tvNotInterestingItemText = tvNotInterestingItemText;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static WidgetShareNotInterestingItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetShareNotInterestingItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.widget_share_not_interesting_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetShareNotInterestingItemBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // If both views are missing, only tv_not_interesting_item_cancel is named, because the
        // second lookup never runs.
        missingId: {
            id = R.id.tv_not_interesting_item_cancel;
            TextView tvNotInterestingItemCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvNotInterestingItemCancel == null) {
                break missingId;
            }

            id = R.id.tv_not_interesting_item_text;
            TextView tvNotInterestingItemText = ViewBindings.findChildViewById(rootView, id);
            if (tvNotInterestingItemText == null) {
                break missingId;
            }

            // Both views were found, so the root is cast to ConstraintLayout and the binding is
            // built; a differently typed root throws ClassCastException here.
            return new WidgetShareNotInterestingItemBinding((ConstraintLayout) rootView,
                    tvNotInterestingItemCancel, tvNotInterestingItemText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
