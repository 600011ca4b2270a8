/*
 * Fills a small video card that, unlike the play-count variants, shows the uploader's avatar,
 * verification badge and nickname next to the cover. The Builder inflates the shared small-card
 * layout, wraps it in this holder and stores the listener and flags before any bind. On bind the
 * holder resolves the item's video bean and picks a video source. That source both gates the cover
 * load and gives the ratio written into the ConstraintLayout. The title, duration, user row and
 * praise button are then refreshed. Clicks on the card pass through the static performItemClick to
 * the inherited dispatchItemClick.
 */
package feed.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.bean.VideoSourceBean;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.video.feed.R;

import java.util.List;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

import app.errorhandling.VideoUpClickHandler;
import app.share3.CountFormatter;
import app.gallery.VideoSourceUtils;
import ad.paster.FeedItem;
import ui.ClickListener;
import adapter.FeedItemListener;
import tv.garvoza.base.util.DensityUtil;
import util.TimeFormatter;

/**
 * 小卡片
 */
public class FeedCardSmallHolder extends FeedItemHolder {

    public final ConstraintLayout container;
    /**
     * Cover decode target in pixels, 100dp scaled by screen density; on a density-2 screen that is
     * 200px.
     */
    public final int coverSize;
    /**
     * Avatar decode target, 10dp in pixels; e.g. 30px at density 3, so avatars are decoded tiny
     * rather than at full size.
     */
    public final int avatarSize;
    public final SimpleDraweeView coverView;
    public final TextView durationText;
    public final TextView titleText;
    public final SimpleDraweeView avatarView;
    public final SimpleDraweeView verifiedIcon;
    public final TextView nameText;
    public final SubmitButton praiseButton;
    public boolean compact;
    /**
     * Checked on every bind; false keeps the duration text invisible.
     */
    public boolean showDuration;

    /**
     * The root must be a ConstraintLayout because bind clones and reapplies its constraints.
     */
    public FeedCardSmallHolder(@NonNull ConstraintLayout itemView) {
        super(itemView, 0);

        coverSize = DensityUtil.dip2px(itemView.getContext(), 100);
        avatarSize = DensityUtil.dip2px(itemView.getContext(), 10);
        container = itemView;
        coverView = itemView.findViewById(R.id.iv_cover);
        durationText = itemView.findViewById(R.id.tv_duration);
        titleText = itemView.findViewById(R.id.tv_title);
        // The avatar, badge and name ids come from a different R class than the other views, so
        // the layout must contain views with those ids.
        avatarView = itemView.findViewById(com.yixia.module.video.core.R.id.iv_avatar);
        verifiedIcon = itemView.findViewById(com.yixia.module.video.core.R.id.iv_v);
        nameText = itemView.findViewById(com.yixia.module.video.core.R.id.tv_name);
        praiseButton = itemView.findViewById(R.id.btn_praise);

        itemView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                FeedCardSmallHolder holder = FeedCardSmallHolder.this;
                // Reports position 0, this holder as the ViewHolder and the card as the clicked
                // view.
                performItemClick(holder, 0, holder, v);
            }
        });
    }

    /**
     * Views are rewritten per item because the holder is recycled; the cover's transition name
     * becomes "share_video_" plus the media id, e.g. "share_video_7", so shared-element
     * transitions target the current item.
     */
    @Override
    public void bind(@NonNull FeedItem data, int position, @NonNull List<Object> payloads) {
        // Base bind runs first; for non-video content the method returns before touching any view,
        // leaving earlier content in place.
        super.bind(data, position, payloads);

        if (!(data.getContent() instanceof ContentMediaVideoBean)) {
            return;
        }

        videoBean = (ContentMediaVideoBean) data.getContent();

        if (videoBean == null) {
            return;
        }

        // 选择合适的视频源
        VideoSourceBean sourceBean = VideoSourceUtils.selectVideoSource(videoBean.getVideoInfo());

        // 设置封面
        if (videoBean.getCover() != null && sourceBean != null) {
            // Decodes the full cover URL toward a coverSize square instead of at full resolution.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(UriUtil.parseUriOrNull(videoBean.getCover().getUrl()))
                    .setResizeOptions(new ResizeOptions(coverSize, coverSize))
                    .build();

            // Reusing the old controller avoids building a fresh drawee pipeline on every rebind.
            coverView.setController(Fresco.newDraweeControllerBuilder().setOldController(coverView.getController()).setImageRequest(imageRequest).build());

            // 设置封面宽高比
            ConstraintSet set = new ConstraintSet();
            // Clone, set only the cover's ratio from the chosen source's label, and apply back, so
            // the cover height follows the video's shape; skipped when there is no cover or no
            // source.
            set.clone(container);
            set.setDimensionRatio(R.id.iv_cover, VideoSourceUtils.getAspectRatioLabel(sourceBean));
            set.applyTo(container);
        }

        // 设置用户信息
        UserBean userBean = videoBean.getUser();
        // With no user the avatar, badge and name keep their previous values.
        if (userBean != null) {

            if (userBean.getAvatar() != null) {
                // Uses the avatar's thumbnail URL, downsampled toward avatarSize.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(UriUtil.parseUriOrNull(userBean.getAvatar().getThumbUrl()))
                        .setResizeOptions(new ResizeOptions(avatarSize, avatarSize))
                        .build();

                avatarView.setController(Fresco.newDraweeControllerBuilder().setOldController(avatarView.getController()).setImageRequest(imageRequest).build());
            }

            // The badge shows only when talent info exists, verified is above 0 and an icon URL is
            // present; verified 0 or an empty icon hides it.
            if (userBean.getTalentInfo() != null && userBean.getTalentInfo().getVerified() > 0 && !TextUtils.isEmpty(userBean.getTalentInfo().getIcon())) {
                verifiedIcon.setImageURI(userBean.getTalentInfo().getIcon());
                verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                // GONE lets the nickname take the badge's space.
                verifiedIcon.setVisibility(View.GONE);
            }

            nameText.setText(userBean.getNickName());
        }

        // 设置标题
        if (videoBean.getMediaInfo() != null && !TextUtils.isEmpty(videoBean.getMediaInfo().getTitle())) {
            titleText.setText(videoBean.getMediaInfo().getTitle());
            titleText.setVisibility(View.VISIBLE);
        } else {
            // GONE collapses the title row when the title is missing or empty.
            titleText.setVisibility(View.GONE);
        }

        // 设置时长
        if (showDuration && videoBean.getMediaInfo() != null && videoBean.getMediaInfo().getMediaType() == 1) {
            // Only media type 1 with showDuration on gets a formatted duration.
            durationText.setText(TimeFormatter.formatDuration(videoBean.getMediaInfo().getDuration()));
            durationText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's footprint so the layout does not jump between items.
            durationText.setVisibility(View.INVISIBLE);
        }

        // 点赞按钮
        praiseButton.setOnClickListener(new VideoUpClickHandler(host, videoBean, null, (selected, total, isActive) -> {
            // A fresh handler per bind replaces the old listener so clicks act on this item; total
            // 0 or less shows the fixed label, e.g. 35 shows CountFormatter.format(35).
            praiseButton.setSelected(selected);
            praiseButton.setText(total <= 0 ? "点赞" : CountFormatter.format(total));
            return null;
        }));

        // 共享元素名称
        ViewCompat.setTransitionName(coverView, "share_video_" + videoBean.getMediaId());
    }

    /**
     * Used by the Builder; must run before bind for the flag to take effect.
     */
    public static void setCompact(FeedCardSmallHolder holder, boolean compact) {
        holder.compact = compact;
    }

    public static void setShowDuration(FeedCardSmallHolder holder, boolean showDuration) {
        holder.showDuration = showDuration;
    }

    public static void performItemClick(FeedCardSmallHolder holder, int position, RecyclerView.ViewHolder viewHolder, View view) {
        holder.dispatchItemClick(position, viewHolder, view);
    }

    public static final class Builder {
        public final FeedCardSmallHolder holder;

        public Builder(ViewGroup parent) {
            // Inflated unattached so RecyclerView can add the view; the cast requires the layout
            // root to be a ConstraintLayout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_feed_card_small_style1, parent, false);
            holder = new FeedCardSmallHolder((ConstraintLayout) view);
        }

        /**
         * Returns the single holder built in the constructor.
         */
        public FeedCardSmallHolder build() {
            return holder;
        }

        public Builder setListener(FeedItemListener listener) {
            holder.setListener(listener);
            return this;
        }

        public Builder setCompact(boolean compact) {
            FeedCardSmallHolder.setCompact(holder, compact);
            return this;
        }

        public Builder setShowDuration(boolean showDuration) {
            FeedCardSmallHolder.setShowDuration(holder, showDuration);
            return this;
        }
    }
}
