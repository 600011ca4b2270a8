/*
 * Binds the item_recommend_follow layout: a ConstraintLayout with a change button, a follow-all
 * button, a RecyclerView of users and a tag label. inflate builds the view and passes it to bind.
 * bind resolves the four children in order and either returns them bundled in final fields or
 * throws a NullPointerException naming the first id it could not find. The RecyclerView comes back
 * bare, with no adapter or layout manager set here, so the caller has to configure it after
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yixia.module.common.ui.view.Button;
import com.yixia.videoeditor.R;

public final class ItemRecommendFollowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button btnChange;

    @NonNull
    public final Button btnFollowAll;

    @NonNull
    public final RecyclerView recyclerviewUsers;

    @NonNull
    public final TextView tvTag;

    public ItemRecommendFollowBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnChange,
            @NonNull Button btnFollowAll, @NonNull RecyclerView recyclerviewUsers,
            @NonNull TextView tvTag) {
        this.rootView = rootView;
        this.btnChange = btnChange;
        this.btnFollowAll = btnFollowAll;
        this.recyclerviewUsers = recyclerviewUsers;
        this.tvTag = tvTag;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecommendFollowBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attaching, so the caller places the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecommendFollowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent only supplies layout params; the optional
        // addView afterwards requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_recommend_follow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecommendFollowBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        // Order is btn_change, btn_follow_all, recyclerview_users, tv_tag. With both buttons
        // present but no RecyclerView, the error names recyclerview_users and tv_tag is never
        // looked up.
        missingId: {
            id = R.id.btn_change;
            Button btnChange = ViewBindings.findChildViewById(rootView, id);
            if (btnChange == null) {
                break missingId;
            }

            id = R.id.btn_follow_all;
            Button btnFollowAll = ViewBindings.findChildViewById(rootView, id);
            if (btnFollowAll == null) {
                break missingId;
            }

            id = R.id.recyclerview_users;
            RecyclerView recyclerviewUsers = ViewBindings.findChildViewById(rootView, id);
            if (recyclerviewUsers == null) {
                break missingId;
            }

            id = R.id.tv_tag;
            TextView tvTag = ViewBindings.findChildViewById(rootView, id);
            if (tvTag == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new ItemRecommendFollowBinding((ConstraintLayout) rootView, btnChange,
                    btnFollowAll, recyclerviewUsers, tvTag);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
