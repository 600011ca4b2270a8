package com.yixia.videoeditor.base.common.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.yixia.base.UrlHelper;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.Reward.PORewardDetail;
import com.yixia.videoeditor.share.utils.ShareManager;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.utils.ToastUtils;

/**
 * Shares a reward's page (its link, title and description): to WeChat and QQ through the
 * ShareManager's SDK handles, to the clipboard, or from a dialog listing these. Weibo and Momo have
 * no client here and say so.
 */
public class RewardShareHelper {

    /** Told when a share has been handed over (or the link copied). */
    public interface ShareCallback {
        void onShared(String platform);
    }

    private final Activity activity;
    private final PORewardDetail detail;
    private ShareCallback shareCallback;

    private RewardShareHelper(Activity activity, PORewardDetail detail) {
        this.activity = activity;
        this.detail = detail;
    }

    public static RewardShareHelper create(Activity activity, PORewardDetail detail) {
        if (activity == null || detail == null) {
            throw new IllegalArgumentException("no reward to share");
        }
        return new RewardShareHelper(activity, detail);
    }

    public void setShareCallback(ShareCallback callback) {
        this.shareCallback = callback;
    }

    public String getShareUrl() {
        return UrlHelper.getShareUrl(detail.srwid);
    }

    /** The platforms to pick from; type is the share statistics' content type of a reward (3). */
    public void showShareDialog(final String rewardId, final int type) {
        String[] items = activity.getResources().getStringArray(R.array.reward_share_platforms);
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActionTracker.getInstance().reportShare("reward", rewardId, type, which, 0, 0);
                switch (which) {
                    case 0:
                        shareToWeixin();
                        break;
                    case 1:
                        shareToWeixinFriends();
                        break;
                    case 2:
                        shareToQQ();
                        break;
                    case 3:
                        shareToQzone();
                        break;
                    case 4:
                        shareToWeibo();
                        break;
                    default:
                        copyUrl();
                        break;
                }
            }
        }).show();
    }

    /** The share of the page counted under the page that shows it and the page that opened that one. */
    public void logShareEvent(String sessionId, int pageId, int referPageId, String rewardId, int type) {
        ActionTracker.getInstance().reportShare("reward", rewardId, type, 0, pageId, referPageId);
    }

    public void shareToWeixin() {
        sendToWeixin(SendMessageToWX.Req.WXSceneSession, "weixin");
    }

    public void shareToWeixinFriends() {
        sendToWeixin(SendMessageToWX.Req.WXSceneTimeline, "weixin_friends");
    }

    private void sendToWeixin(int scene, String platform) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(getShareUrl()));
        message.title = detail.desc;
        message.description = detail.desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        req.scene = scene;
        if (ShareManager.getInstance().sendToWeixin(req)) {
            shared(platform);
        } else {
            ToastUtils.show(R.string.reward_share_no_client);
        }
    }

    public void shareToQQ() {
        ShareManager.getInstance().shareToQQ(qqParams(), activity);
        shared("qq");
    }

    public void shareToQzone() {
        ShareManager.getInstance().shareToQzone(qqParams(), activity);
        shared("qzone");
    }

    private Bundle qqParams() {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, detail.desc);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, detail.desc);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, getShareUrl());
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, detail.coverMedium);
        return params;
    }

    public void shareToWeibo() {
        ToastUtils.show(R.string.reward_share_no_client);
    }

    public void shareToMomoFriend() {
        ToastUtils.show(R.string.reward_share_no_client);
    }

    public void shareToMomoFeed() {
        ToastUtils.show(R.string.reward_share_no_client);
    }

    public void copyUrl() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("reward", getShareUrl()));
        ToastUtils.show(R.string.reward_share_copied);
        shared("copy_url");
    }

    private void shared(String platform) {
        if (shareCallback != null) {
            shareCallback.onShared(platform);
        }
    }
}
