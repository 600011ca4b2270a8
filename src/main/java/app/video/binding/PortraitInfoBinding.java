/*
 * Keeps typed references to the seven views of the portrait video info layout: a custom button,
 * three text views, an AppCompat text view, the module's own image view and a Fresco drawee view.
 * inflate attaches the layout's views into a parent the caller gives and binds that parent, which
 * then acts as the root. bind looks the views up in a fixed order and returns a binding only if
 * all seven are present. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.common.ui.view.Button;
import com.yixia.module.video.core.R;
import com.yixia.module.video.core.view.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

/**
 * 视频信息控制界面
 */
public final class PortraitInfoBinding implements ViewBinding {
    /**
     * After inflate, this is the parent that was passed in, not a view the layout made.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final Button btnFollow;

    /**
     * A plain TextView, unlike btnFollow, which uses the module's Button type.
     */
    @NonNull
    public final TextView btnInfo;

    /**
     * This ImageView is the module's own class from its view package, not
     * android.widget.ImageView.
     */
    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final SimpleDraweeView ivV;

    @NonNull
    public final AppCompatTextView tvCreateTime;

    @NonNull
    public final TextView tvDes;

    @NonNull
    public final TextView tvName;

    /**
     * btnInfo, tvDes and tvName are all TextView, so the compiler cannot catch a swap among them;
     * keep the order used by bind.
     */
    public PortraitInfoBinding(@NonNull View rootView, @NonNull Button btnFollow,
            @NonNull TextView btnInfo, @NonNull ImageView ivAvatar, @NonNull SimpleDraweeView ivV,
            @NonNull AppCompatTextView tvCreateTime, @NonNull TextView tvDes,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.btnFollow = btnFollow;
        this.btnInfo = btnInfo;
        this.ivAvatar = ivAvatar;
        this.ivV = ivV;
        this.tvCreateTime = tvCreateTime;
        this.tvDes = tvDes;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PortraitInfoBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent would leave the inflated views unattached and give bind nothing to search.
        Objects.requireNonNull(parent, "parent");
        // With a non-null root, the inflated views are attached directly to parent; the return
        // value is dropped because bind uses parent.
        inflater.inflate(R.layout.m_video_widget_control_portrait_info, parent);
        return PortraitInfoBinding.bind(parent);
    }

    @NonNull
    public static PortraitInfoBinding bind(@NonNull View rootView) {
        // 任一视图缺失时跳出，并按其资源名报错
        int id;
        // id is written before each lookup, so after a break it holds the ID that failed; for
        // example, a missing avatar leaves iv_avatar.
        missingId: {
            id = R.id.btn_follow;
            Button btnFollow = ViewBindings.findChildViewById(rootView, id);
            if (btnFollow == null) {
                break missingId;
            }

            id = R.id.btn_info;
            TextView btnInfo = ViewBindings.findChildViewById(rootView, id);
            if (btnInfo == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_v;
            SimpleDraweeView ivV = ViewBindings.findChildViewById(rootView, id);
            if (ivV == null) {
                break missingId;
            }

            id = R.id.tv_create_time;
            AppCompatTextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCreateTime == null) {
                break missingId;
            }

            id = R.id.tv_des;
            TextView tvDes = ViewBindings.findChildViewById(rootView, id);
            if (tvDes == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            return new PortraitInfoBinding(rootView, btnFollow, btnInfo, ivAvatar, ivV,
                    tvCreateTime, tvDes, tvName);
        }
        // getResourceName turns the numeric ID into its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
