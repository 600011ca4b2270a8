/*
 * Shows blocked users in a RecyclerView and lets each row be taken off the blacklist. onBindHolder
 * fills a row's name, avatar, follower count and verified badge, then gives the remove button a
 * confirm dialog. Confirming calls removeFromBlacklist, which sends a BlockUserRequest and, on
 * success, drops that user from the list and redraws it. The view holder forwards row clicks to
 * the base adapter's onItemClick. It also gives the remove button a forwarding listener, which
 * each bind replaces with the dialog listener.
 */
package app.user.ui;

import android.content.Context;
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

import com.facebook.drawee.backends.pipeline.Fresco;

import dialog.CustomDialog;
import dialog.DialogText;

import tv.garvoza.base.util.DensityUtil;

import app.share3.CountFormatter;

import com.yixia.videoeditor.utils.ImageUrlUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import app.network.ApiClient;
import app.network.RequestCallback;

import userapi.BlockUserRequest;

import com.facebook.imagepipeline.common.ResizeOptions;

import ui.ClickListener;
import com.yixia.widget.toast.ToastUtils;

import java.util.List;

public class BlacklistAdapter extends BaseUserAdapter<UserBean, BlacklistAdapter.BlacklistViewHolder> {

    public BlacklistCallback callback;
    /**
     * Avatar decode size in pixels, 50dp converted once with the constructor's context, used as
     * both width and height of Fresco's ResizeOptions.
     */
    public final int avatarSize;
    public CompositeDisposable disposables;

    public BlacklistAdapter(Context context, CompositeDisposable disposables) {
        super(0);
        this.avatarSize = DensityUtil.dip2px(context, 50);
        this.disposables = disposables;
    }

    public interface BlacklistCallback {
        boolean canRemove();
    }

    public void setCallback(BlacklistCallback callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_blacklist, parent, false);
        return new BlacklistViewHolder(view);
    }

    @Override
    public void onBindHolder(@NonNull BlacklistViewHolder holder, int viewType, int position, @NonNull List<Object> payloads) {
        UserBean userBean = getItem(position);
        BlacklistViewHolder.nameOf(holder).setText(userBean.getNickName());

        // The avatar request is built only when the user has one. setOldController lets Fresco
        // reuse the holder's current controller when the row is recycled.
        if (userBean.getAvatar() != null) {
            ImageRequest imageUrl = ImageRequestBuilder.newBuilderWithSource(ImageUrlUtils.getUri(userBean.getAvatar().getUrl())).setResizeOptions(new ResizeOptions(avatarSize, avatarSize)).build();
            holder.avatarView.setController(
                    Fresco.newDraweeControllerBuilder()
                            .setOldController(holder.avatarView.getController())
                            .setImageRequest(imageUrl)
                            .build()
            );
        }

        // A count of 0 hides the line; any other count shows the CountFormatter text followed by
        // the 粉丝 label. So 0 fans gives GONE, and 1200 gives VISIBLE with the formatted number.
        long likeCount = userBean.getStats().getFansNum();
        holder.followerCountView.setText(String.format("%s 粉丝", CountFormatter.format(likeCount)));
        holder.followerCountView.setVisibility(likeCount == 0 ? View.GONE : View.VISIBLE);

        // The badge goes at the start of the name. getVerifiedIcon returns 0 for unknown types,
        // and 0 means no drawable, so a recycled row's badge is cleared.
        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(getVerifiedIcon(userBean.getTalentInfo().getVerified()), 0, 0, 0);

        // Each bind installs a new listener that captures this row's userBean and position. It
        // replaces the forwarding listener set in the holder constructor.
        holder.removeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The dialog is built with the remove button's context, so it opens in the screen
                // that shows the list.
                CustomDialog.Builder builder = new CustomDialog.Builder(BlacklistViewHolder.removeButtonOf(holder).getContext());
                builder.title = new DialogText("确认移除黑名单");
                builder.setNegativeText("取消")
                        .setPositiveButton(new DialogText("确认"), (dialog, which) -> {
                            // The row to remove is looked up again by user once the server
                            // reports success, so shifted rows do not change which user is removed.
                            removeFromBlacklist(BlacklistViewHolder.removeButtonOf(holder).getContext(), userBean, position);
                            dialog.dismiss();
                        })
                        .create()
                        .show();
            }
        });
    }

    /**
     * Sends a BlockUserRequest with the user's id, or "0" when userBean is null, plus the fixed
     * parameter "2". Results come back through the RequestCallback below.
     */
    public final void removeFromBlacklist(Context context, UserBean userBean, int position) {
        BlockUserRequest request = new BlockUserRequest(0);
        request.addParams(userBean == null ? "0" : userBean.getUserId(), "2");
        ApiClient.execute(request, new RequestCallback<Boolean>() {
            @Override
            public void onBeforeResult(int i) {

            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                // indexOf depends on UserBean equality. If the user is no longer in the list
                // (index -1), nothing changes. Any success callback removes the row, whatever
                // Boolean it carries.
                int index = getItems().indexOf(userBean);
                if (index < 0) {
                    return;
                }
                removeAt(index);
                // A full redraw rebinds every remaining row, so their click listeners pick up
                // their new positions after the shift.
                notifyDataSetChanged();
            }

            @Override
            public void onAfterResult(int i) {

            }

            @Override
            public void onFailure(int s, String message) {
                // On failure the list stays as it was and only a "移除失败" toast is shown, using the
                // context captured from the button.
                ToastUtils.show(context, "移除失败");
            }
        });
    }

    /**
     * Maps the verified type to a badge: 2 gives the blue V, 1 gives the yellow V, and anything
     * else gives 0, meaning no drawable.
     */
    public final int getVerifiedIcon(int authType) {
        if (authType == 2) {
            return R.drawable.icon_v_blue;
        } else if (authType == 1) {
            return R.drawable.icon_v_yellow;
        } else {
            return 0;
        }
    }

    /**
     * Looks up the row's views once, when the holder is created, so binds only set their contents.
     */
    public class BlacklistViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView followerCountView;
        public SimpleDraweeView avatarView;
        public Button removeButton;

        public BlacklistViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_user_name);
            followerCountView = itemView.findViewById(R.id.tv_follower_count);
            avatarView = itemView.findViewById(com.yixia.library.R.id.iv_avatar);

            removeButton = itemView.findViewById(R.id.btn_remove);
            // This forwarding listener lasts only until the first bind, which replaces it with the
            // confirm-dialog listener.
            removeButton.setOnClickListener(this::onRemoveClick);

            itemView.setOnClickListener(this::onItemClick);
        }

        private void onRemoveClick(View view) {
            // Reports the remove button itself as the clicked view, together with the holder's
            // view type.
            BlacklistAdapter.this.onItemClick(getItemViewType(), this, removeButton);
        }

        public final void onItemClick(View view) {
            BlacklistAdapter.this.onItemClick(getItemViewType(), this, view);
        }

        /**
         * Static accessors for the holder's views; onBindHolder uses nameOf and removeButtonOf.
         */
        public static TextView followerCountOf(BlacklistViewHolder holder) {
            return holder.followerCountView;
        }

        public static SimpleDraweeView avatarOf(BlacklistViewHolder holder) {
            return holder.avatarView;
        }

        public static TextView nameOf(BlacklistViewHolder holder) {
            return holder.nameView;
        }

        public static Button removeButtonOf(BlacklistViewHolder holder) {
            return holder.removeButton;
        }
    }
}
