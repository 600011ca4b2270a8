/*
 * Lists followers in a RecyclerView, giving each row a name, avatar, follower count, verified
 * badge and follow button. onBindHolder fills the row, then bindFollowButton decides whether the
 * button shows. Where it does, the button gets a FollowClickHandler built on the shared
 * CompositeDisposable. The boolean that the handler's callback receives goes to
 * updateFollowButton, which restyles the button to match. Row clicks go from the holder to the
 * base adapter's onItemClick.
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

public class FollowerAdapter extends BaseUserAdapter<UserBean, FollowerAdapter.FollowerViewHolder> {

    public FollowerCallback callback;
    /**
     * Avatar decode size in pixels, 50dp converted once, used for both sides of the Fresco resize.
     */
    public final int avatarSize;
    /**
     * Passed to each FollowClickHandler this adapter creates.
     */
    public CompositeDisposable disposables;

    public FollowerAdapter(Context context, CompositeDisposable disposables) {
        super(0);
        this.disposables = disposables;
        this.avatarSize = DensityUtil.dip2px(context, 50);
    }

    public interface FollowerCallback {
        boolean canFollow();
    }

    public void setCallback(FollowerCallback callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_follower, parent, false);
        return new FollowerViewHolder(view);
    }

    @Override
    public void onBindHolder(@NonNull FollowerViewHolder holder, int viewType, int position, @NonNull List<Object> payloads) {
        UserBean userBean = getItem(position);
        FollowerViewHolder.nameOf(holder).setText(userBean.getNickName());

        // Without an avatar no new request is set. setOldController lets Fresco reuse the holder's
        // controller across recycling.
        if (userBean.getAvatar() != null) {
            ImageRequest imageUrl = ImageRequestBuilder.newBuilderWithSource(ImageUrlUtils.getUri(userBean.getAvatar().getUrl())).setResizeOptions(new ResizeOptions(avatarSize, avatarSize)).build();
            holder.avatarView.setController(
                    Fresco.newDraweeControllerBuilder()
                            .setOldController(holder.avatarView.getController())
                            .setImageRequest(imageUrl)
                            .build()
            );
        }

        // A follower count of 0 hides the line. For example, 0 gives GONE, while 35 gives VISIBLE
        // with the CountFormatter text and the 粉丝 label.
        long likeCount = userBean.getStats().getFansNum();
        holder.followerCountView.setText(String.format("%s 粉丝", CountFormatter.format(likeCount)));
        holder.followerCountView.setVisibility(likeCount == 0 ? View.GONE : View.VISIBLE);

        // A badge id of 0 sets no start drawable, which clears any badge left from a recycled row.
        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(getVerifiedIcon(userBean.getTalentInfo().getVerified()), 0, 0, 0);

        // bindFollowButton only sets visibility and the listener. The button's followed or
        // unfollowed styling changes only when the click handler's callback runs.
        bindFollowButton(userBean, holder.followButton);
    }

    /**
     * 2 gives the blue V, 1 gives the yellow V, and any other value gives 0, meaning no badge.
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
     * When logged in, the button is hidden on the viewer's own row and shown with a click handler
     * on every other row. When logged out, every row shows it with the same handler. For example,
     * viewer "u1" and row "u1" give GONE, while row "u2" gives VISIBLE. currentUserId falls back
     * to "" so it never matches a non-empty row id. A logged-in row with an empty user id is left
     * untouched.
     */
    public final void bindFollowButton(UserBean userBean, Button button) {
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
                        // button that was clicked. The callback returns null because it has
                        // nothing to give back.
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
     * The selected state follows isFollow. Followed shows grey 已关注 text, 5dp/6dp side padding and
     * the followed icon. Not followed shows dark 关注 text, 12dp padding on each side and the
     * unfollow icon. The dp values are converted on each call with the button's context.
     */
    public final void updateFollowButton(Button mBtnFollow, boolean isFollow) {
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
     * Caches the row's views at creation. Unlike the row itself, the follow button gets no
     * listener here; only bindFollowButton sets one.
     */
    public class FollowerViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView followerCountView;
        public SimpleDraweeView avatarView;
        public Button followButton;

        public FollowerViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_user_name);
            followerCountView = itemView.findViewById(R.id.tv_follower_count);
            avatarView = itemView.findViewById(com.yixia.library.R.id.iv_avatar);
            followButton = itemView.findViewById(com.yixia.library.R.id.btn_follow);
            // A click anywhere on the row goes to the adapter's onItemClick with the holder's view
            // type.
            itemView.setOnClickListener(this::onItemClick);
        }

        public final void onItemClick(View view) {
            FollowerAdapter.this.onItemClick(getItemViewType(), this, view);
        }

        /**
         * Static accessors for the holder's views; onBindHolder reads nameOf.
         */
        public static Button followButtonOf(FollowerViewHolder holder) {
            return holder.followButton;
        }

        public static TextView followerCountOf(FollowerViewHolder holder) {
            return holder.followerCountView;
        }

        public static SimpleDraweeView avatarOf(FollowerViewHolder holder) {
            return holder.avatarView;
        }

        public static TextView nameOf(FollowerViewHolder holder) {
            return holder.nameView;
        }

    }
}
