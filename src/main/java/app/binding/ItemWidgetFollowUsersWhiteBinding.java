/*
 * Binds a list item layout with an avatar view and a user name text inside a ConstraintLayout
 * root. inflate inflates it unattached and passes the root to bind. bind looks up the avatar and
 * then the name, and throws with the resource name of the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.yixia.library.R;
import com.yixia.module.video.core.view.ImageView;

import androidx.viewbinding.ViewBindings;

public final class ItemWidgetFollowUsersWhiteBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;

    /**
     * Typed as the imported ImageView class rather than android.widget.ImageView, so the layout
     * element must be that class or a subclass.
     */
    @androidx.annotation.NonNull
    public final ImageView ivAvatar;

    @androidx.annotation.NonNull
    public final AppCompatTextView tvUserName;

    public ItemWidgetFollowUsersWhiteBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull ImageView ivAvatar, @androidx.annotation.NonNull AppCompatTextView tvUserName) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.tvUserName = tvUserName;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ItemWidgetFollowUsersWhiteBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemWidgetFollowUsersWhiteBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent, since addView is called on it. If bind
        // then throws, the view stays attached.
        View root = inflater.inflate(com.yixia.videoeditor.R.layout.item_widget_follow_users_white, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ItemWidgetFollowUsersWhiteBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        missingId: {
            // The avatar id comes from the imported R class, while the name id below uses the
            // fully qualified one.
            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            // Reached only if the avatar was found, so when both views are missing the message
            // names iv_avatar.
            id = com.yixia.videoeditor.R.id.tv_user_name;
            AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
                break missingId;
            }

            // Built only when both lookups succeed. The root must be a ConstraintLayout or the
            // cast throws.
            return new ItemWidgetFollowUsersWhiteBinding((ConstraintLayout) rootView, ivAvatar,
                    tvUserName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
