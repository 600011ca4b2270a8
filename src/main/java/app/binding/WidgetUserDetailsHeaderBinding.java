/*
 * Binds the widget_user_details_header layout by inflating it into a caller-supplied parent and
 * collecting fifteen named children under that parent. Only the parent-taking inflate overload
 * exists, and it always attaches, so the parent becomes the binding root and getRoot returns it.
 * bind resolves the children in declaration order and builds the binding only when all are
 * present. The first absent id is reported by resource name in a NullPointerException. Ids come
 * from two R classes: the bare imported R and a fully qualified one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.videoeditor.R;

public final class WidgetUserDetailsHeaderBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final SubmitButton btnAction;

    @NonNull
    public final TextView btnFollowers;

    @NonNull
    public final TextView btnFollowing;

    @NonNull
    public final SimpleDraweeView ivAvatar;

    @NonNull
    public final View ivAvatarBackground;

    @NonNull
    public final View ivBackground;

    @NonNull
    public final SimpleDraweeView ivV;

    @NonNull
    public final LinearLayout layoutDomain;

    @NonNull
    public final View lineDividing;

    @NonNull
    public final TextView tvDes;

    @NonNull
    public final TextView tvDomainName;

    @NonNull
    public final TextView tvId;

    @NonNull
    public final TextView tvIp;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvOrgName;

    public WidgetUserDetailsHeaderBinding(@NonNull View rootView, @NonNull SubmitButton btnAction,
            @NonNull TextView btnFollowers, @NonNull TextView btnFollowing,
            @NonNull SimpleDraweeView ivAvatar, @NonNull View ivAvatarBackground,
            @NonNull View ivBackground, @NonNull SimpleDraweeView ivV,
            @NonNull LinearLayout layoutDomain, @NonNull View lineDividing, @NonNull TextView tvDes,
            @NonNull TextView tvDomainName, @NonNull TextView tvId, @NonNull TextView tvIp,
            @NonNull TextView tvName, @NonNull TextView tvOrgName) {
        this.rootView = rootView;
        this.btnAction = btnAction;
        this.btnFollowers = btnFollowers;
        this.btnFollowing = btnFollowing;
        this.ivAvatar = ivAvatar;
        this.ivAvatarBackground = ivAvatarBackground;
        this.ivBackground = ivBackground;
        this.ivV = ivV;
        this.layoutDomain = layoutDomain;
        this.lineDividing = lineDividing;
        this.tvDes = tvDes;
        this.tvDomainName = tvDomainName;
        this.tvId = tvId;
        this.tvIp = tvIp;
        this.tvName = tvName;
        this.tvOrgName = tvOrgName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetUserDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Annotations do not stop a null at runtime, so this explicit check throws
        // NullPointerException with the message "parent" before inflation starts.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent because parent is
        // non-null; they are then found by searching below parent in bind.
        inflater.inflate(R.layout.widget_user_details_header, parent);
        return bind(parent);
    }

    @NonNull
    public static WidgetUserDetailsHeaderBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        // Fifteen lookups run from btn_action down to tv_orgName. If tv_ip alone is missing, the
        // thirteen views before it are found and dropped, the message names tv_ip, and tv_name and
        // tv_orgName are skipped.
        missingId: {
            id = R.id.btn_action;
            SubmitButton btnAction = ViewBindings.findChildViewById(rootView, id);
            if (btnAction == null) {
                break missingId;
            }

            id = R.id.btn_followers;
            TextView btnFollowers = ViewBindings.findChildViewById(rootView, id);
            if (btnFollowers == null) {
                break missingId;
            }

            id = R.id.btn_following;
            TextView btnFollowing = ViewBindings.findChildViewById(rootView, id);
            if (btnFollowing == null) {
                break missingId;
            }

            // iv_avatar, iv_v, line_dividing, tv_des, tv_id and tv_name come from the fully
            // qualified R. The remaining ids use the imported R, so each must keep the class it is
            // listed under.
            id = com.yixia.library.R.id.iv_avatar;
            SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_avatar_background;
            // iv_avatar_background, iv_background and line_dividing are typed as plain View, so
            // any view type with those ids passes the lookup.
            View ivAvatarBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatarBackground == null) {
                break missingId;
            }

            id = R.id.iv_background;
            View ivBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivBackground == null) {
                break missingId;
            }

            id = com.yixia.library.R.id.iv_v;
            SimpleDraweeView ivV = ViewBindings.findChildViewById(rootView, id);
            if (ivV == null) {
                break missingId;
            }

            id = R.id.layout_domain;
            LinearLayout layoutDomain = ViewBindings.findChildViewById(rootView, id);
            if (layoutDomain == null) {
                break missingId;
            }

            id = com.yixia.library.R.id.line_dividing;
            View lineDividing = ViewBindings.findChildViewById(rootView, id);
            if (lineDividing == null) {
                break missingId;
            }

            id = com.yixia.library.R.id.tv_des;
            TextView tvDes = ViewBindings.findChildViewById(rootView, id);
            if (tvDes == null) {
                break missingId;
            }

            id = R.id.tv_domain_name;
            TextView tvDomainName = ViewBindings.findChildViewById(rootView, id);
            if (tvDomainName == null) {
                break missingId;
            }

            id = com.yixia.library.R.id.tv_id;
            TextView tvId = ViewBindings.findChildViewById(rootView, id);
            if (tvId == null) {
                break missingId;
            }

            id = R.id.tv_ip;
            TextView tvIp = ViewBindings.findChildViewById(rootView, id);
            if (tvIp == null) {
                break missingId;
            }

            id = com.yixia.library.R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_orgName;
            TextView tvOrgName = ViewBindings.findChildViewById(rootView, id);
            if (tvOrgName == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups succeed. No cast is applied, so rootView is
            // stored as whatever View the caller passed.
            return new WidgetUserDetailsHeaderBinding(rootView, btnAction, btnFollowers,
                    btnFollowing, ivAvatar, ivAvatarBackground, ivBackground, ivV, layoutDomain,
                    lineDividing, tvDes, tvDomainName, tvId, tvIp, tvName, tvOrgName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
