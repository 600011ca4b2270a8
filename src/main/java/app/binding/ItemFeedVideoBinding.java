/*
 * Binds one feed video item layout: a ConstraintLayout holding comment, keep, praise and share
 * buttons, an avatar, three text views, a SimpleDraweeView named videoView and a scrolling comment
 * widget. inflate builds the tree and passes it to bind. bind looks up the ten children in a fixed
 * order and returns a binding only when every one exists; the first missing id is named in a
 * NullPointerException. The ids come from two R classes. The bare R here is the one imported at
 * the top, and the other R is written out in full. Each id must be read from the class it is
 * listed under.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.library.R;
import com.yixia.module.common.ui.view.Button;
import com.yixia.module.common.ui.view.ImageButton;
import com.yixia.videoeditor.widgets.video.feed.ScrollCommentWidget;

public final class ItemFeedVideoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button btnComment;

    @NonNull
    public final ImageButton btnKeep;

    @NonNull
    public final ImageButton btnPraise;

    @NonNull
    public final ImageButton btnShare;

    @NonNull
    public final SimpleDraweeView ivAvatar;

    @NonNull
    public final TextView tvDes;

    @NonNull
    public final TextView tvInfo;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final SimpleDraweeView videoView;

    @NonNull
    public final ScrollCommentWidget widgetScrollComment;

    public ItemFeedVideoBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnComment,
            @NonNull ImageButton btnKeep, @NonNull ImageButton btnPraise,
            @NonNull ImageButton btnShare, @NonNull SimpleDraweeView ivAvatar,
            @NonNull TextView tvDes, @NonNull TextView tvInfo, @NonNull TextView tvName,
            @NonNull SimpleDraweeView videoView, @NonNull ScrollCommentWidget widgetScrollComment) {
        this.rootView = rootView;
        this.btnComment = btnComment;
        this.btnKeep = btnKeep;
        this.btnPraise = btnPraise;
        this.btnShare = btnShare;
        this.ivAvatar = ivAvatar;
        this.tvDes = tvDes;
        this.tvInfo = tvInfo;
        this.tvName = tvName;
        this.videoView = videoView;
        this.widgetScrollComment = widgetScrollComment;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFeedVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes are not applied until the caller
        // adds the view somewhere; this suits callers that attach it themselves.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFeedVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout id uses the fully qualified R, not the bare R imported above. Inflation
        // passes false, so the row is added to parent only through the addView below, which needs
        // parent to be non-null.
        View root = inflater.inflate(com.yixia.videoeditor.R.layout.item_feed_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFeedVideoBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        // Ten lookups run in declaration order. If only tv_name is missing, the seven views before
        // it are found and discarded, the error names tv_name, and video_view and
        // widget_scroll_comment are not searched.
        missingId: {
            id = R.id.btn_comment;
            Button btnComment = ViewBindings.findChildViewById(rootView, id);
            if (btnComment == null) {
                break missingId;
            }

            // btn_keep, tv_info, video_view and widget_scroll_comment are read from the fully
            // qualified R. The other ids use the imported R, so moving an id between the two
            // changes which integer is searched.
            id = com.yixia.videoeditor.R.id.btn_keep;
            ImageButton btnKeep = ViewBindings.findChildViewById(rootView, id);
            if (btnKeep == null) {
                break missingId;
            }

            id = R.id.btn_praise;
            ImageButton btnPraise = ViewBindings.findChildViewById(rootView, id);
            if (btnPraise == null) {
                break missingId;
            }

            id = R.id.btn_share;
            ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.tv_des;
            TextView tvDes = ViewBindings.findChildViewById(rootView, id);
            if (tvDes == null) {
                break missingId;
            }

            id = com.yixia.videoeditor.R.id.tv_info;
            TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = com.yixia.videoeditor.R.id.video_view;
            SimpleDraweeView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            id = com.yixia.videoeditor.R.id.widget_scroll_comment;
            ScrollCommentWidget widgetScrollComment = ViewBindings.findChildViewById(rootView, id);
            if (widgetScrollComment == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeed. The cast needs the item root to be a
            // ConstraintLayout.
            return new ItemFeedVideoBinding((ConstraintLayout) rootView, btnComment, btnKeep,
                    btnPraise, btnShare, ivAvatar, tvDes, tvInfo, tvName, videoView,
                    widgetScrollComment);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
