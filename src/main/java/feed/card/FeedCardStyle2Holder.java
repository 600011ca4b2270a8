/*
 * Binds a video feed item into a second small-card style that shows a play count in place of an
 * uploader name and adds a "more" button. The Builder inflates the style's layout and presets the
 * listener and flags that bind reads. Binding checks for a video bean and selects a video source.
 * When a cover and a source both exist, it loads a downsampled cover and rewrites the cover's
 * ratio in the ConstraintLayout. It then fills the play count, title and duration and rewires the
 * praise button. Both card and more-button clicks end up in the inherited dispatchItemClick
 * through static helpers.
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

/**
 * Style2
 */
public class FeedCardStyle2Holder extends FeedItemHolder {

    public final ConstraintLayout container;
    /**
     * Cover decode target in pixels for 100dp, e.g. 300px at density 3.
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
     * Read during bind; false keeps the duration text invisible for every item.
     */
    public boolean showDuration;

    /**
     * Needs a ConstraintLayout root because bind edits its constraints. The avatar slot is given a
     * fixed play-count icon once here since nameText shows the play count.
     */
    public FeedCardStyle2Holder(@NonNull ConstraintLayout itemView) {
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
                FeedCardStyle2Holder holder = FeedCardStyle2Holder.this;
                // Reports position 0 and this holder, with the whole card as the clicked view.
                performItemClick(holder, 0, holder, v);
            }
        });

        // The layout must contain a btn_more view, or this call throws a NullPointerException
        // while the holder is built.
        itemView.findViewById(R.id.btn_more).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                FeedCardStyle2Holder holder = FeedCardStyle2Holder.this;
                // Passes the more button as the clicked view, with position 0.
                performMoreClick(holder, 0, holder, v);
            }
        });
    }

    /**
     * Each view is refreshed per item because holders are recycled; the cover's transition name is
     * reset to "share_video_" plus the media id, e.g. "share_video_42".
     */
    @Override
    public void bind(@NonNull FeedItem data, int position, @NonNull List<Object> payloads) {
        // Base bind runs first; non-video content returns before any view here changes.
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
            // Decodes the cover toward a coverSize square; a null URL string yields a null Uri.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(UriUtil.parseUriOrNull(videoBean.getCover().getUrl()))
                    .setResizeOptions(new ResizeOptions(coverSize, coverSize))
                    .build();

            // Passing the old controller lets Fresco reuse it on recycle.
            coverView.setController(Fresco.newDraweeControllerBuilder().setOldController(coverView.getController()).setImageRequest(imageRequest).build());

            // 设置封面宽高比
            ConstraintSet set = new ConstraintSet();
            // Clone the current constraints, change only the cover's ratio to the source's label,
            // and apply back, so other constraints stay untouched; skipped without a cover or
            // source.
            set.clone(container);
            set.setDimensionRatio(R.id.iv_cover, VideoSourceUtils.getAspectRatioLabel(sourceBean));
            set.applyTo(container);
        }

        // 设置播放次数
        if (videoBean.getStats() != null) {
            // Without stats the previous count text remains.
            nameText.setText(CountFormatter.format(videoBean.getStats().getPlayCount()));
        }

        // 设置标题
        if (videoBean.getMediaInfo() != null && !TextUtils.isEmpty(videoBean.getMediaInfo().getTitle())) {
            titleText.setText(videoBean.getMediaInfo().getTitle());
            titleText.setVisibility(View.VISIBLE);
        } else {
            // GONE collapses the title row when there is no title.
            titleText.setVisibility(View.GONE);
        }

        // 设置时长
        if (showDuration && videoBean.getMediaInfo() != null && videoBean.getMediaInfo().getMediaType() == 1) {
            // Shown only for media type 1 when showDuration is on.
            durationText.setText(TimeFormatter.formatDuration(videoBean.getMediaInfo().getDuration()));
            durationText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps layout space so the card does not reflow.
            durationText.setVisibility(View.INVISIBLE);
        }

        // 点赞按钮
        praiseButton.setOnClickListener(new VideoUpClickHandler(host, videoBean, null, (selected, total, isActive) -> {
            // Each bind installs a new handler bound to the current videoBean; the callback
            // updates the selection and count, e.g. total 0 shows the fixed label and 980 shows
            // CountFormatter.format(980).
            praiseButton.setSelected(selected);
            praiseButton.setText(total <= 0 ? "点赞" : CountFormatter.format(total));
            return null;
        }));

        // 共享元素名称
        ViewCompat.setTransitionName(coverView, "share_video_" + videoBean.getMediaId());
    }

    public static void setCompact(FeedCardStyle2Holder holder, boolean compact) {
        holder.compact = compact;
    }

    /**
     * The Builder calls these static setters; set the flags before bind reads them.
     */
    public static void setShowDuration(FeedCardStyle2Holder holder, boolean showDuration) {
        holder.showDuration = showDuration;
    }

    public static void performItemClick(FeedCardStyle2Holder holder, int position, RecyclerView.ViewHolder viewHolder, View view) {
        holder.dispatchItemClick(position, viewHolder, view);
    }

    /**
     * Sends the more-button click through the same dispatchItemClick as a card click, differing
     * only in the view passed.
     */
    public static void performMoreClick(FeedCardStyle2Holder holder, int position, RecyclerView.ViewHolder viewHolder, View view) {
        holder.dispatchItemClick(position, viewHolder, view);
    }

    public static final class Builder {
        public final FeedCardStyle2Holder holder;

        public Builder(ViewGroup parent) {
            // Inflated unattached for RecyclerView; the cast needs a ConstraintLayout root.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_feed_card_small_style2_2, parent, false);
            holder = new FeedCardStyle2Holder((ConstraintLayout) view);
        }

        /**
         * Returns the single holder built in the constructor.
         */
        public FeedCardStyle2Holder build() {
            return holder;
        }

        public Builder setListener(FeedItemListener listener) {
            holder.setListener(listener);
            return this;
        }

        public Builder setCompact(boolean compact) {
            FeedCardStyle2Holder.setCompact(holder, compact);
            return this;
        }

        public Builder setShowDuration(boolean showDuration) {
            FeedCardStyle2Holder.setShowDuration(holder, showDuration);
            return this;
        }
    }
}
