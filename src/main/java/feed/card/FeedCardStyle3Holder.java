/*
 * Shows a video feed item as a cover-only card with a favorite count. The Builder inflates the
 * layout, wraps its ConstraintLayout root and sets the listener. Bind requires a video bean and
 * selects a video source. When a cover and a source both exist, it loads a downsampled cover and
 * sets the cover's ratio. It then installs a favorite handler whose callback updates the count
 * text.
 */
package feed.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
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
import com.yixia.module.video.feed.R;

import java.util.List;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

import app.errorhandling.FavoriteClickHandler;
import app.share3.CountFormatter;
import app.gallery.VideoSourceUtils;
import ad.paster.FeedItem;
import ui.ClickListener;
import adapter.FeedItemListener;
import tv.garvoza.base.util.DensityUtil;

/**
 * Style3
 */
public class FeedCardStyle3Holder extends FeedItemHolder {

    public final ConstraintLayout container;
    /**
     * Cover decode target, 100dp in pixels, e.g. 200px at density 2.
     */
    public final int coverSize;
    public final SimpleDraweeView coverView;
    /**
     * Found under the btn_praise id but used here as a text view that shows the favorite count.
     */
    public final AppCompatTextView praiseText;
    public boolean compact;

    /**
     * The root must be a ConstraintLayout because bind rewrites the cover's constraints.
     */
    public FeedCardStyle3Holder(@NonNull ConstraintLayout itemView) {
        super(itemView, 0);

        coverSize = DensityUtil.dip2px(itemView.getContext(), 100);
        container = itemView;
        coverView = itemView.findViewById(R.id.iv_cover);
        praiseText = itemView.findViewById(R.id.btn_praise);

        itemView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                FeedCardStyle3Holder holder = FeedCardStyle3Holder.this;
                // Reports position 0, this holder and the card as the clicked view.
                performItemClick(holder, 0, holder, v);
            }
        });
    }

    /**
     * The holder is recycled, so the cover, handler and transition name are reset per item; the
     * transition name is "share_video_" plus the media id, e.g. "share_video_9".
     */
    @Override
    public void bind(@NonNull FeedItem data, int position, @NonNull List<Object> payloads) {
        // Base bind first; non-video content returns before any view changes.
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
            // Decodes the cover URL toward a coverSize square; a null URL string gives a null Uri.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(UriUtil.parseUriOrNull(videoBean.getCover().getUrl()))
                    .setResizeOptions(new ResizeOptions(coverSize, coverSize))
                    .build();

            // Reusing the old controller lets Fresco keep its drawee state across rebinds.
            coverView.setController(Fresco.newDraweeControllerBuilder().setOldController(coverView.getController()).setImageRequest(imageRequest).build());

            // 设置封面宽高比
            ConstraintSet set = new ConstraintSet();
            // Clone the constraints, change only the cover's ratio to the label for the chosen
            // source, and apply back; skipped without both a cover and a source.
            set.clone(container);
            set.setDimensionRatio(R.id.iv_cover, VideoSourceUtils.getAspectRatioLabel(sourceBean));
            set.applyTo(container);
        }

        // 点赞按钮
        praiseText.setOnClickListener(new FavoriteClickHandler(null, videoBean, null, (selected, total) -> {
            // A new FavoriteClickHandler per bind targets the current videoBean, with null passed
            // where the other cards pass host; the callback mirrors the state, e.g. total 0 shows
            // the fixed label and 15000 shows CountFormatter.format(15000).
            praiseText.setSelected(selected);
            praiseText.setText(total <= 0 ? "点赞" : CountFormatter.format(total));
            return null;
        }));

        // 共享元素名称
        ViewCompat.setTransitionName(coverView, "share_video_" + videoBean.getMediaId());
    }

    /**
     * Called by the Builder to store the flag on its holder.
     */
    public static void setCompact(FeedCardStyle3Holder holder, boolean compact) {
        holder.compact = compact;
    }

    public static void performItemClick(FeedCardStyle3Holder holder, int position, RecyclerView.ViewHolder viewHolder, View view) {
        holder.dispatchItemClick(position, viewHolder, view);
    }

    public static final class Builder {
        public final FeedCardStyle3Holder holder;

        public Builder(ViewGroup parent) {
            // Inflated without attaching; the cast requires the layout root to be a
            // ConstraintLayout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_feed_card_small_style3, parent, false);
            holder = new FeedCardStyle3Holder((ConstraintLayout) view);
        }

        /**
         * Returns the one holder made in the constructor.
         */
        public FeedCardStyle3Holder build() {
            return holder;
        }

        public Builder setListener(FeedItemListener listener) {
            holder.setListener(listener);
            return this;
        }

        public Builder setCompact(boolean compact) {
            FeedCardStyle3Holder.setCompact(holder, compact);
            return this;
        }
    }
}
