/*
 * Shows one user card in search results: avatar, nickname, follower count and a follow button
 * whose look tracks the follow state. A bind without payloads redraws the whole card. A partial
 * bind with payloads keeps the avatar, texts and transition name, and only rewires the follow
 * click. Clicks on the whole card go to the FeedItemListener set through ViewHolderFactory, and
 * follow results come back through updateFollowState.
 */
package app.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.common.bean.LogData;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.search.ui.R;

import tv.garvoza.base.util.DensityUtil;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import app.errorhandling.FollowClickHandler;
import app.share3.CountFormatter;
import adapter.FeedItemListener;
import ui.ClickListener;

public class UserViewHolder extends RecyclerView.ViewHolder {
    public final SimpleDraweeView avatarView;
    public final TextView nameView;
    public final TextView countView;
    public final SubmitButton followButton;
    /**
     * Padding in pixels, converted once (5dp when followed, 10dp and 12dp when not) so state
     * changes don't recompute it.
     */
    public final int followedPadding;
    public final int unfollowPaddingLeft;
    public final int unfollowPaddingRight;
    public FeedItemListener listener;

    public UserViewHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        nameView = itemView.findViewById(R.id.tv_name);
        countView = itemView.findViewById(R.id.tv_count);
        followButton = itemView.findViewById(R.id.btn_follow);
        // listener is read at click time, so one set after construction through the factory still
        // applies. With no listener the click is ignored.
        itemView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onItemChildClick(0, UserViewHolder.this, v);
                }
            }
        });
        followedPadding = DensityUtil.dip2px(itemView.getContext(), 5);
        unfollowPaddingLeft = DensityUtil.dip2px(itemView.getContext(), 10);
        unfollowPaddingRight = DensityUtil.dip2px(itemView.getContext(), 12);
    }

    /**
     * Follows RecyclerView's partial-bind convention: an empty payloads list means a full bind.
     */
    public void bind(@NonNull final UserBean item, int position, @NonNull List<Object> payloads) {
        if (item.getAvatar() != null && payloads.isEmpty()) {
            avatarView.setImageURI(item.getAvatar().getUrl());
        }
        if (payloads.isEmpty()) {
            nameView.setText(item.getNickName());
            // A missing stats object shows a count of 0.
            countView.setText(String.format(Locale.CHINA, "粉丝：%s",
                    CountFormatter.format(item.getStats() == null ? 0L : item.getStats().getFansNum())));
        }

        LogData data = new LogData();
        // Source 7 is passed with the follow click.
        data.source = 7;
        // A fresh handler is set on every bind, full or partial, so a recycled holder's button
        // always refers to the current item. Its callback restyles this button.
        followButton.setOnClickListener(new FollowClickHandler(null, item, data, (isFollowing, followCount) -> updateFollowState(isFollowing, followCount)));

        if (payloads.isEmpty()) {
            // The name is unique per user, so a shared-element transition can match this avatar.
            ViewCompat.setTransitionName(avatarView, "share_avatar_" + item.getUserId());
        }
    }

    /**
     * Selected state, padding, text colour, label and icon switch together. It returns null to
     * satisfy the Kotlin Unit return type of the callback.
     */
    private Unit updateFollowState(Boolean isFollowed, Long followCount) {
        this.followButton.setSelected(isFollowed);
        if (isFollowed) {
            followButton.setPadding(followedPadding, 0, followedPadding, 0);
            followButton.setTextColor(0xFF97979C);
            followButton.setText("已关注");
            followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.m_search_icon_user_followed, 0, 0, 0);
        } else {
            followButton.setPadding(unfollowPaddingLeft, 0, unfollowPaddingRight, 0);
            followButton.setTextColor(0xFF24242C);
            followButton.setText("关注");
            followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.m_search_icon_user_unfollow, 0, 0, 0);
        }
        return null;
    }

    /**
     * Inflates the card without attaching it to parent, because RecyclerView attaches item views
     * itself.
     */
    public static final class ViewHolderFactory {
        public final UserViewHolder holder;

        public ViewHolderFactory(ViewGroup parent) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_search_card_user, parent, false);
            this.holder = new UserViewHolder(itemView);
        }

        public UserViewHolder getHolder() {
            return holder;
        }

        public ViewHolderFactory setListener(FeedItemListener listener) {
            holder.listener = listener;
            return this;
        }
    }
}
