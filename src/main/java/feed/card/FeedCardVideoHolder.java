/*
 * Binds a video feed item into a row with a thumbnail, title, uploader name, duration, view count
 * and a friendly creation time. The Builder inflates the row layout and attaches the listener.
 * Unlike the small cards, this holder accepts any root view and never edits constraints. Its cover
 * keeps the layout's own size. Binding needs a video bean; missing user, cover or media info leave
 * the matching views as they were. The exceptions are the view count, which falls back to 0, and
 * the duration, which is hidden.
 */
package feed.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.video.feed.R;

import java.util.List;
import java.util.Locale;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.imagepipeline.common.ResizeOptions;

import app.share3.CountFormatter;
import ad.paster.FeedItem;
import ui.ClickListener;
import adapter.FeedItemListener;
import tv.garvoza.base.util.DensityUtil;
import util.TimeFormatter;

public class FeedCardVideoHolder extends FeedItemHolder {

    /**
     * Thumbnail decode target, 70dp in pixels, e.g. 210px at density 3.
     */
    public final int coverSize;
    public final SimpleDraweeView coverView;
    public final TextView durationText;
    public final TextView titleText;
    public final TextView nameText;
    public final TextView playCountText;
    public final TextView createTimeText;

    /**
     * Takes a plain View because nothing here depends on ConstraintLayout.
     */
    public FeedCardVideoHolder(@NonNull View itemView) {
        super(itemView, 0);

        coverSize = DensityUtil.dip2px(itemView.getContext(), 70);
        coverView = itemView.findViewById(R.id.iv_cover);
        durationText = itemView.findViewById(R.id.tv_duration);
        titleText = itemView.findViewById(R.id.tv_title);
        nameText = itemView.findViewById(R.id.tv_name);
        playCountText = itemView.findViewById(R.id.btn_play_count);
        createTimeText = itemView.findViewById(R.id.tv_create_time);

        itemView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                FeedCardVideoHolder holder = FeedCardVideoHolder.this;
                // Always reports position 0, this holder and the whole row as the clicked view.
                performItemClick(holder, 0, holder, v);
            }
        });
    }

    public static void performItemClick(FeedCardVideoHolder holder, int position, RecyclerView.ViewHolder viewHolder, View view) {
        holder.dispatchItemClick(position, viewHolder, view);
    }

    /**
     * Views are refreshed per item since the holder is recycled; the transition name becomes
     * "share_video_" plus the media id, e.g. "share_video_42", so a shared-element transition
     * starts from this thumbnail.
     */
    @Override
    public void bind(@NonNull FeedItem data, int position, @NonNull List<Object> payloads) {
        // Base bind first; non-video content returns before any view here changes.
        super.bind(data, position, payloads);

        if (!(data.getContent() instanceof ContentMediaVideoBean)) {
            return;
        }

        videoBean = (ContentMediaVideoBean) data.getContent();

        if (videoBean == null) {
            return;
        }

        UserBean user = videoBean.getUser();

        // 设置封面
        if (videoBean.getCover() != null) {
            // Uses the cover's thumbnail URL rather than the full one, decoded toward a coverSize
            // square.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(UriUtil.parseUriOrNull(videoBean.getCover().getThumbUrl()))
                    .setResizeOptions(new ResizeOptions(coverSize, coverSize))
                    .build();

            // Passing the old controller lets Fresco reuse it when the row is recycled.
            coverView.setController(Fresco.newDraweeControllerBuilder().setOldController(coverView.getController()).setImageRequest(imageRequest).build());
        }

        if (user != null) {
            nameText.setText(user.getNickName());
        }

        if (videoBean.getMediaInfo() != null) {
            // Set even when empty, so an empty title clears the text while the view keeps its
            // visibility.
            titleText.setText(videoBean.getMediaInfo().getTitle());
        }

        // Duration appears only for media type 1; other types hide it but keep its space with
        // INVISIBLE.
        if (videoBean.getMediaInfo() != null && videoBean.getMediaInfo().getMediaType() == 1) {
            durationText.setText(TimeFormatter.formatDuration(videoBean.getMediaInfo().getDuration()));
            durationText.setVisibility(View.VISIBLE);
        } else {
            durationText.setVisibility(View.INVISIBLE);
        }

        // Missing stats count as 0, so the count text is always rewritten; a play count of 12
        // becomes CountFormatter.format(12) followed by the fixed suffix, with Locale.CHINA fixing
        // the formatting locale.
        playCountText.setText(String.format(Locale.CHINA, "%s次观看", CountFormatter.format(videoBean.getStats() == null ? 0L : videoBean.getStats().getPlayCount())));
        if (videoBean.getMediaInfo() != null) {
            // Converts the creation time through TimeFormatter.getFriendlyTime; without media info
            // the old text remains.
            createTimeText.setText(TimeFormatter.getFriendlyTime(videoBean.getMediaInfo().getCreateTime()));
        }

        // 共享元素名称
        ViewCompat.setTransitionName(coverView, "share_video_" + videoBean.getMediaId());
    }

    public static final class Builder {
        public final FeedCardVideoHolder holder;

        public Builder(ViewGroup parent) {
            // Inflated unattached so RecyclerView can add the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_feed_card_video, parent, false);
            holder = new FeedCardVideoHolder(view);
        }

        /**
         * Returns the single holder built in the constructor.
         */
        public FeedCardVideoHolder build() {
            return holder;
        }

        public Builder setListener(FeedItemListener listener) {
            holder.setListener(listener);
            return this;
        }
    }
}
