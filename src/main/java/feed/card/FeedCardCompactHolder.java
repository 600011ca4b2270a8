/*
 * Binds a video feed item into a small card whose cover, title, play count, duration and praise
 * button sit inside one ConstraintLayout. The nested Builder inflates the layout and sets the
 * flags that bind reads later, so showDuration must be set before the first bind. Each bind checks
 * that the item holds a video bean and loads a downsampled cover. It then reshapes the cover to
 * the selected video source's ratio, fills the texts and rewires the praise button. Card clicks go
 * through the static performItemClick into the inherited dispatchItemClick.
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

public class FeedCardCompactHolder extends FeedItemHolder {

    public final ConstraintLayout container;
    /**
     * Target edge in pixels for decoding the cover; 100dp becomes 300px on a density-3 screen, and
     * the image is downsampled toward that square.
     */
    public final int coverSize;
    public final SimpleDraweeView coverView;
    public final TextView durationText;
    public final TextView titleText;
    public final SimpleDraweeView avatarView;
    public final TextView nameText;
    public final SubmitButton praiseButton;
    public boolean compact;
    /**
     * Read on every bind; while false the duration text stays invisible for every item.
     */
    public boolean showDuration;

    /**
     * Expects the inflated root to be a ConstraintLayout because bind rewrites its constraints.
     * The avatar slot gets a fixed play-count icon once here rather than per bind, since nameText
     * beside it shows the play count.
     */
    public FeedCardCompactHolder(@NonNull ConstraintLayout itemView) {
        super(itemView, 0);

        coverSize = DensityUtil.dip2px(itemView.getContext(), 100);
        container = itemView;
        coverView = itemView.findViewById(R.id.iv_cover);
        durationText = itemView.findViewById(R.id.tv_duration);
        titleText = itemView.findViewById(R.id.tv_title);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        nameText = itemView.findViewById(R.id.tv_name);
        praiseButton = itemView.findViewById(R.id.btn_praise);

        // 头像位置显示播放次数图标
        avatarView.setImageURI(UriUtil.getUriForResourceId(R.drawable.m_feed_video_small_play_count));

        itemView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                FeedCardCompactHolder holder = FeedCardCompactHolder.this;
                // Always reports position 0, with this holder as the ViewHolder and the whole card
                // as the clicked view.
                performItemClick(holder, 0, holder, v);
            }
        });
    }

    /**
     * Recycled holders still carry the previous item's text and listener, so each view is
     * rewritten or hidden per item where the data allows. The cover transition name is rebuilt as
     * well, e.g. media id 42 gives "share_video_42", so shared-element transitions match the
     * current item.
     */
    @Override
    public void bind(@NonNull FeedItem data, int position, @NonNull List<Object> payloads) {
        // The base class records the item first; the checks below return early for non-video
        // content and leave the card as the base bind left it.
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
            // Requests the cover decoded toward a coverSize square; a null URL string gives a null
            // Uri from parseUriOrNull.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(UriUtil.parseUriOrNull(videoBean.getCover().getUrl()))
                    .setResizeOptions(new ResizeOptions(coverSize, coverSize))
                    .build();

            // Passing the old controller lets Fresco reuse it when the holder is recycled.
            coverView.setController(Fresco.newDraweeControllerBuilder().setOldController(coverView.getController()).setImageRequest(imageRequest).build());

            // 设置封面宽高比
            ConstraintSet set = new ConstraintSet();
            // Copy the current constraints, change only the cover's ratio to the label chosen for
            // the video source, then apply them back, so the cover height follows the video's
            // shape while the other constraints stay intact; this runs only when both a cover and
            // a source exist.
            set.clone(container);
            set.setDimensionRatio(R.id.iv_cover, VideoSourceUtils.getAspectRatioLabel(sourceBean));
            set.applyTo(container);
        }

        // 设置播放次数
        if (videoBean.getStats() != null) {
            // When stats is null the text from the previous binding stays.
            nameText.setText(CountFormatter.format(videoBean.getStats().getPlayCount()));
        }

        // 设置标题
        if (videoBean.getMediaInfo() != null && !TextUtils.isEmpty(videoBean.getMediaInfo().getTitle())) {
            titleText.setText(videoBean.getMediaInfo().getTitle());
            titleText.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the title's space so the card closes up when there is no title.
            titleText.setVisibility(View.GONE);
        }

        // 设置时长
        if (showDuration && videoBean.getMediaInfo() != null && videoBean.getMediaInfo().getMediaType() == 1) {
            // Only media type 1 with showDuration on gets a duration.
            durationText.setText(TimeFormatter.formatDuration(videoBean.getMediaInfo().getDuration()));
            durationText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space so the layout does not shift between items.
            durationText.setVisibility(View.INVISIBLE);
        }

        // 点赞按钮
        praiseButton.setOnClickListener(new VideoUpClickHandler(host, videoBean, null, (selected, total, isActive) -> {
            // A new handler per bind replaces the old listener, so a click acts on the current
            // videoBean; the callback mirrors the new state, e.g. total 0 shows the fixed label
            // while 1200 shows CountFormatter.format(1200).
            praiseButton.setSelected(selected);
            praiseButton.setText(total <= 0 ? "点赞" : CountFormatter.format(total));
            return null;
        }));

        // 共享元素名称
        ViewCompat.setTransitionName(coverView, "share_video_" + videoBean.getMediaId());
    }

    /**
     * Static setters let the Builder write the flags on the holder it created.
     */
    public static void setCompact(FeedCardCompactHolder holder, boolean compact) {
        holder.compact = compact;
    }

    public static void setShowDuration(FeedCardCompactHolder holder, boolean showDuration) {
        holder.showDuration = showDuration;
    }

    public static void performItemClick(FeedCardCompactHolder holder, int position, RecyclerView.ViewHolder viewHolder, View view) {
        holder.dispatchItemClick(position, viewHolder, view);
    }

    public static final class Builder {
        public final FeedCardCompactHolder holder;

        public Builder(ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches item views itself; the cast
            // throws ClassCastException if the layout root is not a ConstraintLayout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_feed_card_small_style1, parent, false);
            holder = new FeedCardCompactHolder((ConstraintLayout) view);
        }

        /**
         * Returns the one holder made in the constructor; calling build again gives the same
         * instance.
         */
        public FeedCardCompactHolder build() {
            return holder;
        }

        public Builder setListener(FeedItemListener listener) {
            holder.setListener(listener);
            return this;
        }

        public Builder setCompact(boolean compact) {
            FeedCardCompactHolder.setCompact(holder, compact);
            return this;
        }

        public Builder setShowDuration(boolean showDuration) {
            FeedCardCompactHolder.setShowDuration(holder, showDuration);
            return this;
        }
    }
}
