/*
 * Handles the social actions on a video or page: liking and unliking through server posts,
 * pinning, deleting a forward and reporting, plus the share menus whose item clicks route to
 * WeChat, Weibo, QQ, Qzone, the clipboard or the QR-code screen. The instance methods work through
 * the context chosen in a constructor, which falls back to the top activity, and the private
 * startActivity launches screens from it. The menus are kept in fields and reused, so a later call
 * installs its own click handler on the same dialog, and the content_id and content_type set by
 * initSensorData travel into later stat reports. Network calls run in AsyncTasks whose
 * onPostExecute updates views, toasts and listeners on the main thread, while the Weibo status
 * send shares the weiboId and sendCallback fields that sendWeibo may poll. For a collection or
 * topic share to Weibo, setWeiboShareShortUrl and setVideoTotal must fill sharePoChannel and
 * VideoTotal before shareToWeiBoFromDiffPage reads them.
 */
package com.yixia.videoeditor.share.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.sina.weibo.sdk.WeiboSDK;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.openapi.ShareWeiboApi;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.ChannelApi;
import com.yixia.videoeditor.base.common.AppConfig;
import com.yixia.videoeditor.base.common.helper.ActionRouter;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.statistics.tracker.ClickTracker;
import com.yixia.videoeditor.statistics.event.type.ShareEventType;
import com.yixia.videoeditor.cachevideo.presenter.CacheVideoPresenter;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.http.ApiClient;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.manager.ActivityStack;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.net.response.ApiResponse;
import com.yixia.videoeditor.commom.utils.AppInfoUtils;
import com.yixia.videoeditor.commom.utils.ImageLoadCallback;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.home.action.HomeActionTracker;
import com.yixia.videoeditor.home.holder.FeedViewHolder;
import com.yixia.videoeditor.login.newui.BindWeiboActivity;
import com.yixia.videoeditor.my.ui.MyQRCodeActivity;
import com.yixia.videoeditor.po.FeedWeiBoShortUrl;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POShare;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.share.ui.ForwardMiaoPaiDialog;
import com.yixia.videoeditor.share.ui.ShareSinaDialog;
import com.yixia.videoeditor.ui.UploadSuccessDialog;
import com.yixia.videoeditor.ui.home.ChannelViewHolder;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.stat.ShareStatReporter;
import com.yixia.videoeditor.ui.home.downloadVideo.DownloadCallback;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.ui.view.InviteDialog;
import com.yixia.videoeditor.ui.view.MoreMenuDialog;
import com.yixia.videoeditor.ui.view.TopicShareDialog;
import com.yixia.videoeditor.videoplay.dialog.FullscreenForwardDialog;
import com.yixia.videoeditor.videoplay.dialog.listener.ForwardResultListener;
import com.yixia.videoeditor.videoplay.utils.PlayerHolder;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.widget.toast.ToastUtils;
import com.yixia.vine.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频点赞、置顶、转发及分享工具类
 */
public class FeedUtils {

    /** 分享到微信朋友圈标识位 */
    public static final int SHARE_REPORT_TYPE_WEIXIN_FRIENDS = 1;
    /** 分享到微信好友标识位 */
    public static final int SHARE_REPORT_TYPE_WEIXIN = 2;
    /** 分享到新浪微博标识位 */
    public static final int SHARE_REPORT_TYPE_SINAWEIBO = 3;
    /** 分享到qq标识位 */
    public static final int SHARE_REPORT_TYPE_QQ = 4;
    /** 分享到qq空间标识位 */
    public static final int SHARE_REPORT_TYPE_QQ_ZONE = 5;

    /** 分享上报成功 */
    public static final int SHARE_REPORT_STATUS_SUCCESS = 1;
    /** 分享上报失败 */
    public static final int SHARE_REPORT_STATUS_FAILED = 0;
    /** 分享上报未知 */
    public static final int SHARE_REPORT_STATUS_UNKNOW = 2;

    public static enum THEME_UNLOCK {
        THEME_UNLOCK,
        THEME_UNLOCK_WEIXIN_FRIENDS,
        INVITE_FRIEND,
    }

    /**
     * 赞
     */
    public interface VideoMarkResult {
        /**
         * Called from feedGoodVideo's onPostExecute on the main thread: true after a status of
         * 200, false after 401 or 406; other statuses and an unparsed response do not call it at
         * all.
         */
        void onResult(boolean success);
    }

    /**
     * 删除视频
     */
    public interface RemoveVideoResult {
    }

    /**
     * Declares no methods; this class only stores an instance through
     * setCallbackCancelForwardResult and hands it back from getCcallbackCancelForwardResult.
     */
    public interface CancelForwardResult {
    }

    private Activity activity;
    /**
     * Used for the strings, dialogs, broadcasts and launches of the instance methods; the
     * constructors fill it from the argument or, when that is null, from the top of ActivityStack,
     * and getShareWeiboApi swaps in the application when it is still null.
     */
    private Context context;
    /**
     * When non-null, the private startActivity launches through this context instead of context,
     * and then adds no FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mYZBActivity = null;
    private IWeiboShareAPI weiboAPI;
    private String[] strings;
    /**
     * Written on shareRenen's background thread once the server answers, and returned by
     * shareRenen itself.
     */
    private boolean tencentResult;
    /**
     * Listener from the last share menu shown; doDelForward tells it the deleted forward id after
     * a successful delete, so a later menu call redirects that notice to its own listener.
     */
    private ForwardResultListener onForwardResultListener;
    public final String WEIBOSHORTRUL = "https://api.weibo.com/2/short_url/shorten.json";

    /**
     * With a null argument the top activity is used, which can itself be null when the stack is
     * empty; several entry points return early on a null context for that case.
     */
    public FeedUtils(Activity context) {
        if (context == null) {
            this.context = ActivityStack.getInstance().getTopActivity();
        } else {
            this.context = context;
        }
        // The WeChat senders that fetch a cover load it through this object; the ImageFetcher
        // constructor chains here, so all three constructors set it.
        mPhotoUtils = new ImageLoader();
    }

    /** The vine screens' image loader: the thumbnail of a video sent to Weibo. */
    private com.yixia.vine.utils.image.ImageFetcher mVineImageFetcher;

    /**
     * Chains to the Activity constructor for context and loader, then keeps the fetcher that
     * reqVideoMsgForNew reads thumbnails from and doReward passes to its toast; through the other
     * constructors the field stays null and reqVideoMsgForNew uses the app icon.
     */
    public FeedUtils(Activity context, com.yixia.vine.utils.image.ImageFetcher imageFetcher) {
        this(context);
        mVineImageFetcher = imageFetcher;
    }

    /**
     * Accepts any Context; when it is not an Activity, the private startActivity adds
     * FLAG_ACTIVITY_NEW_TASK, which Android requires for launches from such a context.
     */
    public FeedUtils(Context context) {
        if (context == null) {
            this.context = ActivityStack.getInstance().getTopActivity();
        } else {
            this.context = context;
        }
        mPhotoUtils = new ImageLoader();
    }

    /**
     * Sets the id and type that the upload, topic, personal-page, invite and reward menus pass to
     * ShareStatReporter; most items of the plain video menus report channel.scid with type 1
     * instead. Until this is called the id is null and the type 0.
     */
    public void initSensorData(String content_id, int content_type) {
        this.content_id = content_id;
        this.content_type = content_type;
    }

    /**
     * 赞视频
     */
    public void feedGoodVideo(String token, String scid, final POChannel channel) {
        // Body of the like post: the user token, the video id and an icon value of 6, the same
        // value goodAction stores in channel.selfmark for the liked state.
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("scid", scid);
        params.put("icon", "6");
        final String url = ApiClient.getBaseUrl() + "mark.json";
        // The post and the JSON parse run on a worker thread; onPostExecute runs on the main
        // thread, which lets it call the callback and show toasts.
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... voids) {
                // An empty body or malformed JSON both end as null, which onPostExecute tracks
                // with the result code "2" and reports to no callback.
                String result = ApiClient.post(url, params);
                if (!StringUtils.isEmpty(result)) {
                    try {
                        return new ApiResponse(new JSONObject(result));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                // trackLikeResult gets "1" as its action for a like ("2" in delFeedGoodVideo) and
                // ends with "0" on status 200, "1" on any other status and "2" when no response
                // was parsed, as the branches below show.
                if (response != null) {
                    if (response.status == 200) {
                        if (channel != null) {
                            ActionTracker.getInstance().trackLikeResult(channel.scid, channel.contentId,
                                    channel.impressionId, "1", channel.pushcource, "0");
                        }
                        if (mCallbackVideoMarkResult != null) {
                            mCallbackVideoMarkResult.onResult(true);
                        }
                    } else {
                        // Only 401 and 406 tell the callback false and show a toast; any other
                        // non-200 status is tracked as "1" without a callback or toast, so a
                        // caller waiting for onResult hears nothing in that case.
                        if (response.status == 401) {
                            if (mCallbackVideoMarkResult != null) {
                                mCallbackVideoMarkResult.onResult(false);
                            }
                            ToastUtils.show(R.string.dont_allow_action_401);
                        } else if (response.status == 406) {
                            ToastUtils.show(R.string.dont_allow_action_406);
                            if (mCallbackVideoMarkResult != null) {
                                mCallbackVideoMarkResult.onResult(false);
                            }
                        }
                        // The tracker gets "1" for every non-200 status, including the 401 and 406
                        // handled above.
                        if (channel != null) {
                            ActionTracker.getInstance().trackLikeResult(channel.scid, channel.contentId,
                                    channel.impressionId, "1", channel.pushcource, "1");
                        }
                    }
                } else if (channel != null) {
                    // A null response means the post returned nothing usable; only the tracker
                    // hears of it, with "2".
                    ActionTracker.getInstance().trackLikeResult(channel.scid, channel.contentId,
                            channel.impressionId, "1", channel.pushcource, "2");
                }
            }
        }.execute();
    }

    /**
     * 取消赞
     */
    public void delFeedGoodVideo(String token, String scid, final POChannel channel) {
        // Mirrors feedGoodVideo against the unlike endpoint, without the icon value, the result
        // callback or any toast; the outcome reaches only the tracker, under action "2".
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("scid", scid);
        final String url = ApiClient.getBaseUrl() + "dellike.json";
        // Same worker-thread post and parse as the like; an empty or unparsable body gives null.
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... voids) {
                String result = ApiClient.post(url, params);
                if (!StringUtils.isEmpty(result)) {
                    try {
                        return new ApiResponse(new JSONObject(result));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                // Result codes match feedGoodVideo: "0" for status 200, "1" for another status,
                // "2" for no parsed response.
                if (response != null) {
                    if (response.status == 200) {
                        if (channel != null) {
                            ActionTracker.getInstance().trackLikeResult(channel.scid, channel.contentId,
                                    channel.impressionId, "2", channel.pushcource, "0");
                        }
                    } else if (channel != null) {
                        ActionTracker.getInstance().trackLikeResult(channel.scid, channel.contentId,
                                channel.impressionId, "2", channel.pushcource, "1");
                    }
                } else if (channel != null) {
                    ActionTracker.getInstance().trackLikeResult(channel.scid, channel.contentId,
                            channel.impressionId, "2", channel.pushcource, "2");
                }
            }
        }.execute();
    }

    /**
     * 赞结果回调
     */
    private VideoMarkResult mCallbackVideoMarkResult = null;

    /**
     * 删除视频接口回调
     */
    private RemoveVideoResult callbackRemoveVideoResult = null;
    /**
     * 取消转发回调
     */
    private CancelForwardResult callbackCancelForwardResult = null;

    /**
     * 赞
     * 
     * @param callback
     */
    public void setCallbackVideoMarkResult(VideoMarkResult callback) {
        // Replaces any earlier callback; since feedGoodVideo reads the field when its request
        // finishes, a callback set after starting a like still receives that like's result.
        mCallbackVideoMarkResult = callback;
    }

    /**
     * 删除视频
     * 
     * @param callback
     */
    public void setCallbackRemoveVideoResult(RemoveVideoResult callback) {
        callbackRemoveVideoResult = callback;
    }

    public RemoveVideoResult getCallbackRemoveVideoResult() {
        return callbackRemoveVideoResult;
    }

    /**
     * 取消转发
     * 
     * @param callback
     */
    public void setCallbackCancelForwardResult(CancelForwardResult callback) {
        callbackCancelForwardResult = callback;
    }

    public CancelForwardResult getCcallbackCancelForwardResult() {
        return callbackCancelForwardResult;
    }

    /**
     * 用户上传之后 显示上传成功dialog
     */
    public void showUploadSucDialog(String title, POChannel channel,
            String userIcon) {
        // Passes a null reward id, so no reward record is looked up and the plain share handlers
        // are installed.
        showUploadSucDialog(title, channel, userIcon, null);
    }

    /**
     * Shows the after-upload dialog: with a reward id whose record exists, clicks go to
     * MenuClickListener with reward links; otherwise each item shares the video's show page with a
     * text built from its topics and title. Nothing is shown without a context or a signed-in
     * user.
     */
    public void showUploadSucDialog(String topicTitle, POChannel channelData,
            String userIcon, String rewardId) {
        // Every step sits in this try, so a failed database query or dialog setup is printed and
        // the method returns with whatever was already shown.
        try {
            if (context == null) {
                return;
            }
            // LoginGuard.checkLogin returning false ends the method before any dialog exists.
            if (!LoginGuard.checkLogin(context)) {
                return;
            }
            PORewardUpload If;
            // A non-empty reward id is looked up in the local PORewardUpload table by its rewardId
            // column; a missing row leaves the record null and falls through to the plain
            // handlers.
            if (StringUtils.isNotEmpty(rewardId)) {
                DbHelper<PORewardUpload> db = new DbHelper<PORewardUpload>();
                Logger2.debug("UploadSucDialog rewardid22=" + rewardId);
                If = db.query(PORewardUpload.class, "rewardId", rewardId);

            } else {
                If = null;
            }
            // Kept in uploadSucDialog so the click handlers here and in MenuClickListener can
            // dismiss it; a later call replaces the field, and older handlers then act on the
            // newer dialog.
            uploadSucDialog = new UploadSuccessDialog(context, channelData, If);
            // Shown before the click listener is attached, so the dialog is visible even on the
            // early returns below.
            uploadSucDialog.showAtGravity(Gravity.BOTTOM);
            uploadSucDialog.setUserIcon(userIcon);

            // Without a channel the dialog stays up with no click listener, since every share
            // below reads channel fields.
            if (channelData == null) {
                return;
            }
            // A found reward record hands every click to MenuClickListener with isMyChannel and
            // fromUpload true, so cancel and copy close this dialog and the shares point at the
            // reward page; the text building below is skipped.
            if (If != null) {
                uploadSucDialog
                        .setOnItemClickListener(new MenuClickListener(channelData, If, true, true, null));
                return;
            }

            // text feeds the WeChat and QQ shares and longtext the Weibo one; they start equal and
            // differ only in the default used when empty.
            String text = "";
            String longtext = "";
            if (channelData != null) {
                if (StringUtils.isNotEmpty(channelData.topicStr)) {
                    // Several topics are stored joined by "##". For "#a##b##c##d#" the split gives
                    // "#a", "b", "c", "d#"; the loop stops at index 3, strips the # marks and
                    // rewraps each, producing "#a##b##c#", so at most three topics enter the text.
                    if (channelData.topicStr.contains("##")) {
                        String[] topics = channelData.topicStr.split("##");
                        if (topics != null && topics.length > 0) {
                            for (int i = 0; i < topics.length && i != 3; i++) {
                                topics[i] = topics[i].replace("#", "");
                                text += "#" + topics[i] + "#";
                            }
                        }
                    } else {
                        // A single topic without "##" is appended as stored, keeping whatever #
                        // marks it has.
                        text += channelData.topicStr;
                    }
                }
                // ftitle wins over title; with both empty only the topics remain.
                if (StringUtils.isNotEmpty(channelData.ftitle)) {
                    text += channelData.ftitle;
                } else if (StringUtils.isNotEmpty(channelData.title)) {
                    text += channelData.title;
                }
            }
            // Copied before the fallbacks so each empty case gets its own default:
            // sns_share_video_title for the short text, sns_share_weibo_video_title for Weibo.
            longtext = text;
            if (!StringUtils.isNotEmpty(text)) {
                text = context.getString(R.string.sns_share_video_title);
            }
            if (!StringUtils.isNotEmpty(longtext)) {
                longtext = context.getString(R.string.sns_share_weibo_video_title);
            }
            // The video's show-page link, built from scid; it is the Weibo tail and the Qzone
            // target below, while copy_url rebuilds the same link inline.
            final String shareEndTitle = "http://www.videoshare.example/show/" + channelData.scid + ".htm";
            final String shareTitle = text;
            final String shareWeiboTitle = longtext;
            final POChannel channel = channelData;
            uploadSucDialog.setOnItemClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    try {
                        // The offline check comes first for every item, cancel included, so
                        // offline the network error is shown and even the cancel button leaves the
                        // dialog open.
                        if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                            NetworkErrorHandler.showNetworkError();
                            return;
                        }

                        switch (v.getId()) {
                            case R.id.cancel_button:
                                uploadSucDialog.dismiss();
                                break;
                            case R.id.sina_weibo:
                                // A user without a bound Weibo account is sent to
                                // BindWeiboActivity, and the break skips the analytics and stat
                                // report, so only real share attempts are counted.
                                if (VideoApplication.getUser().isWeibo == false) {
                                    
                                    context.startActivity(new Intent(context, BindWeiboActivity.class).putExtra("isFromShareItem", true)); // 绑定微博
                                    break;
                                } else {
                                    try {
                                        // ShareSinaDialog receives the Weibo text, scid, cover,
                                        // the tail built from share_weibo_videodetail_end and the
                                        // show link, and the place name and coordinates, with
                                        // empty strings where the channel has none.
                                        Intent intent = new Intent(context,
                                                ShareSinaDialog.class);
                                        intent.putExtra("title",
                                                shareWeiboTitle);// 微博分享标题
                                        intent.putExtra("scid", channel.scid);
                                        intent.putExtra("pic",
                                                channel.getPic());
                                        intent.putExtra("share_end_title",
                                                context.getString(
                                                        R.string.share_weibo_videodetail_end,
                                                        shareEndTitle)); // 微博分享尾部
                                        intent.putExtra(
                                                "locationText",
                                                StringUtils
                                                        .isNotEmpty(channel.location_text) ? channel.location_text
                                                        : ""); // 地址名称
                                        intent.putExtra(
                                                "location",
                                                StringUtils
                                                        .isNotEmpty(channel.location) ? channel.location
                                                        : ""); // 经纬度
                                        // Goes through the private startActivity, which adds
                                        // FLAG_ACTIVITY_NEW_TASK when context is not an Activity;
                                        // the surrounding empty catch drops any launch failure and
                                        // the counts below still run.
                                        startActivity(intent);
                                    } catch (Exception e) {
                                    }
                                }
                                // Upload shares log both the general and the upload-specific
                                // analytics event. The stat report's fourth value names the target
                                // in this switch: 1 Weibo, 2 WeChat chat, 3 WeChat timeline, 4 QQ,
                                // 5 Qzone, 7 copied link.
                                Analytics.onShare(context,"weibo");
                                Analytics.onUploadShare(context,"weibo");
                                ShareStatReporter.getInstance(context).report(
                                        ActionRouter.getCurrentAction(), content_id, content_type, 1,
                                        AppConfig.statFrom, AppConfig.statPosition);
                                break;
                            case R.id.weixin:
                                // The AppConfig flag is cleared before each WeChat send from this
                                // dialog.
                                AppConfig.weixinShareFlag = false;
                                if (channel != null) {
                                    // shareWeixin passes nick and text on to sendWXVideo, where
                                    // the text becomes the message title and the nick its
                                    // description.
                                    shareWeixin(channel,
                                            channel.nick, shareTitle);
                                }
                                Analytics.onShare(context,"weixin");
                                Analytics.onUploadShare(context,"weixin");
                                ShareStatReporter.getInstance(context).report(
                                        ActionRouter.getCurrentAction(), content_id, content_type, 2,
                                        AppConfig.statFrom, AppConfig.statPosition);
                                break;
                            case R.id.weixin_friends:
                                AppConfig.weixinShareFlag = false;
                                if (channel != null) {
                                    // shareWeixinFriends sends the text as sendWXPicForFriends'
                                    // share title with an empty prefix, so the timeline message's
                                    // title and description are both the text.
                                    shareWeixinFriends(channel, shareTitle, "");
                                }
                                Analytics.onShare(context,"weixin_friends");
                                Analytics.onUploadShare(context,"weixin_friends");
                                ShareStatReporter.getInstance(context).report(
                                        ActionRouter.getCurrentAction(), content_id, content_type, 3,
                                        AppConfig.statFrom, AppConfig.statPosition);
                                break;
                            case R.id.qq:
                                if (channel != null) {
                                    // QQ gets the text as title, the nick as summary and the show
                                    // page as target, through doShareToQQ's three-argument form.
                                    doShareToQQ(channel, shareTitle,
                                            channel.nick);
                                }
                                Analytics.onShare(context,"qq");
                                Analytics.onUploadShare(context,"qq");
                                ShareStatReporter.getInstance(context).report(
                                        ActionRouter.getCurrentAction(), content_id, content_type, 4,
                                        AppConfig.statFrom, AppConfig.statPosition);
                                break;
                            // The QQ Weibo item only logs analytics; no share is sent and no stat
                            // report is made.
                            case R.id.qq_weibo:
                                Analytics.onShare(context,"qq_weibo");
                                Analytics.onUploadShare(context,"qq_weibo");
                                break;
                            case R.id.qq_zone:
                                Analytics.onShare(context,"qq_zone");
                                Analytics.onUploadShare(context,"qq_zone");
                                // Qzone gets the text as title, the nick as summary, the show link
                                // as target and the cover as its single image.
                                if (channel != null) {
                                    doShareToQzone(shareTitle,
                                            channel.nick, shareEndTitle,
                                            channel.getPic(), channel.scid);
                                }
                                ShareStatReporter.getInstance(context).report(
                                        ActionRouter.getCurrentAction(), content_id, content_type, 5,
                                        AppConfig.statFrom, AppConfig.statPosition);
                                break;
                            // Copy and cancel are the only items that dismiss this dialog; the
                            // share items leave it open behind the target app.
                            case R.id.copy_url:
                                ((ClipboardManager) context
                                        .getSystemService(Context.CLIPBOARD_SERVICE))
                                        .setText("http://www.videoshare.example/show/"
                                                + channel.scid + ".htm");
                                ToastUtils.show(
                                        R.string.common_copy_success);
                                Analytics.onShare(context,"copy_url");
                                Analytics.onUploadShare(context,"copy_url");
                                uploadSucDialog.dismiss();
                                ShareStatReporter.getInstance(context).report(
                                        ActionRouter.getCurrentAction(), content_id, content_type, 7,
                                        AppConfig.statFrom, AppConfig.statPosition);
                                break;
                            // The cover opens the video's detail page without dismissing the
                            // dialog.
                            case R.id.video_cover:
                                VideoDetailActivity1.launchWithScid(
                                        context,
                                        channel.scid);
                                break;

                            default:
                                break;
                        }
                    } catch (Exception e) {
                        // Exceptions from any item are printed and the click is dropped.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the four-argument version, except the dialog is shown through showWithTopic
     * with the topic icon and the isFromCover flag; the reward check, text building and click
     * handling repeat it step for step.
     */
    public void showUploadSucDialog(String topicTitle, POChannel channelData,
            String userIcon, String rewardId, String topicIcon,
            boolean isFromCover) {
        try {
            if (context == null) {
                return;
            }
            if (!LoginGuard.checkLogin(context)) {
                return;
            }
            PORewardUpload If;
            if (StringUtils.isNotEmpty(rewardId)) {
                DbHelper<PORewardUpload> db = new DbHelper<PORewardUpload>();
                Logger2.debug("UploadSucDialog rewardid22=" + rewardId);
                If = db.query(PORewardUpload.class, "rewardId", rewardId);

            } else {
                If = null;
            }
            uploadSucDialog = new UploadSuccessDialog(context, channelData, If);
            // showWithTopic takes the place of showAtGravity here; it too runs before any listener
            // is attached.
            uploadSucDialog.showWithTopic(topicIcon, Gravity.BOTTOM, isFromCover);
            uploadSucDialog.setUserIcon(userIcon);

            if (channelData == null) {
                return;
            }
            if (If != null) {
                uploadSucDialog
                        .setOnItemClickListener(new MenuClickListener(channelData, If, true, true, null));
                return;
            }

            String text = "";
            String longtext = "";
            if (channelData != null) {
                if (StringUtils.isNotEmpty(channelData.topicStr)) {
                    if (channelData.topicStr.contains("##")) {
                        // Topic trimming matches the other overload: split on "##", at most three
                        // topics, each rewrapped in single # marks.
                        String[] topics = channelData.topicStr.split("##");
                        if (topics != null && topics.length > 0) {
                            for (int i = 0; i < topics.length && i != 3; i++) {
                                topics[i] = topics[i].replace("#", "");
                                text += "#" + topics[i] + "#";
                            }
                        }
                    } else {
                        text += channelData.topicStr;
                    }
                }
                if (StringUtils.isNotEmpty(channelData.ftitle)) {
                    text += channelData.ftitle;
                } else if (StringUtils.isNotEmpty(channelData.title)) {
                    text += channelData.title;
                }
            }
            longtext = text;
            if (!StringUtils.isNotEmpty(text)) {
                text = context.getString(R.string.sns_share_video_title);
            }
            if (!StringUtils.isNotEmpty(longtext)) {
                longtext = context
                        .getString(R.string.sns_share_weibo_video_title);
            }
            final String shareEndTitle = "http://www.videoshare.example/show/"
                    + channelData.scid + ".htm";
            final String shareTitle = text;
            final String shareWeiboTitle = longtext;
            final POChannel channel = channelData;
            // Item handling is identical to the four-argument version, with the same stat codes
            // and the same upload analytics.
            uploadSucDialog.setOnItemClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    try {
                        // Offline, no item works, including cancel.
                        if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                            NetworkErrorHandler.showNetworkError();
                            return;
                        }

                        switch (v.getId()) {
                            case R.id.cancel_button:
                                uploadSucDialog.dismiss();
                                break;
                            case R.id.sina_weibo:
                                // Binding Weibo skips the counts below.
                                if (VideoApplication.getUser().isWeibo == false) {
                                    context.startActivity(new Intent(context,
                                            BindWeiboActivity.class)
                                            .putExtra("isFromShareItem", true)); // 绑定微博
                                    break;
                                } else {
                                    try {
                                        Intent intent = new Intent(context,
                                                ShareSinaDialog.class);
                                        intent.putExtra("title",
                                                shareWeiboTitle);// 微博分享标题
                                        intent.putExtra("scid", channel.scid);
                                        intent.putExtra("pic", channel.getPic());
                                        intent.putExtra("share_end_title",
                                                context.getString(
                                                        R.string.share_weibo_videodetail_end,
                                                        shareEndTitle)); // 微博分享尾部
                                        intent.putExtra(
                                                "locationText",
                                                StringUtils
                                                        .isNotEmpty(channel.location_text) ? channel.location_text
                                                        : ""); // 地址名称
                                        intent.putExtra(
                                                "location",
                                                StringUtils
                                                        .isNotEmpty(channel.location) ? channel.location
                                                        : ""); // 经纬度
                                        startActivity(intent);
                                    } catch (Exception e) {
                                    }
                                }
                                Analytics.onShare(context,"weibo");
                                Analytics.onUploadShare(context,"weibo");
                                ShareStatReporter.getInstance(context).report(
                                        ActionRouter.getCurrentAction(), content_id, content_type, 1,
                                        AppConfig.statFrom, AppConfig.statPosition);
                                break;
                            case R.id.weixin:
                                AppConfig.weixinShareFlag = false;
                                if (channel != null) {
                                    shareWeixin(channel,
                                            channel.nick, shareTitle);
                                }
                                Analytics.onShare(context,"weixin");
                                Analytics.onUploadShare(context,"weixin");
                                ShareStatReporter.getInstance(context).report(
                                        ActionRouter.getCurrentAction(), content_id, content_type, 2,
                                        AppConfig.statFrom, AppConfig.statPosition);
                                break;
                            case R.id.weixin_friends:
                                AppConfig.weixinShareFlag = false;
                                if (channel != null) {
                                    shareWeixinFriends(channel, shareTitle, "");
                                }
                                Analytics.onShare(context,"weixin_friends");
                                Analytics.onUploadShare(context,"weixin_friends");
                                ShareStatReporter.getInstance(context).report(
                                        ActionRouter.getCurrentAction(), content_id, content_type, 3,
                                        AppConfig.statFrom, AppConfig.statPosition);
                                break;
                            case R.id.qq:
                                if (channel != null) {
                                    doShareToQQ(channel, shareTitle,
                                            channel.nick);
                                }
                                Analytics.onShare(context,"qq");
                                Analytics.onUploadShare(context,"qq");
                                ShareStatReporter.getInstance(context).report(
                                        ActionRouter.getCurrentAction(), content_id, content_type, 4,
                                        AppConfig.statFrom, AppConfig.statPosition);
                                break;
                            // Analytics only; no QQ Weibo share is sent.
                            case R.id.qq_weibo:
                                Analytics.onShare(context,"qq_weibo");
                                Analytics.onUploadShare(context,"qq_weibo");
                                break;
                            case R.id.qq_zone:
                                Analytics.onShare(context,"qq_zone");
                                Analytics.onUploadShare(context,"qq_zone");
                                if (channel != null) {
                                    doShareToQzone(shareTitle,
                                            channel.nick, shareEndTitle,
                                            channel.getPic(), channel.scid);
                                }
                                ShareStatReporter.getInstance(context).report(
                                        ActionRouter.getCurrentAction(), content_id, content_type, 5,
                                        AppConfig.statFrom, AppConfig.statPosition);
                                break;
                            case R.id.copy_url:
                                ((ClipboardManager) context
                                        .getSystemService(Context.CLIPBOARD_SERVICE))
                                        .setText("http://www.videoshare.example/show/"
                                                + channel.scid + ".htm");
                                ToastUtils.show(R.string.common_copy_success);
                                Analytics.onShare(context,"copy_url");
                                Analytics.onUploadShare(context,"copy_url");
                                // Closes the dialog only after the copy and its toast.
                                uploadSucDialog.dismiss();
                                ShareStatReporter.getInstance(context).report(
                                        ActionRouter.getCurrentAction(), content_id, content_type, 7,
                                        AppConfig.statFrom, AppConfig.statPosition);
                                break;
                            case R.id.video_cover:
                                VideoDetailActivity1.launchWithScid(
                                        context,
                                        channel.scid);
                                break;

                            default:
                                break;
                        }
                    } catch (Exception e) {
                        // A failing item is printed and ignored, leaving the dialog as it was.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reused across calls: showShareMenuDialog and showShareRewardVideoDialog create it only when
     * null, while showHomeListShareMenuDialog replaces it; doDelForward and MenuClickListener
     * dismiss whichever instance is current.
     */
    public MoreMenuDialog mMoreMenuDialog;

    /**
     * 视频推荐显示不同的分享菜单(热门，关注)
     */
    public void showShareMenuDialog(boolean isHomePager, String thumbUrl,
            POChannel channel, ForwardResultListener listener, int position,
            DialogInterface.OnDismissListener dismissListener, View.OnClickListener onClickListener,
            DownloadCallback downloadCallback) {
        // The seven-argument form builds, shows and wires the menu; the item changes below then
        // alter the already visible dialog. thumbUrl goes in as its text argument.
        showShareMenuDialog(thumbUrl, channel, listener, position,
                dismissListener, onClickListener, downloadCallback);
        // setHomePager receives the caller's flag after the dialog is up.
        mMoreMenuDialog.setHomePager(isHomePager);
        // The cachevideo_download item passes this flag to CacheVideoPresenter.cacheVideo; the
        // home-list menu sets it false.
        mMoreMenuDialog.cacheFromDetail = true;
        mMoreMenuDialog.setQrcodeText(context.getString(R.string.share_layout_qrcode_video_text));
        // A signed-in user looking at their own video gets the owner items, chosen by comparing
        // channel.suid with VideoApplication.getSuid().
        if (VideoApplication.isLoggedIn()
                && channel.suid != null
                && VideoApplication.getSuid().equals(
                        channel.suid)) {
            mMoreMenuDialog.showMyVideoItems();
        }
       
        // A video of another user, or one without a suid, gets the items for others' videos.
        if ((channel.suid != null
                && !VideoApplication.getSuid().equals(
                        channel.suid))
                || channel.suid == null) {
            mMoreMenuDialog.showOtherVideoItems();
        }
       
       
        if (mMoreMenuDialog != null) {
            // The follow item appears unless the video's owner is the user UserManager reports.
            if (!channel.suid.equals(UserManager.getInstance().getUserId())) {
                mMoreMenuDialog.showFollowItem();
            }
        }
    }

    /**
     * 视频分享菜单
     */
    public void showShareMenuDialog(String mTxtContent,
            final POChannel channel, ForwardResultListener listener,
            int position, DialogInterface.OnDismissListener dismissListener,
            View.OnClickListener onClickListener, DownloadCallback downloadCallback) {
        // No context means no menu at all; the field dialog is not even created.
        if (context == null) {
            return;
        }

        // Created once with the flag true and reused by later calls.
        if (mMoreMenuDialog == null) {
            mMoreMenuDialog = new MoreMenuDialog(context, true);
        }
        // A null channel returns after the dialog object exists but before it is shown.
        if (channel == null) {
            return;
        }
        // The show-page link of the video: Weibo tail and Qzone target.
        final String shareEndTitle = "http://www.videoshare.example/show/"
                + channel.scid + ".htm";
        // isReward ends true only for a channel of type "forward" whose forward object has
        // forwardIsMy set; show receives it as its second argument.
        boolean isReward = false;
        try {
            if (StringUtils.isNotEmpty(channel.type)
                    && channel.type.equals("forward")) {
                if (channel.forward != null && channel.forward.forwardIsMy) {
                    isReward = true;
                } else {
                    isReward = false;
                }
            } else {
                isReward = false;
            }

            // First argument: the video is the signed-in user's and not pinned (istop 0); second:
            // the video is the user's; third true; fourth: whether the caller gave a click
            // listener. Both ownership tests need a non-empty suid on each side. Any exception is
            // swallowed and the menu is still shown.
            mMoreMenuDialog
                    .setMenuItems((channel != null
                            && StringUtils.isNotEmpty(channel.suid)
                            && StringUtils.isNotEmpty(VideoApplication.getSuid()) && (channel.suid
                                .equals(VideoApplication.getSuid())))
                            && channel.istop == 0,
                            (channel != null && StringUtils.isNotEmpty(channel.suid))
                                    && StringUtils
                                            .isNotEmpty(VideoApplication.getSuid()) ? (channel.suid
                                    .equals(VideoApplication.getSuid())) : false,
                            true, onClickListener != null);
        } catch (Exception e) {
        }
        // The menu shows only when context is an Activity that is not finishing; otherwise it
        // stays hidden, although the texts and click listener are still installed below.
        if(context!=null&&context instanceof Activity){
			if(!((Activity)context).isFinishing()){
				mMoreMenuDialog.show(Gravity.BOTTOM, isReward);
			}
			
		}
		mMoreMenuDialog.setQrcodeText(context.getString(R.string.share_layout_qrcode_video_text));
        // Stored so a forward deleted from this menu is reported to this listener.
        onForwardResultListener = listener;
		// The dismiss listener is set only when given; a null keeps the one an earlier call
		// installed.
		if(dismissListener!=null)
		mMoreMenuDialog.setOnDismissListener(dismissListener);
		String text = "";
		String title = "";
		if (channel != null) {
			if(StringUtils.isNotEmpty(channel.topicStr)){
				// This menu splits topics on "# #" rather than "##". For "#a# #b#" the parts are
				// "#a" and "b#", rewrapped into "#a##b#"; at most three topics are kept.
				if(channel.topicStr.contains("# #")){
					String[] topics = channel.topicStr.split("# #");
					if(topics != null && topics.length>0){
						for (int i = 0; i < topics.length && i!=3; i++) {
							topics[i] = topics[i].replace("#", "");
							text += "#"+topics[i]+"#";
						}
					}
				}else{
					// A single topic is appended unchanged.
					text += channel.topicStr;
				}
			}
			// Unlike the upload dialog, the title is kept apart from the topics: WeChat and QQ get
			// the title alone, Weibo gets topics plus title. With topicStr "#x#" and ftitle "Hi",
			// Weibo gets "#x#Hi" and the others "Hi".
			if (StringUtils.isNotEmpty(channel.ftitle)) {
				title = channel.ftitle;
			}else if(StringUtils.isNotEmpty(channel.title)){
				title = channel.title;
			}
		}
		// The Weibo text is joined before the title default, so an empty title with topics present
		// still gives Weibo the topics alone.
		String longtext = text + title;
		if(!StringUtils.isNotEmpty(title)){
			title = context.getString(R.string.sns_share_video_title);
		}
		if (!StringUtils.isNotEmpty(longtext)) {
			longtext = context.getString(R.string.sns_share_weibo_video_title);
		}
		final String shareTitle = title;
		final String shareWeiboTitle = longtext;
		// Unlike the upload dialog, this handler has no try and no offline check up front: each
		// share item checks the network itself after dismissing.
		mMoreMenuDialog.setOnItemClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
                    case R.id.cancel_button:
                        // Cancel is tracked as a cancelled share before the menu closes.
                        ClickTracker.getInstance().trackShare(channel.scid, ShareEventType.CANCEL);
                        mMoreMenuDialog.dismiss();
                        break;
                    case R.id.sina_weibo:
                        // The share is tracked and the menu dismissed before the network check, so
                        // an offline tap is still counted by ClickTracker and still closes the
                        // menu.
                        ClickTracker.getInstance().trackShare(channel.scid, ShareEventType.SHARE);
                        mMoreMenuDialog.dismiss();
                        if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                            NetworkErrorHandler.showNetworkError();
                            return;
                        }
                        // Binding Weibo ends the case before the analytics and stat report.
                        if (VideoApplication.getUser().isWeibo == false) {
                            startActivity(new Intent(context, BindWeiboActivity.class).putExtra("isFromShareItem", true)); // 绑定微博
                            break;
                        } else {
                            try {
                                Intent intent = new Intent(context,
                                        ShareSinaDialog.class);
                                intent.putExtra("title",shareWeiboTitle);// 微博分享标题
                                intent.putExtra("scid", channel.scid);
                                intent.putExtra("pic", channel.getPic());
                                intent.putExtra(
                                        "share_end_title",
                                        context.getString(
                                                R.string.share_weibo_videodetail_end,
                                                shareEndTitle)); // 微博分享尾部
                                intent.putExtra(
                                        "locationText",
                                        StringUtils
                                                .isNotEmpty(channel.location_text) ? channel.location_text
                                                : ""); // 地址名称
                                intent.putExtra(
                                        "location",
                                        StringUtils
                                                .isNotEmpty(channel.location) ? channel.location
                                                : ""); // 经纬度
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                        Analytics.onShare(context,"weibo");
                        // Reports from this menu use channel.scid with content type 1 rather than
                        // content_id; the fourth value names the target: 1 Weibo, 2 WeChat chat, 3
                        // timeline, 4 QQ, 5 Qzone, 6 forward, 7 copied link, 10 QR code.
                        ShareStatReporter.getInstance(context).report(
                                ActionRouter.getCurrentAction(), channel.scid, 1, 1,
                                AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    case R.id.weixin:
                        ClickTracker.getInstance().trackShare(channel.scid, ShareEventType.SHARE);
                        mMoreMenuDialog.dismiss();
                        if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                            NetworkErrorHandler.showNetworkError();
                            return;
                        }
                        AppConfig.weixinShareFlag = false;
                        if (channel != null) {
                            // As in the upload dialog, shareWeixin makes the title the message
                            // title and the nick its description.
                            shareWeixin(channel, channel.nick,
                                    shareTitle);
                        }
                        Analytics.onShare(context,"weixin");
                        ShareStatReporter.getInstance(context).report(
                                ActionRouter.getCurrentAction(), channel.scid, 1, 2,
                                AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    case R.id.weixin_friends:
                        ClickTracker.getInstance().trackShare(channel.scid, ShareEventType.SHARE);
                        mMoreMenuDialog.dismiss();
                        if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                            NetworkErrorHandler.showNetworkError();
                            return;
                        }
                        AppConfig.weixinShareFlag = false;
                        if (channel != null) {
                            // The timeline share uses the title alone as its text.
                            shareWeixinFriends(channel, shareTitle, "");
                        }
                        Analytics.onShare(context,"weixin_friends");
                        ShareStatReporter.getInstance(context).report(
                                ActionRouter.getCurrentAction(), channel.scid, 1, 3,
                                AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    case R.id.qq:
                        ClickTracker.getInstance().trackShare(channel.scid, ShareEventType.SHARE);
                        mMoreMenuDialog.dismiss();
                        if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                            NetworkErrorHandler.showNetworkError();
                            return;
                        }
                        if (channel != null) {
                            doShareToQQ(channel, shareTitle, channel.nick);
                        }
                        Analytics.onShare(context,"qq");
                        ShareStatReporter.getInstance(context).report(
                                ActionRouter.getCurrentAction(), channel.scid, 1, 4,
                                AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    case R.id.qq_zone:
                        ClickTracker.getInstance().trackShare(channel.scid, ShareEventType.SHARE);
                        mMoreMenuDialog.dismiss();
                        if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                            NetworkErrorHandler.showNetworkError();
                            return;
                        }
                        Analytics.onShare(context,"qq_zone");
                        if (channel != null) {
                            // Qzone gets an empty summary here, where the upload dialog passes the
                            // nick.
                            doShareToQzone(shareTitle, "",
                                    shareEndTitle, channel.getPic(),
                                    channel.scid);
                        }
                        ShareStatReporter.getInstance(context).report(
                                ActionRouter.getCurrentAction(), channel.scid, 1, 5,
                                AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    // Copying the link needs no network, so this case skips the offline check.
                    case R.id.copy_url:
                        mMoreMenuDialog.dismiss();
                        ((ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE))
                                .setText("http://www.videoshare.example/show/"
                                        + channel.scid + ".htm");
                        ToastUtils.show(R.string.common_copy_success);
                        Analytics.onShare(context,"copy_url");
                        mMoreMenuDialog.dismiss();
                        ShareStatReporter.getInstance(context).report(
                                ActionRouter.getCurrentAction(), channel.scid, 1, 7,
                                AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    // The grid item only closes the menu.
                    case R.id.multi_grid:
                        mMoreMenuDialog.dismiss();
                        break;
                    // The QR-code screen gets the channel itself as an extra; no network check is
                    // made.
                    case R.id.qrcode:
                        mMoreMenuDialog.dismiss();
                        Intent intent = new Intent(context,
                                MyQRCodeActivity.class);
                        intent.putExtra("channel", channel);
                        startActivity(intent);
                        ShareStatReporter.getInstance(context).report(
                                ActionRouter.getCurrentAction(), channel.scid, 1, 10,
                                AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    // Needs a scid, a play URL and a download callback; then the caller's click
                    // listener hears the tapped view first, the menu closes and the download
                    // starts. Without a callback the tap does nothing, not even close the menu.
                    case R.id.downloadVideo:
                        if (channel != null
                                && StringUtils.isNotEmpty(channel.scid)
                                && StringUtils.isNotEmpty(channel
                                        .getVideoPlayUrl())
                                && downloadCallback != null) {
                            onClickListener.onClick(v);
                            mMoreMenuDialog.dismiss();
                            downloadCallback.startDownload();
                        }
                        break;
                    // Caching needs only a scid; cacheFromDetail tells CacheVideoPresenter whether
                    // the menu came from the eight-argument overload (true) or the home list
                    // (false).
                    case R.id.cachevideo_download:
                        if (channel != null
                                && StringUtils.isNotEmpty(channel.scid)) {
                            mMoreMenuDialog.dismiss();
                            CacheVideoPresenter
                                    .cacheVideo(context, channel, mMoreMenuDialog.cacheFromDetail);
                        }

                        break;
                    // Tracked and dismissed before the login check, so a signed-out user still
                    // closes the menu; LoginGuard.checkLogin decides whether anything else
                    // happens.
                    case R.id.forward_button:
                        ClickTracker.getInstance().trackShare(channel.scid, ShareEventType.SHARE);
                        mMoreMenuDialog.dismiss();
                        if (LoginGuard.checkLogin(context)) {
                            if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                                NetworkErrorHandler.showNetworkError();
                                return;
                            }
                            mMoreMenuDialog.dismiss();
                            Intent fIntent = new Intent(
                                    context,
                                    ForwardMiaoPaiDialog.class);
                            fIntent.putExtra("scid", channel.scid);
                            fIntent.putExtra("pic", channel.getPic());
                            // ForwardMiaoPaiDialog is an activity launched with the scid and
                            // cover; the forward itself happens there.
                            startActivity(fIntent);
                            ShareStatReporter.getInstance(context).report(
                                    ActionRouter.getCurrentAction(), channel.scid, 1, 6,
                                    AppConfig.statFrom, AppConfig.statPosition);
                        }
                        break;
                    // Report, home, not-like, follow-related and delete items close the menu and
                    // hand the tapped view to the caller's listener, which tells them apart by
                    // view id.
                    case R.id.report_video:
                        mMoreMenuDialog.dismiss();
                        if (onClickListener != null) {
                            onClickListener.onClick(v);
                        }
                        break;
                    // Pinning is done here: setPlaceFont toggles istop on the server and rewrites
                    // the tapped item's text.
                    case R.id.top_video:
                        mMoreMenuDialog.dismiss();
                        setPlaceFont(channel, v);
                        break;
                    case R.id.home_video:
                        mMoreMenuDialog.dismiss();
                        if (onClickListener != null) {
                            onClickListener.onClick(v);
                        }
                        break;
                    case R.id.not_like:
                    case R.id.relation_user:
                    case R.id.delete_button:
                        mMoreMenuDialog.dismiss();
                        if (onClickListener != null) {
                            onClickListener.onClick(v);
                        }
                        break;
                    // Deleting a forward needs the network and a forward id; the confirmation
                    // dialog then starts doDelForward.
                    case R.id.delforward_button:
                        mMoreMenuDialog.dismiss();
                        if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                            NetworkErrorHandler.showNetworkError();
                            return;
                        }
                        if (channel != null
                                && channel.forward != null
                                && StringUtils
                                        .isNotEmpty(channel.forward.forwardId)) {
                            showDelForwardDialog(context,
                                    channel.forward.forwardId);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }
    
    /**
     * Menu for a home-list row: a fresh dialog in home-list mode, then the shared setup of the
     * seven-argument form, then other-video items and, on request, the follow item.
     */
    public void showHomeListShareMenuDialog(Context activity, String mTxtContent,
			POChannel channel, ForwardResultListener listener, int position,
			DialogInterface.OnDismissListener dismissListener,boolean isHome, View.OnClickListener onClickListener, boolean isShowFollow) {
    	// A new dialog on every call replaces the field, so the delegate below finds it non-null
    	// and reuses it instead of making its own.
    	mMoreMenuDialog = new MoreMenuDialog(activity,false,channel);
    	mMoreMenuDialog.setHomeListMode();
    	mMoreMenuDialog.setHomePager(false);
    	// The value in isHome is applied last.
    	mMoreMenuDialog.setHomePager(isHome);
    	// Cached-video requests from this menu report false to CacheVideoPresenter.
    	mMoreMenuDialog.cacheFromDetail = false;
    	// No download callback is passed, so the download item never starts a download from this
    	// menu.
    	showShareMenuDialog(mTxtContent, channel, listener, position, dismissListener, onClickListener, null);
    	// Other-video items are shown whoever owns the video, unlike the eight-argument form,
    	// which chooses by suid.
    	mMoreMenuDialog.showOtherVideoItems();
    	// The follow item appears only when asked for and the owner is not the UserManager user.
    	if (isShowFollow&&channel!=null) {
    		if (!channel.suid.equals(UserManager.getInstance().getUserId())) {
    			mMoreMenuDialog.showFollowItem();
			}
		}
	}

    /** A list row's more button: the video's share menu (the context is the caller's; the menu uses this one's). */
    public void handleClick(Context caller, POChannel channel, ForwardResultListener listener, int position,
            DialogInterface.OnDismissListener dismissListener) {
        // No click listener or download callback: setMenuItems gets false as its last argument,
        // and items that hand off to a listener only close the menu.
        showShareMenuDialog("", channel, listener, position, dismissListener, null, null);
    }

    /**
     * 奖励分享
     */
    public void showShareRewardVideoDialog(String mTxtContent,
            final POChannel channel, ForwardResultListener listener,
            int position, DialogInterface.OnDismissListener dismissListener,
            final PORewardUpload rewardUpload, View.OnClickListener onClickListener) {
        // Reward video menu: the same dialog field as the plain menu, but clicks go to
        // MenuClickListener, whose shares point at the reward page. Any exception inside is
        // swallowed.
        try {
            if (context == null) {
                return;
            }
            // Created once with the flag true and shared with showShareMenuDialog.
            if (mMoreMenuDialog == null) {
                mMoreMenuDialog = new MoreMenuDialog(context, true);
            }
            if (channel == null) {
                return;
            }
            // Without a reward record the method stops before showing anything; MenuClickListener
            // reads its nick and id.
            if (rewardUpload == null) {
                return;
            }
            
            // Here isReward is true when the forward's user has a nickname and a suid equal to the
            // signed-in suid; the plain menu uses forwardIsMy instead.
            boolean isReward = (channel != null
                    && channel.forward != null
                    && channel.forward.user != null
                    && StringUtils.isNotEmpty(channel.forward.user.nickname) && StringUtils
                    .isNotEmpty(channel.forward.user.suid))
                    && channel.forward.user.suid.equals(VideoApplication
                            .getSuid()) ? true : false;
            // Compared ignoring case; MenuClickListener picks the own-video Weibo text when true.
            boolean isMyChannel = StringUtils.isNotEmpty(channel.suid)
                    && channel.suid
                            .equalsIgnoreCase(VideoApplication
                                    .getSuid());

            // Same meaning as in the plain menu: own unpinned video, own video, true, and whether
            // a listener was given.
            mMoreMenuDialog
                    .setMenuItems((channel.suid.equals(VideoApplication.getSuid())
                            && channel.istop == 0),
                            (channel != null && StringUtils
                                    .isNotEmpty(channel.suid)) ? (channel.suid
                                    .equals(VideoApplication.getSuid())) : false,
                            true, onClickListener != null ? true : false);
            // Shown without the finishing-activity check of the plain menu.
            mMoreMenuDialog.show(Gravity.BOTTOM, isReward);

            onForwardResultListener = listener;
            if (dismissListener != null)
                mMoreMenuDialog.setOnDismissListener(dismissListener);
            // fromUpload is false, so cancel and copy close mMoreMenuDialog rather than the upload
            // dialog.
            mMoreMenuDialog.setOnItemClickListener(new MenuClickListener(channel, rewardUpload,
                    isMyChannel, false, onClickListener));
        } catch (Exception e) {
        }
    }

    /**
     * Lowest value of getWXAppSupportAPI at which a request may target the timeline; below it the
     * request keeps the SDK's default scene.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * Set by showLodingDialog and closed when doDelForward finishes; only the latest dialog is
     * held.
     */
    private Dialog progressDialog;
    /**
     * Confirm-then-delete: the left button only closes the prompt, the right one shows the loading
     * dialog and starts doDelForward.
     */
    private void showDelForwardDialog(final Context context,
            final String forwardId) {
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The loading dialog must exist before the task starts, since doDelForward's
                // onPostExecute closes whatever progressDialog holds.
                showLodingDialog();
                doDelForward(forwardId);
            }
        };
        new CommonDialog.AlertDialogBuilder(context)
                .setTitle(context.getString(R.string.hint))
                .setMessage(context.getString(R.string.delforward_confirm))
                .setLeftButton(context.getString(R.string.dialog_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }

                        })
                .setRightButton(context.getString(R.string.dialog_confirm), confirmListener)
                .create().show();
    }

    /**
     * Guards against overlapping pin requests: set before the task starts and cleared in
     * onPostExecute; a tap while a request runs is ignored without feedback.
     */
    private boolean setPlaceFontIng = false;

    /**
     * 置顶
     * 
     * @param channel
     */
    private void setPlaceFont(final POChannel channel, final View view) {
        // The state at tap time is captured, so the result is judged against it: with istop 0 a
        // success sets it to 1, shows the cancel-pin text and the set-top toast; a failure shows
        // set_top_fails.
        final int istop = channel.istop;
        final String scid = channel.scid;
        if (!setPlaceFontIng) {
            setPlaceFontIng = true;
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    // ChannelApi.setTop gets the current state and decides the direction; its
                    // boolean is the outcome.
                    return ChannelApi.setTop(istop, scid);
                }

                protected void onPostExecute(Boolean result) {
                    // Cleared first, before the context check, so a null context cannot leave
                    // pinning blocked.
                    setPlaceFontIng = false;
                    if (context == null) {
                        return;
                    }
                    if (result && channel != null) {
                        // Flips between 0 and 1 only on success, keeping the shared channel object
                        // in step with the server.
                        channel.istop = istop == 0 ? 1 : 0;
                        // The tapped view is the menu item's TextView; its text now offers the
                        // opposite action.
                        if (view != null) {
                            ((TextView) view).setText(channel.istop == 0 ? context
                                    .getString(R.string.set_top)
                                    : context.getResources().getString(
                                            R.string.cancel_top));
                        }
                        ToastUtils.show(channel.istop == 1 ? context
                                .getString(R.string.set_top_suc) : context
                                .getResources().getString(
                                        R.string.cancel_set_top_succc));
                        // Broadcast so other screens holding the list can refresh their pin state.
                        Intent intent = new Intent(
                                "com.yixia.videoeditor.broadcast.activity.set.top");
                        context.sendBroadcast(intent);
                    } else {
                        // The failure message is chosen by the state before the tap: pin failed
                        // for 0, unpin failed for 1.
                        ToastUtils.show(istop == 0 ? context
                                .getString(R.string.set_top_fails) : context
                                .getResources().getString(
                                        R.string.cancel_set_top_fails));
                    }
                }
            }.execute();
        }
    }

    /**
     * 显示loding dialog
     */
    public void showLodingDialog() {
        // A new dialog is created per call and stored in progressDialog for doDelForward to close.
        if (context == null) {
            return;
        }
        progressDialog = new Dialog(context, R.style.DialogLoading);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_loading);
        progressDialog.show();
    }

    /**
     * 删除转发
     * 
     * @param forwardId
     */
    public void doDelForward(final String forwardId) {
        // Deletes a forward on the server, then on success broadcasts it, closes the menu and
        // tells the stored listener.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    HashMap<String, Object> maps = new HashMap<String, Object>();
                    maps.put("token", UserManager.getInstance().getToken());
                    // The post carries _method delete and the forward id as sevtid.
                    maps.put("_method", "delete");
                    maps.put("sevtid", forwardId);
                    String result = ApiClient.post(
                            ApiClient.getBaseUrl() + "event.json", maps);
                    // An empty, missing or malformed body throws here, and the catch turns it into
                    // false, as does any status but 200.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject != null) {
                        int status = jsonObject.optInt("status");
                        if (status == 200) {
                            return true;
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Closes the loading dialog from showDelForwardDialog; when none was shown the
                // field may be null and this is skipped.
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                }
                if (!result) {
                    ToastUtils.show(
                            R.string.del_forward_fails);
                } else {
                    // Lists listening for this action receive the forward id and can drop the
                    // item.
                    Intent intent = new Intent(
                            "com.yixia.videoeditor.broadcast.activity.del.forward");
                    intent.putExtra("forwardId", forwardId);
                    context.sendBroadcast(intent);
                    
                    if (mMoreMenuDialog != null) {
                        mMoreMenuDialog.dismiss();
                    }
                    // The listener kept by the last menu call hears the deleted id.
                    if (onForwardResultListener != null) {
                        onForwardResultListener.onForwardDeleted(forwardId);
                    }
                    ToastUtils.show(
                            R.string.del_forward_suc);
                }
            }
        }.execute();
    }

    /**
     * One dialog shared by the topic, web and personal-page menus; each call installs its own
     * click listener, so the last caller's content is what gets shared.
     */
    private TopicShareDialog mTopicShareMoreMenuDialog;

    public TopicShareDialog getTopicShareMoreMenuDialog() {
        return mTopicShareMoreMenuDialog;
    }

    /**
     * 话题分享
     * 
     * @param picUrl 分享图片地址
     */
    public void showTopicShareMenuDialog(String mTxtContent,
            final POTopic topic,final String picUrl, DialogInterface.OnDismissListener dismissListener) {

        if (context == null) {
            return;
        }

        // Created on first use; the dismiss listener is attached only then, so listeners passed on
        // later calls are not installed.
        if (mTopicShareMoreMenuDialog == null) {
            mTopicShareMoreMenuDialog = new TopicShareDialog(context);
            mTopicShareMoreMenuDialog.setOnDismissListener(dismissListener);
        }
        // Shown before any listener; with a null topic it appears with the listener a previous
        // call left.
        mTopicShareMoreMenuDialog.showAtGravity(Gravity.BOTTOM);
        if (topic != null) {
            mTopicShareMoreMenuDialog.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline, no item works, including cancel.
                    if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                        NetworkErrorHandler.showNetworkError();
                        return;
                    }
                    // The topic page link is built from stpid on each tap; the long text combines
                    // topic, content and link, while the Weibo title uses the topic alone.
                    final String topicUrl = "http://m.videoshare.example/v2_index/topic/" + topic.stpid;
                    String shareTitle = context.getString(R.string.sns_share_topic,topic.topic,topic.content,topicUrl);
                    String shareWeiboTitle = context.getString(R.string.sns_share_topic_title,topic.topic);
                    
                    switch (v.getId()) {
                        case R.id.cancel_button:
                            if (mTopicShareMoreMenuDialog != null) {
                                mTopicShareMoreMenuDialog.dismiss();
                            }
                            break;
                        case R.id.sina_weibo:
                            mTopicShareMoreMenuDialog.dismiss();
                            // Weibo goes through shareToWeiBoFromDiffPage, which branches on
                            // SHARE_WEIBO_TYPE.
                            shareToWeiBoFromDiffPage(topic,picUrl,topicUrl,null);
                            break;
                        case R.id.weixin:
                            AppConfig.weixinShareFlag = false;
                            mTopicShareMoreMenuDialog.dismiss();
                            if (topic != null) {
                            	
                                // WeChat chat: the topic link, the content as description, the
                                // topic title as title, and the picture or an empty path, which
                                // makes sendWXOnlinePic fall back to the default thumbnail.
                                sendWXOnlinePic(activity, topicUrl, topic.content,shareWeiboTitle,StringUtils.isNotEmpty(picUrl)?picUrl:"",false);
                            }
                            Analytics.onShare(context,"weixin");
                            ShareStatReporter.getInstance(context).report(
                                    ActionRouter.getCurrentAction(), content_id, content_type, 2,
                                    AppConfig.statFrom, AppConfig.statPosition);
                            break;
                        case R.id.weixin_friends:
                            AppConfig.weixinShareFlag = false;
                            mTopicShareMoreMenuDialog.dismiss();
                            if (topic != null) {
                                sendWXOnlinePic(activity, topicUrl, topic.content,shareWeiboTitle,StringUtils.isNotEmpty(picUrl)?picUrl:"",true);
                            }
                            Analytics.onShare(context,"weixin_friends");
                            ShareStatReporter.getInstance(context).report(
                                    ActionRouter.getCurrentAction(), content_id, content_type, 3,
                                    AppConfig.statFrom, AppConfig.statPosition);
                            break;
                        case R.id.qq:
                            if (topic != null) {
                                mTopicShareMoreMenuDialog.dismiss();
                                // QQ: topic title, picture, link and the content as summary.
                                doShareToQQForText(shareWeiboTitle, StringUtils.isNotEmpty(picUrl)?picUrl:"", topicUrl,topic.content);
                            }
                            Analytics.onShare(context,"qq");
                            ShareStatReporter.getInstance(context).report(
                                    ActionRouter.getCurrentAction(), content_id, content_type, 4,
                                    AppConfig.statFrom, AppConfig.statPosition);
                            break;
                        case R.id.qq_zone:
                            Analytics.onShare(context,"qq_zone");
                            if (topic != null) {
                                mTopicShareMoreMenuDialog.dismiss();
                                // Qzone's summary is the long text with the link; the stat report
                                // sits inside the topic check.
                                doShareToQzoneForText(shareWeiboTitle,
                                        StringUtils.isNotEmpty(picUrl) ? picUrl : "", topicUrl, shareTitle);
                                ShareStatReporter.getInstance(context).report(
                                        ActionRouter.getCurrentAction(), content_id, content_type, 5,
                                        AppConfig.statFrom, AppConfig.statPosition);
                            }
                            break;
                        // Copies the topic link, closes the menu and reports type 7.
                        case R.id.copy_url:
                            ((ClipboardManager) context
                                    .getSystemService(Context.CLIPBOARD_SERVICE))
                                    .setText(topicUrl);
                            ToastUtils.show(R.string.common_copy_success);
                            Analytics.onShare(context,"copy_url");
                            if (mTopicShareMoreMenuDialog != null) {
                                mTopicShareMoreMenuDialog.dismiss();
                            }
                            ShareStatReporter.getInstance(context).report(
                                    ActionRouter.getCurrentAction(), content_id, content_type, 7,
                                    AppConfig.statFrom, AppConfig.statPosition);
                            break;
                    }
                }
            });
        }
    }
    
    /**
     * 网页分享
     * 
     * @param shareUrl 分享地址
     * @param title 标题
     * @param pic 分享图片地址
     * @param isLive 是否直播
     */
    /** Shares a live room: its show page, title and picture through the live share menu. */
    public void share(String token, POChannel channel, String text, int type, Object extra) {
        // Uses only the channel's scid, ftitle and picture; it is passed as live, so the live
        // invitation is added to the text.
        showWebViewShare("http://www.videoshare.example/show/" + channel.scid + ".htm", channel.ftitle, channel.getPic(), true);
    }

    /**
     * Web or live-room menu on the shared topic dialog: no context check, no analytics and no stat
     * reports; only copying dismisses it.
     */
    public void showWebViewShare(String shareUrl,final String title,final String pic, boolean isLive) {

    	if (mTopicShareMoreMenuDialog == null) {
    		mTopicShareMoreMenuDialog = new TopicShareDialog(context);
    	}
    	// A tap outside closes the dialog.
    	mTopicShareMoreMenuDialog.setCanceledOnTouchOutside(true);
    	// Non-live pages get two spaces as the text; live pages get the fixed invitation.
    	String suffix = "  ";
    	if (isLive) {
			suffix = "正在直播，一起来看吧~";
		}
    	final String textString = suffix;
    	mTopicShareMoreMenuDialog.setOnItemClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
    				NetworkErrorHandler.showNetworkError();
    				return;
    			}

    			switch (v.getId()) {
				case R.id.sina_weibo:
					// Without a bound Weibo the user is sent to bind; with one, ShareSinaDialog
					// gets title plus text, the picture and the page link as tail.
					if (VideoApplication.getUser().isWeibo == false) {
						startActivity(new Intent(context, BindWeiboActivity.class).putExtra("isFromShareItem", true)); // 绑定微博
					} else {
						Intent intent = new Intent(context, ShareSinaDialog.class);
						intent.putExtra("title",title+textString);
						intent.putExtra("pic", pic);
						intent.putExtra("issharePic", true);
						intent.putExtra("share_end_title", shareUrl);
						startActivity(intent);
					}
					break;
				case R.id.weixin:
					// WeChat chat and timeline share the page link with the text as description
					// and the title as title.
					sendWXOnlinePic(activity, shareUrl,textString, title,pic,false);
					break;
				case R.id.weixin_friends:
					sendWXOnlinePic(activity, shareUrl, textString,title,pic,true);
					break;
				case R.id.qq:
					// QQ gets the text as summary; Qzone below gets an empty summary.
					doShareToQQForText(title, pic, shareUrl,textString);
					break;
				case R.id.qq_zone:
					doShareToQzoneForText(title, pic, shareUrl,"");
					break;
				case R.id.copy_url:
					((ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE))
							.setText(shareUrl);
					ToastUtils.show(R.string.common_copy_success);
					mTopicShareMoreMenuDialog.dismiss();
					break;

				default:
					break;
				}
    		}
    	});
    	// Shown after the listener is in place, unlike the topic menu.
    	if (mTopicShareMoreMenuDialog != null) {
    		mTopicShareMoreMenuDialog.showAtGravity(Gravity.BOTTOM); 
    	}
    }

    /**
     * SHARE_WEIBO_TYPE starts as the plain topic share; callers set it to the topic or collection
     * value before shareToWeiBoFromDiffPage to get the listed-videos title.
     */
    public final int SHARE_WEIBO_TYPE_NOM = 0;
    public final int SHARE_WEIBO_TYPE_TOPPIC = 1;
    public final int SHARE_WEIBO_TYPE_COLLECTION = 2;
    public int SHARE_WEIBO_TYPE = SHARE_WEIBO_TYPE_NOM;

    /**
     * Picks the Weibo route by SHARE_WEIBO_TYPE: plain goes straight to shareToWeiBoNom, while
     * topic and collection first try to shorten the video links.
     */
    public void shareToWeiBoFromDiffPage(POTopic topic,String pic,String shortUrl,Intent intent){
    	switch (SHARE_WEIBO_TYPE) {
		case SHARE_WEIBO_TYPE_NOM:
			shareToWeiBoNom(topic,pic,shortUrl,intent);
			break;
		case SHARE_WEIBO_TYPE_TOPPIC:
			// Shortening runs only for a signed-in user with otherLoginMethod 3 or a bound Weibo;
			// others get the title with the first video's long text (lasthalf true).
			if (VideoApplication.isLoggedIn()) {
				if (VideoApplication.getUser().otherLoginMethod == 3
						|| VideoApplication.getUser().isWeibo) {
					// ShareTopicTask shortens every sharePoChannel link and then calls
					// shareToWeiBoFromTopic itself.
					new ShareTopicTask(SHARE_WEIBO_TYPE_TOPPIC,topic,pic,shortUrl,intent).execute();
				}else{
					shareToWeiBoFromTopic(topic,pic,shortUrl,intent,true);
				}
			}else {
				shareToWeiBoFromTopic(topic,pic,shortUrl,intent,true);
			}
			break;
		case SHARE_WEIBO_TYPE_COLLECTION:
			if (VideoApplication.isLoggedIn()) {
				if (VideoApplication.getUser().otherLoginMethod == 3
						|| VideoApplication.getUser().isWeibo) {
					new ShareTopicTask(SHARE_WEIBO_TYPE_COLLECTION,topic,pic,shortUrl,intent).execute();
				}else{
					shareToWeiBoFromCollection(topic,pic,shortUrl,intent,true);
				}
			}else {
				shareToWeiBoFromCollection(topic,pic,shortUrl,intent,true);
			}
			break;
		}
    }
    
    /**
     * Plain topic share to Weibo: title from the topic name and content, the short link as tail,
     * the picture as shared image; counts happen only when the share screen opens.
     */
    public void shareToWeiBoNom(POTopic topic,String pic,String shortUrl,Intent intent){
    	String shareWeiboTitle = context.getString(R.string.sns_share_topic_weibo,topic.topic,topic.content);
    	// Binds through context.startActivity directly rather than the private startActivity.
    	if (VideoApplication.getUser().isWeibo == false) {
    		context.startActivity(new Intent(context, BindWeiboActivity.class).putExtra("isFromShareItem", true)); // 绑定微博
    	} else {
    		Intent sinaShareIntent = new Intent(context, ShareSinaDialog.class);
    		sinaShareIntent.putExtra("title", shareWeiboTitle);
    		sinaShareIntent.putExtra("pic", StringUtils.isNotEmpty(pic)?pic:"");
    		sinaShareIntent.putExtra("share_end_title",shortUrl);
    		sinaShareIntent.putExtra("issharePic", true);
			startActivity(sinaShareIntent);
			Analytics.onShare(context, "weibo");
			ShareStatReporter.getInstance(context).report(ActionRouter.getCurrentAction(), content_id, content_type, 1, AppConfig.statFrom, AppConfig.statPosition);
    	}
    }
    
    /**
     * Same share from separate title and content strings, binding through the private
     * startActivity.
     */
    public void shareToWeiBoNom(String topicTitle,String topicContent,String pic,String shortUrl,Intent intent){
    	String shareWeiboTitle = context.getString(R.string.sns_share_topic_weibo,topicTitle,topicContent);
    	if (VideoApplication.getUser().isWeibo == false) {
    		startActivity(new Intent(context, BindWeiboActivity.class).putExtra("isFromShareItem", true)); // 绑定微博
    	} else {
    		Intent sinaShareIntent = new Intent(context, ShareSinaDialog.class);
    		sinaShareIntent.putExtra("title", shareWeiboTitle);
    		sinaShareIntent.putExtra("pic", StringUtils.isNotEmpty(pic)?pic:"");
    		sinaShareIntent.putExtra("share_end_title",shortUrl);
    		sinaShareIntent.putExtra("issharePic", true);
    		startActivity(sinaShareIntent);
    		Analytics.onShare(context, "weibo");
    		ShareStatReporter.getInstance(context).report(ActionRouter.getCurrentAction(), content_id, content_type, 1, AppConfig.statFrom, AppConfig.statPosition);
    	}
    }

    /**
     * Builds a collection share: the topic name, the video count from VideoTotal and either all
     * short titles or one long one, wrapped in sns_share_from_collection_weibo.
     */
    public void shareToWeiBoFromCollection(POTopic topic, String topPic, String topicUrl,Intent intent, boolean lasthalf) {
        if (sharePoChannel != null) {
            String shareWeiboTitle = topic.topic + context.getString(R.string.sns_share_title_videocont_weibo,VideoTotal);

            // After shortening (lasthalf false), every entry's short title is appended: three
            // entries give topic, count, then the three titles in list order.
            if (sharePoChannel.size() > 0 && !lasthalf) {
                for (int i = 0; i < sharePoChannel.size(); i++) {
                    shareWeiboTitle += sharePoChannel.get(i).getShareTitle();
                }
            }
            
            // Without short links (lasthalf true) only the first entry's long title is added, and
            // only when the list has at least two entries; a single-entry list adds nothing.
            if (sharePoChannel.size() > 0 && lasthalf && sharePoChannel.size()>1) {
                String a = "";
                a = sharePoChannel.get(0).getLongShareTitle();
                shareWeiboTitle += a;
            }

            String weiboTitle = context.getString(R.string.sns_share_from_collection_weibo,shareWeiboTitle);

            if (VideoApplication.getUser().isWeibo == false) {
                startActivity(new Intent(context, BindWeiboActivity.class).putExtra("isFromShareItem", true)); // 绑定微博
            } else {
                Intent sinaShareIntent = new Intent(context, ShareSinaDialog.class);
                sinaShareIntent.putExtra("title", weiboTitle);
                sinaShareIntent.putExtra("pic", StringUtils.isNotEmpty(topPic)?topPic:"");
                // The tail is empty; any links are inside the title.
                sinaShareIntent.putExtra("share_end_title", "");
                sinaShareIntent.putExtra("issharePic", true);
                startActivity(sinaShareIntent);
                Analytics.onShare(context, "weibo");
                ShareStatReporter.getInstance(context)
                        .report(ActionRouter.getCurrentAction(), content_id, content_type, 1,
                                AppConfig.statFrom, AppConfig.statPosition);
            }
        }
    }

    /**
     * Same as the collection share but wrapped in sns_share_from_topic_weibo.
     */
    public void shareToWeiBoFromTopic(POTopic topic, String topPic,String topicUrl, Intent intent, boolean lasthalf) {
        if (sharePoChannel != null) {
            String shareWeiboTitle = topic.topic + context.getString(R.string.sns_share_title_videocont_weibo,VideoTotal);
            if (sharePoChannel.size() > 0 && !lasthalf) {
                for (int i = 0; i < sharePoChannel.size(); i++) {
                    shareWeiboTitle += sharePoChannel.get(i).getShareTitle();
                }
            }
            
            if (sharePoChannel.size() > 0 && lasthalf && sharePoChannel.size()>1) {
                String a = "";
                a = sharePoChannel.get(0).getLongShareTitle();
                shareWeiboTitle += a;
            }

            String weiboTitle = context.getString(R.string.sns_share_from_topic_weibo,shareWeiboTitle);

            if (VideoApplication.getUser().isWeibo == false) {
                startActivity(new Intent(context, BindWeiboActivity.class).putExtra("isFromShareItem", true)); // 绑定微博
            } else {
                Intent sinaShareIntent = new Intent(context, ShareSinaDialog.class);
                sinaShareIntent.putExtra("title", weiboTitle);
                sinaShareIntent.putExtra("pic", StringUtils.isNotEmpty(topPic)?topPic:"");
                sinaShareIntent.putExtra("share_end_title", "");
                sinaShareIntent.putExtra("issharePic", true);
                startActivity(sinaShareIntent);
                Analytics.onShare(context, "weibo");
                ShareStatReporter.getInstance(context)
                        .report(ActionRouter.getCurrentAction(), content_id, content_type, 1,
                                AppConfig.statFrom, AppConfig.statPosition);
            }
        }
    }

    /**
     * Video count shown in the Weibo title of topic and collection shares; 0 until setVideoTotal.
     */
    public int VideoTotal = 0;

    public void setVideoTotal(int videoTotal) {
        VideoTotal = videoTotal;
    }

    /**
     * Entries are only appended here, in list order; ShareTopicTask writes their url_short.
     */
    public ArrayList<FeedWeiBoShortUrl> sharePoChannel = new ArrayList<FeedWeiBoShortUrl>();

    /**
     * One entry per channel, with the topic id, the scid and a label made of the
     * sns_share_title_head_weibo string and the 1-based position: three channels give labels
     * ending 1, 2 and 3.
     */
    public void setWeiboShareShortUrl(Context context,List<POChannel> listChannel,String stpid) {
        if (listChannel != null) {
            for (int i = 0; i < listChannel.size(); i++) {
                FeedWeiBoShortUrl poEntity = new FeedWeiBoShortUrl();
                poEntity.stpid = stpid;
                poEntity.scid = listChannel.get(i).scid;
                poEntity.viedoSort = context.getString(R.string.sns_share_title_head_weibo) + (i + 1);
                sharePoChannel.add(poEntity);
            }
        }
    }

    /**
     * Shortens the links of sharePoChannel on a worker thread, then opens the topic or collection
     * Weibo share on the main thread, with short titles when shortening worked.
     */
    class ShareTopicTask extends AsyncTask<String, Void, String> {

    	public int type = 0;
    	public POTopic topic;
    	public String pic;
    	public String shareEndTitle;
    	public Intent intent;
    	public ShareTopicTask(int type,POTopic topic,String pic,String shareEndTitle,Intent intent){
    		this.type = type;
    		this.topic = topic;
    		this.pic = pic;
    		this.shareEndTitle = shareEndTitle;
    		this.intent = intent;
    	}
    	/**
    	 * execute() is called without parameters, so the array here is empty.
    	 */
    	@Override
    	protected String doInBackground(String... params) {
    		return requestShortUrls(params);
    	}

    	@Override
    	protected void onPostExecute(String result) {
    		onShortUrlsResult(result);
    	}

    	/**
    	 * Joins every entry's long link with "&url_long=" into one value: two entries L1 and L2
    	 * give "L1&url_long=L2".
    	 */
    	protected String requestShortUrls(String... strings) {
    		String t_shortUrl = "";
    		String url = "https://api.weibo.com/2/short_url/shorten.json";
    		HashMap<String, Object> map = new HashMap<String, Object>();
    		String url_long = "";
    		for (int i = 0; i < sharePoChannel.size(); i++) {
    			url_long += sharePoChannel.get(i).getUrlLong();
    			if (i != sharePoChannel.size() - 1) {
    				url_long += "&url_long=";
    			}
    		}
    		map.put("url_long", url_long);
    		// Uses the token VideoApplication keeps for Weibo.
    		map.put("access_token", VideoApplication.getWeiboToken());
    		t_shortUrl = ApiClient.get(url, map);
    		return t_shortUrl;
    	}

    	/**
    	 * Maps long to short links, stores each entry's short link, then opens the share with
    	 * lasthalf false; an empty result or a JSON error opens it with lasthalf true instead.
    	 */
    	protected void onShortUrlsResult(String result) {
    		// AsyncTask's own onPostExecute does nothing, so this call does not change the flow.
    		super.onPostExecute(result);
    		try {
    			if (result != null && StringUtils.isNotEmpty(result)) {
    				HashMap<String, String> SHORTURLHASHFINISH = new HashMap<String, String>();
					if (StringUtils.isNotEmpty(result)) {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject != null) {
							// A body that parses but lacks "urls" sets no short links and opens no
							// share.
							if (jsonObject.has("urls")) {
								JSONArray urls = jsonObject.optJSONArray("urls");
								for (int i = 0; i < urls.length(); i++) {
									JSONObject surls = urls.getJSONObject(i);
									// Pairs missing either key are skipped.
									if (surls.has("url_short")&& surls.has("url_long")) {
										SHORTURLHASHFINISH.put(surls.optString("url_long"),surls.optString("url_short"));
									}
								}
								// An entry whose long link is missing from the answer gets null as
								// its short link.
								for (int i = 0; i < sharePoChannel.size(); i++) {
									String a = SHORTURLHASHFINISH.get(sharePoChannel.get(i).getUrlLong());
									sharePoChannel.get(i).url_short = a;
								}
								switch (type) {
								case SHARE_WEIBO_TYPE_TOPPIC:
									shareToWeiBoFromTopic(topic,pic,shareEndTitle,intent,false);
									break;
								case SHARE_WEIBO_TYPE_COLLECTION:
									shareToWeiBoFromCollection(topic,pic,shareEndTitle,intent,false);
									break;
								}
							}
						}
					}
				} else {
					// Empty answer: share with the first video's long title.
					switch (type) {
					case SHARE_WEIBO_TYPE_TOPPIC:
						shareToWeiBoFromTopic(topic,pic,shareEndTitle,intent,true);
						break;
					case SHARE_WEIBO_TYPE_COLLECTION:
						shareToWeiBoFromCollection(topic,pic,shareEndTitle,intent,true);
						break;
					}
				}
    		} catch (JSONException e) {
    			e.printStackTrace();
    			switch (type) {
				case SHARE_WEIBO_TYPE_TOPPIC:
					shareToWeiBoFromTopic(topic,pic,shareEndTitle,intent,true);
					break;
				case SHARE_WEIBO_TYPE_COLLECTION:
					shareToWeiBoFromCollection(topic,pic,shareEndTitle,intent,true);
					break;
				}
    		}
    	}
    }

    /** 个人主页分享菜单（share 的页面） */
    public void share(POShare share) {
        // No POUser is given, so the QR-code item starts MyQRCodeActivity with a null user extra;
        // the Activity argument is the activity field.
        showShareMyPageMenuDialog(activity, share, null);
    }

    /** 分享统计的内容：suid 的页面，类型 contentType */
    public void setStatParams(String token, int pageId, String referPageId, String suid, int contentType) {
        // Only suid and contentType reach the stat fields, as content id and type.
        initSensorData(suid, contentType);
    }

    /**
     * 个人主页分享菜单
     */
    public void showShareMyPageMenuDialog(Activity activity, final POShare share,final POUser user) {

        // Personal-page menu on the shared topic dialog; shares use the POShare's title,
        // description, image and link.
        if (context == null) {
            return;
        }
        if (mTopicShareMoreMenuDialog == null) {
            mTopicShareMoreMenuDialog = new TopicShareDialog(context);
        }
        // Shown before the listener, with the QR-code caption set for a user card.
        mTopicShareMoreMenuDialog.showAtGravity(Gravity.BOTTOM);
        mTopicShareMoreMenuDialog.setQrcodeText(context.getString(R.string.share_layout_qrcode_card_text));
        // With no POShare the dialog appears with whatever listener an earlier call left.
        if (share != null) {
            mTopicShareMoreMenuDialog.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                        NetworkErrorHandler.showNetworkError();
                        return;
                    }
                    switch (v.getId()) {
                        case R.id.cancel_button:
                            if (mTopicShareMoreMenuDialog != null) {
                                mTopicShareMoreMenuDialog.dismiss();
                            }
                            break;
                            // The QR screen receives the POUser passed in, which may be null.
                            case R.id.qrcode:
                            Intent intent = new Intent(context,
                                    MyQRCodeActivity.class);
                            intent.putExtra("user", user);
                            startActivity(intent);
                            ShareStatReporter
                                    .getInstance(context)
                                    .report(ActionRouter.getCurrentAction(),
                                            content_id, content_type,
                                            10, AppConfig.statFrom,
                                            AppConfig.statPosition);
                            break;
                        case R.id.sina_weibo:
                            // For someone else's page the share's title is rewritten in place with
                            // their nickname; the POShare keeps it, so later WeChat or QQ taps on
                            // the same menu use the rewritten title.
                            if (!share.isMy) {
                                share.title = context.getString(R.string.mypage_share_title_weibo,share.nickname);
                            }
                            
                            if (VideoApplication.getUser().isWeibo == false) {
                                startActivity(new Intent(context, BindWeiboActivity.class).putExtra("isFromShareItem", true)); // 绑定微博
                            } else {
                                Intent sinaShareIntent = new Intent(context, ShareSinaDialog.class);
                                sinaShareIntent.putExtra("title",share.title);
                                sinaShareIntent.putExtra("pic", StringUtils.isNotEmpty(share.img)?share.img:"");
                                // The page link is the Weibo tail, and the image is sent as a
                                // picture share.
                                sinaShareIntent.putExtra("share_end_title", share.link_url);
                                sinaShareIntent.putExtra("issharePic", true);
                                startActivity(sinaShareIntent);
                                Analytics.onShare(context,"weibo");
                                ShareStatReporter.getInstance(context).report(
                                        ActionRouter.getCurrentAction(), content_id, content_type, 1,
                                        AppConfig.statFrom, AppConfig.statPosition);
                            }
                            break;
                        case R.id.weixin:
                            AppConfig.weixinShareFlag = false;
                            // WeChat gets the link, description, title and image, or an empty path
                            // for the default thumbnail.
                            sendWXOnlinePic(FeedUtils.this.activity, share.link_url, share.desc,share.title,StringUtils.isNotEmpty(share.img)?share.img:"",false);
                            Analytics.onShare(context,"weixin");
                            ShareStatReporter.getInstance(context).report(
                                    ActionRouter.getCurrentAction(), content_id, content_type, 2,
                                    AppConfig.statFrom, AppConfig.statPosition);
                            break;
                        case R.id.weixin_friends:
                            AppConfig.weixinShareFlag = false;
                            sendWXOnlinePic(FeedUtils.this.activity, share.link_url, share.desc,share.title,StringUtils.isNotEmpty(share.img)?share.img:"",true);
                            Analytics.onShare(context,"weixin_friends");
                            ShareStatReporter.getInstance(context).report(
                                    ActionRouter.getCurrentAction(), content_id, content_type, 3,
                                    AppConfig.statFrom, AppConfig.statPosition);
                            break;
                        case R.id.qq:
                            // QQ: title, image, link and the description as summary.
                            doShareToQQForText(share.title, StringUtils.isNotEmpty(share.img)?share.img:"", share.link_url,share.desc);
                            Analytics.onShare(context,"qq");
                            ShareStatReporter.getInstance(context).report(
                                    ActionRouter.getCurrentAction(), content_id, content_type, 4,
                                    AppConfig.statFrom, AppConfig.statPosition);
                            break;
                        case R.id.qq_zone:
                            Analytics.onShare(context,"qq_zone");
                            doShareToQzoneForText(share.title,StringUtils.isNotEmpty(share.img)?share.img:"", share.link_url, share.desc);
                            ShareStatReporter.getInstance(context).report(
                                    ActionRouter.getCurrentAction(), content_id, content_type, 5,
                                    AppConfig.statFrom, AppConfig.statPosition);
                            break;
                            // Copies the page link, closes the menu and reports type 7.
                            case R.id.copy_url:
                                ((ClipboardManager) context
                                        .getSystemService(Context.CLIPBOARD_SERVICE))
                                        .setText(share.link_url);
                                ToastUtils.show(R.string.common_copy_success);
                                Analytics.onShare(context,"copy_url");
                                if (mTopicShareMoreMenuDialog != null) {
                                	mTopicShareMoreMenuDialog.dismiss();
                                }
                                ShareStatReporter.getInstance(context).report(
                                    ActionRouter.getCurrentAction(), content_id, content_type, 7,
                                    AppConfig.statFrom, AppConfig.statPosition);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Invite menu: each target promotes the app with the invite text and web link instead of a
     * particular video.
     */
    public void showInviteoDialog() {
        // Created once and reused; the listener is reinstalled on each call.
        if (mInvateDialog == null) {
            mInvateDialog = new InviteDialog(context, R.style.ListDialog);
        }
        mInvateDialog.setCanceledOnTouchOutside(true);
        mInvateDialog.setOnItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Unbound Weibo leads to binding; bound, ShareSinaDialog gets the invite text,
                    // the app icon resource string as picture and the web link as tail.
                    case R.id.sina_weibo:
                        if (VideoApplication.getUser().isWeibo == false) {
                            startActivity(new Intent(context,
                                    BindWeiboActivity.class).putExtra("isFromShareItem", true)); // 绑定微博
                        } else {
                            Analytics.onInvite(context, "weibo");
                            Intent intent = new Intent(context,
                                    ShareSinaDialog.class);
                            intent.putExtra(
                                    "title",
                                    context.getString(R.string.invite_phone_text3_weibo));// 微博分享标题
                            intent.putExtra("pic",
                                        context.getString(R.string.miaopai_icon));
                            intent.putExtra("issharePic", true);
                            intent.putExtra(
                                    "share_end_title",
                                    context.getString(R.string.miaopai_web_url_weibo)); // 微博分享尾部
                            startActivity(intent);
                            ShareStatReporter
                                    .getInstance(context)
                                    .report(ActionRouter.getCurrentAction(),
                                            content_id, content_type,
                                            1, AppConfig.statFrom,
                                            AppConfig.statPosition);
                        }
                        break;
                    case R.id.weixin:
                        Analytics.onInvite(context, "weixin");
                        // WeChat chat: the user's nickname as title and the invite text as
                        // description.
                        sendWXForShareMiaopai(
                                VideoApplication.getUser().nickname,
                                context.getString(R.string.invite_phone_text3), "",
                                context.getString(R.string.miaopai_web_url), false);
                        ShareStatReporter
                                .getInstance(context)
                                .report(ActionRouter.getCurrentAction(),
                                        content_id, content_type, 2,
                                        AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    case R.id.weixin_friends:
                        Analytics.onInvite(context, "weixin_friends");
                        // Timeline: the invite text serves as both title and description.
                        sendWXForShareMiaopai(
                                context.getString(R.string.invite_phone_text3),
                                context.getString(R.string.invite_phone_text3), "",
                                context.getString(R.string.miaopai_web_url), true);
                        ShareStatReporter
                                .getInstance(context)
                                .report(ActionRouter.getCurrentAction(),
                                        content_id, content_type, 3,
                                        AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    case R.id.qq:
                        Analytics.onInvite(context, "qq");
                        // The QQ invite carries no image.
                        inviteToQQ(VideoApplication.getUser().nickname,
                                context.getString(R.string.invite_phone_text3),
                                context.getString(R.string.miaopai_web_url));
                        ShareStatReporter.getInstance(context).report(
                        		ActionRouter.getCurrentAction(), content_id, content_type, 4,
                                AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    case R.id.qq_zone:
                        Analytics.onInvite(context, "qq_zone");
                        // Qzone gets a null image, so doShareToQzone falls back to the app icon
                        // string.
                        doShareToQzone(VideoApplication.getUser().nickname,
                                context.getString(R.string.invite_phone_text3),
                                context.getString(R.string.miaopai_web_url), null, "");
                        ShareStatReporter.getInstance(context).report(
                        		ActionRouter.getCurrentAction(), content_id, content_type, 5,
                                AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    case R.id.phone:
                        Analytics.onInvite(context, "phone_friends");
                        try {
                            // An "smsto:" URI without a number lets the SMS app ask for the
                            // recipient; the body is the invite text followed by the web link.
                            Uri smsToUri = Uri.parse("smsto:");
                            Intent intent = new Intent(
                                    Intent.ACTION_SENDTO, smsToUri);
                            intent.putExtra(
                                    "sms_body",
                                    context.getString(R.string.invite_phone_text3)
                                            + context.getString(R.string.miaopai_web_url));
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                        // The report with type 10 is sent even when starting the SMS app failed.
                        ShareStatReporter
                                .getInstance(context)
                                .report(ActionRouter.getCurrentAction(),
                                        content_id, content_type, 10,
                                        AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    default:
                        break;
                }
            }
        });
        if (mInvateDialog != null) {
            mInvateDialog.show("test", Gravity.BOTTOM); 
        }
    }

    /**
     * 举报视频
     * 
     * @param scid
     */
    public void reportVideo(String scid, String token) {
        // Fire-and-forget report: the post runs on a worker thread and its answer is not read.
        final String url = ApiClient.getBaseUrl() + "channel-report.json";
        final HashMap<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("scid", scid);
        mParams.put("token", token);
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                ApiClient.post(url, mParams);
                return null;
            };
        }.execute();
    }

    private InviteDialog mInvateDialog;
    private ImageLoader mPhotoUtils;
    /**
     * Set by showUploadSucDialog; MenuClickListener with fromUpload true closes it.
     */
    private UploadSuccessDialog uploadSucDialog;
    /**
     * content_id and content_type are set through initSensorData and read by most stat reports.
     */
    String content_id;
    int content_type;
    /**
     * shareWeixin's second argument becomes sendWXVideo's description and its third the message
     * title.
     */
    public void shareWeixin(POChannel channel, String user, String shareTitle) {
    	sendWXVideo(channel, user, shareTitle);
    }

    /**
     * user becomes sendWXPicForFriends' share title and imgPath its title prefix.
     */
    public void shareWeixinFriends(POChannel channel, String user,
            String imgPath) {
      sendWXPicForFriends(channel, user, imgPath);
    }

    /**
     * 分享到微信
     * 
     * @param shareTitle
     * @param desc
     */
    public void sendWXForShareMiaopai(String shareTitle, String desc,
            String picUrl, String webpageUrl, boolean isTimeLine) {
        // Shares the app's web page to WeChat with a fixed thumbnail; isTimeLine picks the
        // timeline when the WeChat version supports it.
        try {

            // AppConfig's shared API is used when present; otherwise one is created and registered
            // and kept only in this object's api field.
            api = AppConfig.wxApi;
            if (api == null) {
                api = WXAPIFactory.createWXAPI(context,
                        "YOUR_WEIXIN_APP_ID");
                api.registerApp("YOUR_WEIXIN_APP_ID");
            }

            // A missing WeChat, or one too old for the API, shows a toast and sends nothing.
            if (!api.isWXAppInstalled()) {
                ToastUtils.show(R.string.sns_weixin_uninstall);
                return;
            }

            if (!api.isWXAppSupportAPI()) {
                ToastUtils.show(R.string.sns_weixin_version_low);
                return;
            }

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            // An empty title or description goes out as an empty string.
            msg.title = StringUtils
                    .isNotEmpty(shareTitle) ? shareTitle : "";
            msg.description = StringUtils
                    .isNotEmpty(desc) ? desc : "";

            Bitmap thumb = null;
            String topPic2 = "http://paikeimg.video.sina.com.cn/upload-pic/1426244078_topic_cover.png";
            if (StringUtils.isNotEmpty(topPic2)) {
                thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
            } else {
                WXImageObject imageObject = new WXImageObject();
                imageObject.imageUrl = topPic2;
                msg.mediaObject = imageObject;
                thumb = BitmapFactory.decodeStream(new URL(topPic2)
                        .openStream());
            }
            // The thumbnail is scaled to 120x120 and the decoded original recycled; getBitmapBytes
            // then crops the copy square, encodes it as JPEG and recycles it too.
            Bitmap resizeBitmap = Bitmap.createScaledBitmap(thumb, 120, 120,
                    true);
            thumb.recycle();
            msg.thumbData = getBitmapBytes(resizeBitmap, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("video");
            req.message = msg;

            // Without isTimeLine, or on an older WeChat, the request keeps the SDK's default
            // scene.
            if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION
                    && isTimeLine) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            ShareManager.getInstance().sendToWeixin(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享视频到微信
     * 
     * @param shareTitle
     * @param shareEndTitle
     */
    public void sendWXVideo(POChannel channel,String shareTitle, String shareEndTitle) {
        // Shares the video's show page.
        sendWXVideo(channel, shareTitle, shareEndTitle, "http://www.videoshare.example/show/" + channel.scid + ".htm");
    }
        
    /**
     * WeChat video message: the link as video URL, shareEndTitle as title, shareTitle as
     * description, and the cover as thumbnail, falling back to the app icon. The message is sent
     * once the cover loads or fails.
     */
    public void sendWXVideo(final POChannel channel, final String shareTitle, final String shareEndTitle, final String shareURL) {
        try {
            // Checks match sendWXForShareMiaopai: API from AppConfig or a fresh one, then the
            // installed and version checks.
            api = AppConfig.wxApi;
            if (api == null) {
                api = WXAPIFactory.createWXAPI(context,
                        "YOUR_WEIXIN_APP_ID");
                api.registerApp("YOUR_WEIXIN_APP_ID");
            }
            
            if (!api.isWXAppInstalled()) {
                ToastUtils.show(R.string.sns_weixin_uninstall);
                return;
            }

            if (!api.isWXAppSupportAPI()) {
                ToastUtils.show(R.string.sns_weixin_version_low);
                return;
            }
            WXVideoObject video = new WXVideoObject();
            video.videoUrl = shareURL;

            final WXMediaMessage msg = new WXMediaMessage(video);
            msg.title = StringUtils.isNotEmpty(shareEndTitle) ? shareEndTitle : "";
            msg.description = StringUtils.isNotEmpty(shareTitle) ? shareTitle : "";
            Uri uri = null;
            // A local cover file, as after an upload, is preferred over the remote picture.
            if (StringUtils.isNotEmpty(channel.localPic)) {
                uri = ImageLoader.getFileUri(channel.localPic);
            } else {
                uri = ImageLoader.getUri(channel.getPic());
            }

            // The loader is asked for a 100x100 decode; the callbacks below send the message, so
            // this method returns before WeChat is called.
            mPhotoUtils.load(context, uri, ImageLoader.resizeOptions(uri, 100, 100), new ImageLoadCallback() {
                @Override
                public boolean onResult(Context context, Uri uri, DataSource<CloseableReference<CloseableImage>> dataSource) {
                    try {

                        Bitmap bitmap = null;
                        CloseableReference<CloseableImage> closeableReference = dataSource.getResult();
                        // Only a CloseableBitmap result is used; any other image kind falls back
                        // to the app icon.
                        if (closeableReference != null && closeableReference.get() instanceof CloseableBitmap) {
                            Bitmap source = ((CloseableBitmap) closeableReference.get()).getUnderlyingBitmap();
                            // getFinalBitmap stretches the cover to exactly 100x100.
                            bitmap = getFinalBitmap(source);
                        }
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
                        }
                        Logger2.debug("onFullResult w:" + bitmap.getWidth() + ",h:" + bitmap.getHeight());
                        msg.setThumbImage(bitmap);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("video");
                        req.message = msg;
                        ShareManager.getInstance().sendToWeixin(req);
                        // Reported to the server as a WeChat success right after sending, not on
                        // WeChat's own answer.
                        if (channel != null && StringUtils.isNotEmpty(channel.scid)) {
                            shareReport(VideoApplication.getUser().token, channel.scid, SHARE_REPORT_TYPE_WEIXIN, 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                // A failed cover load still sends the message with the app icon, but without the
                // share report.
                @Override
                public void onFailure(Context context, Uri uri, Throwable exception) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
                    msg.setThumbImage(bitmap);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("video");
                    req.message = msg;

                    ShareManager.getInstance().sendToWeixin(req);
                    super.onFailure(context, uri, exception);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the source to exactly 100x100, ignoring its aspect ratio: a 400x300 picture gets
     * factors 0.25 and about 0.333 and becomes 100x100.
     */
    private Bitmap getFinalBitmap(Bitmap sourcebitMap) {
        float scaleWidth = 100.0f / (float) sourcebitMap.getWidth();
        float scaleHeight = 100.0f / (float) sourcebitMap.getHeight();
        int top = 0, left = 0;
        Matrix m = new Matrix();
        m.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(sourcebitMap, left, top, sourcebitMap.getWidth(), sourcebitMap.getHeight(), m, true);
    }
    
    /**
     * Last WeChat API used; sendWX, sendWXH5 and the timeline checks in the thumbnail callbacks
     * read it, so a method that sets it must run first.
     */
    private IWXAPI api;
    /**
     * 分享到微信朋友圈
     * 
     * @param shareTitle
     * @param shareEndTitle
     */
    public void sendWXPicForFriends(POChannel poChannel,String shareTitle,
            String shareEndTitle) {
        // Shares the video's show page to the timeline.
        sendWXPicForFriends(poChannel, shareTitle, shareEndTitle,
                "http://www.videoshare.example/show/" + poChannel.scid + ".htm");
    }

    /**
     * WeChat webpage message meant for the timeline: title is shareEndTitle (or empty) followed by
     * shareTitle, description is shareTitle. MenuClickListener passes an empty shareTitle, so its
     * message has the reward text as title and an empty description.
     */
    public void sendWXPicForFriends(final POChannel channel,final String shareTitle, final String shareEndTitle, final String shareURL) {
        try {
            api = AppConfig.wxApi;
        	 if (api == null) {
                 api = WXAPIFactory.createWXAPI(context,
                         "YOUR_WEIXIN_APP_ID");
                 api.registerApp("YOUR_WEIXIN_APP_ID");
             }

            if (!api.isWXAppInstalled()) {
                ToastUtils.show(R.string.sns_weixin_uninstall);
                return;
            }

            if (!api.isWXAppSupportAPI()) {
                ToastUtils.show(R.string.sns_weixin_version_low);
                return;
            }

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareURL;

            final WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = (StringUtils.isNotEmpty(shareEndTitle) ? shareEndTitle : "") + shareTitle;
            msg.description = StringUtils.isNotEmpty(shareTitle) ? shareTitle : "";
            
            Uri uri = null;
            // Same cover choice as sendWXVideo: local file first.
            if (StringUtils.isNotEmpty(channel.localPic)) {
                uri = ImageLoader.getFileUri(channel.localPic);
            } else {
                uri = ImageLoader.getUri(channel.getPic());
            }

            mPhotoUtils.load(context, uri, ImageLoader.resizeOptions(uri, 100, 100), new ImageLoadCallback() {
                @Override
                public boolean onResult(Context context, Uri uri, DataSource<CloseableReference<CloseableImage>> dataSource) {
                    try {

                        Bitmap bitmap = null;
                        CloseableReference<CloseableImage> closeableReference = dataSource.getResult();
                        if (closeableReference != null && closeableReference.get() instanceof CloseableBitmap) {
                            Bitmap source = ((CloseableBitmap) closeableReference.get()).getUnderlyingBitmap();
                            bitmap = getFinalBitmap(source);
                        }
                        if (bitmap == null) {
                            // A non-bitmap result falls back to share_img_default here, while a
                            // failed load uses the app icon.
                            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_img_default);
                        }
                        msg.setThumbImage(bitmap);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("video");
                        req.message = msg;

                        // Older WeChat versions get the default scene instead of the timeline.
                        if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        }
                        ShareManager.getInstance().sendToWeixin(req);

                        if (channel != null && StringUtils.isNotEmpty(channel.scid)) {
                            // Reported as a timeline share (type 1) with success status as soon as
                            // it is sent.
                            shareReport(VideoApplication.getUser().token, channel.scid, SHARE_REPORT_TYPE_WEIXIN_FRIENDS, 1);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                @Override
                public void onFailure(Context context, Uri uri, Throwable exception) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
                    msg.setThumbImage(bitmap);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("video");
                    req.message = msg;

                    // 朋友圈
                    if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
                        // The failure path keeps the timeline choice but sends no report.
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }

                    ShareManager.getInstance().sendToWeixin(req);
                    super.onFailure(context, uri, exception);
                }

                // Adds nothing to the base class behaviour.
                @Override
                public void onBitmap(Context context, Uri uri, Bitmap bitmap) {
                    super.onBitmap(context, uri, bitmap);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到微信From H5
     * 
     * @param shareTitle
     * @param shareEndTitle
     */
    public void sendWXPicForFriendsFromH5(final Activity activity,
            final String scid, final String shareUrl, final String shareEndTitle,
            final String shareTitle, final String pic, final boolean isTimeLine, final ShareCallback shareCallback) {

        // Unlike the other senders there is no outer try here; a failing SDK call reaches the
        // caller.
        api = AppConfig.wxApi;
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context,
                    "YOUR_WEIXIN_APP_ID");
            api.registerApp("YOUR_WEIXIN_APP_ID");
        }

        if (!api.isWXAppInstalled()) {
            ToastUtils.show(R.string.sns_weixin_uninstall);
            return;
        }

        if (!api.isWXAppSupportAPI()) {
            ToastUtils.show(R.string.sns_weixin_version_low);
            return;
        }

        // onStart runs only after the install and version checks pass; from then on sendWXH5 calls
        // onFinish in every case.
        if (shareCallback != null) {
            shareCallback.onStart();
        }

        // With a picture, sending waits for its 100x100 decode; without one the message goes out
        // at once with the app icon.
        if (StringUtils.isNotEmpty(pic)) {
            Uri uri = ImageLoader.getUri(pic);
            mPhotoUtils.load(context, uri, ImageLoader.resizeOptions(uri, 100, 100), new ImageLoadCallback() {
                @Override
                public boolean onResult(Context context, Uri uri, DataSource<CloseableReference<CloseableImage>> dataSource) {
                    Bitmap bitmap = null;
                    CloseableReference<CloseableImage> closeableReference = dataSource.getResult();
                    if (closeableReference != null && closeableReference.get() instanceof CloseableBitmap) {
                        Bitmap source = ((CloseableBitmap) closeableReference.get()).getUnderlyingBitmap();
                        bitmap = getFinalBitmap(source);
                    }
                    // A non-bitmap result passes null, which sendWXH5 replaces with the app icon.
                    sendWXH5(scid, shareUrl, shareEndTitle, shareTitle, bitmap, isTimeLine, shareCallback);
                    return true;
                }

                @Override
                public void onFailure(Context context, Uri uri, Throwable exception) {
                    // A failed load still shares, with the app icon.
                    sendWXH5(scid, shareUrl, shareEndTitle, shareTitle, null, isTimeLine, shareCallback);
                }
            });
        } else {
            sendWXH5(scid, shareUrl, shareEndTitle, shareTitle, null, isTimeLine, shareCallback);
        }
    }

    /**
     * Turns an image address into a loader URI; an empty one leaves it null and sendWXPic skips
     * the load.
     */
    public void sendWXOnlinePic(Activity activity,final String shareUrl,String des,String title,String imgpath,boolean isTimeLine){
    	Uri uri = null;
    	if(StringUtils.isNotEmpty(imgpath)){
    	    uri = ImageLoader.getUri(imgpath);
    	}
    	sendWXPic(shareUrl, des,title,uri ,isTimeLine);
    }

    /**
     * Checks WeChat, then sends a webpage message through sendWX once the thumbnail loads or
     * fails, or at once without a URI. Exceptions are swallowed silently.
     */
    public void sendWXPic(final String shareUrl,final String shareEndTitle, final String shareTitle,final Uri uri, final boolean isTimeLine) {
        try {
            api = AppConfig.wxApi;
            if (api == null) {
                api = WXAPIFactory.createWXAPI(context,
                        "YOUR_WEIXIN_APP_ID");
                api.registerApp("YOUR_WEIXIN_APP_ID");
            }

            if (!api.isWXAppInstalled()) {
                ToastUtils.show(R.string.sns_weixin_uninstall);
                return;
            }

            if (!api.isWXAppSupportAPI()) {
                ToastUtils.show(R.string.sns_weixin_version_low);
                return;
            }

            if (uri != null) {
                mPhotoUtils.load(context, uri, ImageLoader.resizeOptions(uri, 100, 100), new ImageLoadCallback() {
                    @Override
                    public boolean onResult(Context context, Uri uri, DataSource<CloseableReference<CloseableImage>> dataSource) {
                        Bitmap bitmap = null;
                        CloseableReference<CloseableImage> closeableReference = dataSource.getResult();
                        if (closeableReference != null && closeableReference.get() instanceof CloseableBitmap) {
                            Bitmap source = ((CloseableBitmap) closeableReference.get()).getUnderlyingBitmap();
                            bitmap = getFinalBitmap(source);
                        }
                        // A null bitmap here leads sendWX to its share_img_default fallback.
                        sendWX(shareUrl, shareEndTitle, shareTitle, bitmap, isTimeLine);
                        return true;
                    }

                    @Override
                    public void onFailure(Context context, Uri uri, Throwable exception) {
                        sendWX(shareUrl, shareEndTitle, shareTitle, null, isTimeLine);
                    }
                });
            } else {
                sendWX(shareUrl, shareEndTitle, shareTitle, null, isTimeLine);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends a webpage message for an H5 page: shareTitle is the title, shareEndTitle the
     * description, the bitmap or app icon the thumbnail. It reads the api field, so a checking
     * method must have set it.
     */
    public void sendWXH5(String scid, String shareUrl, final String shareEndTitle, final String shareTitle, Bitmap bitmap, boolean isTimeLine,final ShareCallback shareCallback) {
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = StringUtils
                    .isNotEmpty(shareTitle) ? shareTitle : "";
            msg.description = StringUtils
                    .isNotEmpty(shareEndTitle) ? shareEndTitle : "";

            // Here the fallback is the app icon, not share_img_default as in sendWX.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.app_icon);
            }
            msg.setThumbImage(bitmap);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("video");
            req.message = msg;
            if (isTimeLine) {
                // 朋友圈
                if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
            }
            ShareManager.getInstance().sendToWeixin(req);
            // Reported right after sending, with type 1 and success status under the given scid.
            shareReport(VideoApplication.getUser().token, scid, 1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	if (shareCallback != null) {
        		shareCallback.onFinish();
        	}
        }
    }

    /**
     * 分享图片到微信
     * 
     * @param bitmap
     * @param isTimeLine
     */
    private void sendWXForBitmap(Bitmap bitmap, boolean isTimeLine) {
        // Shares a whole picture, such as a QR card: the image object carries the bitmap, and the
        // thumbnail is a 100x100 stretched copy cropped and encoded by getBitmapBytes.
        try {
            api = AppConfig.wxApi;
            if (api == null) {
                api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
                api.registerApp("YOUR_WEIXIN_APP_ID");
            }

            if (!api.isWXAppInstalled()) {
                ToastUtils.show(R.string.sns_weixin_uninstall);
                return;
            }

            if (!api.isWXAppSupportAPI()) {
                ToastUtils.show(R.string.sns_weixin_version_low);
                return;
            }

            WXImageObject imgObj = new WXImageObject(bitmap);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            Bitmap resizeBitmap = getFinalBitmap(bitmap);

            // getBitmapBytes recycles the bitmap getFinalBitmap returned once it is encoded.
            msg.thumbData = getBitmapBytes(resizeBitmap, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("video");
            req.message = msg;

            if (isTimeLine) {
                // 朋友圈
                if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
            }
            ShareManager.getInstance().sendToWeixin(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain webpage message: shareTitle is the title, shareEndTitle the description, and a null
     * bitmap becomes share_img_default. Like sendWXH5, it reads the api field set by its caller.
     */
    private void sendWX(String shareUrl, String shareEndTitle, String shareTitle,
            Bitmap bitmap, boolean isTimeLine) {
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = StringUtils.isNotEmpty(shareTitle) ? shareTitle : "";
            msg.description = StringUtils
                    .isNotEmpty(shareEndTitle) ? shareEndTitle : "";
            
            if(bitmap == null){
            	bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.share_img_default);
            }
            
            msg.setThumbImage(bitmap);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("video");
            req.message = msg;

            // The timeline is used only when asked for and supported.
            if (isTimeLine) {
                // 朋友圈
                if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
            }
            ShareManager.getInstance().sendToWeixin(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tags each request with its kind and the current time in milliseconds: "video" at 12345 ms
     * gives "video12345"; a null kind gives the time alone. Every call in this class passes
     * "video".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : (type + System.currentTimeMillis());
    }

    /** Invitation to WeChat (type: to the timeline) as a video message of the url; from the vine copy. */
    public void sendWXPic(String title, String content, String url, boolean type) {
        try {
            // This sender builds and registers its own API object on every call rather than using
            // AppConfig's, and sends through api.sendReq instead of ShareManager.
            api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
            api.registerApp("YOUR_WX_APP_ID");
            if (!api.isWXAppInstalled()) {
                ToastUtils.show(R.string.sns_weixin_uninstall);
                return;
            }
            if (!api.isWXAppSupportAPI()) {
                ToastUtils.show(R.string.sns_weixin_version_low);
                return;
            }
            WXVideoObject videoObject = new WXVideoObject();
            videoObject.videoUrl = url;
            WXMediaMessage msg = new WXMediaMessage(videoObject);
            msg.title = title;
            msg.description = content;
            // The thumbnail is the app icon in every case.
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
            msg.setThumbImage(b);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("video");
            req.message = msg;
            // type true asks for the timeline; older WeChat versions keep the default scene.
            if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION && type) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Invitation through the Weibo client: the description and link as a text message; from the vine copy. */
    public void sendWeiboMessage(final Activity a, String title, String description, String httpUrl) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();
        req.transaction = String.valueOf(System.currentTimeMillis());
        TextObject textObject = new TextObject();
        // The text is the description and the link joined with nothing between them.
        textObject.text = description + httpUrl;
        weiboMessage.textObject = textObject;
        req.multiMessage = weiboMessage;
        // The result of sendRequest is only logged.
        Logger2.log("weibo send is " + WeiboSDK.createWeiboAPI(context, Constants.getSinaConsumerKey()).sendRequest(a, req));
    }

    /**
     * A vine video rewarded from its reward button (signed in and online): the button shows the
     * reward, the server is told (donate.json) and answers with a toast by the count so far
     * (more than ten: no more), and a mission dialog when it names one; from the vine copy.
     */
    public void doReward(com.yixia.vine.ui.view.ImageTextView imageTextView, final com.yixia.vine.po.POChannel item) {
        // Returns silently without a context, video or view, when checkLoginAndDialog fails, or
        // when offline.
        if (context == null || item == null || imageTextView == null || !com.yixia.vine.utils.Utils.checkLoginAndDialog(context)
                || !com.yixia.vine.utils.NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        // Raised at once so the reward shows before the server answers.
        item.rewardTotal++;
        item.rewardCount++;
        imageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.feed_reward_default, 0, 0, 0);
        imageTextView.setAnimation(android.view.animation.AnimationUtils.loadAnimation(context, R.anim.good_in));
        imageTextView.setVisibility(View.VISIBLE);
        // Post body: user token, video id, owner suid and type "1".
        final HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("token", com.yixia.vine.VineApplication.getUserToken());
        para.put("item", item.scid);
        para.put("owner", item.owner_suid);
        para.put("type", "1");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return com.yixia.vine.api.BaseAPI.getRequestString("http://api.shortvideo.example/m/donate.json", para);
            }

            @Override
            protected void onPostExecute(String result) {
                // The counts raised above are taken back; a success below counts the reward once.
                item.rewardTotal--;
                item.rewardCount--;
                try {
                    JSONObject json = new JSONObject(result);
                    // The text is chosen against the rolled-back count: with rewardCount 10 or
                    // more it is reward_than_10_times, otherwise the server's msg.
                    String text = item.rewardCount >= 10 ? context.getString(R.string.reward_than_10_times) : json.optString("msg");
                    if (json.getInt("status") == 200) {
                        // A count from 0 to 9 is raised again and gets a random cheer: 0 to 3 draw
                        // from reward_array1 with 4 passed to getRandomIndex, 4 to 9 from
                        // reward_array2 with 6. A count of 3 becomes 4 and still uses the first
                        // array.
                        if (item.rewardCount >= 0 && item.rewardCount < 10) {
                            boolean few = item.rewardCount < 4;
                            item.rewardTotal++;
                            item.rewardCount++;
                            text = context.getResources().getStringArray(few ? R.array.reward_array1 : R.array.reward_array2)[com.yixia.vine.utils.Utils.getRandomIndex(few ? 4 : 6, 0)];
                            com.yixia.vine.utils.ToastUtils.showRewardToast(context, text, mVineImageFetcher, item.owner_icon);
                        } else if (item.rewardCount >= 10) {
                            com.yixia.vine.utils.ToastUtils.showRewardToast(context, text, mVineImageFetcher, "");
                        }
                        JSONObject mission = json.optJSONObject("mission");
                        // A mission dialog follows only when the server names a message and a
                        // positive price.
                        if (mission != null && StringUtils.isNotEmpty(mission.optString("msg")) && mission.optInt("price") > 0) {
                            com.yixia.vine.utils.DialogUtil.MissionMessageDialog(context, mission.optString("msg"), mission.optInt("price"));
                        }
                    } else if (StringUtils.isNotEmpty(text)) {
                        com.yixia.vine.utils.ToastUtils.showToast(text);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /** Back to the Weibo client that opened the vine app (a "home" answer to its request); from the vine copy. */
    public void startWeiboApp() {
        com.yixia.vine.VineApplication app = com.yixia.vine.VineApplication.getInstance();
        // Without the bundle from an incoming Weibo request there is nothing to answer, so nothing
        // happens.
        if (app == null || app.getWeiboBundle() == null) {
            return;
        }
        com.sina.weibo.sdk.api.WeiboMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMessage();
        com.sina.weibo.sdk.api.CmdObject cmd = new com.sina.weibo.sdk.api.CmdObject();
        cmd.cmd = "home";
        weiboMessage.mediaObject = cmd;
        com.sina.weibo.sdk.api.ProvideMessageForWeiboRequest req = new com.sina.weibo.sdk.api.ProvideMessageForWeiboRequest(app.getWeiboBundle());
        com.sina.weibo.sdk.api.ProvideMessageForWeiboResponse resp = new com.sina.weibo.sdk.api.ProvideMessageForWeiboResponse();
        // The response echoes the request's transaction and package so the Weibo client can match
        // it.
        resp.transaction = req.transaction;
        resp.message = weiboMessage;
        resp.reqPackageName = req.packageName;
        app.getWeiboAPI().sendResponse(resp);
    }

    /**
     * A vine video to the Weibo client: topic and title as text, the video (thumbnail from the
     * image loader at 100x100, else the app icon; play page and stream); from the vine copy.
     */
    public void reqVideoMsgForNew(com.yixia.vine.po.POChannel video, Activity a) {
        android.graphics.Bitmap b = null;
        // Thumbnail lookup: the fetcher's memory cache, then its disk copy, scaled to 100x100; if
        // both miss, the picture path is decoded at 100x100.
        if (mVineImageFetcher != null) {
            b = mVineImageFetcher.getImageFromMemory(video.getPic());
            if (b == null) {
                b = mVineImageFetcher.getImageFromLocal(video.getPic());
            }
            b = b != null ? android.graphics.Bitmap.createScaledBitmap(b, 100, 100, true)
                    : com.yixia.vine.utils.image.ImageFetcher.decodeSampledBitmapFromFile(video.getPic(), 100, 100);
        }
        // The app icon stands in when no fetcher was given or decoding failed.
        if (b == null) {
            b = android.graphics.BitmapFactory.decodeResource(a.getResources(), R.drawable.app_icon);
        }
        String topic = StringUtils.isNotEmpty(video.topic) ? video.topic : "";
        String title = StringUtils.isNotEmpty(video.title) ? video.title : "";
        com.sina.weibo.sdk.api.VideoObject videoObject = new com.sina.weibo.sdk.api.VideoObject();
        videoObject.identify = com.sina.weibo.sdk.utils.Util.generateId();
        videoObject.title = context.getString(R.string.send_weibo_text);
        // The description is the topic followed by send_weibo_text2 filled with title and owner
        // nick, empty strings standing in for missing parts.
        videoObject.description = topic + context.getString(R.string.send_weibo_text2, title, StringUtils.isNotEmpty(video.owner_nick) ? video.owner_nick : "");
        if (b != null) {
            videoObject.setThumbImage(b);
        }
        videoObject.actionUrl = video.getVideoPlayHtml();
        // The play URL serves as both the normal and the HD data link; the play page is the action
        // link.
        videoObject.dataUrl = videoObject.dataHdUrl = video.getVideoPlayUrl();
        // A length of 0 is sent as 10.
        videoObject.duration = video.ext_length == 0 ? 10 : video.ext_length;
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // The post text: topic, send_weibo_text3, title.
        textObject.text = topic + context.getString(R.string.send_weibo_text3) + title;
        weiboMessage.textObject = textObject;
        weiboMessage.mediaObject = videoObject;
        SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.multiMessage = weiboMessage;
        Logger2.log("weibo send is " + WeiboSDK.createWeiboAPI(context, Constants.getSinaConsumerKey()).sendRequest(a, req));
    }

    /** Tencent Weibo post of an uploaded video, waiting for the answer; from the vine copy. */
    public boolean shareTencent(String content, Double longitude, Double latitude, String picUrl, String videoUrl, String videoTitle) {
        // Shares sendCallback with sendWeibo; it is reset here and the callback sets it.
        sendCallback = false;
        new com.tencent.weibo.sdk.android.api.WeiboAPI(new com.tencent.weibo.sdk.android.model.AccountModel(
                com.tencent.weibo.sdk.android.api.util.Util.getSharePersistent(context, "ACCESS_TOKEN"))).addMulti(context, "json", content, longitude,
                latitude, picUrl, videoUrl, videoTitle, null, null, null, 0, 0, new com.tencent.weibo.sdk.android.network.HttpCallback() {
                    @Override
                    public void onResult(Object result) {
                        Logger2.log("[feedutil]ModelResult " + ((com.tencent.weibo.sdk.android.model.ModelResult) result).getError_message());
                        sendCallback = true;
                    }
                }, null, 4);
        // Blocks the calling thread, waking every second, until the Tencent callback sets the
        // flag, so it must run off the main thread; once it returns the result is true.
        while (!sendCallback) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return sendCallback;
    }

    /**
     * Renren share of a video through the server (othertype 4); from the vine copy. The post runs
     * in the background: the answer is the result of the previous post, a success shows the
     * mission reward the server names.
     */
    public boolean shareRenen(String text, String token, com.yixia.vine.po.POChannel item) {
        // Post body: token, othertype "4", then scid and message only when present.
        final HashMap<String, Object> hash = new HashMap<String, Object>();
        hash.put("token", token);
        hash.put("othertype", String.valueOf(4));
        if (item != null && StringUtils.isNotEmpty(item.scid)) {
            hash.put("scid", item.scid);
        }
        if (StringUtils.isNotEmpty(text)) {
            hash.put("msg", text);
        }
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... p) {
                try {
                    JSONObject json = new JSONObject(com.yixia.vine.api.BaseAPI.postRequestString("http://api.shortvideo.example/m/share-weibo.json", hash));
                    tencentResult = json.optInt("status") == 200;
                    return tencentResult ? json.optJSONObject("mission") : null;
                } catch (Exception e) {
                    e.printStackTrace();
                    tencentResult = false;
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject mission) {
                // The mission dialog needs a non-empty message; unlike doReward, no positive price
                // is required.
                if (mission != null && StringUtils.isNotEmpty(mission.optString("msg"))) {
                    com.yixia.vine.utils.DialogUtil.MissionMessageDialog(context, mission.optString("msg"), mission.optInt("price"));
                }
            }
        }.execute();
        return tencentResult;
    }

    public String sendWeibo(String thumbUrl,
            boolean isWaitResult, String userName, Activity activity, String shareTitlePhone, String title,
            int type) {
        // No callback and an empty picture, so the picture address is derived from thumbUrl.
        return sendWeibo(type, thumbUrl, isWaitResult, userName, activity, shareTitlePhone, title,null, "");
    }

    public String sendWeibo(int type, final String thumbUrl,
            final boolean isWaitResult, String userName, final Activity activity,
            String shareTitlePhone, String title,final ShareCallback shareCallback,String pic) {
    	// onStart comes before the context check, and the finally calls onFinish, so the pair
    	// brackets every exit, including the early null return.
    	try {
    		if (shareCallback != null) {
        		shareCallback.onStart();
        	}
    		if (context == null) {
    			return null;
    		}
    		Logger2.info("FeedUtils send weibo scid= "
    				+ thumbUrl);
    		// With no picture given, the address is built from thumbUrl, which is also used as the
    		// video id in the share reports below.
    		if(StringUtils.isEmpty(pic)){
    			pic = "http://img.videoshare.example/stream/" + thumbUrl + "_m.jpg";
    		}
    		Logger2.log(" update weibo info  , imageUrl "
    				+ pic + " , title " + userName);
    		String lat = null;
    		String lon = null;
    		// Coordinates are parsed only when title is non-empty, from shareTitlePhone as
    		// "lat,lon": "39.9,116.4" gives lat "39.9" and lon "116.4"; a null value leaves both
    		// null, and one without a comma sets lat only.
    		if (StringUtils.isNotEmpty(title)) {
    			try {
					String[] local = shareTitlePhone.split(",");
					lat = local[0];
					lon = local[1];
				} catch (Exception e) {
				}
    		}

    		// userName becomes the status text; the result arrives through the listener below.
    		uploadUrlText(type, userName, pic, lat, lon,
    				new RequestListener() {
    					@Override
    					public void onComplete(String response) {
    						Logger2.log("onComplete " + response);
    						// Without waiting, the success toast, callback and report run on the
    						// UI thread; a waiting caller gets the id through the return value
    						// instead.
    						if (!isWaitResult) {
    							activity.runOnUiThread(new Runnable() {
    								@Override
    								public void run() {
    									ToastUtils
    									.show(activity
    											.getString(R.string.send_weibo_success));
    									if (shareCallback != null) {
    						        		shareCallback.onSuccess();
    						        	}
    									if (StringUtils.isNotEmpty(thumbUrl)) {
    										shareReport(
    												VideoApplication.getUser().token,
    												thumbUrl,
    												FeedUtils.SHARE_REPORT_TYPE_SINAWEIBO,
    												FeedUtils.SHARE_REPORT_STATUS_SUCCESS);
    									}
    								}
    							});
    						}
    						try {
    							JSONObject jsonObject = new JSONObject(response);
    							// The new status id, returned by a waiting call.
    							weiboId = jsonObject.optString("id");
    						} catch (JSONException e) {
    							e.printStackTrace();
    						}

    						// Setting sendCallback releases the wait loop below.
    						sendCallback = true;
    						weiboResult = true;
    					}

    					@Override
    					public void onWeiboException(WeiboException e) {
    						// Set first so a waiting caller is released whatever the error parsing
    						// does.
    						sendCallback = true;
    						Logger2.log("onError " + e.getMessage());
    						try {
    							JSONObject jsonObject = new JSONObject(
    									e.getMessage());
    							final Integer errorCode = jsonObject
    									.optInt("error_code");
    							if (errorCode != null) {
    								// The four listed codes give weiboId "-1" and their own
    								// message from getErrorContent, e.g. 20016 shows weibo_20016.
    								if (getShowErrorCode().contains(errorCode)) {
    									weiboId = "-1";
    									activity.runOnUiThread(new Runnable() {
    										@Override
    										public void run() {
    											ToastUtils.show(getErrorContent()
    													.get(errorCode));
    										}
    									});
    								} else if (String.valueOf(errorCode)
    										.startsWith("2")) {
    									// Other codes starting with 2 give "0" and treat the
    									// stored Weibo token as unusable.
    									weiboId = "0";
    									getTopAct().runOnUiThread(
    											new Runnable() {
    												@Override
    												public void run() {
    													// Dropping the API object makes getShareWeiboApi
    													// rebuild it with the token stored at the next call.
    													mShareWeiboApi = null;
													// 20034 only shows a hint; other codes unbind as
													// below.
													if (errorCode == 20034) {
														ToastUtils
																.show(R.string.weibo_expired_hint4);
													} else {
														// Users signed in through Weibo (otherLoginMethod 3)
														// are logged out and sent to bind with
														// isFromShareLogin.
														if (VideoApplication
																.getUser().otherLoginMethod == 3) {
															ToastUtils
																	.show(R.string.weibo_expired_hint3);
															VideoApplication
																	.logout();
															startActivity(new Intent(
																	context,
																	BindWeiboActivity.class)
																	.putExtra(
																			"isFromShareLogin",
																			true));
														}else {
															if (VideoApplication
																	.getUser().isWeibo) {
																ToastUtils
																		.show(R.string.weibo_expired_hint3);
															}
															// Others lose the stored Weibo token, the binding
															// flag and the SDK token, then go to bind.
															VideoApplication
																	.getUser().isWeibo = false;
															PreferenceUtils
																	.remove(context,
																			POUser.TOKEN.USERINFO
																					.toString(),
																			POUser.TOKEN.WEIBO_TOKEN
																					.toString());
															PreferenceUtils
																	.remove(context,
																			POUser.TOKEN.USERINFO
																					.toString(),
																			POUser.TOKEN.ISBUILD_WEIBO
																					.toString());
															AccessTokenKeeper
																	.clear(context);
															startActivity(new Intent(
																	context,
																	BindWeiboActivity.class));
														}
														// The logout broadcast follows both unbinding paths.
														context.getApplicationContext().sendBroadcast(new Intent("com.yixia.vdieoeditor.broadcast.activity.logout"));
														
													}
												}
											});
										} else if (getRetryCode().contains(
												errorCode)) {
											weiboId = "0";
										}
									}
								} catch (Exception e1) {
								}
								// The failure report is sent whatever the code, and a message that
								// is not JSON skips straight here.
								if (StringUtils.isNotEmpty(thumbUrl)) {
									shareReport(
											VideoApplication.getUser().token,
											thumbUrl,
											FeedUtils.SHARE_REPORT_TYPE_SINAWEIBO,
											FeedUtils.SHARE_REPORT_STATUS_FAILED);
								}
							}
						});

    		// Waits only when asked, checking every second.
    		while (!sendCallback && isWaitResult) {
    			try {
    				Thread.sleep(1000L);
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
    		}
    		// weiboId is the new id after success, "-1" after a listed error or "0" after a token
    		// error.
    		return weiboId;
    	} finally {
    		if (shareCallback != null) {
        		shareCallback.onFinish();
        	}
    	}
    }

    /**
     * Outcome of the latest sendWeibo; kept between calls.
     */
    private String weiboId = null;

    private boolean sendCallback = false;
    private boolean weiboResult = false;

    private ShareWeiboApi mShareWeiboApi;

    /**
     * Built on first use with the app key and the token AccessTokenKeeper holds; the Weibo error
     * paths set it back to null to force a rebuild.
     */
    public ShareWeiboApi getShareWeiboApi() {
        if (mShareWeiboApi == null) {
            // A null context is replaced by the application so the token can still be read.
            if (context == null) {
                context = VideoApplication.getInstance();
            }
            setShareWeiboApi(ShareWeiboApi.create(context,
                    "YOUR_SINA_APP_KEY", AccessTokenKeeper.readAccessToken(context)
                            .getToken()));
        }
        return mShareWeiboApi;
    }

    public void setShareWeiboApi(ShareWeiboApi shareWeiboApi) {
        this.mShareWeiboApi = shareWeiboApi;
    }

    public void uploadUrlText(int type, String statuses, String url, String lat,
            String lon, RequestListener listener) {
        // update gets the status text, latitude, longitude and the listener.
        getShareWeiboApi().update(statuses, lat, lon, listener);
    }

    /**
     * Asks Weibo's token-info endpoint about the token: an error_code answer gives false,
     * otherwise the result is whether expire_in is positive, so 0 gives false.
     */
    public boolean checkUserToken(String sinaUToken, String weiboId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("access_token", sinaUToken);
        try {
            String response = ApiClient.post(
                    "https://api.weibo.com/oauth2/get_token_info", map);
            Logger2.log("body " + response);
            if (StringUtils.isNotEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("error_code"))
                    return false;
                long expired_in = jsonObject.optLong("expire_in");
                return expired_in > 0;
            }
        } catch (Exception e) {
            Logger2.error(e);
        }

        // Reached on an empty body or after an exception, which both count the token as valid.
        return true;
    }

    /** A share started from a page: the page (pageSource, pageId, come from referPageId), the shared id and its kind. */
    public void statShare(int pageSource, int pageId, int referPageId, String id, int type) {
        // The event carries the type as its label, the page id, the shared id and
        // "pageSource,referPageId", e.g. 3 and 7 give "3,7".
        ActionTracker.getInstance().trackEvent("share", String.valueOf(type), String.valueOf(pageId), id,
                pageSource + "," + referPageId);
    }

    /**
     * 分享上报
     * 
     * @param uid
     * @param scid
     * @param type
     * @param status
     */
    public void shareReport(String uid, String scid, int type, int status) {
        // Arguments are copied into finals for the task; the version name and os string are read
        // now, on the calling thread.
        final String token = uid;
        final String mScid = scid;
        final int m_type = type;
        final int m_status = status;
        final String version = AppInfoUtils.getVersionName(VideoApplication.getAppContext());
        final String os = VideoApplication.getInstance().getString(R.string.os);
        Logger2.info("FeedUtils shareReport scid = "
                + mScid);
        // Fire-and-forget: the answer is checked with ResponseUtils but nothing follows either
        // way.
        new AsyncTask<Void, Void, String>() {

            protected void onPreExecute() {

            };

            protected String doInBackground(Void... params) {
                return requestReport();
            }

            protected void onPostExecute(String result) {
                onReportResult(result);
            }

            protected String requestReport(Void... params) {

                // Body: token, scid, target type (the constants above), status (success 1, failed
                // 0), version and os.
                String url = ApiClient.getBaseUrl()
                        + "share_report.json";
                final HashMap<String, Object> maps = new HashMap<String, Object>();
                maps.put("token", token);
                maps.put("scid", mScid);
                maps.put("type", m_type);
                maps.put("status", m_status);
                maps.put("version", version);
                maps.put("os", os);
                String result = ApiClient.send(url, maps);
                return result;
            }

            protected void onReportResult(String result) {
                if (ResponseUtils.isSuccess(result)) {
                }
            }
        }.execute();
    }

    /**
     * Crops to a square of the shorter side taken from the top-left corner and encodes it as
     * full-quality JPEG: a 120x200 bitmap keeps its top 120x120.
     */
    public static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {
        int width;
        int height;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            width = bitmap.getWidth();
            height = bitmap.getWidth();
        } else {
            width = bitmap.getHeight();
            height = bitmap.getHeight();
        }
        // RGB_565 has no alpha channel, so transparent parts come out dark.
        Bitmap squareBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(squareBitmap);
        while (true) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
            // With needRecycle the source is recycled right after drawing; the square copy is
            // recycled after encoding in every case.
            if (needRecycle) {
                bitmap.recycle();
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            squareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            squareBitmap.recycle();
            byte[] result = stream.toByteArray();
            try {
                stream.close();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                width = bitmap.getHeight();
                height = bitmap.getHeight();
            }
        }
    }

    private HashMap<Integer, String> hashContent = null;

    /**
     * Built once with the messages for the same four codes getShowErrorCode lists; sendWeibo and
     * sendWeiboForBitmap look the toast text up by code.
     */
    private HashMap<Integer, String> getErrorContent() {
        if (hashContent == null) {
            hashContent = new HashMap<Integer, String>(4);
            hashContent.put(20016, context.getString(R.string.weibo_20016));
            hashContent.put(20017, context.getString(R.string.weibo_20017));
            hashContent.put(20019, context.getString(R.string.weibo_20019));
            hashContent.put(20038, context.getString(R.string.weibo_20038));
        }
        return hashContent;
    }

    /**
     * A new list on each call, holding the single retry code.
     */
    private ArrayList<Integer> getRetryCode() {
        Integer[] arrs = { 21601 };
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        for (Integer code : arrs) {
            arrayList.add(code);
        }
        return arrayList;
    }

    /**
     * Codes that get their own message and weiboId "-1".
     */
    private ArrayList<Integer> getShowErrorCode() {
        Integer[] arrs = { 20016, 20017, 20019, 20038 };
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        for (Integer code : arrs) {
            arrayList.add(code);
        }
        return arrayList;
    }

    public void doShareToQQ(POChannel channel, String title, String nick) {
        // Targets the video's show page.
        doShareToQQ(channel, title, nick, "http://www.videoshare.example/show/" + channel.scid + ".htm");
    }

    /**
     * Shares a link card to QQ: title, nick as summary, target link, the cover or the app icon
     * string, and the app name.
     */
    public void doShareToQQ(POChannel channel, String title, String nick, String url) {
        try {
            // One Tencent instance is created on demand and kept in AppConfig for the QQ and Qzone
            // shares.
            if (AppConfig.tencent == null) {
                AppConfig.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", VideoApplication.getInstance()
                        .getApplicationContext());
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("summary", nick);
            bundle.putString("targetUrl", url);
            bundle.putString("imageUrl", StringUtils.isNotEmpty(channel.getPic()) ? channel.getPic() : context.getString(R.string.miaopai_icon));
            bundle.putString("appName", context.getString(R.string.app_name));
            // req_type 1 is the QQ SDK's default share of a link with title, summary and image.
            bundle.putInt("req_type", 1);
            // Launched from the top activity, not from context.
            ShareManager.getInstance().shareToQQ(bundle, getTopAct());
        } catch (Exception e) {
            Logger2.debug("qq share exception e:" + e.getMessage());
        }
    }

    /**
     * Shares a single picture to QQ; with isRemote false, as in shareQRCode, the path goes under
     * imageLocalUrl.
     */
    private void doShareToQQForBitmap(String ShareTitle, String userName,
            String shareEndTitle, boolean isRemote, String imageUrl) {
        try {
            if (AppConfig.tencent == null) {
            	 AppConfig.tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                        VideoApplication.getInstance().getApplicationContext());
            }
            Bundle bundle = new Bundle();
            bundle.putString(isRemote ? "imageUrl" : "imageLocalUrl", imageUrl);
            // 纯图片分享
            bundle.putInt("req_type", 5);
            // Without the QQ app installed, only a hint toast appears, posted to the top
            // activity's UI thread.
            if (!isSupportSSOLogin(getTopAct())) {
                getTopAct().runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        ToastUtils
                                .show(R.string.install_qq_hint);
                    }
                });
            } else {
                ShareManager.getInstance().shareToQQ(bundle, getTopAct());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Forwards QQ results to HomeActionTracker's share listener; an error also shows the install
     * hint when QQ is missing.
     */
    IUiListener iUiListener = new IUiListener() {

        @Override
        public void onCancel() {
        	HomeActionTracker.getInstance().getShareListener().onShareCancel();
            Logger2.log("onCancel: ");
        }

        @Override
        public void onComplete(Object response) {
            HomeActionTracker.getInstance().getShareListener().onShareComplete();
            Logger2.log("onComplete: " + response.toString());

        }

        @Override
        public void onError(UiError e) {
            if (!isSupportSSOLogin(getTopAct())) {
                getTopAct().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(R.string.install_qq_hint);
                    }
                });
            }
            HomeActionTracker.getInstance().getShareListener().onShareError();
            Logger2.log("onError: " + e.errorMessage);

        }

    };
    /**
     * Separate from iUiListener: only the method named IUiListener sets it and getiUiListener
     * returns it.
     */
    private IUiListener iUiListene;
    
    public IUiListener getiUiListener() {
		return iUiListene;
	}
    
    public void IUiListener(IUiListener listener) {
		this.iUiListene = listener;
	}
    
    /**
     * Like the channel form but with a separate summary and image; afterwards iUiListener is
     * handed to HomeActionTracker as the QQ listener.
     */
    public void doShareToQQ(String title, String summary, String imgUrl, String url) {
        try {
        	if (AppConfig.tencent == null) {
        		AppConfig.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", VideoApplication.getInstance().getApplicationContext());
    			}
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("summary", summary);
            bundle.putString("targetUrl", url);
            bundle.putString("imageUrl",!StringUtils.isNotEmpty(imgUrl)?context.getString(R.string.miaopai_icon):imgUrl);
            bundle.putString("appName", context.getString(R.string.app_name));
            bundle.putInt("req_type", 1);
            ShareManager.getInstance().shareToQQ(bundle, getTopAct());
            HomeActionTracker.getInstance().setQqUiListener(iUiListener);
        } catch (Exception e) {
        }
    }
    
	/**
	 * Scans the installed packages for the QQ mobile package and returns true on the first match;
	 * the full list is queried on each call.
	 */
	public static boolean isSupportSSOLogin(Activity activity) {
		boolean isSupport = false;
		List<PackageInfo> packageInfos = activity.getPackageManager()
				.getInstalledPackages(0);
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				PackageInfo packageInfo = packageInfos.get(i);
				if (packageInfo.packageName.equals("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return isSupport;
	}

    /**
     * No try here, so SDK or resource errors reach the caller; an empty image becomes the app icon
     * string.
     */
    public void doShareToQQForText(String title,String imgUrl,String url,String summany) {
        if (AppConfig.tencent == null) {
            AppConfig.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", VideoApplication.getInstance().getApplicationContext());
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("targetUrl", url);
        bundle.putString("imageUrl", !StringUtils.isNotEmpty(imgUrl) ? context.getString(R.string.miaopai_icon)
                : imgUrl);
        bundle.putString("summary", summany);
        bundle.putString("appName", context.getString(R.string.app_name));
        bundle.putInt("req_type", 1);
        ShareManager.getInstance().shareToQQ(bundle, getTopAct());
    }

    /**
     * Invite card without an image: the nickname as title, the invite text as summary and the web
     * link as target.
     */
    public void inviteToQQ(String userName, String shareTitle,String shareEndTitle) {
        if (AppConfig.tencent == null) {
            AppConfig.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", VideoApplication.getInstance().getApplicationContext());
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", userName);
        bundle.putString("targetUrl", shareEndTitle);
        bundle.putString("summary", shareTitle);
        bundle.putString("appName", context.getString(R.string.app_name));
        bundle.putInt("req_type", 1);
        ShareManager.getInstance().shareToQQ(bundle, getTopAct());
    }

    /**
     * Chains to the five- and then six-argument form with no scid and no callback.
     */
    public void doShareToQzone(String userName, String shareTitle,
            String shareEndTitle, String imageUrl) {
    	doShareToQzone(userName, shareTitle, shareEndTitle, imageUrl, null);
    }
    
    public void doShareToQzone(String userName, String shareTitle,
    		String shareEndTitle, String imageUrl,String scid) {
    	doShareToQzone(userName, shareTitle, shareEndTitle, imageUrl,scid,null);
    }

    /**
     * Qzone image-text share: title, summary, target link and one image, the app icon string when
     * empty. onStart and onFinish bracket it, even when building the bundle throws.
     */
    public void doShareToQzone(String userName, String shareTitle,
            String shareEndTitle, String imageUrl,String scid,ShareCallback shareCallback) {
    	try {
    		if (shareCallback != null) {
        		shareCallback.onStart();
        	}
    		if (AppConfig.tencent == null) {
				AppConfig.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", VideoApplication.getInstance().getApplicationContext());
			}
            Bundle params = new Bundle();
            params.putInt("req_type", 1);// 标识该消息的类型为图文分享
            params.putString("title", userName);// 标题
            params.putString("summary", shareTitle);// 摘要
            params.putString("targetUrl", shareEndTitle);// 内容地址
            ArrayList<String> imageUrls = new ArrayList<String>();
            // Qzone takes a list of images, so the single picture goes into one.
            imageUrls.add(!StringUtils.isNotEmpty(imageUrl) ? context.getString(R.string.miaopai_icon)
                    : imageUrl);
            params.putStringArrayList("imageUrl", imageUrls);
            ShareManager.getInstance().shareToQzone(params, getTopAct());
        } catch (Exception e) {
            Logger2.debug("shareQzone:" + e.getMessage());
        }finally{
        	if (shareCallback != null) {
        		shareCallback.onFinish();
        	}
        }
    }

    /**
     * Same Qzone share without the callback and without a try.
     */
    public void doShareToQzoneForText(String userName, String imageUrl, String shareEndTitle, String shareTitle) {
    	if (AppConfig.tencent == null) {
			AppConfig.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", VideoApplication.getInstance().getApplicationContext());
		}
        Bundle params = new Bundle();
        params.putInt("req_type", 1);// 标识该消息的类型为图文分享
        params.putString("title", userName);// 标题
        params.putString("summary", shareTitle);// 摘要
        params.putString("targetUrl", shareEndTitle);// 内容地址
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(!StringUtils.isNotEmpty(imageUrl) ? context.getString(R.string.miaopai_icon) : imageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        ShareManager.getInstance().shareToQzone(params, getTopAct());
    }

    /**
     * Progress callbacks for share calls: onStart and onFinish bracket sendWeibo, doShareToQzone
     * and the H5 WeChat share; onSuccess comes only from a non-waiting sendWeibo success.
     */
    public interface ShareCallback {

		void onSuccess();

		void onStart();

		void onFinish();

		int getShareType();
    }

    /**
     * 赞
     */
    public void goodAction(final Context activity, final TextView mTxtMarkCount,
            final ImageView iv_About_Good, final POChannel channel,
            boolean isTopic, final boolean isGoodNew) {
        // Always sends the request.
        goodAction(activity, mTxtMarkCount, iv_About_Good, channel, isTopic,
                isGoodNew, true);
    }

    /**
     * Toggles the like locally first, then posts it: selfmark 6 becomes 0 with like_count down one
     * and an unlike post, anything else becomes 6 with the count up one and a like post.
     * isNeedSend false keeps the change local.
     */
    public void goodAction(final Context activity, final TextView mTxtMarkCount,
            final ImageView iv_About_Good, final POChannel channel,
            boolean isTopic, final boolean isGoodNew, boolean isNeedSend) {
        if (activity == null) {
            return;
        }
        if (channel == null) {
            return;
        }

        // Offline or signed out, nothing changes.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            NetworkErrorHandler.showNetworkError();
            return;
        }

        if (!LoginGuard.checkLogin(activity)) {
            return;
        }

        // Example: selfmark 6 and like_count 10 give selfmark 0, count 9 and an unlike post.
        if (channel.selfmark == 6) {
            ClickTracker.getInstance().trackLike(channel.scid, 2);
            channel.selfmark = 0;
            if (isGoodNew) {
                iv_About_Good.setImageResource(R.drawable.feed_bottom_like_c_selector);
            } else {
                iv_About_Good.setImageResource(R.drawable.feed_bottom_like_selector);
            }
            // The icon shrinks, then grows back when the first animation ends.
            Animation scaleAnim = AnimationUtils.loadAnimation(activity,R.anim.like_scale_smale);
            iv_About_Good.startAnimation(scaleAnim);
            scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iv_About_Good.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.like_scale_big));
                }
            });
            // The count changes before the server answers.
            channel.like_count--;
            if (isNeedSend) {
                delFeedGoodVideo(VideoApplication.getToken(), channel.scid, channel);
            }
        } else {
            channel.selfmark = 6;
            ClickTracker.getInstance().trackLike(channel.scid, 1);
            if (isGoodNew) {
                iv_About_Good.setImageResource(R.drawable.feed_bottom_like_c_selector);
            } else {
                iv_About_Good.setImageResource(R.drawable.feed_bottom_like_selector);
            }
            Animation scaleAnim = AnimationUtils.loadAnimation(activity, R.anim.like_scale_smale);
            iv_About_Good.startAnimation(scaleAnim);
            scaleAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iv_About_Good.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.like_scale_big));
                }
            });
            channel.like_count++;
            if (isNeedSend) {
                feedGoodVideo(VideoApplication.getToken(), channel.scid, channel);
            }

        }
        
        // All three branches make the same call, so the label and icon are refreshed the same way
        // whatever the flags.
        if (isGoodNew) {
            VerifiedBadgeUtils.updateLike(activity,mTxtMarkCount, iv_About_Good, channel);
        } else if (isTopic) {
            VerifiedBadgeUtils.updateLike(activity,mTxtMarkCount, iv_About_Good, channel);
        } else {
            VerifiedBadgeUtils.updateLike(activity,mTxtMarkCount, iv_About_Good, channel);
        }

    }
    
    /**
     * Like goodAction for the detail view, but without a login check, always posting, and with the
     * detail icons for each state.
     */
    public void goodActionForView(final Context activity, final TextView mTxtMarkCount,
            final ImageView iv_About_Good, final POChannel channel, final boolean isUseGoodMakeInfo) {
        if (activity == null) {
            return;
        }
        if (channel == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            NetworkErrorHandler.showNetworkError();
            return;
        }
        
        if (channel.selfmark == 6) {
        	ClickTracker.getInstance().trackLike(channel.scid, 2);
        	channel.selfmark = 0;

        	iv_About_Good.setImageResource(R.drawable.detail_btn_good_n);
        	Animation scaleAnim = AnimationUtils.loadAnimation(activity,R.anim.like_scale_smale);
        	// setAnimation only schedules the animation for the next draw, unlike startAnimation
        	// in goodAction.
        	iv_About_Good.setAnimation(scaleAnim);
        	scaleAnim.setAnimationListener(new Animation.AnimationListener() {
        		@Override
        		public void onAnimationStart(Animation animation) {
        		}
        		
        		@Override
        		public void onAnimationRepeat(Animation animation) {
        		}
        		
        		@Override
        		public void onAnimationEnd(Animation animation) {
        			iv_About_Good.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.like_scale_big));
        		}
        	});
        	channel.like_count--;
        	delFeedGoodVideo(VideoApplication.getToken(), channel.scid, channel);
        } else {
        	channel.selfmark = 6;
        	ClickTracker.getInstance().trackLike(channel.scid, 1);
        	
        	iv_About_Good.setImageResource(R.drawable.detail_btn_good_p);
        	Animation scaleAnim = AnimationUtils.loadAnimation(activity, R.anim.like_scale_smale);
        	iv_About_Good.setAnimation(scaleAnim);
        	scaleAnim.setAnimationListener(new Animation.AnimationListener() {
        		
        		@Override
        		public void onAnimationStart(Animation animation) {
        			
        		}
        		
        		@Override
        		public void onAnimationRepeat(Animation animation) {
        			
        		}
        		
        		@Override
        		public void onAnimationEnd(Animation animation) {
        			iv_About_Good.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.like_scale_big));
        		}
        	});
        	channel.like_count++;
        	feedGoodVideo(VideoApplication.getToken(), channel.scid, channel);
        }
        
        VerifiedBadgeUtils.updateLike(activity,mTxtMarkCount, iv_About_Good, channel);
    }
    
    /**
     * Built once with the first call's channel, view and good and comment listeners; later calls
     * keep those and only replace the share listener.
     */
    private FullscreenForwardDialog fullscreenForwardDialog;

    /**
     * Fullscreen share sheet: the same texts as the plain menu, but its items do not dismiss the
     * sheet, except the download item, which closes it.
     */
    public void showFullScreenForwardDialog(final POChannel channel,
            final View v,
            final View.OnClickListener onGoodListener,final View.OnClickListener onCommentListener,
            final DownloadCallback downloadCallback) {
        if (context == null) {
            return;
        }
        
        if (channel == null) {
        	return;
        }
        
        if(fullscreenForwardDialog == null){
        	fullscreenForwardDialog = new FullscreenForwardDialog(context, channel,v);
        	fullscreenForwardDialog.setOnGoodClickListener(onGoodListener);
        	fullscreenForwardDialog.setOnCommentClickListener(onCommentListener);
        }
        // A null callback hides the download item on the shared dialog; nothing here shows it
        // again.
        if (downloadCallback == null) {
        	fullscreenForwardDialog.hideDownloadItem();
		}
        final String shareEndTitle = "http://www.videoshare.example/show/"
                + channel.scid + ".htm";
        String text = "";
        String title = "";
        if (channel != null) {
            if (StringUtils.isNotEmpty(channel.topicStr)) {
                // Topics split on "# #" as in the plain menu, at most three.
                if (channel.topicStr.contains("# #")) {
                    String[] topics = channel.topicStr.split("# #");
                    if (topics != null && topics.length > 0) {
                        for (int i = 0; i < topics.length && i != 3; i++) {
                            topics[i] = topics[i].replace("#", "");
                            text += "#" + topics[i] + "#";
                        }
                    }
                } else {
                    text += channel.topicStr;
                }
            }
            if (StringUtils.isNotEmpty(channel.ftitle)) {
                title = channel.ftitle;
            } else if (StringUtils.isNotEmpty(channel.title)) {
                title = channel.title;
            }
        }
        // Weibo gets topics plus title; WeChat and QQ the title alone.
        String longtext = text + title;
        if (!StringUtils.isNotEmpty(title)) {
            title = context.getString(R.string.sns_share_video_title);
        }
        if (!StringUtils.isNotEmpty(longtext)) {
            longtext = context.getString(R.string.sns_share_weibo_video_title);
        }
        final String shareTitle = title;
        final String shareWeiboTitle = longtext;
        // Shown before the share listener is installed.
        fullscreenForwardDialog.show(Gravity.BOTTOM);
        
        fullscreenForwardDialog.setOnShareClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Cancel is only tracked; the sheet is not closed here.
                    case R.id.cancel_button:
                    	ClickTracker.getInstance().trackShare(channel.scid, ShareEventType.CANCEL);
                        break;
                    case R.id.weibo:
                    	ClickTracker.getInstance().trackShare(channel.scid, ShareEventType.SHARE);
                        if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                            NetworkErrorHandler.showNetworkError();
                            return;
                        }
                        if (VideoApplication.getUser().isWeibo == false) {
                            startActivity(new Intent(context,
                                    BindWeiboActivity.class).putExtra("isFromShareItem", true)); // 绑定微博
                            break;
                        } else {
                            try {
                                Intent intent = new Intent(context,
                                        ShareSinaDialog.class);
                                intent.putExtra("title",
                                        shareWeiboTitle);// 微博分享标题
                                intent.putExtra("scid", channel.scid);
                                intent.putExtra("pic", channel.getPic());
                                intent.putExtra(
                                        "share_end_title",
                                        context.getString(
                                                R.string.share_weibo_videodetail_end,
                                                shareEndTitle)); // 微博分享尾部
                                intent.putExtra(
                                        "locationText",
                                        StringUtils
                                                .isNotEmpty(channel.location_text) ? channel.location_text
                                                : ""); // 地址名称
                                intent.putExtra(
                                        "location",
                                        StringUtils
                                                .isNotEmpty(channel.location) ? channel.location
                                                : ""); // 经纬度
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                        Analytics.onShare(context,"weibo");
                        ShareStatReporter.getInstance(context).report(
                        		ActionRouter.getCurrentAction(), channel.scid, 1, 1,
                                AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    case R.id.weixin:
                    	ClickTracker.getInstance().trackShare(channel.scid, ShareEventType.SHARE);
                        if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                            NetworkErrorHandler.showNetworkError();
                            return;
                        }
                        AppConfig.weixinShareFlag = false;
                        if (channel != null) {
                            shareWeixin(channel,
                                    channel.nick, shareTitle);
                        }
                        Analytics.onShare(context,"weixin");
                        ShareStatReporter.getInstance(context).report(
                                ActionRouter.getCurrentAction(), channel.scid, 1, 2,
                                AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    case R.id.weixin_friend:
                    	ClickTracker.getInstance().trackShare(channel.scid, ShareEventType.SHARE);
                    	if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                    		NetworkErrorHandler.showNetworkError();
                    		return;
                    	}
                    	AppConfig.weixinShareFlag = false;
                    	if (channel != null) {
                    		shareWeixinFriends(channel, shareTitle, "");
                    	}
                    	Analytics.onShare(context,"weixin_friends");
                        ShareStatReporter.getInstance(context).report(
                                ActionRouter.getCurrentAction(), channel.scid, 1, 3,
                                AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    case R.id.qq_friend:
                    	ClickTracker.getInstance().trackShare(channel.scid, ShareEventType.SHARE);
                        if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                            NetworkErrorHandler.showNetworkError();
                            return;
                        }
                        if (channel != null) {
                            doShareToQQ(channel, shareTitle,
                                    channel.nick);
                        }
                        Analytics.onShare(context,"qq");
                        ShareStatReporter.getInstance(context).report(
                                ActionRouter.getCurrentAction(), channel.scid, 1, 4,
                                AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    case R.id.qq_zone:
                    	ClickTracker.getInstance().trackShare(channel.scid, ShareEventType.SHARE);
                        if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                            NetworkErrorHandler.showNetworkError();
                            return;
                        }
                        Analytics.onShare(context,"qq_zone");
                        if (channel != null) {
                            doShareToQzone(shareTitle, "",
                                    shareEndTitle, channel.getPic(),
                                    channel.scid);
                        }
                        ShareStatReporter.getInstance(context).report(
                                ActionRouter.getCurrentAction(), channel.scid, 1, 5,
                                AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    // The QR-code item reports content_id and content_type, unlike the other
                    // items, which report the scid with type 1.
                    case R.id.qrcode:
                        Intent intent = new Intent(context,
                                MyQRCodeActivity.class);
                        intent.putExtra("channel", channel);
                        startActivity(intent);
                        ShareStatReporter.getInstance(context).report(
                                ActionRouter.getCurrentAction(), content_id, content_type, 10,
                                AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    case R.id.copy_url:
                        ((ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE))
                                .setText("http://www.videoshare.example/show/"
                                        + channel.scid + ".htm");
                        ToastUtils.show(R.string.common_copy_success);
                        Analytics.onShare(context,"copy_url");
                        ShareStatReporter.getInstance(context).report(
                        		ActionRouter.getCurrentAction(), channel.scid, 1, 7,
                                AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    case R.id.forward_button:
                    	ClickTracker.getInstance().trackShare(channel.scid, ShareEventType.SHARE);
                        if (LoginGuard.checkLogin(context)) {
                            if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                                NetworkErrorHandler.showNetworkError();
                                return;
                            }
                            Intent fIntent = new Intent(
                                    context,
                                    ForwardMiaoPaiDialog.class);
                            fIntent.putExtra("scid", channel.scid);
                            fIntent.putExtra("pic", channel.getPic());
                            startActivity(fIntent);
                            ShareStatReporter.getInstance(context).report(
                            		ActionRouter.getCurrentAction(), channel.scid, 1, 6,
                                    AppConfig.statFrom, AppConfig.statPosition);
                        }
                        break;
                    case R.id.delforward_button:
                        if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                            NetworkErrorHandler.showNetworkError();
                            return;
                        }
                        if (channel != null
                                && channel.forward != null
                                && StringUtils
                                        .isNotEmpty(channel.forward.forwardId)) {
                            showDelForwardDialog(context,
                                    channel.forward.forwardId);
                        }
                        break;
                    case R.id.downloadVideo:
						if (channel != null
								&& StringUtils.isNotEmpty(channel.scid)
								&& StringUtils.isNotEmpty(channel.getVideoPlayUrl())
								&& downloadCallback != null) {
							downloadCallback.startDownload();
							// Only the download item closes the sheet from here.
							fullscreenForwardDialog.close();
						}
						break;
					case R.id.cachevideo_download:
						if (channel != null
						&& StringUtils.isNotEmpty(channel.scid)) {
							// Cached as from detail when a player currently exists in
							// PlayerHolder.
							CacheVideoPresenter
							.cacheVideo(context, channel,PlayerHolder.getPlayer()==null?false:true);
						}
						
						break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * QQ shares and part of the Weibo error handling act on the top of ActivityStack, not on
     * context.
     */
    public Activity getTopAct() {
        return ActivityStack.getInstance().getTopActivity();
    }

    /**
     * Launch helper: through mYZBActivity when set, otherwise through context with
     * FLAG_ACTIVITY_NEW_TASK added when context is not an Activity, which Android needs for such a
     * launch.
     */
    private void startActivity(Intent intent) {
        if (mYZBActivity != null) {
            mYZBActivity.startActivity(intent);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 随机设置列表项背景色
     */
    public static void setItemViewColor(FeedViewHolder holder) {
        // Math.random() is below 1, so the index stays within the array: five colours and 0.93
        // give index 4.
        String[] colors = VideoApplication.getInstance().getResources().getStringArray(R.array.feed_color);
        String color = colors[(int) (Math.random() * colors.length)];
        // Each entry must be a colour string Color.parseColor accepts.
        holder.itemBackground.setBackgroundColor(Color.parseColor(color));
    }

    /** The same random colour, behind the cover of a channel row. */
    public static void setRandomFeedBackground(ChannelViewHolder holder) {
        String[] colors = VideoApplication.getInstance().getResources().getStringArray(R.array.feed_color);
        String color = colors[(int) (Math.random() * colors.length)];
        holder.coverView.setBackgroundColor(Color.parseColor(color));
    }

    public static void setItemViewColor2(FeedViewHolder holder) {
        String[] colors = VideoApplication.getInstance().getResources().getStringArray(R.array.feed_color);
        String color = colors[(int) (Math.random() * colors.length)];
        // Same pick applied to the video area instead of the whole row.
        holder.videoBackground.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * 分享二维码图片
     */
    public void shareQRCode(Bitmap bitmap, int viewId, String imagePath, String contentId, int contentType) {
        // No bitmap, or a view id of -1, means nothing is shared.
        if (bitmap != null && viewId != -1) {
            switch (viewId) {
                // Weibo uploads the bitmap with the card text; the stat report uses the content id
                // and type given here.
                case R.id.sina_weibo:
                    sendWeiboForBitmap(context.getString(R.string.share_card_text), bitmap);
                    ShareStatReporter.getInstance(context).report(ActionRouter.getCurrentAction(), contentId,
                            contentType, 1, AppConfig.statFrom, AppConfig.statPosition);
                    break;
                case R.id.weixin:
                    sendWXForBitmap(bitmap, false);
                    ShareStatReporter.getInstance(context).report(ActionRouter.getCurrentAction(), contentId,
                            contentType, 2, AppConfig.statFrom, AppConfig.statPosition);
                    break;
                // QQ and Qzone both share the saved image file to QQ as a picture.
                case R.id.qq:
                    doShareToQQForBitmap("", "", "", false, imagePath);
                    ShareStatReporter.getInstance(context).report(ActionRouter.getCurrentAction(), contentId,
                            contentType, 4, AppConfig.statFrom, AppConfig.statPosition);
                    break;
                case R.id.qq_zone:
                    doShareToQQForBitmap("", "", "", false, imagePath);
                    ShareStatReporter.getInstance(context).report(ActionRouter.getCurrentAction(), contentId,
                            contentType, 5, AppConfig.statFrom, AppConfig.statPosition);
                    break;
                // The timeline uses the same bitmap share with isTimeLine true.
                case R.id.weixin_friend:
                    sendWXForBitmap(bitmap, true);
                    ShareStatReporter.getInstance(context).report(ActionRouter.getCurrentAction(), contentId,
                            contentType, 3, AppConfig.statFrom, AppConfig.statPosition);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uploads a picture status; unbound users go to BindWeiboActivity without the share-item
     * extra.
     */
    private void sendWeiboForBitmap(String text, Bitmap bitmap) {
        if (VideoApplication.getUser().isWeibo == false) {
            startActivity(new Intent(context, BindWeiboActivity.class));
        } else {
            getShareWeiboApi().upload(text, bitmap, "", "", new RequestListener() {
                @Override
                public void onComplete(String response) {
                    Logger2.log("onComplete " + response);
                    // The success toast is the only outcome; no share report is sent.
                    ToastUtils.show(R.string.share_operation_success);
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    Logger2.log("onError " + e.getMessage());
                    try {
                        // Error handling follows sendWeibo, but runs UI work on context cast to an
                        // Activity and sends no logout broadcast.
                        final Integer errorCode = new JSONObject(e.getMessage()).optInt("error_code");
                        if (errorCode != null) {
                            if (getShowErrorCode().contains(errorCode)) {
                                weiboId = "-1";
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(getErrorContent().get(errorCode));
                                    }
                                });
                            } else if (String.valueOf(errorCode).startsWith("2")) {
                                weiboId = "0";
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mShareWeiboApi = null;
                                        if (errorCode == 20034) {
                                            ToastUtils.show(R.string.weibo_expired_hint4);
                                        } else if (VideoApplication.getUser().otherLoginMethod == 3) {
                                            ToastUtils.show(R.string.weibo_expired_hint3);
                                            VideoApplication.logout();
                                            startActivity(new Intent(context, BindWeiboActivity.class)
                                                    .putExtra("isFromShareLogin", true));
                                        } else {
                                            if (VideoApplication.getUser().isWeibo) {
                                                ToastUtils.show(R.string.weibo_expired_hint3);
                                            }
                                            VideoApplication.getUser().isWeibo = false;
                                            PreferenceUtils.remove(context, POUser.TOKEN.USERINFO.toString(),
                                                    POUser.TOKEN.WEIBO_TOKEN.toString());
                                            PreferenceUtils.remove(context, POUser.TOKEN.USERINFO.toString(),
                                                    POUser.TOKEN.ISBUILD_WEIBO.toString());
                                            AccessTokenKeeper.clear(context);
                                            startActivity(new Intent(context, BindWeiboActivity.class));
                                        }
                                    }
                                });
                            } else if (getRetryCode().contains(errorCode)) {
                                weiboId = "0";
                            }
                        }
                    } catch (Exception e1) {
                    }
                }
            });
        }
    }

    /**
     * 奖励视频分享菜单点击
     */
    private class MenuClickListener implements View.OnClickListener {
        /**
         * Share strings computed once by initShareData from the channel and reward record.
         */
        private String rewardUserNick;
        private String rewardUrl;
        private String channelNick;
        private String videoUrl;
        private POChannel channel;
        private PORewardUpload rewardUpload;
        /**
         * Chooses the own-video Weibo text.
         */
        private boolean isMyChannel;
        /**
         * true when attached to the upload dialog: cancel and copy close it, and each share also
         * logs the upload analytics event.
         */
        private boolean fromUpload;
        /**
         * Caller listener for the download, report, home and delete items.
         */
        private View.OnClickListener listener;

        public MenuClickListener(POChannel channel, PORewardUpload rewardUpload, boolean isMyChannel,
                boolean fromUpload, View.OnClickListener listener) {
            this.channel = channel;
            this.rewardUpload = rewardUpload;
            this.isMyChannel = isMyChannel;
            this.fromUpload = fromUpload;
            this.listener = listener;
            // Needs a non-null channel and reward record; both callers check them first.
            initShareData();
        }

        private void initShareData() {
            // Nicks become mentions: "abc" gives "@abc", an empty nick gives an empty string.
            rewardUserNick = StringUtils.isNotEmpty(rewardUpload.rewardUserNick) ? "@" + rewardUpload.rewardUserNick : "";
            // The reward page link from scid and rewardId; it is the share target of most items,
            // while Weibo also carries the plain video link.
            rewardUrl = "http://m.videoshare.example/v2_index/reward_channel_info?scid=" + channel.scid + "&srwid="
                    + rewardUpload.rewardId;
            channelNick = StringUtils.isNotEmpty(channel.nick) ? "@" + channel.nick : "";
            videoUrl = "http://www.videoshare.example/show/" + channel.scid + ".htm";
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    // Closes whichever dialog this listener belongs to.
                    case R.id.cancel_button:
                        (fromUpload ? uploadSucDialog : mMoreMenuDialog).dismiss();
                        break;
                    case R.id.sina_weibo:
                        // Weibo additionally requires a signed-in user; offline, the error shows
                        // and the case ends.
                        if (LoginGuard.checkLogin(context)) {
                            if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                                NetworkErrorHandler.showNetworkError();
                                break;
                            }
                            if (!VideoApplication.getUser().isWeibo) {
                                startActivity(new Intent(context, BindWeiboActivity.class)
                                        .putExtra("isFromShareItem", true)); // 绑定微博
                                break;
                            }
                            try {
                                // Own videos use share_my_video_withreward_toweibo; others name
                                // the owner through channelNick.
                                String title = isMyChannel
                                        ? context.getString(R.string.share_my_video_withreward_toweibo)
                                        : context.getString(R.string.share_other_video_withreward_toweibo,
                                                channelNick);
                                Intent intent = new Intent(context, ShareSinaDialog.class);
                                intent.putExtra("title", title);
                                intent.putExtra("scid", channel.scid);
                                intent.putExtra("pic", channel.getPic());
                                // The tail combines the video link and the reward link.
                                intent.putExtra("share_end_title",
                                        context.getString(R.string.share_video_withreward_toweibo_end, videoUrl,
                                                rewardUrl));
                                intent.putExtra("locationText",
                                        StringUtils.isNotEmpty(channel.location_text) ? channel.location_text : "");
                                intent.putExtra("location",
                                        StringUtils.isNotEmpty(channel.location) ? channel.location : "");
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                            Analytics.onShare(context, "weibo");
                            if (fromUpload) {
                                Analytics.onUploadShare(context, "weibo");
                            }
                            ShareStatReporter.getInstance(context).report(ActionRouter.getCurrentAction(), content_id,
                                    content_type, 1, AppConfig.statFrom, AppConfig.statPosition);
                        }
                        break;
                    case R.id.weixin:
                        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                            NetworkErrorHandler.showNetworkError();
                            break;
                        }
                        AppConfig.weixinShareFlag = false;
                        // WeChat chat: the reward link, common content naming the owner, the
                        // common title, and the cover.
                        sendWXOnlinePic(activity, rewardUrl,
                                context.getString(R.string.share_video_withreward_common_content, channelNick),
                                context.getString(R.string.share_reward_common_title), channel.getPic(), false);
                        Analytics.onShare(context, "weixin");
                        if (fromUpload) {
                            Analytics.onUploadShare(context, "weixin");
                        }
                        ShareStatReporter.getInstance(context).report(ActionRouter.getCurrentAction(), content_id,
                                content_type, 2, AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    case R.id.weixin_friends:
                        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                            NetworkErrorHandler.showNetworkError();
                            break;
                        }
                        AppConfig.weixinShareFlag = false;
                        // With an empty shareTitle, sendWXPicForFriends makes the friends text the
                        // message title and leaves the description empty.
                        sendWXPicForFriends(channel, "",
                                context.getString(R.string.share_video_withreward_toWxFriends, channelNick), rewardUrl);
                        Analytics.onShare(context, "weixin_friends");
                        if (fromUpload) {
                            Analytics.onUploadShare(context, "weixin_friends");
                        }
                        ShareStatReporter.getInstance(context).report(ActionRouter.getCurrentAction(), content_id,
                                content_type, 3, AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    case R.id.qq:
                        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                            NetworkErrorHandler.showNetworkError();
                            break;
                        }
                        // QQ: common title, content naming the owner, the cover, and the reward
                        // link as target.
                        doShareToQQ(channel, context.getString(R.string.share_reward_common_title),
                                context.getString(R.string.share_video_withreward_common_content, channelNick),
                                rewardUrl);
                        Analytics.onShare(context, "qq");
                        if (fromUpload) {
                            Analytics.onUploadShare(context, "qq");
                        }
                        ShareStatReporter.getInstance(context).report(ActionRouter.getCurrentAction(), content_id,
                                content_type, 4, AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    case R.id.qq_zone:
                        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                            NetworkErrorHandler.showNetworkError();
                            break;
                        }
                        Analytics.onShare(context, "qq_zone");
                        if (fromUpload) {
                            Analytics.onUploadShare(context, "qq_zone");
                        }
                        doShareToQzone(context.getString(R.string.share_reward_common_title),
                                context.getString(R.string.share_video_withreward_common_content, channelNick),
                                rewardUrl, channel.getPic(), channel.scid);
                        ShareStatReporter.getInstance(context).report(ActionRouter.getCurrentAction(), content_id,
                                content_type, 5, AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    // Copies the reward link rather than the video link, then closes the owning
                    // dialog.
                    case R.id.copy_url:
                        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(rewardUrl);
                        ToastUtils.show(R.string.common_copy_success);
                        Analytics.onShare(context, "copy_url");
                        if (fromUpload) {
                            Analytics.onUploadShare(context, "copy_url");
                        }
                        (fromUpload ? uploadSucDialog : mMoreMenuDialog).dismiss();
                        break;
                    // The cover opens the detail page.
                    case R.id.video_cover:
                        VideoDetailActivity1.launchWithScid(context, channel.scid);
                        break;
                    case R.id.qrcode: {
                        Intent intent = new Intent(context, MyQRCodeActivity.class);
                        intent.putExtra("channel", channel);
                        startActivity(intent);
                        ShareStatReporter.getInstance(context).report(ActionRouter.getCurrentAction(), content_id,
                                content_type, 10, AppConfig.statFrom, AppConfig.statPosition);
                        break;
                    }
                    // Closes mMoreMenuDialog even when this listener belongs to the upload dialog,
                    // then hands the view to the caller.
                    case R.id.downloadVideo:
                        mMoreMenuDialog.dismiss();
                        if (listener != null) {
                            listener.onClick(view);
                        }
                        break;
                    case R.id.cachevideo_download:
                        if (channel != null && StringUtils.isNotEmpty(channel.scid)) {
                            // Cached as from detail in every case.
                            CacheVideoPresenter.cacheVideo(context, channel, true);
                        }
                        break;
                    case R.id.forward_button:
                        if (LoginGuard.checkLogin(context)) {
                            if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                                NetworkErrorHandler.showNetworkError();
                                break;
                            }
                            // Forward closes mMoreMenuDialog and opens the forward screen with
                            // scid and cover.
                            mMoreMenuDialog.dismiss();
                            Intent intent = new Intent(context, ForwardMiaoPaiDialog.class);
                            intent.putExtra("scid", channel.scid);
                            intent.putExtra("pic", channel.getPic());
                            startActivity(intent);
                            ShareStatReporter.getInstance(context).report(ActionRouter.getCurrentAction(), content_id,
                                    content_type, 6, AppConfig.statFrom, AppConfig.statPosition);
                        }
                        break;
                    case R.id.report_video:
                        if (listener != null) {
                            listener.onClick(view);
                        }
                        break;
                    // Pins or unpins through setPlaceFont, updating the tapped text.
                    case R.id.top_video:
                        setPlaceFont(channel, view);
                        break;
                    case R.id.home_video:
                        if (listener != null) {
                            listener.onClick(view);
                        }
                        break;
                    case R.id.delforward_button:
                        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                            NetworkErrorHandler.showNetworkError();
                            break;
                        }
                        if (channel != null && channel.forward != null
                                && StringUtils.isNotEmpty(channel.forward.forwardId)) {
                            showDelForwardDialog(context, channel.forward.forwardId);
                        }
                        break;
                    case R.id.delete_button:
                        if (listener != null) {
                            listener.onClick(view);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any failure is printed and the click ignored.
                e.printStackTrace();
            }
        }
    }

    /** A grid cell's cover: cropped to fill its cell. */
    public void bindImageView(com.facebook.drawee.view.SimpleDraweeView image) {
        // CENTER_CROP scales uniformly until both sides cover the view and trims the overflow: a
        // 400x200 cover in a 100x100 cell is scaled by 0.5 to 200x100 and 50 pixels are cut from
        // each side.
        image.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
    }
}
