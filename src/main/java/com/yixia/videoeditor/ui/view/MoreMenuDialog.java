package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POChannel;

/**
 * 视频的“更多”菜单：分享到各平台、复制链接、二维码，以及按视频归属显示的操作
 * （置顶、删除、删除转发 / 转发、举报、不感兴趣、保存、离线下载、关注）
 */
public class MoreMenuDialog extends ListDialog {

    private static final int[] ITEMS = {R.id.weixin, R.id.weixin_friends, R.id.sina_weibo, R.id.qq, R.id.qq_zone,
            R.id.copy_url, R.id.qrcode, R.id.forward_button, R.id.delforward_button, R.id.top_video,
            R.id.delete_button, R.id.report_video, R.id.home_video, R.id.video_cover, R.id.downloadVideo,
            R.id.cachevideo_download, R.id.follow_button, R.id.cancel_button};

    /** 离线下载是否从详情页发起 */
    public boolean cacheFromDetail;

    /** withShare 为 false 时不显示分享到各平台的选项 */
    public MoreMenuDialog(Context context, boolean withShare) {
        this(context, withShare, null);
    }

    public MoreMenuDialog(Context context, boolean withShare, POChannel channel) {
        super(context, R.style.ListDialog, R.layout.dialog_share_menu, ITEMS);
        for (int id : TopicShareDialog.SHARE_ITEMS) {
            setItemVisible(id, withShare || id == R.id.cancel_button);
        }
        setItemVisible(R.id.forward_button, true);
        setItemVisible(R.id.cachevideo_download, true);
        setItemVisible(R.id.video_cover, channel != null);
    }

    public void setQrcodeText(String text) {
        ((TextView) findViewById(R.id.qrcode)).setText(text);
    }

    /**
     * notTopped：自己的且未置顶的视频；isMine：自己的视频；canForward：可转发；
     * hasListener：调用方处理删除、举报、保存
     */
    public void setMenuItems(boolean notTopped, boolean isMine, boolean canForward, boolean hasListener) {
        setItemVisible(R.id.top_video, isMine);
        ((TextView) findViewById(R.id.top_video)).setText(notTopped || !isMine ? R.string.set_top : R.string.cancel_top);
        setItemVisible(R.id.delete_button, isMine && hasListener);
        setItemVisible(R.id.report_video, !isMine && hasListener);
        setItemVisible(R.id.forward_button, canForward);
        setItemVisible(R.id.downloadVideo, hasListener);
    }

    public void showMyVideoItems() {
        setItemVisible(R.id.top_video, true);
        setItemVisible(R.id.report_video, false);
    }

    public void showOtherVideoItems() {
        setItemVisible(R.id.top_video, false);
        setItemVisible(R.id.delete_button, false);
        setItemVisible(R.id.report_video, true);
    }

    public void showFollowItem() {
        setItemVisible(R.id.follow_button, true);
    }

    /** 首页的“不感兴趣” */
    public void setHomePager(boolean homePager) {
        setItemVisible(R.id.home_video, homePager);
    }

    /** 首页列表中：不显示保存和离线下载 */
    public void setHomeListMode() {
        setItemVisible(R.id.downloadVideo, false);
        setItemVisible(R.id.cachevideo_download, false);
    }

    /** isReward 为自己转发的视频：显示“删除转发”代替“转发” */
    public void show(int gravity, boolean isReward) {
        if (isReward) setItemVisible(R.id.forward_button, false);
        setItemVisible(R.id.delforward_button, isReward);
        showAtGravity(gravity);
    }
}
