/*
 * Lists followed users in a RecyclerView, each row with a name, avatar, follower count, verified
 * badge and follow button. onBindHolder fills the row and calls bindFollowButton. That method
 * shows or hides the button and wires it to a FollowClickHandler built on the shared
 * CompositeDisposable. The handler's callback passes its boolean to updateFollowButton, which
 * restyles the button. The holder forwards row clicks to the base adapter's onItemClick. It also
 * gives the follow button a forwarding listener, which bindFollowButton replaces on every row it
 * wires.
 */
package app.user.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.core.BaseUserAdapter;
import com.yixia.module.common.ui.view.Button;
import com.yixia.videoeditor.R;

import app.store.SettingsHub;

import com.facebook.drawee.backends.pipeline.Fresco;

import tv.garvoza.base.util.DensityUtil;

import app.errorhandling.FollowClickHandler;

import app.share3.CountFormatter;

import com.yixia.videoeditor.utils.ImageUrlUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.List;

public class FollowingAdapter extends BaseUserAdapter<UserBean, FollowingAdapter.FollowingViewHolder> {

    public FollowingCallback callback;
    /**
     * Avatar decode size in pixels, 50dp converted once, used for both sides of the Fresco resize.
     */
    public final int avatarSize;
    /**
     * Passed to each FollowClickHandler this adapter creates.
     */
    public CompositeDisposable disposables;

    public FollowingAdapter(Context context, CompositeDisposable disposables) {
        super(0);
        this.avatarSize = DensityUtil.dip2px(context, 50);
        this.disposables = disposables;
    }

    public interface FollowingCallback {
        boolean canFollow();
    }

    public void setCallback(FollowingCallback callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_following, parent, false);
        return new FollowingViewHolder(view);
    }

    @Override
    public void onBindHolder(@NonNull FollowingViewHolder holder, int viewType, int position, @NonNull List<Object> payloads) {
        UserBean userBean = getItem(position);
        FollowingViewHolder.nameOf(holder).setText(userBean.getNickName());

        // A request is built only when the user has an avatar. setOldController lets Fresco reuse
        // the holder's controller on recycled rows.
        if (userBean.getAvatar() != null) {
            ImageRequest imageUrl = ImageRequestBuilder.newBuilderWithSource(ImageUrlUtils.getUri(userBean.getAvatar().getUrl())).setResizeOptions(new ResizeOptions(avatarSize, avatarSize)).build();
            holder.avatarView.setController(
                    Fresco.newDraweeControllerBuilder()
                            .setOldController(holder.avatarView.getController())
                            .setImageRequest(imageUrl)
                            .build()
            );
        }

        // A count of 0 hides the line. For example, 0 gives GONE, while 980 gives VISIBLE with the
        // CountFormatter text followed by 粉丝.
        long likeCount = userBean.getStats().getFansNum();
        holder.followerCountView.setText(String.format("%s 粉丝", CountFormatter.format(likeCount)));
        holder.followerCountView.setVisibility(likeCount == 0 ? View.GONE : View.VISIBLE);

        // A badge id of 0 means no start drawable, clearing a badge left from a recycled row.
        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(getVerifiedIcon(userBean.getTalentInfo().getVerified()), 0, 0, 0);

        // The button's followed or unfollowed look changes only through the click handler's
        // callback, not at bind time.
        bindFollowButton(userBean, holder.followButton);
    }

    /**
     * 2 gives the blue V, 1 gives the yellow V, and anything else gives 0, meaning no badge.
     */
    private int getVerifiedIcon(int authType) {
        if (authType == 2) {
            return R.drawable.icon_v_blue;
        } else if (authType == 1) {
            return R.drawable.icon_v_yellow;
        } else {
            return 0;
        }
    }

    /**
     * Logged in: the viewer's own row hides the button, and any other row shows it with a new
     * FollowClickHandler. Logged out: every row shows it with the handler. For example, viewer
     * "u1" and row "u1" give GONE, while row "u7" gives VISIBLE. currentUserId falls back to "" so
     * it can't equal a non-empty row id. A logged-in row with an empty id keeps the holder's
     * forwarding listener.
     */
    private void bindFollowButton(UserBean userBean, Button button) {
        if (SettingsHub.getMemberStore().isLoggedIn()) {
            String currentUserId = (SettingsHub.getMemberStore() != null && SettingsHub.getMemberStore().getUser() != null && !TextUtils.isEmpty(SettingsHub.getMemberStore().getUser().getUserId())) ? SettingsHub.getMemberStore().getUser().getUserId() : "";
            if (!TextUtils.isEmpty(userBean.getUserId())) {
                if (userBean.getUserId().equals(currentUserId)) {
                    button.setVisibility(View.GONE);
                } else {
                    button.setVisibility(View.VISIBLE);

                    button.setOnClickListener(new FollowClickHandler(disposables, userBean, null, (status, value) ->
                    {
                        // The lambda captures this row's button, so the callback restyles the
                        // button that was clicked.
                        updateFollowButton(button, status);
                        return null;
                    }));
                }
            }
        } else {
            button.setVisibility(View.VISIBLE);

            button.setOnClickListener(new FollowClickHandler(disposables, userBean, null, (status, value) ->
            {
                updateFollowButton(button, status);
                return null;
            }));
        }
    }

    /**
     * The selected state follows isFollow. Followed shows grey 已关注 text with 5dp/6dp side padding
     * and the followed icon. Not followed shows dark 关注 text with 12dp padding each side and the
     * unfollow icon. The dp values are converted per call with the button's context.
     */
    private void updateFollowButton(Button mBtnFollow, boolean isFollow) {
        mBtnFollow.setSelected(isFollow);
        if (isFollow) {
            mBtnFollow.setTextColor(0xFF97979C);
            mBtnFollow.setText("已关注");
            mBtnFollow.setPadding(DensityUtil.dip2px(mBtnFollow.getContext(), 5), 0, DensityUtil.dip2px(mBtnFollow.getContext(), 6), 0);
            mBtnFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_page_user_center_btn_followed, 0, 0, 0);
        } else {
            mBtnFollow.setTextColor(0xFF24242C);
            mBtnFollow.setText("关注");
            mBtnFollow.setPadding(DensityUtil.dip2px(mBtnFollow.getContext(), 12), 0, DensityUtil.dip2px(mBtnFollow.getContext(), 12), 0);
            mBtnFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_page_user_center_btn_unfollow, 0, 0, 0);
        }
    }

    /**
     * Looks up the row's views once, at creation. Both the row and the follow button get
     * forwarding listeners here.
     */
    public class FollowingViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView followerCountView;
        public SimpleDraweeView avatarView;
        public Button followButton;

        public FollowingViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_user_name);
            followerCountView = itemView.findViewById(R.id.tv_follower_count);
            avatarView = itemView.findViewById(com.yixia.library.R.id.iv_avatar);

            followButton = itemView.findViewById(com.yixia.library.R.id.btn_follow);
            // This forwarding listener stays only until bindFollowButton sets a FollowClickHandler
            // on the button.
            followButton.setOnClickListener(this::onFollowClick);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onFollowClick(View view) {
            // Reports the follow button as the clicked view, together with the holder's view type.
            FollowingAdapter.this.onItemClick(getItemViewType(), this, followButton);
        }

        private void onItemClick(View view) {
            FollowingAdapter.this.onItemClick(getItemViewType(), this, view);
        }

        /**
         * Static accessors for the holder's views; onBindHolder reads nameOf.
         */
        public static Button followButtonOf(FollowingViewHolder holder) {
            return holder.followButton;
        }

        public static TextView followerCountOf(FollowingViewHolder holder) {
            return holder.followerCountView;
        }

        public static SimpleDraweeView avatarOf(FollowingViewHolder holder) {
            return holder.avatarView;
        }

        public static TextView nameOf(FollowingViewHolder holder) {
            return holder.nameView;
        }

    }
}
