package com.yixia.miaopai.detial.typeview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.deliver.model.VideoCardStatistics;
import com.yixia.mpfeed.R;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

/**
 * The video at the top of a detail page: its cover, and the feed's video (its best play address)
 * in the platform's video view, which plays on startPlay.
 */
public class VideoDetailMediaView extends RelativeLayout {

    private MpImageView coverView;
    private VideoView videoView;
    private String playUrl;

    public VideoDetailMediaView(Context context) {
        super(context);
        initView();
    }

    public VideoDetailMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.feed_detial_item_video_layout, this, true);
        coverView = (MpImageView) findViewById(R.id.detail_top_video_cover);
        videoView = (VideoView) findViewById(R.id.detail_top_video_player);
    }

    public void bind(BaseFragment fragment, FeedBean feedBean, int position, VideoCardStatistics statistics) {
        playUrl = null;
        if (feedBean == null || feedBean.getMeta_data() == null || feedBean.getMeta_data().isEmpty()) {
            return;
        }
        MetaDataBean meta = feedBean.getMeta_data().get(0);
        if (meta.getPlay_urls() != null) {
            playUrl = meta.getPlay_urls().getL();
            if (playUrl == null || playUrl.isEmpty()) playUrl = meta.getPlay_urls().getM();
            if (playUrl == null || playUrl.isEmpty()) playUrl = meta.getPlay_urls().getN();
        }
        if (meta.getPics() != null) {
            PhotoUtils.setImage(coverView, meta.getPics().getPic());
        }
        if (playUrl != null && !playUrl.isEmpty()) {
            videoView.setVideoURI(Uri.parse(playUrl));
        }
    }

    public void startPlay() {
        if (playUrl != null && !playUrl.isEmpty()) {
            coverView.setVisibility(GONE);
            videoView.start();
        }
    }
}
