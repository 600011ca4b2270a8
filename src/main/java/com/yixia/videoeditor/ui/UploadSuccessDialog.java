package com.yixia.videoeditor.ui;

import android.content.Context;
import android.view.View;

import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.ui.view.ListDialog;

/**
 * Shown once a video is uploaded: the uploader's picture (and the topic's, for a topic upload)
 * over the places to share the new video (a reward entry's too) to. The share handler set with setOnShareClickListener
 * gets the tapped row.
 */
public class UploadSuccessDialog extends ListDialog {

    static final int[] SHARE_ITEMS = {R.id.weixin, R.id.weixin_friends, R.id.sina_weibo, R.id.qq, R.id.qq_zone,
            R.id.copy_url, R.id.video_cover, R.id.cancel_button};

    public UploadSuccessDialog(Context context, POChannel channel, PORewardUpload rewardUpload) {
        super(context, R.style.ListDialog, R.layout.dialog_upload_success, SHARE_ITEMS);
    }

    public void setUserIcon(String url) {
        if (StringUtils.isNotEmpty(url)) {
            ((MpImageView) findViewById(R.id.upload_success_user_icon)).setImageURI(url);
        }
    }

    /** isFromCover: the upload was started from the cover page; the rows are the same. */
    public void showWithTopic(String topicIcon, int gravity, boolean isFromCover) {
        if (StringUtils.isNotEmpty(topicIcon)) {
            MpImageView topicView = (MpImageView) findViewById(R.id.upload_success_topic_icon);
            topicView.setVisibility(View.VISIBLE);
            topicView.setImageURI(topicIcon);
        }
        showAtGravity(gravity);
    }
}
