/*
 * Turns a feed item (video, live stream, topic, user card, invite or a rendered card bitmap) into
 * share requests for Weixin, Weibo, QQ, Qzone and Momo. A show method builds or reuses a bottom
 * sheet and captures the item in a click listener. On a click, that listener formats the text and
 * hands it to a platform helper further down. The helpers load a 100x100 thumbnail through
 * UriUtils, fall back to the app icon, send the SDK request, and may post the outcome to
 * share_report.json through reportShare. Click statistics carry fromPage and fromPosition, so
 * setStatSource should run before a menu is shown. Likes, set-top and forward deletion post from
 * background tasks, then update the POChannel in place and send toasts and broadcasts.
 */
package com.yixia.videoeditor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import com.talvetra.momo.sdk.openapi.IMomoShareAPI;
import com.sina.weibo.sdk.net.openapi.ShareWeiboApi;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.yixia.camera.util.CameraStringUtils;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.api.model.ApiResponse;
import com.yixia.videoeditor.db.DbHelper;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.FeedWeiBoShortUrl;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.ui.stats.ShareStatsReporter;
import com.yixia.videoeditor.ui.stats.StatisticsUtil;
import com.yixia.videoeditor.share.ui.ShareSinaDialog;
import com.yixia.videoeditor.ui.home.VideoDetailActivity1;
import com.yixia.videoeditor.ui.home.share.ShareManager;
import com.yixia.videoeditor.ui.home.videolist.VideoListCallback;
import com.yixia.videoeditor.ui.home.videolist.item.VideoItemCallback;
import com.yixia.videoeditor.login.ui.LoginWeiboActivity;
import com.yixia.videoeditor.ui.view.ProgressDialog2;
import com.yixia.videoeditor.ui.view.ShareDialog;
import com.yixia.videoeditor.ui.view.TipDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.DialogInterface;
import com.yixia.videoeditor.ui.home.downloadVideo.DownloadVideoCallback;
import com.yixia.videoeditor.ui.RewardShareDialog;
import com.yixia.videoeditor.ui.home.ForwardDialog;
import com.yixia.videoeditor.ui.my.MyQRCodeActivity;
import android.view.Window;
import android.widget.TextView;
import com.yixia.videoeditor.api.ChannelApi;
import com.yixia.videoeditor.async.BaseAsyncTask;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.ui.view.ConfirmDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View.OnClickListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yixia.videoeditor.po.POShare;
import com.yixia.videoeditor.po.POUser;
import java.net.URL;
import android.content.IntentFilter;
import android.graphics.Matrix;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.talvetra.momo.sdk.openapi.MomoApiFactory;
import com.talvetra.momo.sdk.openapi.MomoMessage;
import com.talvetra.momo.sdk.openapi.MomoSendMessageRequest;
import com.talvetra.momo.sdk.openapi.MomoWebpageObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import java.io.ByteArrayOutputStream;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import com.oauth.sso.token.store.SsoTokenStore;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.tauth.Tencent;
import com.yixia.videoeditor.ui.home.ChannelViewBinder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.ui.home.ChannelViewHolder;
import com.sns.weibo.sdk.auth.AccessTokenKeeper;
import com.yixia.videoeditor.ui.DialogHelper;
import com.yixia.videoeditor.ui.home.videolist.VideoListController;
import org.json.JSONArray;

/**
 * 视频分享辅助工具
 * Builds and wires the share and action menus for channels and topics, runs the set-top and
 * delete-forward requests, and reports each share choice to the statistics services. All menu
 * handlers read the instance fields, so one instance serves one screen at a time.
 */
public class FeedUtils {

    private Activity activity;

    /**
     * Weixin SDK handle. The Weixin senders refresh it from VideoApplication and create and
     * register one only when the app has none. sendWebpageToWeixin and
     * shareWebpageToWeixinWithCallback read it without refreshing, so a Weixin method that loads
     * it must run first.
     */
    private IWXAPI wxApi = null;

    /**
     * Weibo client cached by getWeiboApi. The Weibo error handlers set it to null for error codes
     * whose text starts with 2, so the next getWeiboApi call builds a new client from the token
     * stored at that moment.
     */
    private ShareWeiboApi weiboApi;
    /**
     * Bottom sheet shared by the topic, user card and live-link menus. It is created on first use
     * and kept, so each later call only sets gravity and text again and replaces the item click
     * listener.
     */
    private ProgressDialog2 shareDialog2;

    /**
     * Popup for showShareMenu, created only on the first call. Later calls keep the channel,
     * anchor view and delete/report listeners from that first call and only replace the item click
     * listener.
     */
    private VideoListCallback videoListCallback;
    /**
     * Item callback stored by the most recent dialog call. After a successful delete,
     * deleteForward calls onForwardDeleted on whichever listener is stored at that point.
     */
    private VideoItemCallback actionListener;

    /**
     * Source of strings, system services and broadcasts, and starter of activities. Many SDK calls
     * and runOnUiThread calls cast it to Activity, so those paths need an Activity, not a plain
     * application context.
     */
    private Context context;

    /**
     * Spinner created by showLoading and closed by deleteForward's onPostExecute. Each showLoading
     * call makes a new dialog and overwrites this reference.
     */
    private Dialog loadingDialog;
    private boolean shareInProgress;

    /**
     * Fresco-backed loader used by the thumbnail paths. It fetches a resized image before a Weixin
     * or Momo request is built, so the send happens in its callbacks rather than in the calling
     * method.
     */
    private UriUtils shareHelper;

    /**
     * Lets only one toggleTop request run at a time. It is set before the task starts and cleared
     * in onPostExecute, so taps made while a request is pending are dropped.
     */
    private boolean isSettingTop;
    /**
     * Lazy map from hint error codes to toast strings, filled on first use by getErrorMessages.
     */
    private HashMap<Integer, String> errorMessages;
    /**
     * Momo API handle, created again by each Momo send. The image callbacks read this field to
     * send the request, so a second send started before the first thumbnail arrives replaces the
     * handle the first callback uses.
     */
    private IMomoShareAPI momoApi;

    private IUiListener uiListener;

    /**
     * Scid passed to reportShare by both Weixin result receivers when they turn a broadcast status
     * into a report.
     */
    private String shareScid;
    /**
     * Page label attached to the ShareStatsReporter calls of the menus. Set together with
     * fromPosition by setStatSource; until then it is null and the position is 0.
     */
    String fromPage;
    int fromPosition;

    /**
     * Progress hooks for the share paths that take a callback: shareToWeixinWithCallback,
     * shareWeibo, shareToQzone and weixinfriendsBroadcastReceiver. The receiver calls onShareStart
     * only for broadcast status 1. The three send methods call onShareSuccess before they send
     * anything.
     */
    public interface ShareCallback {
        int getShareType();

        void onShareStart();

        void onShareSuccess();

        void onShareFailed();
    }

    /**
     * Outcome of requestMark. A 401 or 406 reply reports false; any other parsed reply reports
     * true. An empty or unparsable reply reports nothing at all.
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }

    private ResultCallback resultListener;

    /**
     * Keeps the Activity in the context field, which the SDK paths later cast back to Activity.
     */
    public FeedUtils(Activity context) {

        this.context = context;
        shareHelper = new UriUtils();

    }

    /**
     * Accepts any Context. The Weixin thumbnail loads, the Momo and QQ sends and the runOnUiThread
     * toasts cast it to Activity, so those paths need an Activity here.
     */
    public FeedUtils(Context context) {

        this.context = context;
        shareHelper = new UriUtils();

    }

	// 分享弹窗
	public ShareDialog shareDialog;

    /**
     * Share dialog built anew by each call to the two showShareDialog overloads that take a reward
     * id.
     */
    private com.yixia.videoeditor.ui.ShareDialog shareDialog3;

    public final int sourceType = 0;
    public final int maxShareRetry = 1;
    public final int typeTwo = 2;

    public final String shortUrlApi = "https://api.weibo.com/2/short_url/shorten.json";

    /**
     * Result slot that shareWeibo returns. Success stores the new post id from the reply. A hint
     * error code stores "-1". Another code beginning with 2 stores "0".
     */
    private String pendingUrl = null;

    /**
     * Invite sheet, created on the first showInviteDialog call and reused afterwards.
     */
    private TipDialog listDialog;
    /**
     * One entry per channel, appended by addShortUrls. ReportChannelTask sends the entries' long
     * urls to the Weibo shortener and writes url_short back. The topic and collection Weibo shares
     * then append each entry's share title to the post text.
     */
    public ArrayList<FeedWeiBoShortUrl> weiboShortUrls = new ArrayList<FeedWeiBoShortUrl>();


    /**
     * Number formatted into the sns_share_title_videocont_weibo string by both topic Weibo shares.
     * Set through setShareMode.
     */
    public  int index = 0;

    /**
     * Selects the shareTopic route: 0 shares the topic itself, 1 the topic's videos, 2 a
     * collection. Any other value shares nothing. It defaults to 0.
     */
    public int selectedIndex = 0;

    /**
     * Completion flag for shareWeibo's blocking mode. It is cleared before the request, set by
     * either Weibo callback, and polled once a second by the caller's thread. It is volatile so
     * the polling thread sees the callback thread's write.
     */
    private volatile boolean isDialogShowing;

    /**
     * QQ 分享结果回调
     */
    IUiListener qqShareListener = new IUiListener() {
        // Listener handed to shareToQqWithIcon. Each QQ outcome is passed on to the callback that
        // ShareManager holds, so the screen that registered with ShareManager learns the result.
        @Override
        public void onCancel() {
            ShareManager.getInstance().getQqCallback().onCancel();
            Logger.info("onCancel: ");
        }

        @Override
        public void onComplete(Object o) {
            ShareManager.getInstance().getQqCallback().onComplete();
            Logger.info("onComplete: " + o.toString());
        }

        @Override
        public void onError(UiError e) {
            // A QQ error with no QQ package installed gets an install hint. The toast goes through
            // runOnUiThread because the code posts UI work from this callback instead of touching
            // views directly.
            if (!FeedUtils.isQqInstalled((Activity) context)) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(R.string.install_qq_hint);
                    }
                });
            }
            ShareManager.getInstance().getQqCallback().onError();
            Logger.info("onError: " + e.errorMessage);
        }
    };

    public void setShareMode(int mode) {
        // Value formatted into the topic Weibo text as index; see shareCollectionToWeibo.
        index = mode;
    }


    /**
     * Appends to weiboShortUrls and does not clear it, so callers that rebuild the list must clear
     * it first. Each entry gets token as stpid, the channel scid, and a label made from
     * sns_share_title_head_weibo plus the 1-based position. The third channel, for example, gets
     * that text followed by 3.
     */
    public void addShortUrls(Context mContext, List<POChannel> channels, String token) {
        //微博短地址数据初始化
        if (null != channels) {
            for (int i = 0; i < channels.size(); i++) {
                FeedWeiBoShortUrl fu = new FeedWeiBoShortUrl();
                fu.stpid = token;
                fu.scid = channels.get(i).scid;
                fu.viedoSort = mContext.getString(R.string.sns_share_title_head_weibo) + (i + 1);
                weiboShortUrls.add(fu);
            }

        }
    }


    public void setStatSource(String fromPage, int fromPosition) {
        // Stored for the ShareStatsReporter calls in the menus. Reports made before this call
        // carry a null page and position 0.
        this.fromPage = fromPage;
        this.fromPosition = fromPosition;
    }


    /**
     * 广播：接受微信返回结果
     */
    private final BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        // Turns the Weixin result broadcast into a reportShare call of type 2. The status extra is
        // copied through: 0 reports 0, 1 reports 1, and any other value reports 2. A broadcast
        // without the extra counts as 0.
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.yixia.videoeditor.broadcast.share.weixin".equals(intent.getAction())) {
                switch (intent.getIntExtra("status", 0)) {
                    case 0:
                        reportShare(VideoApplication.getUser().token, shareScid, 2, 0);
                        break;
                    case 1:
                        reportShare(VideoApplication.getUser().token, shareScid, 2, 1);
                        break;
                    default:
                        reportShare(VideoApplication.getUser().token, shareScid, 2, 2);
                        break;
                }

            }
        }

    };



    /**
     * 提交 mark 请求并回调结果
     */
    public void requestMark(String token, final String scid) {
        // Posts the mark for scid with icon 6, the value toggleLike also stores in selfmark for a
        // liked video. The request runs in doInBackground and the reply is handled in
        // onPostExecute on the main thread.
        final HashMap<String, String> params = new HashMap<String, String>();

        params.put("token", token);
        params.put("scid", scid);
        params.put("icon", "6");

        final String url = ApiClient.getBaseUrl() + "mark.json";
        new AsyncTask<Void, Void, ApiResponse>() {

            @Override
            protected ApiResponse doInBackground(Void... voids) {

                ApiResponse resp = null;

                // An empty reply returns a null response, which handleResult ignores: no toast and
                // no ResultCallback.
                String json = ApiClient.post(url, params);
                if (StringUtils.isEmpty(json)) {
                    return resp;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    resp = new ApiResponse(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return resp;
            }

            @Override
            protected void onPostExecute(ApiResponse result) {
                handleResult(result);
            }

            // Reply handling. 401 and 406 each show their own refusal toast and report false, the
            // 401 branch reporting before its toast. Every other code reports true, and only code
            // 200 also sends the mark statistic, so a 500 reply still counts as a success for the
            // listener.
            protected void handleResult(ApiResponse resp) {
                if (resp == null) {
                    return;
                }

                if (resp != null && resp.code == 401) {
                    if (resultListener != null) {
                        resultListener.onResult(false);
                    }
                    ToastUtils.show(R.string.dont_allow_action_401);
                } else if (resp != null && resp.code == 406) {
                    ToastUtils.show(R.string.dont_allow_action_406);
                    if (resultListener != null) {
                        resultListener.onResult(false);
                    }
                } else {
                    if (resp != null && resp.code == 200) {
                        ShareStatsReporter.getInstance(context).reportMark(PreferenceUtils.getUserId(), scid, VideoApplication.statsSource, VideoApplication.statsExtra);
                    }
                    if (resultListener != null) {
                        resultListener.onResult(true);
                    }

                }

            }
        }.execute();


    }

    /**
     * 取消赞
     */
    public void cancelLike(String token, final String scid) {
        // Removes the like for scid without waiting for the result. The reply is not read, so a
        // failed request leaves the like state the caller already changed locally.
        final HashMap<String, String> params = new HashMap<String, String>();

        params.put("token", token);
        params.put("scid", scid);
        final String url = ApiClient.getBaseUrl() + "dellike.json";

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                ApiClient.post(url, params);

                return null;
            }

        }.execute();


    }


    public void setResultListener(ResultCallback listener) {
        // Replaces any earlier listener. Only requestMark replies reach it.
        this.resultListener = listener;
    }


    /**
     * 分享Item，包括短微博分享,微信分享,朋友圈,分享到陌陌聊天列表,
     */
    public void openShareDialog(final String type, final POChannel poChannel,
                             final String title) {
        // Shares without a reward id, so showShareDialog takes the plain listener branch.
        showShareDialog(type, poChannel, title,null);
    }

    /**
     * 分享Item，包括短微博分享,微信分享,朋友圈,分享到陌陌聊天列表,分享到陌陌动态
     */
    public void showShareDialog(final String type, final POChannel poChannel,
                                final String title, String rewardid) {

        // Returns quietly when there is no context or canShowDialog refuses. A reward id found in
        // the local PORewardUpload table switches clicks to RewardShareClickListener. Otherwise
        // the plain listener below is attached. With a null poChannel the dialog is built but gets
        // no click listener.
        try {
            if (context == null || !PreferenceUtils.canShowDialog(context)) {
                return;
            }
            //从数据库中获取打赏信息
            PORewardUpload poRewardUpload = null;
            if (CameraStringUtils.isNotEmpty(rewardid)) {
                DbHelper<PORewardUpload> dbHelper = new DbHelper<PORewardUpload>();
                Logger.debug("UploadSucDialog rewardid22=" + rewardid);
                // First row whose rewardId column matches. If no row matches, poRewardUpload stays
                // null and the plain share branch is used.
                poRewardUpload = dbHelper.queryFirst(PORewardUpload.class, "rewardId", rewardid);
            }
            shareDialog3 = new com.yixia.videoeditor.ui.ShareDialog(context, poChannel, poRewardUpload);
            shareDialog3.setGravity(Gravity.BOTTOM);
            shareDialog3.setTitle(title);
            if (null != poChannel) {

                if (poRewardUpload != null) {
                    shareDialog3.setShareClickListener(new RewardShareClickListener(poChannel, poRewardUpload, true, true, null));
                } else {//普通分享
                    // Page url of this video. The Weibo tail text, Qzone, the Momo shares and the
                    // copied link use it.
                    final String shareUrl = "http://www.video-share.example/show/" + poChannel.scid + ".htm";
                    shareDialog3.setShareClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                // The network check runs before the switch, so offline even the
                                // cancel and cover items show the network error and do nothing
                                // else.
                                if (!NetworkUtils.isAvailable(v.getContext())) {
                                    NetworkErrorHandler.showNetworkError();
                                    return;
                                }
                                switch (v.getId()) {
                                    case R.id.video_cover://查看视频
                                        Intent mIntent = new Intent(context, VideoDetailActivity1.class);
                                        mIntent.putExtra("scid", poChannel.scid);
                                        context.startActivity(mIntent);

                                        break;
                                    case R.id.sina_weibo://微博
                                        // Without a linked Weibo account the user goes to the
                                        // Weibo login screen with isFromShareItem set. No share is
                                        // sent and no statistics are recorded.
                                        if (!VideoApplication.getUser().isWeibo) {
                                            context.startActivity(new Intent(context, LoginWeiboActivity.class).putExtra("isFromShareItem", true));
                                            return;
                                        }
                                        // Builds the quoted label from title and topic. Title
                                        // "Cat" alone gives "\"Cat \"" with a space before the
                                        // closing quote. Topic "#pets#" alone gives "\"#pets#\"".
                                        // Both give "\"Cat#pets#\"". Neither gives an empty label.
                                        String shareTitle = "";
                                        String titleWeibo = poChannel.title;
                                        String topic = poChannel.topicStr;
                                        if (StringUtils.isNotEmpty(titleWeibo) && StringUtils.isEmpty(topic)) {
                                            if (StringUtils.isNotEmpty(titleWeibo)) {
                                                shareTitle = "\"" + titleWeibo + " \"";
                                            }
                                        } else if (StringUtils.isEmpty(titleWeibo) && StringUtils.isNotEmpty(topic)) {
                                            shareTitle = StringUtils.isNotEmpty(topic) ? "\"" + topic + "\"" : "\"";
                                        } else if (StringUtils.isNotEmpty(titleWeibo) && StringUtils.isNotEmpty(topic)) {
                                            shareTitle = (StringUtils.isNotEmpty(titleWeibo) ? "\"" + titleWeibo : "") + (StringUtils.isNotEmpty(topic) ? topic + "\"" : "");
                                        }
                                        // A topic containing the special-day share_weibo string
                                        // swaps in a fixed campaign text and an empty tail. Any
                                        // other topic formats share_weibo_dialog with the label
                                        // and share_weibo_dialog_end with the page url. topicStr
                                        // is read directly here, so the channel must carry a
                                        // non-null topic string for this branch.
                                        String shareContentPrefix = "";
                                        //添加微博分享文案
                                        if (poChannel.topicStr.contains(context.getString(R.string.share_weibo_2016_day))) {
                                            shareContentPrefix = context.getString(R.string.share_weibo_2016_day_dialog);
                                        } else {

                                            shareContentPrefix = context.getString(R.string.share_weibo_dialog, StringUtils.isNotEmpty(shareTitle) ? shareTitle : "");
                                        }
                                        // ShareSinaDialog receives the body text, scid, cover
                                        // picture and tail separately; the tail carries the page
                                        // url.
                                        Intent intent = new Intent(context, ShareSinaDialog.class);
                                        intent.putExtra("title", shareContentPrefix);
                                        intent.putExtra("scid", poChannel.scid);
                                        intent.putExtra("pic", poChannel.getPic());
                                        if (poChannel.topicStr.contains(context.getString(R.string.share_weibo_2016_day))) {
                                            intent.putExtra("share_end_title", "");
                                        } else {
                                            intent.putExtra("share_end_title", context.getString(R.string.share_weibo_dialog_end, shareUrl));
                                        }
                                        context.startActivity(intent);

                                        //统计
                                        StatisticsUtil.onShareClick(context,"weibo");
                                        // ShareStatsReporter channel codes used across this class:
                                        // 1 Weibo, 2 Weixin chat, 3 Weixin timeline, 4 QQ, 5
                                        // Qzone, 6 forward, 7 copy link, 8 Momo friend, 9 Momo
                                        // feed, 10 QR code.
                                        StatisticsUtil.onShareChannel(context,"weibo");
                                        ShareStatsReporter.getInstance(context).reportShareChannel(PreferenceUtils.getUserId(), fromPage, fromPosition, 1, VideoApplication.statsSource, VideoApplication.statsExtra);
                                        break;
                                    case R.id.weixin://微信
                                        VideoApplication.isWeixinLogin = false;
                                        if (poChannel != null) {
                                            // Three-argument shareChannel ends in
                                            // shareVideoToWeixin, where the second argument
                                            // becomes the description and the third the title.
                                            // With title "Cat" and topic "#pets#", the description
                                            // is share_weixin and the title is "\"Cat#pets#\"".
                                            // With neither set, the title falls back to
                                            // share_weixin.
                                            if (StringUtils.isNotEmpty(poChannel.topicStr) || StringUtils.isNotEmpty(poChannel.title)) {
                                                shareChannel(poChannel, context.getString(R.string.share_weixin), "\"" + poChannel.title + poChannel.topicStr + "\"");
                                            } else {
                                                shareChannel(poChannel, "", context.getString(R.string.share_weixin));
                                            }
                                        }

                                        //统计
                                        StatisticsUtil.onShareClick(context,"weixin");
                                        StatisticsUtil.onShareChannel(context,"weixin");
                                        ShareStatsReporter.getInstance(context).reportShareChannel(PreferenceUtils.getUserId(), fromPage, fromPosition, 2, VideoApplication.statsSource, VideoApplication.statsExtra);
                                        break;
                                    case R.id.weixin_friends://朋友圈
                                        VideoApplication.isWeixinLogin = false;
                                        if (poChannel != null) {

                                            // shareChannelDirect sends a webpage message instead
                                            // of a video one. shareWebpageToWeixin then joins
                                            // title and description into the message title.
                                            if (StringUtils.isNotEmpty(poChannel.topicStr) || StringUtils.isNotEmpty(poChannel.title)) {
                                                shareChannelDirect(poChannel, context.getString(R.string.share_weixin), "\"" + poChannel.title + poChannel.topicStr + "\"");
                                            } else {
                                                shareChannelDirect(poChannel, "", context.getString(R.string.share_weixin));
                                            }

                                        }

                                        //统计
                                        StatisticsUtil.onShareClick(context,"weixin_friends");
                                        StatisticsUtil.onShareChannel(context,"weixin_friends");
                                        ShareStatsReporter.getInstance(context).reportShareChannel(PreferenceUtils.getUserId(), fromPage, fromPosition, 3, VideoApplication.statsSource, VideoApplication.statsExtra);
                                        break;
                                    case R.id.qq://分享qq
                                        if (poChannel != null) {
                                            // Two-argument shareChannel goes to QQ. The formatted
                                            // sns_share_weixin text is the title, topicStr the
                                            // summary and the page url the target.
                                            shareChannel(poChannel, context.getString(R.string.sns_share_weixin,
                                                    StringUtils.isNotEmpty(poChannel.title) ? '"' + poChannel.title + '"' : ""));
                                        }

                                        //统计
                                        StatisticsUtil.onShareClick(context,"qq");
                                        StatisticsUtil.onShareChannel(context,"qq");
                                        ShareStatsReporter.getInstance(context).reportShareChannel(PreferenceUtils.getUserId(), fromPage, fromPosition, 4, VideoApplication.statsSource, VideoApplication.statsExtra);
                                        break;
                                    case R.id.qq_zone://qq空间
                                        StatisticsUtil.onShareClick(context,"qq_zone");
                                        StatisticsUtil.onShareChannel(context,"qq_zone");
                                        if (poChannel != null) {
                                            // Qzone gets the same formatted title, the topic as
                                            // summary, the page url and the cover. The scid is
                                            // passed so shareToQzone can report the result.
                                            shareQzoneWithIcon(context.getString(R.string.sns_share_weixin,
                                                    StringUtils.isNotEmpty(poChannel.title) ? '"' + poChannel.title + '"' : ""), poChannel.topicStr, shareUrl, poChannel.getPic(), poChannel.scid);
                                        }
                                        ShareStatsReporter.getInstance(context).reportShareChannel(PreferenceUtils.getUserId(), fromPage, fromPosition, 5, VideoApplication.statsSource, VideoApplication.statsExtra);
                                        break;
                                    case R.id.momo_friend://陌陌好友
                                        if (!NetworkUtils.isAvailable(v.getContext())) {
                                            NetworkErrorHandler.showNetworkError();
                                            return;
                                        }
                                        Logger.debug("poChannel----" + poChannel + ",poChannel.suid:" + poChannel.suid);
                                        // isSession true sends to a Momo chat (scene 0). An empty
                                        // thumbPath makes shareMomoWebpage load the remote cover
                                        // instead.
                                        if (StringUtils.isEmpty(poChannel.topicStr) && StringUtils.isEmpty(poChannel.title)) {
                                            shareToMomoWithImageUrl(shareUrl, context.getString(R.string.share_weixin), context.getString(R.string.share_weixin),
                                                    "", poChannel.getPic(), true);
                                        } else {
                                            shareToMomoWithImageUrl(shareUrl, "\"" + poChannel.title + poChannel.topicStr + "\"", context.getString(R.string.share_weixin),
                                                    "", poChannel.getPic(), true);
                                        }

                                        //统计
                                        StatisticsUtil.onShareClick(context,"momo");
                                        StatisticsUtil.onShareChannel(context,"momo");
                                        ShareStatsReporter.getInstance(context).reportShareChannel(PreferenceUtils.getUserId(), fromPage, fromPosition, 8, VideoApplication.statsSource, VideoApplication.statsExtra);
                                        break;
                                    case R.id.momo_feed://陌陌动态
                                        if (!NetworkUtils.isAvailable(v.getContext())) {
                                            NetworkErrorHandler.showNetworkError();
                                            return;
                                        }
                                        if (StringUtils.isNotEmpty(poChannel.topicStr) || StringUtils.isNotEmpty(poChannel.title)) {
                                            // The feed share passes localPic, so a locally stored
                                            // cover is preferred over downloading getPic for the
                                            // thumbnail.
                                            shareToMomoWithImageUrl(shareUrl, "\"" + poChannel.title + poChannel.topicStr + "\"", context.getString(R.string.share_weixin), poChannel.localPic, poChannel.getPic(), false);
                                        } else {
                                            shareToMomoWithImageUrl(shareUrl, context.getString(R.string.share_weixin), context.getString(R.string.share_weixin),
                                                    poChannel.localPic, poChannel.getPic(), false);
                                        }

                                        //统计
                                        StatisticsUtil.onShareClick(context,"momo_feed");
                                        StatisticsUtil.onShareChannel(context,"momo_feed");
                                        ShareStatsReporter.getInstance(context).reportShareChannel(PreferenceUtils.getUserId(), fromPage, fromPosition, 9, VideoApplication.statsSource, VideoApplication.statsExtra);
                                        break;
                                    case R.id.copy_url://拷贝链接
                                        // Copies the page url, confirms with a toast, and closes
                                        // the dialog; the report uses code 7.
                                        ClipboardManager copyManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        copyManager.setText(shareUrl);
                                        ToastUtils.show(R.string.common_copy_success);

                                        //统计
                                        StatisticsUtil.onShareClick(context,"copy_url");
                                        StatisticsUtil.onShareChannel(context,"copy_url");
                                        shareDialog3.dismiss();
                                        ShareStatsReporter.getInstance(context).reportShareChannel(PreferenceUtils.getUserId(), fromPage, fromPosition, 7, VideoApplication.statsSource, VideoApplication.statsExtra);
                                        break;
                                    // Tencent Weibo is only counted; nothing is shared.
                                    case R.id.qq_weibo://分享到腾讯微博

                                        //统计
                                        StatisticsUtil.onShareClick(context,"qq_weibo");
                                        StatisticsUtil.onShareChannel(context,"qq_weibo");
                                        break;
                                    case R.id.cancel_button:
                                        // This closes shareDialog3, the dialog that this listener
                                        // is attached to.
                                        shareDialog3.dismiss();
                                        break;
                                    default:
                                        break;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	/**
	 * Variant that shows the dialog itself at BOTTOM with url and needVideoView. It is gated by
	 * isActivityActive instead of canShowDialog, uses setShareTopic instead of a title, and
	 * reports through ShareStatsReporter.reportShare with the shareSource fields. The click
	 * branches match the overload above.
	 */
	public void showShareDialog(String shootBt, POChannel po, String customShareTopic,
			String rewardId, String url, boolean needVideoView) {
		PORewardUpload rewardUpload = null;
		try {
			if (context != null	&& PreferenceUtils
					.isActivityActive(context)) {
				// 有悬赏id时从本地库读取对应的上传记录
				if (CameraStringUtils.isNotEmpty(rewardId)) {
					// Reward lookup as above. A missing row falls back to the plain listener.
					DbHelper helper = new DbHelper();
					Logger.debug("UploadSucDialog rewardid22=" + rewardId);
					rewardUpload = (PORewardUpload) helper.queryFirst(
							PORewardUpload.class,
							"rewardId", rewardId);
				}

				shareDialog3 = new com.yixia.videoeditor.ui.ShareDialog(context, po,
						rewardUpload);
				shareDialog3.show(url, Gravity.BOTTOM, needVideoView);
				shareDialog3.setShareTopic(customShareTopic);
				if (po != null) {
					if (rewardUpload != null) {
						shareDialog3
						.setOnShareClickListener(new RewardShareClickListener(po, rewardUpload, true,true,null));
					} else {
						// Page url used by the Weibo tail, Qzone and the Momo branches; copy_url
						// builds the same string again.
						final String poUrl = "http://www.share-site.example/show/"
								+ po.scid + ".htm";
						shareDialog3
						.setOnShareClickListener(new View.OnClickListener() {

							@Override
							public void onClick(
									View view) {
								try {
									// Offline taps on any item, cancel included, only show the
									// network error.
									if (!NetworkUtils
											.isNetworkAvailable(view
													.getContext())) {
										NetworkErrorHandler
										.showNetworkError();
									} else {
										switch (view
												.getId()) {
										case R.id.cancel_button:
											shareDialog3
											.dismiss();
											break;

										case R.id.video_cover: {
											Intent mIntent= new Intent(context, VideoDetailActivity1.class);
											mIntent.putExtra("scid", po.scid);
											context.startActivity(mIntent);
											break;
										}
										case R.id.sina_weibo: {
											// Users without a linked Weibo account are sent to
											// login, and break skips the share and its statistics.
											if (!VideoApplication.getCurrentUser().isWeibo) {
												context.startActivity(new Intent(
														context,
														LoginWeiboActivity.class)
												.putExtra(
														"isFromShareItem",
														true));
												break;
											}

											// Same label rules as the other overload: "\"Cat \""
											// for title only, "\"#pets#\"" for topic only,
											// "\"Cat#pets#\"" for both, empty for neither.
											String content = "";
											if (StringUtils.isNotEmpty(po.title)
													&& StringUtils.isEmpty(po.topicStr)) {
												if (StringUtils.isNotEmpty(po.title)) {
													content = "\"" + po.title + " \"";
												} else {
													content = "";
												}
											} else if (StringUtils.isEmpty(po.title)
													&& StringUtils.isNotEmpty(po.topicStr)) {
												content = "\""
														+ (StringUtils.isNotEmpty(po.topicStr) ? po.topicStr
																+ "\"" : "");
											} else if (StringUtils.isNotEmpty(po.title)
													&& StringUtils.isNotEmpty(po.topicStr)) {
												content = (StringUtils.isNotEmpty(po.title) ? "\""
														+ po.title : "")
														+ (StringUtils.isNotEmpty(po.topicStr) ? po.topicStr
																+ "\"" : "");
											}
											String data;
											if (po.topicStr
													.contains(context
															.getString(R.string.share_weibo_2016_day))) {
												data = context
														.getString(R.string.share_weibo_2016_day_dialog);
											} else {
												// The negated test passes the label when it is
												// non-empty and "" otherwise.
												data = context.getString(
														R.string.share_weibo_dialog,
														!StringUtils
														.isNotEmpty(content) ? ""
																: content);
											}

											Intent intent = new Intent(
													context,
													ShareSinaDialog.class);
											intent.putExtra("title",
													data);
											intent.putExtra("scid",
													po.scid);
											intent
											.putExtra(
													"pic",
													po.getPic());
											if (po.topicStr
													.contains(context
															.getString(R.string.share_weibo_2016_day))) {
												intent.putExtra("share_end_title", "");

											} else {
												intent.putExtra(
														"share_end_title",
														context.getString(
																R.string.share_weibo_dialog_end,
																poUrl));
											}

											context.startActivity(intent);

											StatisticsUtil
											.trackShareClick(context,
													"weibo");
											StatisticsUtil
											.trackShareTarget(context,
													"weibo");

											// Code 1 is Weibo; the last two arguments are the
											// shareSource fields this overload uses.
											ShareStatsReporter
											.getInstance(context)
											.reportShare(PreferenceUtils.getUserId(),
													fromPage,fromPosition, 1,VideoApplication.shareSource,VideoApplication.shareSourceId);
											break;
										}
										case R.id.weixin:
											VideoApplication.isWeixinLogin = false;
											if (po != null) {
												// With no topic and no title, the description is
												// empty and share_weixin is the title. Otherwise
												// share_weixin is the description and the quoted
												// title plus topic is the title.
												if (!StringUtils.isNotEmpty(po.topicStr)
														&& !StringUtils.isNotEmpty(po.title)) {
													shareChannel(po, "",
															context.getString(R.string.share_weixin));
												} else {
													shareChannel(po,
															context.getString(R.string.share_weixin),
															"\"" + po.title + po.topicStr + "\"");
												}
											}
											StatisticsUtil
											.trackShareClick(context,
													"weixin");
											StatisticsUtil
											.trackShareTarget(context,
													"weixin");

											ShareStatsReporter
											.getInstance(context)
											.reportShare(PreferenceUtils.getUserId(),
													fromPage,fromPosition, 2,VideoApplication.shareSource,VideoApplication.shareSourceId);
											break;

										case R.id.weixin_friends:
											VideoApplication.isWeixinLogin = false;
											if (po != null) {
												if (!StringUtils.isNotEmpty(po.topicStr)
														&& !StringUtils.isNotEmpty(po.title)) {
													shareChannelDirect(po, "",
															context.getString(R.string.share_weixin));
												} else {
													shareChannelDirect(po,
															context.getString(R.string.share_weixin),
															"\"" + po.title + po.topicStr + "\"");
												}
											}
											StatisticsUtil
											.trackShareClick(context,
													"weixin_friends");
											StatisticsUtil
											.trackShareTarget(context,
													"weixin_friends");

											ShareStatsReporter
											.getInstance(context)
											.reportShare(PreferenceUtils.getUserId(),
													fromPage,fromPosition, 3,VideoApplication.shareSource,VideoApplication.shareSourceId);
											break;

										case R.id.qq:
											if (po != null) {
												// QQ title is sns_share_weixin with the quoted
												// title, or with an empty string when there is no
												// title.
												shareChannel(po,
														context.getString(R.string.sns_share_weixin,
																StringUtils.isNotEmpty(po.title) ? "\"" + po.title + "\"" : ""));
											}
											StatisticsUtil
											.trackShareClick(context,
													"qq");
											StatisticsUtil
											.trackShareTarget(context,
													"qq");

											ShareStatsReporter
											.getInstance(context)
											.reportShare(PreferenceUtils.getUserId(),
													fromPage,fromPosition, 4,VideoApplication.shareSource,VideoApplication.shareSourceId);
											break;

										case R.id.qq_zone:
											StatisticsUtil
											.trackShareClick(context,
													"qq_zone");
											StatisticsUtil
											.trackShareTarget(context,
													"qq_zone");
											if (po != null) {
												shareQzoneWithIcon(context.getString(R.string.sns_share_weixin,
														StringUtils.isNotEmpty(po.title) ? "\"" + po.title + "\"" : ""),
														po.topicStr, poUrl, po.getPic(), po.scid);
											}

											ShareStatsReporter
											.getInstance(context)
											.reportShare(PreferenceUtils.getUserId(),
													fromPage,fromPosition, 5,VideoApplication.shareSource,VideoApplication.shareSourceId);
											break;

										case R.id.momo_friend:
											// Second network check inside the Momo branch; break
											// leaves before any share or report.
											if (!NetworkUtils
													.isNetworkAvailable(view
															.getContext())) {
												NetworkErrorHandler
												.showNetworkError();
												break;
											}

											Logger.debug("poChannel----"
													+ String.valueOf(po)
													+ ",poChannel.suid:"
													+ po.suid);
											// Empty topic and title use share_weixin as both
											// description and title. Otherwise the quoted
											// "title+topic" is the description.
											if (StringUtils
													.isEmpty(po.topicStr)
													&& StringUtils
													.isEmpty(po.title)) {
												shareToMomoWithImageUrl(
														poUrl,
														context.getString(R.string.share_weixin),
														context.getString(R.string.share_weixin),
														"", po.getPic(),true);
											} else {
												shareToMomoWithImageUrl(
														poUrl,
														"\"" + po.title + po.topicStr + "\"",
														context.getString(R.string.share_weixin),
														"", po.getPic(),true);
											}
											StatisticsUtil
											.trackShareClick(context,
													"momo");
											StatisticsUtil
											.trackShareTarget(context,
													"momo");

											ShareStatsReporter
											.getInstance(context)
											.reportShare(PreferenceUtils.getUserId(),
													fromPage,fromPosition, 8,VideoApplication.shareSource,VideoApplication.shareSourceId);
											break;

										case R.id.momo_feed:
											if (!NetworkUtils
													.isNetworkAvailable(view
															.getContext())) {
												NetworkErrorHandler
												.showNetworkError();
												break;
											}
											// Feed shares pass localPic so a local cover is used
											// for the thumbnail when present.
											if (!StringUtils
													.isNotEmpty(po.topicStr)
													&& !StringUtils
													.isNotEmpty(po.title)) {
												shareToMomoWithImageUrl(
														poUrl,
														context.getString(R.string.share_weixin),
														context.getString(R.string.share_weixin),
														po.localPic, po.getPic(),false);
											} else {
												shareToMomoWithImageUrl(
														poUrl,
														"\"" + po.title + po.topicStr + "\"",
														context.getString(R.string.share_weixin),
														po.localPic, po.getPic(),false);
											}
											StatisticsUtil
											.trackShareClick(context,
													"momo_feed");
											StatisticsUtil
											.trackShareTarget(context,
													"momo_feed");

											ShareStatsReporter
											.getInstance(context)
											.reportShare(PreferenceUtils.getUserId(),
													fromPage,fromPosition, 9,VideoApplication.shareSource,VideoApplication.shareSourceId);
											break;

										case R.id.copy_url:
											ClipboardManager clipBoard = (ClipboardManager) context
													.getSystemService(Context.CLIPBOARD_SERVICE);
											// Copies the same page url that poUrl holds, then
											// closes the dialog.
											clipBoard
											.setText("http://www.share-site.example/show/"
													+ po.scid + ".htm");

											ToastUtils
											.showToast(R.string.common_copy_success);
											StatisticsUtil
											.trackShareClick(context,
													"copy_url");
											StatisticsUtil
											.trackShareTarget(context,
													"copy_url");

											shareDialog3.dismiss();
											ShareStatsReporter
											.getInstance(context)
											.reportShare(PreferenceUtils.getUserId(),
													fromPage,fromPosition, 7,VideoApplication.shareSource,VideoApplication.shareSourceId);
											break;

										// Only counted; nothing is sent.
										case R.id.qq_weibo:
											StatisticsUtil
											.trackShareClick(context,
													"qq_weibo");
											StatisticsUtil
											.trackShareTarget(context,
													"qq_weibo");
											break;

										default:
											break;
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Opens the feed share dialog, then changes its style and QR text; this order matters because
	 * shareDialog is set by showShareDialog.
	 */
	public void showVideoShareDialog(boolean usePublishStyle, String shootButtonTitle, POChannel po,
			VideoItemCallback itemCallback, int position, DialogInterface.OnDismissListener dismissListener,
			View.OnClickListener clickListener, DownloadVideoCallback downloadCallback) {

		// Must run first: it creates shareDialog when it is still null, and the calls below read
		// it.
		showShareDialog(shootButtonTitle, po, itemCallback, position, dismissListener,
				clickListener, downloadCallback);
		shareDialog.setPublishStyle(usePublishStyle);
		shareDialog.setQrCodeText(context.getString(R.string.share_layout_qrcode_video_text));
		// Owner-only actions appear when the user is logged in and po.suid equals the current
		// suid. po must be non-null here because po.suid is read.
		if (VideoApplication.isLoggedIn()
				&& po.suid != null
				&& VideoApplication.getCurrentSuid().equals(po.suid)) {
			shareDialog.showOwnerActions();
		}
	}

	public ArrayList<FeedWeiBoShortUrl> shortUrls;

	private IUiListener qqListener;

	public void showShareDialog(String suid, final POChannel channel, VideoItemCallback listener,int position,
								DialogInterface.OnDismissListener dismissListener) {
		// No report listener and no download callback: the report, delete and home items do
		// nothing, and download never starts.
		showShareDialog(suid,channel,listener,position,dismissListener,null,null);
	}

	/**
	 * Builds the share dialog for a video and routes each menu click to its action.
	 * @param channel 频道视频
	 * @param actionListener
	 * @param dismissListener
	 * */
	public void showShareDialog(String suid, final POChannel channel, VideoItemCallback actionListener,int position,
								android.content.DialogInterface.OnDismissListener dismissListener,
								final View.OnClickListener reportAndTopVideoListener,final DownloadVideoCallback downloadVideoCallback) {
		// With no context, nothing is built.
		if(null == context){
			return;
		}
		// The sheet is built once and reused. A null channel still creates it but returns before
		// any option or listener is changed.
		if (null == shareDialog) {
			shareDialog = new ShareDialog(context,true);
		}
		if (null == channel) {
			return;
		}
		// share url
		final String url = "http://www.shortvideo.example/show/" + channel.scid + ".htm";
		// if self is owner and the video is not pinned
		boolean ownerFlag = (null != channel && StringUtils.isNotEmpty(channel.suid) && StringUtils.isNotEmpty(VideoApplication.getCurrentSuid()) && channel.suid.equals(VideoApplication
				.getCurrentSuid()) && channel.istop == 0);
		// True only for an entry of type "forward" whose forward object marks it as the user's
		// own. It decides whether the delete-forward item (passed to setItemVisible) is shown.
		boolean isMyForward = (StringUtils.isNotEmpty(channel.type) && channel.type.equals("forward") && null != channel.forward && channel.forward.forwardIsMy)?true:false;
		boolean copyUrlFlag = true;
		// if self is owner
		boolean ownerDistroy = (null != channel && StringUtils.isNotEmpty(channel.suid) && StringUtils.isNotEmpty(VideoApplication.getCurrentSuid()))
				? channel.suid.equals(VideoApplication.getCurrentSuid()) : false;
		// Report, delete and home items depend on this listener; configureOptions receives whether
		// it exists.
		boolean hasReportListener = reportAndTopVideoListener != null;
		shareDialog.configureOptions(ownerFlag, ownerDistroy, copyUrlFlag, hasReportListener);
		shareDialog.setItemVisible(80, isMyForward);
		shareDialog.setTitle(context.getString(R.string.share_layout_qrcode_video_text));
		// Stored so a later successful deleteForward can notify this caller.
		this.actionListener = actionListener;
		// A null dismiss listener leaves whatever listener an earlier call set.
		if(dismissListener != null)
			shareDialog.setOnDismissListener(dismissListener);
		shareDialog.setOnItemClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Most branches dismiss the sheet before the network check, so offline the sheet
				// still closes and only the error is shown.
				switch (v.getId()) {
					case R.id.multi_grid:
						shareDialog.dismiss();
						break;
					case R.id.weixin:
						shareDialog.dismiss();
						if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
							NetworkErrorHandler.handle();
							return;
						}
						VideoApplication.isShareFlag = false;
						if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
							// Own videos use share_weixin; other users' videos use
							// share_weixin_friend formatted with the author nick. A channel
							// without suid sends nothing but is still logged and reported.
							if (channel.suid.equalsIgnoreCase(VideoApplication.getCurrentSuid())) {	//自己分享自己
								if(StringUtils.isNotEmpty(channel.topicStr) || StringUtils.isNotEmpty(channel.title)){
									shareChannel(channel,context.getString(R.string.share_weixin),"\"" + channel.title + channel.topicStr + "\"");
								}else{
									shareChannel(channel,"", context.getString(R.string.share_weixin));
								}
							} else {
								if(!StringUtils.isNotEmpty(channel.topicStr) && !StringUtils.isNotEmpty(channel.title)){
									// With no topic and no title the description is empty and the
									// nick text is the title.
									shareChannel(channel,"",context.getString(R.string.share_weixin_friend, channel.nick));
								}else{
									shareChannel(channel,context.getString(R.string.share_weixin_friend, channel.nick),"\"" + channel.title + channel.topicStr + "\"");
								}
							}
						}
						StatisticsUtil.onEvent(context, "weixin");
						ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(), fromPage, fromPosition , 2, VideoApplication.statSource,VideoApplication.statChannel);
						break;
					case R.id.weixin_friends:
						shareDialog.dismiss();
						if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
							NetworkErrorHandler.handle();
							return;
						}
						VideoApplication.isShareFlag = false;
						if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
							// Same own/other split as the chat branch, but through
							// shareChannelDirect, which sends a webpage message.
							if (channel.suid.equalsIgnoreCase(VideoApplication.getCurrentSuid())) {
								if(StringUtils.isNotEmpty(channel.topicStr) || StringUtils.isNotEmpty(channel.title)){
									shareChannelDirect(channel,context.getString(R.string.share_weixin),"\"" + channel.title + channel.topicStr + "\"");
								}else{
									shareChannelDirect(channel, "", context.getString(R.string.share_weixin));
								}
							} else {
								if(!StringUtils.isNotEmpty(channel.topicStr) && !StringUtils.isNotEmpty(channel.title)) {
									shareChannelDirect(channel,"", context.getString(R.string.share_weixin_friend, channel.nick));
								}else{
									shareChannelDirect(channel,context.getString(R.string.share_weixin_friend, channel.nick),"\"" + channel.title + channel.topicStr + "\"");
								}
							}
						}
						StatisticsUtil.onEvent(context, "weixin_friends");
						ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(), fromPage, fromPosition ,3, VideoApplication.statSource,VideoApplication.statChannel);
						break;
					case R.id.sina_weibo:
						shareDialog.dismiss();
						if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
							NetworkErrorHandler.handle();
							return;
						}

						String shareTitle = "";
						if(StringUtils.isNotEmpty(channel.title)) {
							shareTitle = channel.title;
						}
						String shareText = shareTitle + (StringUtils.isNotEmpty(channel.topicStr)?channel.topicStr:"");
						// The Weibo link check comes after the dismiss, so an unlinked user sees
						// the sheet close and then the login screen. No statistics are recorded.
						if(!VideoApplication.getCurrentUser().isWeibo){
							context.startActivity(new Intent(context, LoginWeiboActivity.class).putExtra("isFromShareItem",true));
							return;
						}
						try {
							// A special-day topic replaces the title with the fixed campaign text
							// and sends an empty tail. Otherwise the raw channel title is sent and
							// the tail is share_weibo_videodetail_end with the page url.
							if(channel.topicStr.contains(context.getString(R.string.share_weibo_2016_day))){
								shareTitle = context.getString(R.string.share_weibo_2016_day_dialog);
							}

							Intent intent = new Intent(context,ShareSinaDialog.class);
							intent.putExtra("title", shareTitle);
							intent.putExtra("scid", channel.scid);
							intent.putExtra("pic",channel.getPic());
							if(channel.topicStr.contains(context.getString(R.string.share_weibo_2016_day))){
								intent.putExtra("share_end_title","");
							}else{
								intent.putExtra("share_end_title",context.getString(R.string.share_weibo_videodetail_end,url));
							}
							// Location text and coordinates are passed as empty strings when
							// missing, so ShareSinaDialog never receives null for them.
							intent.putExtra("locationText",StringUtils.isNotEmpty(channel.location_text)?channel.location_text:"");
							intent.putExtra("location",StringUtils.isNotEmpty(channel.location)?channel.location:"");
							context.startActivity(intent);
						} catch (Exception e) {
						}

						// Logged and reported even when the block above threw and no
						// ShareSinaDialog opened.
						StatisticsUtil.onEvent(context, "weibo");
						ShareStatsReporter.getInstance(context).report( PreferenceUtils.getUserId(), fromPage, fromPosition , 1, VideoApplication.statSource,VideoApplication.statChannel);

						break;

					case R.id.qq:
						shareDialog.dismiss();
						if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
							NetworkErrorHandler.handle();
							return;
						}
						if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
							if (channel.suid.equalsIgnoreCase(VideoApplication.getCurrentSuid())) {
								// Own video: sns_share_weixin with the quoted title. Another
								// user's video: sns_share_weixin2 with the nick first. In both
								// cases topicStr becomes the QQ summary through shareChannel.
								shareChannel(channel,context.getString(R.string.sns_share_weixin, StringUtils.isNotEmpty(channel.title) ? "\"" + channel.title + "\"" : ""));
							} else {
								shareChannel(channel,context.getString(R.string.sns_share_weixin2, channel.nick,StringUtils.isNotEmpty(channel.title) ? "\"" + channel.title + "\"" : ""));
							}
						}
						StatisticsUtil.onEvent(context, "qq");
						ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(), fromPage, fromPosition , 4, VideoApplication.statSource,VideoApplication.statChannel);
						break;
					case R.id.qq_zone:
						shareDialog.dismiss();
						if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
							NetworkErrorHandler.handle();
							return;
						}
						// Logged before the share; a channel without suid is still counted and
						// reported.
						StatisticsUtil.onEvent(context, "qq_zone");
						if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
							if (channel.suid.equalsIgnoreCase(VideoApplication.getCurrentSuid())) {
								shareQzoneWithIcon(context.getString(R.string.sns_share_weixin, StringUtils.isNotEmpty(channel.title) ? "\"" + channel.title + "\"" : ""), channel.topicStr,url,
										channel.getPic(), channel.scid);
							} else {
								shareQzoneWithIcon(context.getString(R.string.sns_share_weixin2, channel.nick,StringUtils.isNotEmpty(channel.title) ? "\"" + channel.title + "\"" : ""), channel.topicStr, url,
										channel.getPic(), channel.scid);
							}
						}
						ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(), fromPage, fromPosition  , 5, VideoApplication.statSource,VideoApplication.statChannel);
						break;
					case R.id.qq_weibo:
						shareDialog.dismiss();
						break;
					case R.id.momo_friend:
						shareDialog.dismiss();
						if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
							NetworkErrorHandler.handle();
							return;
						}
						if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
							if (channel.suid.equalsIgnoreCase(VideoApplication.getCurrentSuid())) {
								if(StringUtils.isNotEmpty(channel.topicStr) || StringUtils.isNotEmpty(channel.title)){
									// For Momo the second argument is the description and the
									// third the title. An own video gets share_weixin as
									// description and the quoted text as title.
									shareToMomoWithImageUrl(url, context.getString(R.string.share_weixin),"\"" + channel.title + channel.topicStr + "\"", channel.localPic,channel.getPic(), true);
								}else{
									shareToMomoWithImageUrl(url, context.getString(R.string.share_weixin), context.getString(R.string.share_weixin), channel.localPic,channel.getPic(), true);
								}
							} else {
								if(StringUtils.isEmpty(channel.topicStr) && StringUtils.isEmpty(channel.title)){
									shareToMomoWithImageUrl(url, context.getString(R.string.share_weixin_friend, channel.nick), context.getString(R.string.share_weixin_friend, channel.nick),channel.localPic, channel.getPic(),true);
								}else{
									shareToMomoWithImageUrl(url, context.getString(R.string.share_weixin_friend, channel.nick), "\"" + channel.title + channel.topicStr + "\"",channel.localPic, channel.getPic(),true);
								}
							}
						}
						StatisticsUtil.onEvent(context, "momo");
						ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(), fromPage, fromPosition  ,8, VideoApplication.statSource,VideoApplication.statChannel);
						break;
					// Unlike the other share branches, Momo feed has no network check.
					case R.id.momo_feed:
						shareDialog.dismiss();
						if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
							if (channel.suid.equalsIgnoreCase(VideoApplication.getCurrentSuid())) {
								if(StringUtils.isNotEmpty(channel.topicStr) || StringUtils.isNotEmpty(channel.title)){
									shareToMomoWithImageUrl(url,context.getString(R.string.share_weixin), "\"" + channel.title + channel.topicStr + "\"", channel.localPic, channel.getPic(),false);
								}else{
									// Own video without text: empty description, so
									// shareMomoWebpage falls back to the title for the
									// description.
									shareToMomoWithImageUrl(url,"",context.getString(R.string.share_weixin), channel.localPic, channel.getPic(),false);
								}
							} else {
								if(!StringUtils.isNotEmpty(channel.topicStr) && !StringUtils.isNotEmpty(channel.title)){
									shareToMomoWithImageUrl(url,"",context.getString(R.string.share_weixin_friend, channel.nick), channel.localPic, channel.getPic(), false);
								}else{
									shareToMomoWithImageUrl(url,context.getString(R.string.share_weixin_friend, channel.nick), "\"" + channel.title + channel.topicStr + "\"", channel.localPic,channel.getPic(), false);
								}
							}
						}
						StatisticsUtil.onEvent(context, "momo_feed");
						ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(), fromPage, fromPosition  , 9, VideoApplication.statSource,VideoApplication.statChannel);

						break;

					case R.id.delforward_button:						//删除转发
						shareDialog.dismiss();
						if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
							NetworkErrorHandler.handle();
							return;
						}
							// Needs a forward id; a confirm dialog runs the delete.
							if(channel!= null && channel.forward!=null && StringUtils.isNotEmpty(channel.forward.forwardId)){
								showDeleteForwardDialog(context, channel.forward.forwardId );
						}

						break;
					case R.id.forward_button:
						shareDialog.dismiss();
						// Forwarding needs a logged-in user. Anonymous users only see the sheet
						// close.
						if (PreferenceUtils.isLoggedIn(context)) {
							if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
								NetworkErrorHandler.handle();
								return;
							}
							shareDialog.dismiss();
							Intent intent = new Intent(context, ForwardDialog.class);
							intent.putExtra("scid", channel.scid);
							intent.putExtra("pic", channel.getPic());
							context.startActivity(intent);
							ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(), fromPage, fromPosition  ,6, VideoApplication.statSource,VideoApplication.statChannel);
						}
						break;
					case R.id.copy_url:
						shareDialog.dismiss();
						// Copies the page url and closes the sheet; the report uses code 7.
						ClipboardManager cmb = (ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
				        cmb.setText(url);
				        ToastUtils.showToast(R.string.common_copy_success);
				        StatisticsUtil.onEvent(context, "copy_url");
				        shareDialog.dismiss();
						ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(), fromPage, fromPosition  ,7, VideoApplication.statSource,VideoApplication.statChannel);
						break;

					case R.id.qrcode:
						shareDialog.dismiss();
						// The QR screen receives the whole channel as an extra.
						Intent intent = new Intent(context, MyQRCodeActivity.class);
						intent.putExtra("channel", channel);
						context.startActivity(intent);
						ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(), fromPage, fromPosition  ,10, VideoApplication.statSource,VideoApplication.statChannel);
						break;
					// Report and delete share one external listener, which receives the clicked
					// view and can tell them apart by id.
					case R.id.report_video:
					case R.id.delete_button:
						shareDialog.dismiss();
						if(reportAndTopVideoListener!=null){
							Logger.debug("MM", "reportAndTopVideoListener!=null");
							reportAndTopVideoListener.onClick(v);
						}else{
							Logger.debug("MM", "reportAndTopVideoListener==null");
						}
						break;
					case R.id.top_video:
						shareDialog.dismiss();
						// The clicked view is passed so toggleTop can relabel it after the
						// request.
						toggleTop(channel, v);
						break;
					case R.id.home_video:
						shareDialog.dismiss();
						if(reportAndTopVideoListener!=null){
							reportAndTopVideoListener.onClick(v);
						}
						break;
					case R.id.downloadVideo:
						// The sheet closes and download starts only with a scid, a play url and a
						// callback; otherwise the tap does nothing and the sheet stays open.
						if(null != channel && StringUtils.isNotEmpty(channel.scid) && StringUtils.isNotEmpty(channel.getVideoPlayUrl()) && downloadVideoCallback != null) {
							shareDialog.dismiss();
							downloadVideoCallback.startDownload();
						}
						break;
					case R.id.cancel_button:
						shareDialog.dismiss();
						break;
				}
			}
		});
	}

    private HashMap<Integer, String> platformNames;

    /**
     * Share sheet for a live broadcast. It returns when there is no context or the user is not
     * logged in. The fromPage, listener-position parameters are not stored; the reports read the
     * fields set by setStatSource.
     */
    public void showChannelShareDialog(String fromPage, final POChannel channel, VideoItemCallback listener, int position, DialogInterface.OnDismissListener dismissListener) {
        try{
            if (context == null || !PreferenceUtils.isLoggedIn(context)) {
                return;
            }
            if(shareDialog == null){
                shareDialog = new com.yixia.videoeditor.ui.view.ShareDialog(context, false);
            }
            if(channel != null){
                // Page url used by the Weibo tail, Qzone and Momo; copy_url builds its own link.
                final String shareUrl = "http://www.vendor.example/show/"+ channel.scid + ".htm";
                String shareContent = "";
                // Own broadcast with liveStatus 2 uses the replay string with the text wrapped in
                // parentheses and quotes, for example (\"Cat#pets#\"). Any other status uses the
                // live string with quotes only.
                if(channel != null&&StringUtils.isNotEmpty(channel.suid)&&channel.suid.equalsIgnoreCase(VideoApplication.getUserSuid())){
                    if (channel.liveStatus == 2) {
                        shareContent = context.getString(R.string.share_my_live_replay,
                                StringUtils.isNotEmpty(channel.title) || StringUtils.isNotEmpty(channel.topicStr) ? "(\"" + channel.title + channel.topicStr + "\")" : "");
                    } else {
                        shareContent = context.getString(R.string.share_my_live,
                                StringUtils.isNotEmpty(channel.title) || StringUtils.isNotEmpty(channel.topicStr) ? "\"" + channel.title + channel.topicStr + "\"" : "");
                    }
                }else{
                    // Another user's broadcast adds the nick. For a non-replay only the title
                    // decides whether the quoted text is added, so a topic without a title gives
                    // an empty slot.
                    if (channel.liveStatus == 2) {
                        shareContent = context.getString(R.string.share_other_live_replay, channel.nick, StringUtils.isNotEmpty(channel.title) || StringUtils.isNotEmpty(channel.topicStr) ? "\"" + channel.title + channel.topicStr + "\"" : "");
                    } else {
                        shareContent = context.getString(R.string.share_other_live, channel.nick, StringUtils.isNotEmpty(channel.title) ? "\"" + channel.title + channel.topicStr + "\"" : "");
                    }
                }
                boolean hasShareRight = false;
                // True when the forward's user has a nickname and suid and that suid is the
                // current user; setGravity receives the flag.
                if(channel != null && channel.forward != null && channel.forward.user != null && StringUtils.isNotEmpty(channel.forward.user.nickname) && StringUtils.isNotEmpty(channel.forward.user.suid) && channel.forward.user.suid.equals(VideoApplication.getUserSuid())){

                    hasShareRight = true;

                }
                shareDialog.setGravity(Gravity.BOTTOM,hasShareRight);

                // Kept for deleteForward's onForwardDeleted callback.
                this.actionListener = listener ;

                if(dismissListener != null){
                    shareDialog.setOnDismissListener(dismissListener);
                }

                // Final copy so the click listener can read the chosen text.
                final String shareWeiboContent = shareContent;

				//分享菜单点击
                View.OnClickListener onItemClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Dismissed before any check, so every tap closes the sheet even when the
                        // action stops on a network error.
                        shareDialog.dismiss();

                        switch (view.getId()) {
                            case R.id.copy_url:

                                ClipboardManager copyManager = (ClipboardManager) FeedUtils.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                                copyManager.setText("http://www.clips.example/show/" + channel.scid + ".htm");
                                StatisticsUtil.recordClick(FeedUtils.this.context, "copy_url");

                                ToastUtils.show(R.string.common_copy_success);
                                if (shareDialog != null) {
                                    shareDialog.dismiss();
                                }

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,7,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.forward_button://转发

                            {       if(!NetworkUtils.isNetworkAvailable(view.getContext())){
                                // Forward needs a connection; the report uses code 6.
                                NetworkErrorTip.show();
                                return ;
                            }

                                shareDialog.dismiss();

                                Intent intent = new Intent(FeedUtils.this.context, ForwardDialog.class);
                                intent.putExtra("scid",channel.scid);
                                intent.putExtra("pic",channel.getPic());
                                FeedUtils.this.context.startActivity(intent);

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(), FeedUtils.this.fromPage, FeedUtils.this.fromPosition, 6, VideoApplication.latitude, VideoApplication.longitude);

                            }
                            break;
                            case R.id.delforward_button ://删除转发

                                // Delete-forward needs a connection and a forward id, and asks for
                                // confirmation first.
                                if(!NetworkUtils.isNetworkAvailable(view.getContext())){
                                    NetworkErrorTip.show();
                                    return ;
                                }
                                if(channel != null && channel.forward != null && StringUtils.isNotEmpty(channel.forward.forwardId)){

                                    showDeleteForwardDialog(FeedUtils.this.context, channel.forward.forwardId);

                                }
                                break;
                            case R.id.sina_weibo:

                                if(!NetworkUtils.isNetworkAvailable(view.getContext())){
                                    NetworkErrorTip.show();
                                    return ;
                                }
                                //新浪微博
                                if (!VideoApplication.getUserInfo().isWeibo) {
                                    //如果用户没有绑定过微博帐号，跳转到微博登录页面
                                    Intent i = new Intent(FeedUtils.this.context, LoginWeiboActivity.class);
                                    // isFromShareItem tells the login screen it was opened from a
                                    // share item; break skips the statistics.
                                    i.putExtra("isFromShareItem", true);
                                    FeedUtils.this.context.startActivity(i);
                                    break;
                                } else {

                                    try{
                                        Intent i = new Intent(FeedUtils.this.context, ShareSinaDialog.class);
                                        i.putExtra("title", shareWeiboContent);
                                        i.putExtra("scid", channel.scid);
                                        i.putExtra("pic", channel.getPic());
                                        // The tail is the bare page url, and issharePic false is
                                        // passed to ShareSinaDialog.
                                        i.putExtra("share_end_title", shareUrl);
                                        i.putExtra("issharePic", false);
                                        FeedUtils.this.context.startActivity(i);

                                    }catch(Exception e){

                                    }

                                }
                                StatisticsUtil.recordClick(FeedUtils.this.context, "weibo");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,1,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.cancel_button:

                                shareDialog.dismiss();

                                break;
                            case R.id.weixin:

                                if(!NetworkUtils.isNetworkAvailable(view.getContext())){
                                    NetworkErrorTip.show();
                                    return ;
                                }
                                VideoApplication.weixinShareFlag = false;
                                // The live text becomes the Weixin description. The title is the
                                // quoted title plus topic, or empty, in which case
                                // shareVideoToWeixin sends an empty title.
                                shareChannel(channel,shareWeiboContent,(StringUtils.isNotEmpty(channel.title) || StringUtils.isNotEmpty(channel.topicStr) )?"\"" + channel.title + channel.topicStr + "\"" : "");
                                StatisticsUtil.recordClick(FeedUtils.this.context, "weixin");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,2,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.weixin_friends:

                                if(!NetworkUtils.isNetworkAvailable(view.getContext())){
                                    NetworkErrorTip.show();
                                    return ;
                                }
                                VideoApplication.weixinShareFlag = false;


                                // shareWebpageToWeixin joins title and description into the
                                // message title, so with an empty title the timeline post's title
                                // is the live text alone.
                                shareChannelDirect(channel, shareWeiboContent,"");
                                StatisticsUtil.recordClick(FeedUtils.this.context, "weixin_friends");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,3,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.qq:

                                if(!NetworkUtils.isNetworkAvailable(view.getContext())){
                                    NetworkErrorTip.show();
                                    return ;
                                }
                                //QQ
                                shareChannel(channel, shareWeiboContent);
                                StatisticsUtil.recordClick(FeedUtils.this.context, "qq");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,4,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.qq_zone:

                                if(!NetworkUtils.isNetworkAvailable(view.getContext())){
                                    NetworkErrorTip.show();
                                    return ;
                                }
                                //空间分享
                                StatisticsUtil.recordClick(FeedUtils.this.context, "qq_zone");
                                shareQzoneWithIcon(shareWeiboContent, channel.topicStr, shareUrl, channel.getPic(), channel.scid);

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,5,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.momo_friend:

                                if(!NetworkUtils.isNetworkAvailable(view.getContext())){
                                    NetworkErrorTip.show();
                                    return ;
                                }
                                // The live text is used as both description and title of the Momo
                                // card.
                                shareToMomoWithImageUrl(shareUrl,shareWeiboContent,shareWeiboContent,channel.localPic,channel.getPic(),true);

                                StatisticsUtil.recordClick(FeedUtils.this.context, "momo");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,8,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.momo_feed:

                                if(!NetworkUtils.isNetworkAvailable(view.getContext())){
                                    NetworkErrorTip.show();
                                    return ;
                                }
                                // Momo feed description is the quoted title plus topic when either
                                // exists, otherwise the live text.
                                shareToMomoWithImageUrl(shareUrl,(StringUtils.isNotEmpty(channel.title) || StringUtils.isNotEmpty(channel.topicStr) )?"\"" + channel.title + channel.topicStr + "\"" : shareWeiboContent, shareWeiboContent, channel.localPic, channel.getPic(), false);

                                StatisticsUtil.recordClick(FeedUtils.this.context, "momo_feed");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,9,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            default:
                                break;
                        }
                    }
                };

                // Replaces the listener of the shared sheet; nothing here shows the sheet.
                shareDialog.setOnItemClickListener(onItemClickListener);

            }

        }catch(Exception e){

        }

    }

    public void showQrcodeShareDialog(boolean isLocal,String fromPage, POChannel channel, VideoItemCallback listener, int position, DialogInterface.OnDismissListener dismissListener, PORewardUpload upload, View.OnClickListener onRewardClickLister) {
        // showChannelActionDialog sets the sheet up only when both channel and upload are
        // non-null. The QR mode and description below are applied in any case, so channel must be
        // non-null and shareDialog must exist.
        showChannelActionDialog(fromPage,channel,listener,position,dismissListener,upload,onRewardClickLister);
        shareDialog.setQrcodeMode(isLocal);
        shareDialog.setDescription(context.getString(R.string.share_layout_qrcode_video_text));
        // The delete button is added only for the logged-in owner.
        if (VideoApplication.isLogin() && channel.suid != null && VideoApplication.getUserSuid().equals(channel.suid)) {
            shareDialog.showDeleteButton();
        }
    }

    /**
     * Action sheet for a reward video. Nothing is configured unless both channel and upload are
     * non-null. Clicks go to RewardShareClickListener with recordStats false, and the reward
     * listener handles the delete, report, home and download items.
     */
    public void showChannelActionDialog(String fromPage, final POChannel channel, VideoItemCallback listener, final int position, DialogInterface.OnDismissListener dismissListener, final PORewardUpload upload, View.OnClickListener onRewardClickLister) {
        try{
            if (context == null) {
                return;
            }
            if (shareDialog == null) {
                shareDialog = new com.yixia.videoeditor.ui.view.ShareDialog(context, true);
            }
            if(channel != null && upload != null){
                boolean hasShareRight = false;
                if(channel != null&&channel.forward != null && channel.forward.user != null && StringUtils.isNotEmpty(channel.forward.user.nickname) && StringUtils.isNotEmpty(channel.forward.user.suid) && channel.forward.user.suid.equals(VideoApplication.getUserSuid())) {
                    hasShareRight = true;
                }
                // Ownership decides isMyVideo in the listener, which picks the own or other Weibo
                // text.
                boolean hasFeedbackRight =false;
                if (StringUtils.isNotEmpty(channel.suid)&&channel.suid.equalsIgnoreCase(VideoApplication.getUserSuid())) {
                    hasFeedbackRight = true;
                }
                // Option flags, in order: owner and not pinned, owner, always true, and whether a
                // reward listener exists. channel.suid is dereferenced here, so the channel must
                // carry a suid.
                shareDialog.setOptions(channel.suid.equals(VideoApplication.getUserSuid()) && channel.istop == 0,channel != null&&StringUtils.isNotEmpty(channel.suid) ? channel.suid.equals(VideoApplication.getUserSuid()) : false, true,onRewardClickLister == null ? false : true);
                shareDialog.setGravity(Gravity.BOTTOM,hasShareRight);

                this.actionListener = listener ;

                if(dismissListener != null){
                    shareDialog.setOnDismissListener(dismissListener);
                }


                // Replaces any listener left by earlier calls on the shared sheet.
                shareDialog.setOnItemClickListener(new RewardShareClickListener(channel,upload,hasFeedbackRight,false,onRewardClickLister));
            }
        }catch(Exception e){

        }
    }

    /**
     * 设置置顶
     */
    private void toggleTop(final POChannel channel, final View view) {
        // The old istop value is captured and sent to ChannelApi.setTop with the scid, and the
        // success and failure text both follow from it.
        final int top = channel.istop;
        final String scid = channel.scid;
        // A tap while a request is pending does nothing; the flag is cleared in onPostExecute,
        // success or not.
        if (!isSettingTop) {
            isSettingTop = true;
            new BaseAsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {

                    // Runs on a background thread and returns the API's boolean result.
                    return ChannelApi.setTop(top, scid);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    isSettingTop = false;

                    if (context != null) {
                        if (result && channel != null) {
                            // Success flips istop: 0 becomes 1 and any other value becomes 0. A
                            // video sent with istop 0 ends up pinned and relabeled with the
                            // cancel_top text.
                            channel.istop = (top == 0 ? 1 : 0);

                            if (view != null) {
                                ((TextView) view).setText(channel.istop == 0 ? context.getString(R.string.set_top) : context.getResources().getString(R.string.cancel_top));
                            }
                            ToastUtils.show(channel.istop == 1 ? context.getString(R.string.set_top_suc) : context.getResources().getString(R.string.cancel_set_top_succc));

                            //通知置顶状态变化
                            Intent broadCast_activity = new Intent("com.yixia.videoeditor.broadcast.activity.set.top");
                            // Lets other screens refresh their pinned state.
                            context.sendBroadcast(broadCast_activity);
                        } else {
                            // Failure toast follows the attempted action: old value 0 means
                            // pinning failed, otherwise unpinning failed.
                            ToastUtils.show(top == 0 ? context.getString(R.string.set_top_fails) : context.getResources().getString(R.string.cancel_set_top_fails));
                        }
                    }

                }
            }.execute(new Void[0]);
        }
    }

    /**
     * Builds a new full-screen loading dialog each time. A second call before deleteForward
     * finishes loses the reference to the first dialog.
     */
    public void showLoading(){

        if (context == null) {
            return;
        }

        loadingDialog = new Dialog(context, R.style.DialogLoading);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.show();

    }

    public void deleteForwardWithLoading(String forwardId,boolean showLoading){
        if(showLoading){
            showLoading();
        }
        // Runs the delete whether or not a spinner was shown.
        deleteForward(forwardId);
    }

    public void deleteForward(final String forwardId){

        // Deletes a forward by posting to event.json with _method delete and sevtid. Success is
        // only a JSON reply whose status field is 200; an empty or invalid reply throws, is
        // caught, and returns false.
        new BaseAsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {

                try {
                    HashMap<String, String> ps = new HashMap<String, String>();
                    ps.put("token", VideoApplication.getToken());
                    ps.put("_method", "delete");
                    ps.put("sevtid", forwardId);
                    String ret = ApiClient.post(ApiClient.getBaseUrl() + "event.json", ps);
                    JSONObject json = new JSONObject(ret);
                    if (json != null && json.optInt("status") == 200) {

                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }


            @Override
            protected void onPostExecute(Boolean result) {

                // Only the spinner from showLoading is closed; deleting without it leaves nothing
                // to close.
                if(loadingDialog != null){

                    loadingDialog.cancel();
                    loadingDialog.dismiss();
                }

                if(!result){

                    ToastUtils.show(R.string.del_forward_fails);
                }else{

                    // The broadcast carries forwardId so list screens can drop that entry;
                    // actionListener gets the same id.
                    Intent broadCast_forward = new Intent("com.yixia.videoeditor.broadcast.activity.del.forward");
                    broadCast_forward.putExtra("forwardId",forwardId);
                    context.sendBroadcast(broadCast_forward);

                    if(shareDialog != null){

                        shareDialog.dismiss();
                    }

                    if(actionListener != null){
                        actionListener.onForwardDeleted(forwardId);
                    }

                    ToastUtils.show(R.string.del_forward_suc);
                }

            }
        }.execute(new Void[0]);

    }

    /**
     * Confirm dialog before the delete. The confirm button closes it, shows the spinner through
     * the field context, and starts deleteForward; cancel only closes it.
     */
    private void showDeleteForwardDialog(final Context context, final String forwardId){
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showLoading();
                deleteForward(forwardId);

            }

        };

        new ConfirmDialog.DialogBuilder(context)
                .setTitle(context.getString(R.string.hint))
                .setMessage(context.getString(R.string.delforward_confirm))
                .setNegativeButton(context.getString(R.string.dialog_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        })
                .setPositiveButton(context.getString(R.string.dialog_confirm),onClickListener)
                .create().show();
    }

    /**
     * Topic share sheet on the reused shareDialog2. It only installs a click listener when topic
     * is non-null, and the fromPage parameter is not stored. p is the cover image url used as the
     * thumbnail, replaced by "" when empty.
     */
    public void showTopicShareDialog(String fromPage, final POTopic topic, final String p) {

        if(context != null){

            if(shareDialog2 == null){
                shareDialog2 = new com.yixia.videoeditor.ui.view.ProgressDialog2(context);
            }

            shareDialog2.setGravity(Gravity.BOTTOM);

            if (topic != null) {

                shareDialog2.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Offline taps, cancel included, only show the network tip.
                        if(!NetworkUtils.isNetworkAvailable(view.getContext())){
                            NetworkErrorTip.show();
                            return ;
                        }

                        // Topic page url built from stpid on each click. shareContent and
                        // shareTitle are formatted from the topic name and content.
                        final String url = "http://m.clips.example/v2_index/topic/" + topic.stpid;
                        String shareContent = context.getString(R.string.sns_share_topic, topic.topic,
                                topic.content, url);
                        String shareTitle = context.getString(R.string.sns_share_topic_title, topic.topic);
                        switch (view.getId()) {
                            case R.id.cancel_button:
                                if (shareDialog2 != null)
                                    shareDialog2.dismiss();
                                break;
                            case R.id.sina_weibo:
                                // Weibo follows selectedIndex in shareTopic, with p as the image
                                // and the topic url as the tail.
                                shareTopic(topic,p,url,null);
                                break;
                            case R.id.weixin:
                                VideoApplication.weixinShareFlag = false;
                                if (topic != null) {
                                    // Arguments map to webpage url, description, title and
                                    // thumbnail. isSession false leaves the default chat scene,
                                    // while true asks for the timeline.
                                    shareImageUrlToWeixin(activity, url, topic.content, shareTitle,StringUtils.isNotEmpty(p) ? p : "", false);
                                }

                                StatisticsUtil.recordClick(context, "weixin");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,2,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.weixin_friends:
                                VideoApplication.weixinShareFlag = false;

                                if (topic != null) {

                                    //朋友圈
                                    shareImageUrlToWeixin(activity, url, topic.content, shareTitle,StringUtils.isNotEmpty(p) ? p : "", true);
                                }

                                StatisticsUtil.recordClick(context, "weixin_friends");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,3,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.qq:
                                //QQ
                                if (topic != null) {
                                    // QQ shares the topic title with p as image, the topic url as
                                    // target and the content as summary.
                                    shareToQqWithImage(shareTitle, StringUtils.isNotEmpty(p) ? p : "", url, topic.content);
                                }

                                StatisticsUtil.recordClick(context, "qq");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,4,VideoApplication.latitude,VideoApplication.longitude);
                                break;
                            case R.id.qq_zone:

                                StatisticsUtil.recordClick(context, "qq_zone");
                                //空间分享
                                if (topic != null) {
                                    // Qzone gets the formatted shareContent as summary. The report
                                    // is made only inside the null check, unlike the other
                                    // branches.
                                    shareToQzoneSimple(shareTitle, StringUtils.isNotEmpty(p) ? p : "", url, shareContent);
                                    ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,5,VideoApplication.latitude,VideoApplication.longitude);
                                }


                                break;
                            case R.id.momo_friend:

                                if (topic != null) {
                                    Logger.debug("pic----"+p);
                                    // Momo chat: topic content as description, shareTitle as
                                    // title, remote thumbnail p.
                                    shareToMomoWithImageUrl(url, topic.content, shareTitle, "", StringUtils.isNotEmpty(p) ? p : "", true);
                                }

                                StatisticsUtil.recordClick(context, "momo");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,8,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.momo_feed:

                                if (topic != null) {
                                    shareToMomoWithImageUrl(url, topic.content, shareTitle, "", StringUtils.isNotEmpty(p) ? p : "", false);
                                }

                                StatisticsUtil.recordClick(context, "momo_feed");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,9,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.copy_url:
                                ClipboardManager copyManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                // Copies the topic url and closes the sheet; the report uses code
                                // 7.
                                copyManager.setText(url);
                                ToastUtils.show(R.string.common_copy_success);

                                StatisticsUtil.recordClick(context, "copy_url");

                                if (shareDialog2 != null) {
                                    shareDialog2.dismiss();
                                }

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,7,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            default:
                                break;
                        }
                    }
                });

            }
        }
    }


    public void shareTopic(final POTopic topic,final String p ,final String url,Intent data) {
        // Picks the Weibo text from selectedIndex. For modes 1 and 2, a logged-in user with
        // otherLoginMethod 3 or a linked Weibo account first shortens the video urls through
        // ReportChannelTask, which shares when the reply arrives. Everyone else shares at once
        // with touchedText true.
        switch (selectedIndex) {
            case 0:
                shareTopicToWeibo(topic,p,url,data);
                break;
            case 1:
                if (VideoApplication.isLogin()) {

                    if (VideoApplication.getUserInfo().otherLoginMethod == 3 ||VideoApplication.getUserInfo().isWeibo) {
                        new ReportChannelTask(1,topic,p,url,data).execute(new String[0]);
                    }
                    else{
                        // touchedText true makes the text include at most the first entry's long
                        // title, and only when there are two or more entries.
                        shareTopicVideosToWeibo(topic, p, url ,data,true);
                    }
                }  else{
                    shareTopicVideosToWeibo(topic, p, url ,data,true);
                }

                break;
            case 2:
                if (VideoApplication.isLogin()) {

                    if (VideoApplication.getUserInfo().otherLoginMethod == 3 ||VideoApplication.getUserInfo().isWeibo) {
                        new ReportChannelTask(2,topic,p,url,data).execute(new String[0]);
                    }
                    else{
                        shareCollectionToWeibo(topic,p,url,data,true);
                    }

                }  else{
                    shareCollectionToWeibo(topic,p,url,data,true);
                }

                break;
            default:
                break;
        }
    }

    public void shareTopicToWeibo(POTopic poTopic, String shareImg,
                                  String shareEndTitle, Intent intent) {
        // Text is sns_share_topic_weibo with topic name and content. The intent parameter is not
        // read.
        String title = context.getString(R.string.sns_share_topic_weibo,
                poTopic.topic, poTopic.content);
        // A linked Weibo account opens ShareSinaDialog with the image and tail. Otherwise the
        // login screen opens and nothing is counted.
        if (VideoApplication.getCurrentUser().isWeibo) { // 如果已经登录微博账号
            Intent i = new Intent(context, ShareSinaDialog.class);
            i.putExtra("title", title);
            i.putExtra("pic", StringUtils.isNotEmpty(shareImg) ? shareImg : "");
            i.putExtra("share_end_title", shareEndTitle);
            i.putExtra("issharePic", true);
            context.startActivity(i);
            StatisticsUtil.logShareEvent(context, "weibo");
            ShareStatsReporter.getInstance(context).report(
                    PreferenceUtils.getUserId(), fromPage,
                    fromPosition, 1,
                    VideoApplication.shareSourceType,
                    VideoApplication.shareSourceId);
        } else {
            // 如果没有登录微博账号
            context.startActivity(new Intent(context, LoginWeiboActivity.class).putExtra("isFromShareItem", true));
        }
    }

    /**
     * Collection text. The topic name is followed by sns_share_title_videocont_weibo formatted
     * with index. With touchedText false, every entry's share title is appended in list order.
     * With touchedText true, only the first entry's long title is appended, and only when there
     * are at least two entries. The result is wrapped in sns_share_from_collection_weibo.
     */
    public void shareCollectionToWeibo(POTopic poTopic, String shareImg,
                                       String shareEndTitle, Intent intent, boolean touchedText) {
        if (weiboShortUrls == null) {
            return;
        }
        String topic = poTopic.topic + context.getString(R.string.sns_share_title_videocont_weibo, index);
        String title;
        // Example: topic "Pets", index 3, three entries and touchedText false give "Pets", the
        // index text and titles one to three in order.
        if ((weiboShortUrls.size() > 0) && (!touchedText)) {
            for (int i = 0; i < weiboShortUrls.size(); i++) {
                topic += weiboShortUrls.get(i).getShareTitle();
            }
        }

        if ((weiboShortUrls.size() > 0) && (touchedText) && weiboShortUrls.size() > 1) {
            topic += weiboShortUrls.get(0).getLongShareTitle();
        }

        // 最终内容
        title = context.getString(R.string.sns_share_from_collection_weibo, topic);
        if (VideoApplication.getCurrentUser().isWeibo) { // 如果已经登录微博账号
            Intent i = new Intent(context, ShareSinaDialog.class);
            i.putExtra("title", title);
            i.putExtra("pic", StringUtils.isNotEmpty(shareImg) ? shareImg : "");
            // The tail is empty; the links are inside the body text from the entry titles.
            i.putExtra("share_end_title", "");
            i.putExtra("issharePic", true);
            context.startActivity(i);
            StatisticsUtil.logShareEvent(context, "weibo");
            ShareStatsReporter.getInstance(context).report(
                    PreferenceUtils.getUserId(), fromPage,
                    fromPosition, 1,
                    VideoApplication.shareSourceType,
                    VideoApplication.shareSourceId);
        } else {
            // 如果没有登录微博账号
            context.startActivity(new Intent(context, LoginWeiboActivity.class).putExtra("isFromShareItem", true));
        }
    }

    /**
     * 分享话题视频到新浪微博
     *
     * @param poTopic
     * @param shareImg
     * @param shareEndTitle
     * @param intent
     * @param touchedText
     */
    public void shareTopicVideosToWeibo(POTopic poTopic, String shareImg,
                                        String shareEndTitle, Intent intent, boolean touchedText) {
        // Same assembly as shareCollectionToWeibo; only the wrapping string,
        // sns_share_from_topic_weibo, differs.
        if (weiboShortUrls == null) {
            return;
        }
        String topic = poTopic.topic + context.getString(R.string.sns_share_title_videocont_weibo, index);
        String title;
        if ((weiboShortUrls.size() > 0) && (!touchedText)) {
            for (int i = 0; i < weiboShortUrls.size(); i++) {
                topic += weiboShortUrls.get(i).getShareTitle();
            }
        }

        if ((weiboShortUrls.size() > 0)
                && (touchedText) && (weiboShortUrls.size() > 1)) {
            topic += weiboShortUrls.get(0).getLongShareTitle();
        }

        // 最终内容
        title = context.getString(R.string.sns_share_from_topic_weibo, topic);
        if (VideoApplication.getCurrentUser().isWeibo) { // 如果已经登录微博账号
            Intent i = new Intent(context, ShareSinaDialog.class);
            i.putExtra("title", title);
            i.putExtra("pic", StringUtils.isNotEmpty(shareImg) ? shareImg : "");
            i.putExtra("share_end_title", "");
            i.putExtra("issharePic", true);
            context.startActivity(i);
            StatisticsUtil.logShareEvent(context, "weibo");
            ShareStatsReporter.getInstance(context).report(
                    PreferenceUtils.getUserId(), fromPage,
                    fromPosition, 1,
                    VideoApplication.shareSourceType,
                    VideoApplication.shareSourceId);
        } else {
            // 如果没有登录微博账号
            context.startActivity(new Intent(context, LoginWeiboActivity.class).putExtra("isFromShareItem", true));
        }
    }



    /**
     * User card sheet. Clicks use the POShare fields: link_url as target, desc as description,
     * title, and img as thumbnail, or "" when img is empty. The QR item opens the given user's QR
     * page.
     */
    public void showShareDialog(final POShare shareObj ,final POUser user ) {
        if (null == context)
            return;

        // shareDialog2 is reused; this call only changes gravity, title text and the listener.
        if (null == shareDialog2)
            shareDialog2 = new ProgressDialog2(context);

            shareDialog2.setGravity(Gravity.BOTTOM);
            shareDialog2.setTitleText(context.getString(R.string.share_layout_qrcode_card_text));

        if (null != shareObj) {
            shareDialog2.setOnItemClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline taps, cancel included, only show the error.
                    if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                        NetworkErrorHandler.showNetworkError();
                        return;
                    }

                    switch (v.getId()) {
                        case R.id.cancel_button:
                            if (null != shareDialog2)
                                shareDialog2.dismiss();
                            break;
                        case R.id.sina_weibo:
                            // For another user's card the title is replaced with
                            // mypage_share_title_weibo and the nickname. The shared POShare object
                            // is changed, so later Weixin, QQ or Momo taps on the same object use
                            // the new title too.
                            if(!shareObj.isMy){
                                shareObj.title = context.getString(R.string.mypage_share_title_weibo, shareObj.nickname);
                            }

                            if (VideoApplication.getCurrentUser().isWeibo) { // 如果已经登录微博账号
                                Intent i = new Intent(context, ShareSinaDialog.class);
                                i.putExtra("title", shareObj.title);
                                i.putExtra("pic", StringUtils.isNotEmpty(shareObj.img) ? shareObj.img : "");
                                i.putExtra("share_end_title", shareObj.link_url);
                                i.putExtra("issharePic", true);
                                context.startActivity(i);
                                StatisticsUtil.logShareEvent(context, "weibo");
                                ShareStatsReporter.getInstance(context).report(
                                        PreferenceUtils.getUserId(), fromPage,
                                        fromPosition, 1,
                                        VideoApplication.shareSourceType,
                                        VideoApplication.shareSourceId);
                            } else {
                                // 如果没有登录微博账号
                                context.startActivity(new Intent(context, LoginWeiboActivity.class).putExtra("isFromShareItem", true));
                            }

                            break;
                        case R.id.weixin:
                            VideoApplication.weixinLoginPending = false;
                            // Webpage share: link_url is the target, desc the description, title
                            // the title, and img the thumbnail; false keeps the chat scene.
                            shareImageUrlToWeixin(activity, shareObj.link_url, shareObj.desc, shareObj.title, StringUtils.isNotEmpty(shareObj.img) ? shareObj.img : "", false);
                            StatisticsUtil.logShareEvent(context, "weixin");
                            ShareStatsReporter.getInstance(context).report(
                                    PreferenceUtils.getUserId(), fromPage,
                                    fromPosition, 2,
                                    VideoApplication.shareSourceType,
                                    VideoApplication.shareSourceId);
                            break;
                        case R.id.weixin_friends:

                            VideoApplication.weixinLoginPending = false;
                            shareImageUrlToWeixin(activity, shareObj.link_url, shareObj.desc, shareObj.title, StringUtils.isNotEmpty(shareObj.img) ? shareObj.img : "", true);
                            StatisticsUtil.logShareEvent(context, "weixin_friends");
                            ShareStatsReporter.getInstance(context).report(
                                    PreferenceUtils.getUserId(), fromPage,
                                    fromPosition, 3,
                                    VideoApplication.shareSourceType,
                                    VideoApplication.shareSourceId);
                            break;
                        case R.id.qq:
                            // QQ takes the title, image, link and description in that order.
                            shareToQqWithImage(shareObj.title, StringUtils.isNotEmpty(shareObj.img) ? shareObj.img : "", shareObj.link_url, shareObj.desc);
                            StatisticsUtil.logShareEvent(context, "qq");
                            ShareStatsReporter.getInstance(context).report(
                                    PreferenceUtils.getUserId(), fromPage,
                                    fromPosition, 4,
                                    VideoApplication.shareSourceType,
                                    VideoApplication.shareSourceId);
                            break;
                        case R.id.qq_zone:
                            StatisticsUtil.logShareEvent(context, "qq_zone");
                            shareToQzoneSimple(shareObj.title, StringUtils.isNotEmpty(shareObj.img) ? shareObj.img : "", shareObj.link_url, shareObj.desc);
                            ShareStatsReporter.getInstance(context).report(
                                    PreferenceUtils.getUserId(), fromPage,
                                    fromPosition, 5,
                                    VideoApplication.shareSourceType,
                                    VideoApplication.shareSourceId);
                            break;

                        case R.id.momo_friend:
                            // Momo chat with the same fields; empty thumbPath makes it load the
                            // img url.
                            shareToMomoWithImageUrl(shareObj.link_url, shareObj.desc, shareObj.title, "", StringUtils.isNotEmpty(shareObj.img) ? shareObj.img : "", true);
                            StatisticsUtil.logShareEvent(context, "momo");
                            ShareStatsReporter.getInstance(context).report(
                                    PreferenceUtils.getUserId(), fromPage,
                                    fromPosition, 8,
                                    VideoApplication.shareSourceType,
                                    VideoApplication.shareSourceId);
                            break;
                        case R.id.momo_feed:
                            shareToMomoWithImageUrl(shareObj.link_url, shareObj.desc, shareObj.title, "", StringUtils.isNotEmpty(shareObj.img) ? shareObj.img : "", false);
                            StatisticsUtil.logShareEvent(context, "momo_feed");
                            ShareStatsReporter.getInstance(context).report(
                                    PreferenceUtils.getUserId(), fromPage,
                                    fromPosition, 9,
                                    VideoApplication.shareSourceType,
                                    VideoApplication.shareSourceId);
                            break;
                        case R.id.copy_url:
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(shareObj.link_url);
                            ToastUtils.show(R.string.common_copy_success);
                            StatisticsUtil.logShareEvent(context, "copy_url");
                            if (null != shareDialog2)
                                shareDialog2.dismiss();
                            ShareStatsReporter.getInstance(context).report(
                                    PreferenceUtils.getUserId(), fromPage,
                                    fromPosition, 7,
                                    VideoApplication.shareSourceType,
                                    VideoApplication.shareSourceId);
                            break;

                        case R.id.qrcode:
                            Intent i = new Intent(context, MyQRCodeActivity.class);
                            // The QR page receives the user object.
                            i.putExtra("user", user);
                            context.startActivity(i);
                            ShareStatsReporter.getInstance(context).report(
                                    PreferenceUtils.getUserId(), fromPage,
                                    fromPosition, 10,
                                    VideoApplication.shareSourceType,
                                    VideoApplication.shareSourceId);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * 分享到朋友页面
     */
    public void showInviteDialog() {

        // The invite sheet is made once, closes on outside touch, and gets a new listener on each
        // call.
        if (null == listDialog)
            listDialog = new TipDialog(context, R.style.ListDialog);

        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setOnItemClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.phone:
                        StatisticsUtil.logInviteEvent(context, "phone_friends");
                        try {
                            // Opens an SMS composer with the invite text and site url in sms_body.
                            // A device without an SMS app throws, which is swallowed, but the
                            // report below still runs.
                            Uri smsToUri = Uri.parse("smsto:");
                            Intent intent = new Intent(Intent.ACTION_SENDTO,
                                    smsToUri);
                            intent.putExtra("sms_body",context.getString(R.string.invite_phone_text3)
                                    + context.getString(R.string.miaopai_web_url));
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                        ShareStatsReporter.getInstance(context).report(
                                PreferenceUtils.getUserId(), fromPage,
                                fromPosition, 10,
                                VideoApplication.shareSourceType,
                                VideoApplication.shareSourceId);
                        break;
                    case R.id.sina_weibo:
                        // Linked Weibo accounts post the invite text with the app icon and web url
                        // as tail. Unlinked users go to login without a report.
                        if (VideoApplication.getCurrentUser().isWeibo) {
                            StatisticsUtil.logInviteEvent(context, "weibo");
                            Intent i = new Intent(context, ShareSinaDialog.class);
                            i.putExtra("title", context.getString(R.string.invite_phone_text3_weibo));
                            i.putExtra("pic", context.getString(R.string.miaopai_icon));
                            i.putExtra("issharePic", true);
                            i.putExtra("share_end_title", context.getString(R.string.miaopai_web_url_weibo));
                            context.startActivity(i);
                            ShareStatsReporter.getInstance(context).report(
                                    PreferenceUtils.getUserId(), fromPage,
                                    fromPosition, 1,
                                    VideoApplication.shareSourceType,
                                    VideoApplication.shareSourceId);
                        } else {
                            // 如果没有登录微博账号
                            context.startActivity(new Intent(context, LoginWeiboActivity.class).putExtra("isFromShareItem", true));
                        }
                        break;
                    case R.id.weixin:
                        StatisticsUtil.logInviteEvent(context, "weixin");
                        // Invites through Weixin send a webpage message with the user's nickname
                        // as title; the timeline branch uses the invite text as title.
                        sendWeixinWebpage(VideoApplication.getCurrentUser().nickname, context.getString(R.string.invite_phone_text3), "", context
                                .getString(R.string.miaopai_web_url), false);
                        ShareStatsReporter.getInstance(context).report(
                                PreferenceUtils.getUserId(), fromPage,
                                fromPosition, 2,
                                VideoApplication.shareSourceType,
                                VideoApplication.shareSourceId);
                        break;
                    case R.id.weixin_friends:
                        StatisticsUtil.logInviteEvent(context, "weixin_friends");
                        sendWeixinWebpage(context.getString(R.string.invite_phone_text3),
                                context.getString(R.string.invite_phone_text3), "", context.getString(R.string.miaopai_web_url), true);
                        ShareStatsReporter.getInstance(context).report(
                                PreferenceUtils.getUserId(), fromPage,
                                fromPosition, 3,
                                VideoApplication.shareSourceType,
                                VideoApplication.shareSourceId);
                        break;
                    case R.id.qq:
                        StatisticsUtil.logInviteEvent(context, "qq");
                        // QQ link without an image: nickname as title, invite text as summary,
                        // site url as target.
                        shareLink(VideoApplication.getCurrentUser().nickname, context
                                        .getString(R.string.invite_phone_text3),
                                context.getString(R.string.miaopai_web_url));
                        ShareStatsReporter.getInstance(context).report(
                                PreferenceUtils.getUserId(), fromPage,
                                fromPosition, 4,
                                VideoApplication.shareSourceType,
                                VideoApplication.shareSourceId);
                        break;
                    case R.id.qq_zone:
                        StatisticsUtil.logInviteEvent(context, "qq_zone");
                        // A null image makes shareToQzone use the app icon string. The empty scid
                        // means no share_report call is made.
                        shareQzoneWithIcon(VideoApplication.getCurrentUser().nickname, context.getString(R.string.invite_phone_text3), context
                                .getString(R.string.miaopai_web_url), null, "");
                        ShareStatsReporter.getInstance(context).report(
                                PreferenceUtils.getUserId(), fromPage,
                                fromPosition, 5,
                                VideoApplication.shareSourceType,
                                VideoApplication.shareSourceId);
                        break;
                    case R.id.momo_friend:
                        // Momo invites carry the app icon resource text as the remote thumbnail
                        // url and send no ShareStatsReporter record.
                        shareToMomoWithImageUrl(context.getString(R.string.miaopai_web_url), context.getString(R.string.invite_phone_text3), VideoApplication.getCurrentUser().nickname, "", context.getString(R.string.miaopai_icon), true);
                        StatisticsUtil.logInviteEvent(context, "weixin_friends");
                        break;
                    case R.id.momo_feed:
                        shareToMomoWithImageUrl(context.getString(R.string.miaopai_web_url), context.getString(R.string.invite_phone_text3), VideoApplication.getCurrentUser().nickname, "", context.getString(R.string.miaopai_icon), false);
                        StatisticsUtil.logInviteEvent(context, "momo_feed");
                        break;
                    default:
                        break;
                }
            }
        });
        if (listDialog != null) {
            // Shown on every call, with a fixed title argument and BOTTOM gravity.
            listDialog.showWithGravity("test", Gravity.BOTTOM);
        }
    }


    /**
     * Reports a video to channel-report.json without waiting for or reading the reply.
     */
    public void reportChannel(final String scid, final String token) {
        final String url = ApiClient.getBaseUrl() + "channel-report.json";
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("scid", scid);
        params.put("token", token);

        AsyncTask task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                ApiClient.post(url, params);
                return null;
            }

        };
        task.execute();
    }

    public void shareChannel(POChannel post, String from, String frompage) {
        // Video message to Weixin: from becomes the description and frompage the title.
        shareChannelWithUrl(post, from, frompage);
    }

    public void shareChannelDirect(POChannel post, String from, String frompage) {
        // Webpage message to Weixin with the same argument mapping; see shareWebpageToWeixin for
        // how the title is built.
        shareChannelLinkToWeixin(post, from, frompage);
    }


    /**
     * @param title
     * @param desc
     * @param url
     * @param isTimeline 是否分享到朋友圈
     */
    public void sendWeixinWebpage(String title, String desc, String imgUrl, String url, boolean isTimeline) {
        // Weixin webpage share with a thumbnail decoded from the app icon resource. It stops with
        // a toast when Weixin is missing or its API is unsupported.
        try {
            wxApi = VideoApplication.getInstance().getWxApi();
            if (null == wxApi) {
                wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
                wxApi.registerApp("YOUR_WEIXIN_APP_ID");
            }

            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.show(R.string.sns_weixin_uninstall);
                return;
            }

            //判断是否支持微信开放平台SDK API
            if (!wxApi.isWXAppSupportAPI()) {
                ToastUtils.show(R.string.sns_weixin_version_low);
                return;
            }

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            // Null or empty title and description become "" rather than null.
            msg.title = StringUtils.isNotEmpty(title) ? title : "";
            msg.description = StringUtils.isNotEmpty(desc) ? desc : "";


            String pic = "http://img.videoshare.example/upload-pic/1426244078_topic_cover.png";

            Bitmap bmp;
            if (StringUtils.isNotEmpty(pic)) {
                bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
            } else {
                // 初始化一个WXImageObject对象
                WXImageObject imageObject = new WXImageObject();
                // 设置url
                imageObject.imageUrl = pic;

                msg.mediaObject = imageObject;

                URL fileUrl = new URL(pic);
                bmp = BitmapFactory.decodeStream(fileUrl.openStream());
            }

            int thumbWidth = 120;
            int thumbHeight = 120;
            // Scaled to 120x120, then the source is recycled; the thumbnail bytes come from the
            // scaled copy.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumbWidth, thumbHeight, true);
            bmp.recycle();
            // 设置缩略图
            msg.thumbData = cropToSquareJpeg(thumbBmp, true);

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("video");
            req.message = msg;

            // The timeline scene needs both the isTimeline flag and an installed Weixin whose API
            // level reaches TIMELINE_SUPPORTED_SDK_INT; otherwise the request keeps the default
            // chat scene.
            if (wxApi.getWXAppSupportAPI() >= com.tencent.mm.sdk.openapi.Build.TIMELINE_SUPPORTED_SDK_INT && isTimeline) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享到朋友圈
            }

            // 调用api接口发送数据到微信
            wxApi.sendReq(req);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareChannelWithUrl(POChannel post, String from, String frompage) {
        // Page url of the video, sent as the videoUrl of the Weixin video message.
        shareVideoToWeixin(post, from, frompage, "http://www.videoshare.example/show/" + post.scid + ".htm");
    }

    /**
     * Registered by shareWebpageToWeixinWithCallback for each send. It reports the Weixin
     * broadcast status as type 2 with the same mapping as shareReceiver, and additionally calls
     * onShareStart for status 1.
     */
    public class weixinfriendsBroadcastReceiver extends BroadcastReceiver {

        ShareCallback listener;

        public weixinfriendsBroadcastReceiver(ShareCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.yixia.videoeditor.broadcast.share.weixin".equals(intent.getAction())) {
                switch (intent.getIntExtra("status", 0)) {
                    case 0:
                        reportShare(VideoApplication.getCurrentUser().token, shareScid, 2, 0);
                        break;

                    case 1:
                        if (listener != null) {
                            listener.onShareStart();
                        }
                        reportShare(VideoApplication.getCurrentUser().token, shareScid, 2, 1);
                        break;

                    default:
                        reportShare(VideoApplication.getCurrentUser().token, shareScid, 2, 2);
                        break;
                }

            }

        }

    }


    /**
     * Sends a Weixin video message whose thumbnail comes from the local cover when localPic is
     * set, otherwise from the remote cover. The image loads asynchronously, and the request goes
     * out in the loader callback, so this method returns before anything is sent.
     */
    public void shareVideoToWeixin(final POChannel channel, String description, String title, final String weiboUrl) {
        try {
            wxApi = VideoApplication.getInstance().getWXAPI();
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
                wxApi.registerApp("YOUR_WEIXIN_APP_ID");
            }
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.showToast(R.string.sns_weixin_uninstall);
            } else if (!wxApi.isWXAppSupportAPI()) {
                ToastUtils.showToast(R.string.sns_weixin_version_low);
            } else {

                WXVideoObject video = new WXVideoObject();
                video.videoUrl = weiboUrl;
                final WXMediaMessage videomsg = new WXMediaMessage(video);
                videomsg.title = StringUtils.isNotEmpty(title) ? title : "";
                videomsg.description = StringUtils.isNotEmpty(description) ? description : "";
                Uri thumb = null;
                // A local path wins over the remote url, so a just-recorded video shows its own
                // frame.
                if (StringUtils.isNotEmpty(channel.localPic)) {
                    thumb = UriUtils.fromPath(channel.localPic);
                } else {
                    thumb = UriUtils.fromUrl(channel.getPic());
                }

                // Requests the image resized to 100x100; the callbacks scale the bitmap again to
                // exactly 100x100.
                shareHelper.loadImage((Activity) context, thumb, UriUtils.buildResizedRequest(thumb, 100, 100), new ImageLoadListener() {

                    @Override
                    public boolean onFinalResult(Context context, Uri uri, DataSource<CloseableReference<CloseableImage>> dataSource) {
                        try {
                            Bitmap thumb = null;
                            CloseableReference<CloseableImage> image = dataSource.getResult();
                            // Only a CloseableBitmap result is usable; other image types or a null
                            // result fall back to the app icon.
                            if (image != null && image.get() instanceof CloseableBitmap) {
                                thumb = ((CloseableBitmap) image.get()).getUnderlyingBitmap();
                                thumb = scaleBitmapTo100(thumb);
                            }
                            if (thumb == null) {
                                thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
                            }
                            Logger.debug("onFullResult w:" + thumb.getWidth() + ",h:" + thumb.getHeight());
                            videomsg.setThumbImage(thumb);
                            SendMessageToWX.Req videoReq = new SendMessageToWX.Req();
                            videoReq.transaction = buildTransactionId("video");
                            videoReq.message = videomsg;
                            // No scene is set, so the SDK default chat scene is used.
                            wxApi.sendReq(videoReq);
                            if (channel != null && StringUtils.isNotEmpty(channel.scid)) {
                                // Reported as type 2 status 1 as soon as the request is handed to
                                // Weixin. The user's choice in Weixin does not change this report.
                                reportShare(VideoApplication.getCurrentUser().token, channel.scid, 2, 1);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public void onFailure(Context context, Uri uri, Throwable throwable) {
                        // On load failure the message is still sent with the app icon, but no
                        // share_report call is made.
                        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
                        videomsg.setThumbImage(thumb);
                        SendMessageToWX.Req videoReq = new SendMessageToWX.Req();
                        videoReq.transaction = buildTransactionId("video");
                        videoReq.message = videomsg;
                        wxApi.sendReq(videoReq);
                        super.onFailure(context, uri, throwable);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareToMomoWithImageUrl(String webpageUrl, String description, String title, String thumbPath, String thumbImageUrl, boolean isSession) {
        // -1 means no resource id, so shareMomoWebpage picks the thumbnail from the path or url.
        shareMomoWebpage(webpageUrl, description, title, -1, thumbPath, thumbImageUrl, isSession);
    }

    public void shareToMomoWithImageResId(String webpageUrl, String description, String title, int resId, boolean isSession) {
        // A resource id replaces the path and url as the thumbnail source.
        shareMomoWebpage(webpageUrl, description, title, resId, null, null, isSession);
    }

    /**
     * Sends a Momo webpage card. Thumbnail priority: resource id, then local path, then remote
     * url. An empty description is replaced with the title. isSession true selects scene 0, false
     * scene 1.
     */
    public void shareMomoWebpage(String webpageUrl, String description, String title, int resId, String thumbPath, String thumbImageUrl, final boolean isSession) {
        try {

            momoApi = MomoApiFactory.createMomoApi((Activity) context, "YOUR_MOMO_APP_ID");
            // The API handle is created fresh on each call; an unsupported or missing Momo app
            // stops here with a toast.
            if (!momoApi.isMomoAppSupportAPI()) {
                ToastUtils.showToast(R.string.sns_momo_uninstall);
                return;
            }
            final MomoWebpageObject mediaObject = new MomoWebpageObject();
            mediaObject.setActionUrl(webpageUrl);
            mediaObject.setTitle(title);
            mediaObject.setDescription(StringUtils.isNotEmpty(description) ? description : title);

            Uri thumb = null;
            if (resId != -1) {
                thumb = UriUtils.fromResource(resId);
            } else {
                if (StringUtils.isNotEmpty(thumbPath)) {
                    thumb = UriUtils.fromPath(thumbPath);
                } else {
                    thumb = UriUtils.fromUrl(thumbImageUrl);
                }
            }

            shareHelper.loadImage((Activity) context, thumb, UriUtils.buildResizedRequest(thumb, 100, 100), new ImageLoadListener() {

                @Override
                public boolean onFinalResult(Context context, Uri uri, DataSource<CloseableReference<CloseableImage>> dataSource) {
                    try {
                        Bitmap thumb = null;
                        CloseableReference<CloseableImage> image = dataSource.getResult();
                        if (image != null && image.get() instanceof CloseableBitmap) {
                            thumb = ((CloseableBitmap) image.get()).getUnderlyingBitmap();
                            thumb = scaleBitmapTo100(thumb);
                        }
                        if (thumb == null) {
                            thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
                        }
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // JPEG quality 30 keeps the thumbnail bytes small; a 100x100 bitmap is
                        // encoded at that size.
                        thumb.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                        byte[] thumbData = baos.toByteArray();
                        Logger.debug("onFullResult w:" + thumb.getWidth() + ",h:" + thumb.getHeight());
                        mediaObject.setThumbData(thumbData);
                        MomoMessage message = new MomoMessage();
                        message.setMediaObject(mediaObject);
                        MomoSendMessageRequest req = new MomoSendMessageRequest();
                        // The transaction id is the current millisecond count, so two sends in the
                        // same millisecond share an id.
                        req.setTransaction(String.valueOf(System.currentTimeMillis()));
                        req.setScene(isSession ? 0 : 1);
                        req.setMessage(message);
                        momoApi.sendRequest((Activity) context, req);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                @Override
                public void onFailure(Context context, Uri uri, Throwable throwable) {
                    // On load failure the app icon is encoded instead, and the card is still sent.
                    Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    thumb.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                    byte[] thumbData = baos.toByteArray();
                    mediaObject.setThumbData(thumbData);
                    MomoMessage message = new MomoMessage();
                    message.setMediaObject(mediaObject);
                    MomoSendMessageRequest req = new MomoSendMessageRequest();
                    req.setTransaction(String.valueOf(System.currentTimeMillis()));
                    req.setScene(isSession ? 0 : 1);
                    req.setMessage(message);
                    momoApi.sendRequest((Activity) context, req);
                    super.onFailure(context, uri, throwable);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bitmap scaleBitmapTo100(Bitmap resizeBitmap) {
        // Stretches to exactly 100x100 without keeping the aspect ratio. A 400x200 bitmap gets sx
        // 0.25 and sy 0.5, so both sides end at 100.
        float sx = 100.0F / resizeBitmap.getWidth();
        float sy = 100.0F / resizeBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(resizeBitmap, 0, 0, resizeBitmap.getWidth(), resizeBitmap.getHeight(), matrix, true);
    }

    public void shareChannelLinkToWeixin(POChannel channel, String description, String title) {
        // Webpage message pointing at the video page, with the description and title order of
        // shareWebpageToWeixin.
        String webpageUrl = "http://www.videoshare.example/show/" + channel.scid + ".htm";
        shareWebpageToWeixin(channel, description, title, webpageUrl);
    }

    /**
     * Sends a Weixin webpage card, asking for the timeline scene when the installed API is new
     * enough. It reports type 1 status 1 once the request is sent from the image callback.
     */
    public void shareWebpageToWeixin(final POChannel channel, String description, String title, String webpageUrl) {
        try {
            wxApi = VideoApplication.getInstance().getWXAPI();
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
                wxApi.registerApp("YOUR_WEIXIN_APP_ID");
            }
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.showToast(R.string.sns_weixin_uninstall);
            } else if (!wxApi.isWXAppSupportAPI()) {
                ToastUtils.showToast(R.string.sns_weixin_version_low);
            } else {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = webpageUrl;
                final WXMediaMessage webpagemsg = new WXMediaMessage(webpage);
                // The message title is title followed directly by description. Title "A" and
                // description "B" give "AB"; an empty title gives the description alone.
                webpagemsg.title = (StringUtils.isNotEmpty(title) ? title : "") + description;
                webpagemsg.description = StringUtils.isNotEmpty(description) ? description : "";
                Uri thumb = null;
                if (StringUtils.isNotEmpty(channel.localPic)) {
                    thumb = UriUtils.fromPath(channel.localPic);
                } else {
                    thumb = UriUtils.fromUrl(channel.getPic());
                }
                shareHelper.loadImage((Activity) context, thumb, UriUtils.buildResizedRequest(thumb, 100, 100), new ImageLoadListener() {

                    @Override
                    public boolean onFinalResult(Context context, Uri uri, DataSource<CloseableReference<CloseableImage>> dataSource) {
                        try {
                            Bitmap thumb = null;
                            CloseableReference<CloseableImage> image = dataSource.getResult();
                            if (image != null && image.get() instanceof CloseableBitmap) {
                                thumb = ((CloseableBitmap) image.get()).getUnderlyingBitmap();
                                thumb = scaleBitmapTo100(thumb);
                            }
                            if (thumb == null) {
                                thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
                            }
                            webpagemsg.setThumbImage(thumb);
                            SendMessageToWX.Req webReq = new SendMessageToWX.Req();
                            webReq.transaction = buildTransactionId("video");
                            webReq.message = webpagemsg;
                            // timeline sharing is only available from this WeChat API level on
                            if (wxApi.getWXAppSupportAPI() >= 0x21020001)
                                webReq.scene = SendMessageToWX.Req.WXSceneTimeline;
                            // A load failure sends the same card with the app icon and makes no
                            // report.
                            wxApi.sendReq(webReq);
                            if (channel != null && StringUtils.isNotEmpty(channel.scid)) {
                                reportShare(VideoApplication.getCurrentUser().token, channel.scid, 1, 1);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        return true;
                    }

                    @Override
                    public void onFailure(Context context, Uri uri, Throwable throwable) {
                        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
                        webpagemsg.setThumbImage(thumb);
                        SendMessageToWX.Req webReq = new SendMessageToWX.Req();
                        webReq.transaction = buildTransactionId("video");
                        webReq.message = webpagemsg;
                        if (wxApi.getWXAppSupportAPI() >= 0x21020001)
                            webReq.scene = SendMessageToWX.Req.WXSceneTimeline;
                        wxApi.sendReq(webReq);
                        super.onFailure(context, uri, throwable);
                    }

                    @Override
                    public void onBitmap(Context context, Uri uri, Bitmap bitmap) {
                        super.onBitmap(context, uri, bitmap);
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Webpage share with a ShareCallback. onShareSuccess fires before the thumbnail is loaded. A
     * url thumbnail is loaded first, then shareWebpageToWeixinWithCallback sends. Without a
     * thumbnail url it sends at once with the app icon. The activity parameter is not read;
     * context is cast instead.
     */
    public void shareToWeixinWithCallback(Activity activity, final String scid, final String webpageUrl, final String description, final String title, final String thumbImageUrl, final boolean isSession,
            final ShareCallback callback) {
        wxApi = VideoApplication.getInstance().getWXAPI();
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
            wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        }
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(R.string.sns_weixin_uninstall);
        } else if (!wxApi.isWXAppSupportAPI()) {
            ToastUtils.showToast(R.string.sns_weixin_version_low);
        } else {
            // Called before the thumbnail load and before the send, so it marks the start of the
            // attempt rather than a confirmed share.
            if (callback != null) {
                callback.onShareSuccess();
            }
            if (StringUtils.isNotEmpty(thumbImageUrl)) {
                Uri thumb = UriUtils.fromUrl(thumbImageUrl);
                shareHelper.loadImage((Activity) context, thumb, UriUtils.buildResizedRequest(thumb, 100, 100), new ImageLoadListener() {

                    @Override
                    public boolean onFinalResult(Context context, Uri uri, DataSource<CloseableReference<CloseableImage>> dataSource) {
                        Bitmap thumb = null;
                        CloseableReference<CloseableImage> image = dataSource.getResult();
                        if (image != null && image.get() instanceof CloseableBitmap) {
                            thumb = ((CloseableBitmap) image.get()).getUnderlyingBitmap();
                            thumb = scaleBitmapTo100(thumb);
                        }
                        // A null thumb here makes the next method use the app icon.
                        shareWebpageToWeixinWithCallback(scid, webpageUrl, description, title, thumb, isSession, callback);
                        return true;
                    }

                    @Override
                    public void onFailure(Context context, Uri uri, Throwable throwable) {
                        shareWebpageToWeixinWithCallback(scid, webpageUrl, description, title, null, isSession, callback);
                    }
                });
            } else {
                shareWebpageToWeixinWithCallback(scid, webpageUrl, description, title, null, isSession, callback);
            }
        }
    }

    public void shareImageUrlToWeixin(Activity activity, String imageUrl, String description, String title, String thumbImageUrl, final boolean isSession) {
        // An empty thumbnail url gives a null uri, and shareImageToWeixin then sends without
        // loading anything.
        Uri uri = StringUtils.isNotEmpty(thumbImageUrl) ? UriUtils.fromUrl(thumbImageUrl) : null;
        shareImageToWeixin(imageUrl, description, title, uri, isSession);
    }

    /**
     * Despite the name, the message is a webpage card whose url is webpageUrl. The uri only
     * supplies the thumbnail. Exceptions are swallowed without logging.
     */
    public void shareImageToWeixin(final String webpageUrl, final String description, final String title, Uri uri, final boolean isSession) {
        try {
            wxApi = VideoApplication.getInstance().getWXAPI();
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
                wxApi.registerApp("YOUR_WEIXIN_APP_ID");
            }
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.showToast(R.string.sns_weixin_uninstall);
            } else if (!wxApi.isWXAppSupportAPI()) {
                ToastUtils.showToast(R.string.sns_weixin_version_low);
            } else if (uri != null) {
                shareHelper.loadImage((Activity) context, uri, UriUtils.buildResizedRequest(uri, 100, 100), new ImageLoadListener() {

                    @Override
                    public boolean onFinalResult(Context context, Uri uri, DataSource<CloseableReference<CloseableImage>> dataSource) {
                        Bitmap thumb = null;
                        CloseableReference<CloseableImage> image = dataSource.getResult();
                        if (image != null && image.get() instanceof CloseableBitmap) {
                            thumb = ((CloseableBitmap) image.get()).getUnderlyingBitmap();
                            thumb = scaleBitmapTo100(thumb);
                        }
                        // sendWebpageToWeixin reads the wxApi field set at the top of this method.
                        sendWebpageToWeixin(webpageUrl, description, title, thumb, isSession);
                        return true;
                    }

                    @Override
                    public void onFailure(Context context, Uri uri, Throwable throwable) {
                        sendWebpageToWeixin(webpageUrl, description, title, null, isSession);
                    }
                });
            } else {
                sendWebpageToWeixin(webpageUrl, description, title, null, isSession);
            }

        } catch (Exception e) {
        }

    }

    /**
     * Registers a new weixinfriendsBroadcastReceiver on each call, so every later Weixin result
     * broadcast reaches all receivers registered so far. It relies on wxApi already being set by
     * the caller. isSession true asks for the timeline when the API level allows it.
     */
    public void shareWebpageToWeixinWithCallback(String scid, String webpageUrl, String description, String title, Bitmap thumb, final boolean isSession, ShareCallback callback) {
        try {
            context.registerReceiver(new weixinfriendsBroadcastReceiver(callback), new IntentFilter("com.yixia.videoeditor.broadcast.share.weixin"));
            final WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            final WXMediaMessage webpagemsg = new WXMediaMessage(webpage);
            webpagemsg.title = StringUtils.isNotEmpty(title) ? title : "";
            webpagemsg.description = StringUtils.isNotEmpty(description) ? description : "";
            if (thumb == null) {
                thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
            }
            webpagemsg.setThumbImage(thumb);
            SendMessageToWX.Req webReq = new SendMessageToWX.Req();
            webReq.transaction = buildTransactionId("video");
            webReq.message = webpagemsg;

            if (isSession && wxApi.getWXAppSupportAPI() >= 0x21020001)
                webReq.scene = SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(webReq);
            // Reported as type 1 status 1 right after the send, before any Weixin result arrives.
            reportShare(VideoApplication.getCurrentUser().token, scid, 1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (callback != null) {
                callback.onShareFailed();
            }
        }
    }

    /**
     * Sends the bitmap itself as a Weixin image message. The thumbnail is a 100x100 copy encoded
     * as a square JPEG, and that copy is recycled afterwards, not bmp. isSession true asks for the
     * timeline when the installed API is new enough.
     */
    private void shareImageBitmapToWeixin(Bitmap bmp, boolean isSession) {

        try {
            wxApi = VideoApplication.getInstance().getWXAPI();
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
                wxApi.registerApp("YOUR_WEIXIN_APP_ID");
            }
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.showToast(R.string.sns_weixin_uninstall);
            } else if (!wxApi.isWXAppSupportAPI()) {
                ToastUtils.showToast(R.string.sns_weixin_version_low);
            } else {
                WXImageObject imgObj = new WXImageObject(bmp);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                msg.thumbData = cropToSquareJpeg(scaleBitmapTo100(bmp), true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransactionId("video");
                req.message = msg;

                if (isSession && wxApi.getWXAppSupportAPI() >= 0x21020001) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                wxApi.sendReq(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and sends a webpage card with the given thumbnail or the app icon. It reads wxApi
     * without loading it, so callers must have set it; shareImageToWeixin does so first.
     */
    private void sendWebpageToWeixin(String webpageUrl, String description, String title, Bitmap thumb, final boolean isSession) {
        try {
            final WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            final WXMediaMessage webpagemsg = new WXMediaMessage(webpage);
            webpagemsg.title = StringUtils.isNotEmpty(title) ? title : "";
            webpagemsg.description = StringUtils.isNotEmpty(description) ? description : "";
            if (thumb == null) {
                thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
            }
            webpagemsg.setThumbImage(thumb);
            SendMessageToWX.Req webReq = new SendMessageToWX.Req();
            webReq.transaction = buildTransactionId("video");
            webReq.message = webpagemsg;
            if (isSession && wxApi.getWXAppSupportAPI() >= 0x21020001)
                webReq.scene = SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(webReq);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildTransactionId(String type) {
        // For example "video" followed by the current millisecond count; a null type gives the
        // count alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public String buildShareText(String format, boolean showPoPhostTitle, String poPhostTitle, Activity activity, String filePath, String type, int shareType) {
        // Argument order follows shareWeibo: format is sent as scid, showPoPhostTitle as
        // isCallback, poPhostTitle as the content, filePath as lat, type as lng. There is no
        // callback and the picture is empty, so the image url is derived from the scid.
        return shareWeibo(shareType, format, showPoPhostTitle, poPhostTitle, activity, filePath, type, null, "");
    }

    public ShareWeiboApi getWeiboApi() {
        // A missing context falls back to the application context. The client is created with the
        // stored SSO token and kept until an error handler clears it.
        if (weiboApi == null) {
            if (context == null) {
                context = VideoApplication.getAppContext();
            }
            setWeiboApi(ShareWeiboApi.create(
                    context,
                    "YOUR_WEIBO_APP_KEY",
                    SsoTokenStore.get(context).getToken()));
        }
        return weiboApi;
    }

    public void setWeiboApi(ShareWeiboApi api) {
        // Replaces the cached client, so the next share uses the new one.
        this.weiboApi = api;
    }

    public void updateWeibo(int type,String content, String shareUrl, String location, String poi, RequestListener listener) {
        // Posts a text status through the cached client; listener receives the reply or the
        // WeiboException.
        ShareWeiboApi api = getWeiboApi();

        api.update(content, location, poi, listener);
    }

    /**
     * Posts a Weibo status and returns pendingUrl. With isCallback true the call blocks until a
     * listener answers; with false it returns right away and the success toast and report happen
     * later on the UI thread.
     */
    public String shareWeibo(final int type, final String scid, final boolean isCallback, String content,
                             final Activity activity, String lat, String lng,
                             final ShareCallback callback,String pic) {
        try {
            // onShareSuccess fires first, even when context is null and nothing is posted.
            if (callback != null) {
                callback.onShareSuccess();
            }
            if (context == null) {
                return null;
            }
            Logger.debug("FeedUtils send weibo scid= "+scid);
            String shareUrl = pic;
            // With no picture, the image url is built from the scid as the stream cover.
            if(StringUtils.isEmpty(shareUrl)) {
                shareUrl = "http://img.videoshare.example/stream/" + scid + "_m.jpg";
            }

            Logger.info(" update weibo info  , imageUrl "+shareUrl+" , title "+content);
            String location = null;
            String poi = null;
            // When lng is non-empty, lat is split on a comma into location and poi: "a,b" gives
            // location "a" and poi "b". A value without a comma, or a null lat, throws and is
            // swallowed, leaving both null.
            if (StringUtils.isNotEmpty(lng)) {
                try {
                    String[] latLng = lat.split(",");
                    location = latLng[0];
                    poi = latLng[1];
                } catch (Exception e) {
                }
            }

            // Resets the flag and result before sending, so the wait loop below only ends on this
            // request's answer.
            if (isCallback) {
                isDialogShowing = false;
                pendingUrl = null;
            }
            updateWeibo(type,content, shareUrl, location, poi, new RequestListener() {
                @Override
                public void onComplete(String response) {
                    Logger.info("onComplete " + response);
                    // In non-blocking mode, the toast, onShareStart and the type 3 status 1 report
                    // run on the UI thread of the given activity.
                    if (!isCallback) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(activity.getString(R.string.send_weibo_success));
                                if (callback != null) {
                                    callback.onShareStart();
                                }
                                if (StringUtils.isNotEmpty(scid)) {
                                    reportShare(VideoApplication.getUserInfo().token, scid, 3, 1);
                                }
                            }
                        });
                    }
                    try {
                        JSONObject obj = new JSONObject(response);
                        // The new post id becomes the return value for blocking callers.
                        pendingUrl = obj.optString("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    isDialogShowing = true;
                    shareInProgress = true;
                }

                @Override
                public void onWeiboException(final WeiboException weiboException) {
                    Logger.info("onError " + weiboException.getMessage());
                    try {
                        // The exception message is parsed as JSON with an error_code field. A
                        // message that is not JSON is swallowed and leaves pendingUrl unchanged.
                        JSONObject obj = new JSONObject(weiboException.getMessage());
                        final Integer errorCode = obj.optInt("error_code");
                        if (errorCode != null) {
                            // Hint codes store "-1" and show the matching string from
                            // getErrorMessages.
                            if (getHintErrorCodes().contains(errorCode)) {
                                pendingUrl = "-1";
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(getErrorMessages().get(errorCode));
                                    }
                                });
                            } else if (String.valueOf(errorCode).startsWith("2")) {
                                pendingUrl = "0";
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        weiboApi = null;
                                        if (errorCode == 20034) {
                                            ToastUtils.show(R.string.weibo_expired_hint4);
                                        } else {

                                            // otherLoginMethod 3 resets the login state and opens
                                            // the Weibo login with isFromShareLogin. Otherwise the
                                            // Weibo link is removed: the isWeibo flag, both stored
                                            // token values and the SSO token store are cleared,
                                            // and the login screen opens.
                                            if (VideoApplication.getUserInfo().otherLoginMethod == 3) {
                                                ToastUtils.show(R.string.weibo_expired_hint3);
                                                VideoApplication.resetLoginState();
                                                context.startActivity(new Intent(context, LoginWeiboActivity.class).putExtra("isFromShareLogin", true));
                                            } else {

                                               if (VideoApplication.getUserInfo().isWeibo){
                                                   ToastUtils.show(R.string.weibo_expired_hint3);
                                               }
                                                VideoApplication.getUserInfo().isWeibo = false;

                                                PreferenceUtils.removeValue(context, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.WEIBO_TOKEN.toString());
                                                PreferenceUtils.removeValue(context, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.ISBUILD_WEIBO.toString());
                                                SsoTokenStore.clear(context);
                                                context.startActivity(new Intent(context, LoginWeiboActivity.class));
                                            }
                                            // Tells other screens about the changed login through
                                            // a logout broadcast on the application context.
                                            context.getApplicationContext().sendBroadcast(new Intent("com.yixia.vdieoeditor.broadcast.activity.logout"));
                                        }

                                    }
                                });
                            } else if (getSilentErrorCodes().contains(errorCode)) {
                                pendingUrl = "0";
                            }
                        }
                    } catch (Exception e1) {
                    }
                    // Set after any error so a blocking caller wakes up. The failure is reported
                    // as type 3 status 0 when a scid is known.
                    isDialogShowing = true;

                    if (StringUtils.isNotEmpty(scid)) {
                        reportShare(VideoApplication.getUserInfo().token, scid, 3, 0);
                    }
                }
            });
            if (isCallback) {
                // Sleeps one second per pass on the calling thread, so blocking mode belongs on a
                // background thread.
                while (!isDialogShowing) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return pendingUrl;
        } finally {
            if (callback != null) {
                callback.onShareFailed();
            }
        }
    }

    // Returns false only when the token info response reports an error or an expired token.
    public boolean isWeiboTokenValid(String token, String extra) {
        // Asks the Weibo token info endpoint about the token. Network errors, parse errors and an
        // empty body all return true. The extra parameter is not read.
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("access_token", token);
            String body = ApiClient.request("https://api.weibo.com/oauth2/get_token_info", params);
            Logger.info("body " + body);
            if (StringUtils.isNotEmpty(body)) {
                JSONObject obj = new JSONObject(body);
                // A reply with error_code, or with expire_in missing or not above 0, returns
                // false. For example {"expire_in": 3600} returns true and {"expire_in": 0} returns
                // false.
                return !obj.has("error_code") && obj.optLong("expire_in") > 0L;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return true;
    }

    /**
     * Keyed by the same four codes getHintErrorCodes lists, so every hint code has a message. The
     * map is filled only on the first call.
     */
    private HashMap<Integer, String> getErrorMessages() {
        if (errorMessages == null) {
            errorMessages = new HashMap<>(4);
            errorMessages.put(20016, context.getString(R.string.weibo_20016));
            errorMessages.put(20017, context.getString(R.string.weibo_20017));
            errorMessages.put(20019, context.getString(R.string.weibo_20019));
            errorMessages.put(20038, context.getString(R.string.weibo_20038));
        }
        return errorMessages;
    }

    /**
     * Error codes that mark the send as failed without showing a hint.
     */
    private ArrayList<Integer> getSilentErrorCodes() {
        // A new list is built on each call; it holds a single code.
        Integer[] codes = {21601};
        ArrayList<Integer> lst = new ArrayList<>();
        for (Integer i : codes) {
            lst.add(i);
        }
        return lst;
    }

    private ArrayList<Integer> getHintErrorCodes() {
        // Must stay in step with the keys of getErrorMessages, since the hint toast looks its text
        // up there.
        Integer[] codes = {20016, 20017, 20019, 20038};
        ArrayList<Integer> lst = new ArrayList<>();
        for (Integer i : codes) {
            lst.add(i);
        }
        return lst;
    }

    public void shareChannel(final POChannel channel, String title) {
        // The topic string becomes the QQ summary.
        String summary = channel.topicStr;
        shareWithDefaultUrl(channel, title, summary);
    }

    public void shareWithDefaultUrl(POChannel channel, String title, String summary) {
        // Targets the video page url.
        String targetUrl = "http://www.videoshare.example/show/" + channel.scid + ".htm";
        shareToQq(channel,title, summary, targetUrl);
    }
    /**
     * QQ link share. The parameter named shareUrl is sent as the summary and targetUrl as the
     * link; the cover, or the app icon string, is the image. An error reports type 4 status 0.
     * Completion broadcasts share success and reports status 1. Cancel only logs.
     */
    public void shareToQq(final POChannel channel,String title, String shareUrl, String targetUrl) {
        try {
            // The Tencent instance lives on the application object, is created on first use, and
            // is shared by all QQ and Qzone calls.
            if (VideoApplication.getAppContext().tencentInstance == null) {
                VideoApplication.getAppContext().tencentInstance = Tencent
                        .createInstance("YOUR_QQ_APP_ID", VideoApplication.getAppContext().getApplicationContext());
            }
            final Bundle params = new Bundle();
            params.putString("title", title);
            params.putString("summary", shareUrl);
            params.putString("targetUrl", targetUrl);
            params.putString("imageUrl", StringUtils.isNotEmpty(channel.getPic()) ? channel.getPic() //
                    : context.getString((R.string.miaopai_icon)));
            params.putString("appName", context.getString(R.string.app_name));
            // req_type 1 is the QQ default link-card share.
            params.putInt("req_type", 1);

            VideoApplication.getAppContext().tencentInstance.shareToQQ((Activity) context, params, new IUiListener() {
                @Override
                public void onError(UiError e) {
                    if(channel != null &&StringUtils.isNotEmpty(channel.scid)){
                        reportShare(VideoApplication.getUserInfo().token, channel.scid, 4, 0);
                    }
                    // When the QQ error comes with no QQ installed, an install hint is posted to
                    // the UI thread.
                    if (!FeedUtils.isQqInstalled((Activity)context)){
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtils.show(R.string.install_qq_hint);
                            }
                        });
                    }
                    Logger.info("onError: " + e.errorMessage);
                }

                @Override
                public void onComplete(Object arg0) {
                    Logger.info("onComplete: " + arg0.toString());
                    if(channel != null &&StringUtils.isNotEmpty(channel.scid)){
                        // Success is only broadcast and reported when the channel has a scid.
                        context.sendBroadcast(new Intent("com.yixia.live.broadcast.share.suc"));
                        reportShare(VideoApplication.getUserInfo().token, channel.scid, 4, 1);
                    }
                }

                @Override
                public void onCancel() {
                    Logger.info("onCancel: ");
                }
            });
        } catch (Exception e) {
            Logger.error("qq share exception e:" + e.getMessage());
        }
    }

    /**
     * Image-only QQ share with req_type 5. isRemote true puts the path under imageUrl, false under
     * imageLocalUrl for a file on the device. The title and url arguments are not added to the
     * bundle. Completion shows a success toast.
     */
    private void shareImageToQq(String title, String shareUrl, String targetUrl, boolean isRemote, String imagePath) {
        try {
            if (VideoApplication.getAppContext().tencentInstance == null) {
                VideoApplication.getAppContext().tencentInstance = Tencent
                        .createInstance("YOUR_QQ_APP_ID", VideoApplication.getAppContext().getApplicationContext());
            }
            final Bundle params = new Bundle();
            params.putString(isRemote ? "imageUrl" : "imageLocalUrl",
                    imagePath);
            params.putInt("req_type", 5);
            VideoApplication.getAppContext().tencentInstance.shareToQQ((Activity) context, params, new IUiListener() {
                @Override
                public void onError(UiError e) {
                    if(!FeedUtils.isQqInstalled((Activity)context)){
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(R.string.install_qq_hint);
                            }
                        });
                    }
                    Logger.info("onError: " + e.errorMessage);
                }

                @Override
                public void onComplete(Object arg0) {
                    Logger.info("onComplete: " + arg0.toString());
                    ToastUtils.show(R.string.share_operation_success);
                }

                @Override
                public void onCancel() {
                    Logger.info("onCancel: ");
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * QQ link share through the shared qqShareListener. The listener is then registered with
     * ShareManager, which relays its outcomes to the QQ callback stored there.
     */
    public void shareToQqWithIcon(String title, String shareUrl, String coverUrl, String targetUrl) {
        try {
            if (VideoApplication.getAppContext().tencentInstance == null) {
                VideoApplication.getAppContext().tencentInstance = Tencent
                        .createInstance("YOUR_QQ_APP_ID", VideoApplication.getAppContext().getApplicationContext());
            }
            Bundle params = new Bundle();
            params.putString("title", title);
            params.putString("summary", shareUrl);
            params.putString("targetUrl", targetUrl);
            params.putString("imageUrl", StringUtils.isNotEmpty(coverUrl) ? coverUrl //
                    : context.getString((R.string.miaopai_icon)));
            params.putString("appName", context.getString(R.string.app_name));
            params.putInt("req_type", 1);
            VideoApplication.getAppContext().tencentInstance.shareToQQ((Activity) context, params, qqShareListener);
            ShareManager.getInstance().register(qqShareListener);

        } catch (Exception e) {
        }
    }

    public IUiListener getQqListener() {
        return qqListener;
    }

    /**
     * Scans every installed package for the QQ package name and stops at the first match. It
     * returns false when the list is null or empty.
     */
    public static boolean isQqInstalled(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        boolean installed = false;
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                String pn = packageInfoList.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    /**
     * QQ link share with an explicit summary. The image falls back to the app icon string. The
     * listener is whatever getQqListener returns.
     */
    public void shareToQqWithImage(String title, String imageUrl, String targetUrl, String summary) {
        if (VideoApplication.getAppContext().tencentInstance == null) {
            VideoApplication.getAppContext().tencentInstance = Tencent
                    .createInstance("YOUR_QQ_APP_ID", VideoApplication.getAppContext().getApplicationContext());
        }
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", StringUtils.isNotEmpty(imageUrl) ? imageUrl //
                : context.getString((R.string.miaopai_icon)));
        params.putString("summary", summary);
        params.putString("appName", context.getString(R.string.app_name));
        params.putInt("req_type", 1);

        VideoApplication.getAppContext().tencentInstance.shareToQQ((Activity) context, params, getQqListener());
    }

    /**
     * QQ link share without an image. Errors only log and show the install hint; completion logs.
     */
    public void shareLink(String title, String shareUrl, String targetUrl) {
        if (VideoApplication.getAppContext().tencentInstance == null) {
            VideoApplication.getAppContext().tencentInstance = Tencent
                    .createInstance("YOUR_QQ_APP_ID", VideoApplication.getAppContext().getApplicationContext());
        }
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", shareUrl);
        params.putString("appName", context.getString(R.string.app_name));
        params.putInt("req_type", 1);
        VideoApplication.getAppContext().tencentInstance.shareToQQ((Activity) context, params, new IUiListener() {
            @Override
            public void onError(UiError e) {
                Logger.info("onError: " + e.errorMessage);

                if(!FeedUtils.isQqInstalled((Activity)context)){
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtils.show(R.string.install_qq_hint);
                        }
                    });
                }
            }

            @Override
            public void onComplete(Object arg0) {
                Logger.info("onComplete: " + arg0.toString());
            }

            @Override
            public void onCancel() {
                Logger.info("onCancel: ");
            }
        });
    }

    public void shareQzoneDefault(String title,String shareUrl, String targetUrl,String imageUrl) {
        // Null scid, so shareToQzone makes no share_report call.
        shareQzoneWithIcon(title, shareUrl, targetUrl, imageUrl,  null);
    }

    public void shareQzoneWithIcon(String title,String shareUrl, String targetUrl,String imageUrl, String scid) {
        // No callback; results still reach share_report when scid is non-empty.
        shareToQzone(title, shareUrl, targetUrl, imageUrl, scid, null);
    }

    /**
     * Qzone share. The image url goes in as a one-element list, or the app icon string when empty.
     * An error or cancel broadcasts the upload-share failure action. Completion calls
     * onShareStart, broadcasts the success actions and reports type 5 status 1 when scid is set.
     */
    public void shareToQzone(String title,String shareUrl, String targetUrl,String imageUrl, final String scid,final ShareCallback callback) {
        try {
            if (callback != null) {
                callback.onShareSuccess();
            }

            if (VideoApplication.getAppContext().tencentInstance == null) {
                VideoApplication.getAppContext().tencentInstance = Tencent
                        .createInstance("YOUR_QQ_APP_ID", VideoApplication.getAppContext().getApplicationContext());
            }
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", shareUrl);
            params.putString("targetUrl", targetUrl);
            ArrayList<String> imgUrls = new ArrayList<>();
            imgUrls.add(StringUtils.isNotEmpty(imageUrl) ? imageUrl //
                    : context.getString((R.string.miaopai_icon)));
            params.putStringArrayList("imageUrl", imgUrls);

            VideoApplication.getAppContext().tencentInstance.shareToQzone((Activity) context, params, new IUiListener() {
                @Override
                public void onError(UiError e) {
                    Logger.info("onError: " + e.errorMessage);
                    if(StringUtils.isNotEmpty(scid)){
                        reportShare(VideoApplication.getUserInfo().token, scid, 5, 0);
                    }
                    context.sendBroadcast(new Intent("com.yixia.videoeditor.broadcast.activity.upload.share.qqzone.fail"));
                }

                @Override
                public void onComplete(Object arg0) {
                    if (callback != null) {
                        callback.onShareStart();
                    }
                    if(StringUtils.isNotEmpty(scid)){
                        context.sendBroadcast(new Intent("com.yixia.live.broadcast.share.suc"));
                        reportShare(VideoApplication.getUserInfo().token, scid, 5, 1);
                    }
                    context.sendBroadcast(new Intent("com.yixia.videoeditor.broadcast.activity.upload.share.qqzone.success"));
                }

                @Override
                public void onCancel() {
                    context.sendBroadcast(new Intent("com.yixia.videoeditor.broadcast.activity.upload.share.qqzone.fail"));
                }
            });
        } catch (Exception e) {
            Logger.error("shareQzone:" + e.getMessage());
        } finally {
            if (callback != null) {
                callback.onShareFailed();
            }
        }
    }

    /**
     * Qzone share with an explicit summary and no reporting or broadcasts; the callbacks only log
     * errors.
     */
    public void shareToQzoneSimple(String title, String imageUrl, String targetUrl, String summary) {
        if (VideoApplication.getAppContext().tencentInstance == null) {
            VideoApplication.getAppContext().tencentInstance = Tencent
                    .createInstance("YOUR_QQ_APP_ID", VideoApplication.getAppContext().getApplicationContext());
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imgUrls = new ArrayList<>();
        imgUrls.add(StringUtils.isNotEmpty(imageUrl) ? imageUrl //
                : context.getString((R.string.miaopai_icon)));
        params.putStringArrayList("imageUrl", imgUrls);
        VideoApplication.getAppContext().tencentInstance.shareToQzone((Activity) context, params, new IUiListener() {
            @Override
            public void onError(UiError e) {
                Logger.info("onError: " + e.errorMessage);
            }

            @Override
            public void onComplete(Object arg0) {
            }

            @Override
            public void onCancel() {
            }
        });
    }
    
    /**
     * Optimistic like toggle for logged-in users. selfmark 6 marks a liked video; tapping it sets
     * 0, shows the default icon, decrements like_count and sends cancelLike. Any other value
     * becomes 6, increments the count and sends requestMark. The view changes before the server
     * answers.
     */
    public void toggleLike(ImageView img, POChannel channel) {
        if (context != null && channel != null) {
            if (!PreferenceUtils.isLoggedIn(context)) {
                return;
            }
            if (channel.selfmark == 6) {
                channel.selfmark = 0;
                img.setImageResource(R.drawable.feed_like_default);
                Animation a = AnimationUtils.loadAnimation(context, R.anim.like_in);
                img.setAnimation(a);

                img.setVisibility(View.VISIBLE);
                channel.like_count--;
                // The current uid is passed as the token argument of the request.
                cancelLike(VideoApplication.getUid(), channel.scid);

            } else {
                channel.selfmark = 6;
                img.setImageResource(R.drawable.feed_like_checked);
                Animation a = AnimationUtils.loadAnimation(context, R.anim.like_in);
                img.setAnimation(a);

                img.setVisibility(View.VISIBLE);
                channel.like_count++;
                requestMark(VideoApplication.getUid(), channel.scid);
            }
        }
    }

    /**
     * Local-only like state change with no request. checked true means the video is liked now: it
     * becomes unliked, so count 10 becomes 9 with selfmark 0. checked false does the opposite.
     */
    public void setLikeState(ImageView img, POChannel channel, boolean checked) {
        if (context != null && channel != null) {
            if (checked) {
                channel.selfmark = 0;
                img.setImageResource(R.drawable.feed_like_default);
                Animation a = AnimationUtils.loadAnimation(context, R.anim.like_in);
                img.setAnimation(a);

                img.setVisibility(View.VISIBLE);
                channel.like_count--;

            } else {
                channel.selfmark = 6;
                img.setImageResource(R.drawable.feed_like_checked);
                Animation a = AnimationUtils.loadAnimation(context, R.anim.like_in);
                img.setAnimation(a);

                img.setVisibility(View.VISIBLE);
                channel.like_count++;
            }
        }
    }
    
    /**
     * Like toggle with a shrink-then-grow animation. The shrink animation's end listener starts
     * the grow animation. It returns early offline or when not logged in. The selfmark, count and
     * request logic match toggleLike, and refreshLike redraws the text and icon afterwards.
     */
    public void toggleLikeWithAnimation(final Context context,final TextView textView, final ImageView imageView, POChannel channel) {

        if (context != null && channel != null) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                NetworkErrorHandler.showNetworkError();
                return;
            }
            if (!PreferenceUtils.isLoggedIn(context)) {
                return;
            }

            // Reloads stored preferences before the state is changed.
            PreferenceUtils.refresh(context);
         
            if (channel.selfmark == 6) {
                channel.selfmark = 0;
                imageView.setImageResource(R.drawable.feed_like_default);
                int dr = R.anim.like_scale_smale;
                final Animation a = AnimationUtils.loadAnimation(context,dr);
                imageView.setAnimation(a);
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        int dr2 = R.anim.like_scale_big;
                        Animation a2 = AnimationUtils.loadAnimation(context,dr2);
                        imageView.setAnimation(a2);
                    }
                });
                textView.setVisibility(View.VISIBLE);
                channel.like_count--;
                cancelLike(VideoApplication.getUid(), channel.scid);

            } else {
                channel.selfmark = 6;
                imageView.setImageResource(R.drawable.feed_like_checked);
                int dr = R.anim.like_scale_smale;
                final Animation a = AnimationUtils.loadAnimation(context,dr);
                imageView.setAnimation(a);
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        int dr2 = R.anim.like_scale_big;
                        Animation a2 = AnimationUtils.loadAnimation(context,dr2);
                        imageView.setAnimation(a2);
                    }
                });
                textView.setVisibility(View.VISIBLE);
                channel.like_count++;
                requestMark(VideoApplication.getUid(), channel.scid);
            }
            ChannelViewBinder.refreshLike(context,textView, imageView, channel);

        }
    }

	public int pageType;


	/**
	 * Posts one share outcome to share_report.json with token, scid, type, status, app version and
	 * os. Types used in this class: 1 Weixin webpage, 2 Weixin video or broadcast result, 3 Weibo,
	 * 4 QQ, 5 Qzone. Status 1 is success, 0 failure, 2 other broadcast codes. The reply is checked
	 * but no action depends on it.
	 */
	public void reportShare(final String token, final String scid,
			final int type, final int status) {
		final HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("token", token);
		requestParams.put("scid", scid);
		
		Logger.log("FeedUtils shareReport scid = " + scid);

		requestParams.put("type", type);
		requestParams.put("status", status);
		requestParams.put("version",
				AppInfoUtils.getVersionName(VideoApplication.getAppContext()));
		requestParams.put("os",
				VideoApplication.getInstance().getString(R.string.os));

		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(Void... params) {
				return sendRequest(params);
			}

			@Override
			protected void onPostExecute(String resultString) {
				handleResponse(resultString);
			}

			protected void handleResponse(String resultString) {
				if (ResponseUtils.isSuccess(resultString)) {
				}
			}

			protected String sendRequest(Void... params) {
				String resultString = ApiClient.post(ApiClient.getBaseUrl()+ "share_report.json", requestParams);
				return resultString;
			}
		}.execute();
	}


	/**
	 * Crops the top-left square whose side is the shorter edge and encodes it as a JPEG at quality
	 * 100. A 120x80 bitmap gives the top-left 80x80 region. RGB_565 output drops transparency. The
	 * output bitmap is always recycled; the source is recycled only when recycleOld is true.
	 */
	public static byte[] cropToSquareJpeg(Bitmap bitmap, boolean recycleOld) {
		int width, height;
		if (bitmap.getHeight() > bitmap.getWidth()) {
			width = bitmap.getWidth();
			height = bitmap.getWidth();
		} else {
			width = bitmap.getHeight();
			height = bitmap.getHeight();
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(output);

		while (true) {
			final Rect rect = new Rect(0, 0, width, height);
			canvas.drawBitmap(bitmap, rect, rect, null);

			if (recycleOld) {
				bitmap.recycle();
			}

			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			output.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			output.recycle();

			final byte[] result = baos.toByteArray();
			// ByteArrayOutputStream.close has no effect, so the first pass returns the bytes.
			try {
				baos.close();
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				width = bitmap.getHeight();
				height = bitmap.getHeight();
			}
		}
	}

	/**
	 * Popup share menu anchored to a view. A null downloadCallback hides the download item. Stats
	 * go through ShareStatsReporter with the token as first argument and the statsPage and
	 * statsSource fields.
	 */
	public void showShareMenu(final POChannel channel, View view,
			View.OnClickListener deleteClickListener,
			View.OnClickListener reportClickListener,
			final DownloadVideoCallback downloadCallback) {
		if (context == null || channel == null
				)
			return;
		// Built only when no popup exists yet, so the channel, anchor and delete/report listeners
		// given later are not used by it.
		if (videoListCallback == null) {
			videoListCallback = new VideoListCallback(context, channel, view);
			videoListCallback.setDeleteClickListener(deleteClickListener);
			videoListCallback.setReportClickListener(reportClickListener);
		}
		if (downloadCallback == null) {
			videoListCallback.hideDownloadButton();
		}
		// Page url of the video, used by the Weibo tail, Qzone and Momo; copy_url builds the same
		// string.
		final StringBuilder shareUrlBuilder = new StringBuilder(
				"http://www.share-host.example/show/");
		shareUrlBuilder.append(channel.scid).append(".htm");
		final String shareUrl = shareUrlBuilder.toString();

		boolean isForwardChannel = false;
		if (channel.forward != null && channel.forward.user != null
				&& StringUtils.isNotEmpty(channel.forward.user.nickname)) {
			if (StringUtils.isNotEmpty(channel.forward.user.suid)
					&& channel.forward.user.suid.equals(VideoApplication
					.getCurrentSuid())) {
				isForwardChannel = true;
			}
		}
		// 80 is the value of Gravity.BOTTOM.
		videoListCallback.showAtGravity(80);
		videoListCallback.setOnItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				Intent intent;
				switch (view.getId()) {
				case R.id.miaopai:
					// In-app forward needs a login (checkLogin) and a connection; the report uses
					// code 6.
					if (PreferenceUtils.checkLogin(context)) {
						if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
							NetworkErrorHandler.showNetworkError();
							return;
						}
						intent = new Intent(context,
								ForwardDialog.class);
						intent.putExtra("scid", channel.scid);
						intent.putExtra("pic", channel.getPic());
						context.startActivity(intent);

						ShareStatsReporter
								.getInstance(context)
								.report(PreferenceUtils.getToken(),
										fromPage,
										fromPosition,
										6,
										VideoApplication.statsPage,
										VideoApplication.statsSource);

					}
					break;
				case R.id.weixin:
					if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
						NetworkErrorHandler.showNetworkError();
						return;
					}
					VideoApplication.weixinShareFlag = false;

					// Own video: share_weixin with the quoted title and topic. Another user's
					// video: share_weixin_friend with the nick. Without text, the description is
					// empty.
					if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
						if (channel.suid.equalsIgnoreCase(VideoApplication
								.getCurrentSuid())) {
							if (!StringUtils.isNotEmpty(channel.topicStr)
									&& !StringUtils.isNotEmpty(channel.title))
								shareChannel(channel, "", context
										.getString(R.string.share_weixin));
							else
								shareChannel(
										channel,
										context.getString(R.string.share_weixin),
										"\"" + channel.title
												+ channel.topicStr + "\"");
						} else {
							if (!StringUtils.isNotEmpty(channel.topicStr)
									&& !StringUtils.isNotEmpty(channel.title))
								shareChannel(channel, "", context.getString(
										R.string.share_weixin_friend,
										channel.nick));
							else
								shareChannel(
										channel,
										context.getString(
												R.string.share_weixin_friend,
												channel.nick), "\""
												+ channel.title
												+ channel.topicStr + "\"");
						}
					}
					ShareStatsReporter.getInstance(context).report(
							PreferenceUtils.getToken(),
							fromPage,
							fromPosition,
							2,
							VideoApplication.statsPage, VideoApplication.statsSource);
					StatisticsUtil.onShareEvent(context, "weixin");
					break;
				case R.id.weixin_friend:
					if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
						NetworkErrorHandler.showNetworkError();
						return;
					}
					VideoApplication.weixinShareFlag = false;
					if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
						if (channel.suid.equalsIgnoreCase(VideoApplication
								.getCurrentSuid())) {
							if (!StringUtils.isNotEmpty(channel.topicStr)
									&& !StringUtils.isNotEmpty(channel.title))
								shareChannelDirect(channel, "", context
										.getString(R.string.share_weixin));
							else
								shareChannelDirect(
										channel,
										context.getString(R.string.share_weixin),
										"\"" + channel.title
												+ channel.topicStr + "\"");
						} else {
							if (!StringUtils.isNotEmpty(channel.topicStr)
									&& !StringUtils.isNotEmpty(channel.title))
								shareChannelDirect(channel, "", context
										.getString(R.string.share_weixin_friend,
												channel.nick));
							else
								shareChannelDirect(channel,
										context
												.getString(
														R.string.share_weixin_friend,
														channel.nick),
										"\"" + channel.title
												+ channel.topicStr + "\"");
						}
					}
					ShareStatsReporter.getInstance(context).report(
							PreferenceUtils.getToken(),
							fromPage,
							fromPosition,
							3,
							VideoApplication.statsPage, VideoApplication.statsSource);
					StatisticsUtil.onShareEvent(context, "weixin_friends");
					break;

				case R.id.weibo:
					if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
						NetworkErrorHandler.showNetworkError();
						return;
					}
					// Label rules with a trailing comma: title "Cat" gives "\"Cat \","; topic
					// "#pets#" gives "\"#pets#\","; both give "\"Cat#pets#\",".
					String title = "";
					if (StringUtils.isNotEmpty(channel.title) && StringUtils.isEmpty(channel.topicStr)) {
						if (StringUtils.isNotEmpty(channel.title)) {
							title = "\"" + channel.title + " \",";
						}
					} else if (StringUtils.isEmpty(channel.title) && StringUtils.isNotEmpty(channel.topicStr)) {
						title = "\"" + (StringUtils.isNotEmpty(channel.topicStr) ? channel.topicStr
								+ "\"," : "");
					} else if (StringUtils.isNotEmpty(channel.title) && StringUtils.isNotEmpty(channel.topicStr)) {
						title = (StringUtils.isNotEmpty(channel.title) ? "\"" + channel.title : "" )
								+ (StringUtils.isNotEmpty(channel.topicStr) ? channel.topicStr + "\"," : "");
					}
					// An unlinked user goes to login and break skips the statistics.
					if (!VideoApplication.getCurrentUser().isWeibo) {
						context.startActivity(new Intent(context, LoginWeiboActivity.class).putExtra("isFromShareItem",true));
						break;
					} else {
						try {
							if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
								// Own videos use share_weibo_dialog; other users' videos use
								// share_else_weibo_dialog with the nick. Both pass the page-url
								// tail and the location extras, empty when missing.
								if (channel.suid.equalsIgnoreCase(VideoApplication
										.getCurrentSuid())) {
									String shareTitle = context.getString(R.string.share_weibo_dialog, !StringUtils.isNotEmpty(title) ? "" : title);
									intent = new Intent(context, ShareSinaDialog.class);
									intent.putExtra("title", shareTitle);
									intent.putExtra("scid", channel.scid);
									intent.putExtra("pic", channel.getPic());
									intent.putExtra("share_end_title", context.getString(R.string.share_weibo_dialog_end, shareUrl));
									intent.putExtra("locationText", StringUtils.isNotEmpty(channel.location_text) ? channel.location_text : "");
									intent.putExtra("location", StringUtils.isNotEmpty(channel.location) ? channel.location : "");
								} else {
									String shareTitle = context.getString(R.string.share_else_weibo_dialog, channel.nick, !StringUtils.isNotEmpty(title) ? "" : title);
									intent = new Intent(context, ShareSinaDialog.class);
									intent.putExtra("title", shareTitle);
									intent.putExtra("scid", channel.scid);
									intent.putExtra("pic", channel.getPic());
									intent.putExtra("share_end_title", context.getString(R.string.share_weibo_dialog_end, shareUrl));
									intent.putExtra("locationText", StringUtils.isNotEmpty(channel.location_text) ? channel.location_text : "");
									intent.putExtra("location", StringUtils.isNotEmpty(channel.location) ? channel.location : "");
								}
								context.startActivity(intent);
							}
						} catch (Exception e) {
						}
					}
					StatisticsUtil.onShareEvent(context, "weibo");
					ShareStatsReporter.getInstance(context).report(
							PreferenceUtils.getToken(),
							fromPage,
							fromPosition,
							1,
							VideoApplication.statsPage, VideoApplication.statsSource);
					break;


				case R.id.qq_zone:
				{
					if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
						NetworkErrorHandler.showNetworkError();
						return;
					}
					// Qzone title: sns_share_weixin for own videos and sns_share_weixin2 with the
					// nick for others; the topic is the summary and the scid is used for
					// reporting.
					StatisticsUtil.onShareEvent(context, "qq_zone");
					if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
						if (channel.suid.equalsIgnoreCase(VideoApplication
								.getCurrentSuid())) {
							shareQzoneWithIcon(
									context.getString(R.string.sns_share_weixin,
											StringUtils.isNotEmpty(channel.title) ?
													("\"" + channel.title + "\"") : ""),
									channel.topicStr,
									shareUrl, channel.getPic(), channel.scid);
						} else {
							shareQzoneWithIcon(
									context.getString(R.string.sns_share_weixin2,
											channel.nick, StringUtils.isNotEmpty(channel.title) ?
													("\"" + channel.title + "\"") : ""),
									channel.topicStr, shareUrl, channel.getPic(), channel.scid);
						}

					}
					ShareStatsReporter.getInstance(context).report(
							PreferenceUtils.getToken(),
							fromPage,
							fromPosition,
							5,
							VideoApplication.statsPage, VideoApplication.statsSource);

				}
				break;
				case R.id.momo_friend:
				{
					if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
						NetworkErrorHandler.showNetworkError();
						return;
					}
					// Momo chat: own video with text uses share_weixin as description and the
					// quoted text as title; another user's video uses share_weixin_friend with the
					// nick.
					if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
						if (channel.suid.equalsIgnoreCase(VideoApplication
								.getCurrentSuid())) {
							if(!StringUtils.isNotEmpty(channel.topicStr)
									&& !StringUtils.isNotEmpty(channel.title)) {
								shareToMomoWithImageUrl(shareUrl,
										context.getString(R.string.share_weixin),
										context.getString(R.string.share_weixin),
										channel.localPic, channel.getPic(), true);
							} else {
								shareToMomoWithImageUrl(shareUrl,
										context.getString(R.string.share_weixin),
										"\"" + channel.title + channel.topicStr + "\"",
										channel.localPic, channel.getPic(), true);
							}
						} else {
							if (StringUtils.isEmpty(channel.topicStr)
									&& StringUtils.isEmpty(channel.title)) {
								shareToMomoWithImageUrl(shareUrl,
										context.getString(R.string.share_weixin_friend,
												channel.nick),
										context.getString(R.string.share_weixin_friend,
												channel.nick),
										channel.localPic, channel.getPic(), true);
							} else {
								shareToMomoWithImageUrl(shareUrl,
										context.getString(R.string.share_weixin_friend,
												channel.nick),
										"\"" + channel.title + channel.topicStr + "\"",
										channel.localPic, channel.getPic(), true);
							}
						}
					}
					StatisticsUtil.onShareEvent(context, "momo");
					ShareStatsReporter.getInstance(context).report(
							PreferenceUtils.getToken(),
							fromPage,
							fromPosition,
							8,
							VideoApplication.statsPage, VideoApplication.statsSource);
				}
				break;
				case R.id.momo_feed:
				{
					// The Momo feed branch has no network check. An empty description makes
					// shareMomoWebpage use the title for it.
					if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
						if (channel.suid.equalsIgnoreCase(VideoApplication
								.getCurrentSuid())) {
							if(!StringUtils.isNotEmpty(channel.topicStr)
									&& !StringUtils.isNotEmpty(channel.title)) {
								shareToMomoWithImageUrl(shareUrl,
										"",
										context.getString(R.string.share_weixin),
										channel.localPic, channel.getPic(), false);
							} else {
								shareToMomoWithImageUrl(shareUrl,
										context.getString(R.string.share_weixin),
										"\"" + channel.title + channel.topicStr + "\"",
										channel.localPic, channel.getPic(), false);
							}
						} else {
							if (!StringUtils.isNotEmpty(channel.topicStr)
									&& !StringUtils.isNotEmpty(channel.title)) {
								shareToMomoWithImageUrl(shareUrl,
										"",
										context.getString(R.string.share_weixin_friend,
												channel.nick),
										channel.localPic, channel.getPic(), false);
							} else {
								shareToMomoWithImageUrl(shareUrl,
										context.getString(R.string.share_weixin_friend,
												channel.nick),
										"\"" + channel.title + channel.topicStr + "\"",
										channel.localPic, channel.getPic(), false);
							}
						}

					}
					StatisticsUtil.onShareEvent(context, "momo_feed");
					ShareStatsReporter.getInstance(context).report(
							PreferenceUtils.getToken(),
							fromPage,
							fromPosition,
							9,
							VideoApplication.statsPage, VideoApplication.statsSource);
				}
				break;
				case R.id.qq_friend:
				{
					if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
						NetworkErrorHandler.showNetworkError();
						return;
					}
					// QQ uses the two-argument shareChannel, so topicStr becomes the summary.
					if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
						if (channel.suid.equalsIgnoreCase(VideoApplication
								.getCurrentSuid())) {
							shareChannel(channel, context.getString(R.string.sns_share_weixin,
									StringUtils.isNotEmpty(channel.title) ? ("\"" + channel.title + "\"") : ""));
						} else {
							shareChannel(
									channel,
									context.getString(R.string.sns_share_weixin2,
											channel.nick, StringUtils.isNotEmpty(channel.title) ? ("\"" + channel.title + "\"") : ""));
						}
					}


					ShareStatsReporter.getInstance(context).report(
							PreferenceUtils.getToken(),
							fromPage,
							fromPosition,
							4,
							VideoApplication.statsPage, VideoApplication.statsSource);

					StatisticsUtil.onShareEvent(context, "qq");
				}
				break;
				case R.id.copy_url:
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					// Copies the page url; the popup is not closed here.
					cmb.setText("http://www.share-host.example/show/" + channel.scid + ".htm");
					ToastUtils.showToast(R.string.common_copy_success);
					StatisticsUtil.onShareEvent(context, "copy_url");
					ShareStatsReporter
							.getInstance(context)
							.report(PreferenceUtils.getToken(),
									fromPage,
									fromPosition,
									7,
									VideoApplication.statsPage,
									VideoApplication.statsSource);
					break;
				case R.id.qrcode:
					intent = new Intent(context, MyQRCodeActivity.class);
					intent.putExtra("channel", channel);
					context.startActivity(intent);
					ShareStatsReporter
							.getInstance(context)
							.report(PreferenceUtils.getToken(),
									fromPage,
									fromPosition,
									10,
									VideoApplication.statsPage,
									VideoApplication.statsSource);
					break;
				case R.id.delforward_button:
						if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
							NetworkErrorHandler.showNetworkError();
							return;
						}
						// Needs a forward id; deletion asks for confirmation first.
						if (channel != null && (
								(channel.forward != null &&
										StringUtils.isNotEmpty(channel.forward.forwardId)))) {
							showDeleteForwardDialog(context,
									channel.forward.forwardId);
						}
					break;
				case R.id.downloadVideo:
					Logger.log("MM", "downloadVideo");
					// Download starts only with scid, play url and callback, after hiding the
					// menu.
					if (channel != null && StringUtils.isNotEmpty(channel.scid)
							&& StringUtils.isNotEmpty(channel.getVideoPlayUrl())
							&& downloadCallback != null) {
						videoListCallback.hideMenu();
						downloadCallback.startDownload();
					}
					break;
				}
			}
		});
	}

	/**
	 * @param url 直播时的link
	 * @param title 创作者的内容
	 * @param pic 封面地址
	 * @param isLive 是否直播
	 */
	public void showShareDialog(final String url, final String title,
			final String pic, final boolean isLive) {
		// Live or link share on the reused shareDialog2, shown at BOTTOM on every call. No
		// statistics are recorded. Offline taps only show the error.
		if (shareDialog2 == null) {
			shareDialog2 = new ProgressDialog2(context);
		}
		shareDialog2.setCanceledOnTouchOutside(true);
		// isLive picks a fixed live caption; otherwise two spaces, so the texts below are never
		// empty.
		final String scontent = isLive ? "正在直播，一起来看吧~"
				: "  ";
		shareDialog2.setOnShareClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
					NetworkErrorHandler.showNetworkError();
					return;
				}

				Intent intent;
				switch (v.getId()) {

				case R.id.sina_weibo:
					if (!VideoApplication.getCurrentUser().isWeibo) {
						context.startActivity(new Intent(context, LoginWeiboActivity.class)
								.putExtra("isFromShareItem", true));
					} else {
						intent = new Intent(context, ShareSinaDialog.class);
						// Weibo gets the title followed by the caption, the cover, and the url as
						// tail.
						intent.putExtra("title", title + scontent);
						intent.putExtra("pic", pic);
						intent.putExtra("issharePic", true);
						intent.putExtra("share_end_title", url);
						context.startActivity(intent);
					}
					break;
				case R.id.weixin:
					// Arguments map to webpage url, caption as description, title, and cover
					// thumbnail; true asks for the timeline.
					shareImageUrlToWeixin(activity, url, scontent, title, pic, false);
					break;
				case R.id.weixin_friends:
					shareImageUrlToWeixin(activity, url, scontent, title, pic, true);
					break;
				case R.id.qq:
					shareToQqWithImage(title, pic, url, scontent);
					break;
				case R.id.qq_zone:
					shareToQzoneSimple(title, pic, url, "");
					break;
				case R.id.momo_friend:
					// Momo here passes title as description and the caption as title, the reverse
					// of the QQ call.
					shareToMomoWithImageUrl(url, title, scontent, "", pic, true);
					break;
				case R.id.momo_feed:
					shareToMomoWithImageUrl(url, title, scontent, "", pic, false);
					break;
				case R.id.copy_url:
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(url);
					ToastUtils.showToast(R.string.common_copy_success);
					shareDialog2.dismiss();
					break;
				}
			}
		});
		if (shareDialog2 != null) {
			shareDialog2.showAtGravity(Gravity.BOTTOM);
		}
	}

	public static void setRandomFeedBackground(final ChannelViewHolder holder) {
		// The feed_color array must hold strings Color.parseColor accepts, such as "#RRGGBB".
		// Math.random() is below 1, so the index stays within the array; an empty array would have
		// no valid index.
		final String[] colors = VideoApplication.getInstance()
				.getResources().getStringArray(R.array.feed_color);
		int color = (int) (Math.random() * colors.length);
		final String colorString = colors[color];
		holder.coverView.setBackgroundColor(Color.parseColor(colorString));
	}

	/**
	 * Same random pick as setRandomFeedBackground, applied to an image view's background.
	 */
	public static void setRandomBackground(final SimpleDraweeView picImage) {
		final String[] colors = VideoApplication.getInstance()
				.getResources().getStringArray(R.array.feed_color);
		int color = (int) (Math.random() * colors.length);
		final String colorString = colors[color];
		picImage.setBackgroundColor(Color.parseColor(colorString));
	}
	private VideoListController videoListController;
	private boolean shareEnabled;
	private DialogHelper dialogHelper;
	public int shareTypeNormal;
	public int shareTypeReward;
	
	
	/**
	 * Shares a rendered card bitmap. A null bitmap or id -1 does nothing. The report passes topic
	 * and fromShare instead of the fromPage and fromPosition fields. For QQ and Qzone the scid
	 * argument is sent as a local image path through shareImageToQq. Momo sends no report.
	 */
	public void shareByTarget(Bitmap bitmap, int id,String scid,String topic,int fromShare) {
		if (bitmap == null || id == -1) {
			return;
		}
		switch (id) {
		case R.id.sina_weibo:
			// Weibo uploads the bitmap with the share_card_text caption.
			shareToSinaWeibo(context.getString(R.string.share_card_text), bitmap);
			ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), topic,fromShare , 1, VideoApplication.statPage, VideoApplication.statSource);
			break;
		case R.id.weixin:
			// false leaves the chat scene; the weixin_friend case passes true for the timeline.
			shareImageBitmapToWeixin(bitmap, false);
			ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), topic,fromShare , 2, VideoApplication.statPage, VideoApplication.statSource);
			break;
		case R.id.qq:
			shareImageToQq("", "","", false,scid);
			ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), topic,fromShare , 4, VideoApplication.statPage, VideoApplication.statSource);
			break;
		case R.id.qq_zone:
			shareImageToQq("", "","", false,scid);
			ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), topic,fromShare , 5, VideoApplication.statPage, VideoApplication.statSource);
			break;
		case R.id.momo_friend:
			shareToMomo(bitmap,true);
			break;
		case R.id.momo_feed:
			shareToMomo(bitmap,false);
			break;
		case R.id.weixin_friend:
			shareImageBitmapToWeixin(bitmap, true);
			ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), topic,fromShare ,3, VideoApplication.statPage, VideoApplication.statSource);
			break;
		}
	}
	
	public void shareToMomo(Bitmap bitmap,boolean timeline) {
		// A card with no url, title or description and the bitmap as thumbnail. true gives scene
		// 0, the same scene shareMomoWebpage uses for isSession true.
		sendMomoWebpage(null,null,null,bitmap,timeline);
	}
	
	/**
	 * Sends a Momo webpage card whose thumbnail is the whole bitmap, encoded as JPEG quality 30
	 * without resizing. An empty description is replaced by the title.
	 */
	public void sendMomoWebpage(String strUrl,String strDescription,String strTitle,Bitmap bitmap,boolean timeline) {
		try {
			momoApi = MomoApiFactory.createMomoApi((Activity)context, "YOUR_MOMO_APP_ID");
			if (!momoApi.isMomoAppSupportAPI()) {
				ToastUtils.showToast(R.string.sns_momo_uninstall);
			}else {
				
				MomoWebpageObject webPageObject = new MomoWebpageObject();
				
				webPageObject.setActionUrl(strUrl);
				webPageObject.setTitle(strTitle);
				if(StringUtils.isNotEmpty(strDescription)){
					webPageObject.setDescription(strDescription);
				}
				else {
					webPageObject.setDescription(strTitle);
				}
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
				byte[] bmpByte = baos.toByteArray();
				
				Logger.debug("onFullResult w:"+bitmap.getWidth()+",h:"+bitmap.getHeight());
				webPageObject.setThumbData(bmpByte);
				
				
				
				MomoMessage msg = new MomoMessage();
				msg.setMediaObject(webPageObject);
		
				MomoSendMessageRequest req = new MomoSendMessageRequest();
				req.setTransaction(String.valueOf(System.currentTimeMillis()));

				// true maps to scene 0 and false to scene 1.
				req.setScene(timeline?0:1);
				req.setMessage(msg);

				momoApi.sendRequest((Activity)context, req);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uploads the bitmap with text as a Weibo post. An unlinked user is sent to login without the
	 * isFromShareItem extra. Error handling follows shareWeibo, but it does not wake a waiting
	 * caller and makes no share_report call.
	 */
	private void shareToSinaWeibo(String shareTitle, Bitmap bitmap) {
		if (!VideoApplication.getCurrentUser().isWeibo) {
			context.startActivity(new Intent(context, LoginWeiboActivity.class));
		} else {
			getWeiboApi().upload(shareTitle, bitmap, "", "",
					new RequestListener() {

						@Override
						public void onComplete(String response) {

							Logger.info("onComplete " + response);
							ToastUtils.showToast(R.string.share_operation_success);
						}

						@Override
						public void onWeiboException(WeiboException e) {
							Logger.info("onError " + e.getMessage());
							try {
								JSONObject js = new JSONObject(
										e.getMessage());
								final Integer errorCode = js
										.optInt("error_code");
								if (errorCode != null) {
									// Hint codes store "-1" and toast their message on the UI
									// thread.
									if (getHintErrorCodes()
											.contains(errorCode)) {
										pendingUrl = "-1";
										((Activity) context).runOnUiThread(new Runnable() {

											@Override
											public void run() {
												ToastUtils.showToast(getErrorMessages()
														.get(errorCode));

											}
										});

									} else if (String.valueOf(
											errorCode).startsWith("2")) {
										pendingUrl = "0";
										((Activity) context).runOnUiThread(new Runnable() {

											@Override
											public void run() {
												// remove existing
												// weiboapi
												weiboApi = null;
												if (errorCode == 20034) {
													ToastUtils.showToast(R.string.weibo_expired_hint4);
												} else {
													// otherLoginMethod 3 clears the Weibo binding and
													// opens login with isFromShareLogin. Otherwise the
													// link is removed locally and the plain login screen
													// opens.
													if (VideoApplication.getCurrentUser().otherLoginMethod == 3) {
														ToastUtils.showToast(R.string.weibo_expired_hint3);
														VideoApplication.clearWeiboBinding();
														context.startActivity(new Intent(
																context,
																LoginWeiboActivity.class)
																.putExtra(
																		"isFromShareLogin",
																		true));
													} else {
														if (VideoApplication
																.getCurrentUser().isWeibo) {
															ToastUtils
																	.showToast(R.string.weibo_expired_hint3);
														}
														VideoApplication
																.getCurrentUser().isWeibo = false;
														UserUtils.removeValue(context,
																POUser.TOKEN.USERINFO.toString(),
																POUser.TOKEN.WEIBO_TOKEN.toString());
														UserUtils.removeValue(context,
																POUser.TOKEN.USERINFO.toString(),
																POUser.TOKEN.ISBUILD_WEIBO.toString());
														AccessTokenKeeper
																.clear(context);
														context.startActivity(new Intent(
																context,
																LoginWeiboActivity.class));
													}
												}

											}
										});
									} else if (getSilentErrorCodes()
											.contains(errorCode)) {
										pendingUrl = "0";
									}
								}
							} catch (Exception e1) {
							}
						}
					});
		}
	}
	
	/**
	 * Click handler for reward videos. Links point at the reward page, which carries both scid and
	 * reward id, instead of the plain video page. isMyVideo chooses the own or other Weibo text.
	 * recordStats adds a logShareOnce event to every logShareClick. Unknown ids do nothing.
	 */
	private class RewardShareClickListener implements View.OnClickListener {
		
		private POChannel channel;
		private PORewardUpload reward;
		
		/**
		 * Chooses share_my_video_withreward_toweibo versus the nick-based Weibo text.
		 */
		private boolean isMyVideo;
		/**
		 * When true, each counted share also calls logShareOnce.
		 */
		private boolean recordStats;
		private String rewardNickText;
		private String channelNickText;
		private String rewardShareUrl;
		private String channelShareUrl;
		/**
		 * Receives the delete, report, home and download clicks; a null listener ignores them.
		 */
		private View.OnClickListener extraClickListener;
		
		public RewardShareClickListener(POChannel channel, PORewardUpload reward, boolean isMyVideo, boolean recordStats, View.OnClickListener l) {
			this.channel = channel;
			this.reward = reward;
			this.isMyVideo = isMyVideo;
			this.recordStats = recordStats;
			this.extraClickListener = l;
			// The texts depend only on channel and reward, so they are fixed at construction.
			computeShareTexts();
		}
		
		private void computeShareTexts() {
			// Nicknames get an "@" prefix: "alice" becomes "@alice", an empty nick stays "".
			rewardNickText = StringUtils.isNotEmpty(reward.rewardUserNick) ? "@"
					+ reward.rewardUserNick : "";
			// Reward page url with the scid and reward id as query parameters, used by copy,
			// Weixin, QQ, Qzone and Momo.
			rewardShareUrl = "http://m.videoshare.example/v2_index/reward_channel_info?scid="
					+ channel.scid + "&srwid=" + reward.rewardId;
			channelNickText = StringUtils.isNotEmpty(channel.nick) ? "@"
					+ channel.nick : "";
			channelShareUrl = "http://www.videoshare.example/show/"
					+ channel.scid + ".htm";
		}

		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.copy_url:
					ClipboardManager cmb = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					// Copies the reward url, not the plain page url, and closes shareDialog.
					cmb.setText(rewardShareUrl);
					ToastUtils.showToast(R.string.common_copy_success);
					StatisticsUtil.logShareClick(context, "copy_url");
					if(recordStats) {
						StatisticsUtil.logShareOnce(context, "copy_url");
					}
					shareDialog.dismiss();
					break;
				case R.id.qrcode:
					Intent intent = new Intent(context,MyQRCodeActivity.class);
					intent.putExtra("channel", channel);
					context.startActivity(intent);
					ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), fromPage,fromPosition , 10, VideoApplication.statPage, VideoApplication.statSource);
					break;
				case R.id.cancel_button:
					shareDialog.dismiss();
					break;
				case R.id.video_cover:
					intent = new Intent(context, VideoDetailActivity1.class);
					intent.putExtra("scid", channel.scid);
					context.startActivity(intent);
					break;
				case R.id.sina_weibo:
					// Weibo needs a login (checkLogin) and a connection. The tail formats
					// share_video_withreward_toweibo_end with both the page url and the reward
					// url.
					if (UserUtils.checkLogin(context)) {
						if (!NetworkUtils.isNetworkConnected(v.getContext())) {
							NetworkErrorHandler.showNetworkError();
							return;
						}
						if (!VideoApplication.getCurrentUser().isWeibo) {
							Intent i = new Intent(context, LoginWeiboActivity.class);
							context.startActivity(i.putExtra("isFromShareItem", true));
						} else {
			            	try {
			            		String shareTitle = null;
					        	if (isMyVideo) {
					        		shareTitle = context.getString(R.string.share_my_video_withreward_toweibo);
					        	}else {
									shareTitle = context.getString(R.string.share_other_video_withreward_toweibo,channelNickText);
								}
					        	
								intent = new Intent(context,ShareSinaDialog.class);
								intent.putExtra("title", shareTitle);
								intent.putExtra("scid", channel.scid);
								intent.putExtra("pic", channel.getPic());
								intent.putExtra("share_end_title", context.getString(R.string.share_video_withreward_toweibo_end,channelShareUrl,rewardShareUrl));
								intent.putExtra("locationText", StringUtils.isNotEmpty(channel.location_text)?channel.location_text:"");
								intent.putExtra("location", StringUtils.isNotEmpty(channel.location)?channel.location:"");
								context.startActivity(intent);
							} catch (Exception e) {
							}
			            	
							// Counted only on the linked-account path; unlinked users only see the
							// login screen.
							StatisticsUtil.logShareClick(context, "weibo");
							if(recordStats) {
								StatisticsUtil.logShareOnce(context, "weibo");
							}
							ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), fromPage,fromPosition , 1, VideoApplication.statPage, VideoApplication.statSource);
						}
					}
					break;
				case R.id.weixin:
					if (NetworkUtils.isNetworkConnected(v.getContext())) {
						VideoApplication.isWeixinLogin = false;
						
						String shareTitle = context.getString(R.string.share_video_withreward_common_content,channelNickText);
						String description = context.getString(R.string.share_reward_common_title);
						// Argument order is webpage url, description, title, thumbnail. The
						// nick-based content string becomes the description and
						// share_reward_common_title the title.
						shareImageUrlToWeixin(activity, rewardShareUrl, shareTitle, description, channel.getPic(),false);
						StatisticsUtil.logShareClick(context, "weixin");
						if(recordStats) {
							StatisticsUtil.logShareOnce(context, "weixin");
						}
						ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), fromPage,fromPosition , 2, VideoApplication.statPage, VideoApplication.statSource);
					} else {
						NetworkErrorHandler.showNetworkError();
					}
					break;
				case R.id.weixin_friends:
					if (NetworkUtils.isNetworkConnected(v.getContext())) {
						VideoApplication.isWeixinLogin = false;
						String shareTitle = "";
						String shareDescription = context.getString(R.string.share_video_withreward_toWxFriends,channelNickText);
						// shareWebpageToWeixin takes description before title, so the empty string
						// is the description and the nick text is the title. The joined title is
						// that nick text alone.
						shareWebpageToWeixin(channel, shareTitle, shareDescription,rewardShareUrl);
						
						StatisticsUtil.logShareClick(context, "weixin_friends");
						if(recordStats) {
							StatisticsUtil.logShareOnce(context, "weixin_friends");
						}
						ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), fromPage,fromPosition , 3, VideoApplication.statPage, VideoApplication.statSource);
					} else {
						NetworkErrorHandler.showNetworkError();
					}
					break;
				case R.id.qq:
					if (NetworkUtils.isNetworkConnected(v.getContext())) {
						String shareTitle = context.getString(R.string.share_reward_common_title);
						String shareCumttitle = context.getString(R.string.share_video_withreward_common_content,channelNickText);
						// QQ title is the common reward title, the summary the nick text, and the
						// target the reward url.
						shareToQq(channel,shareTitle,shareCumttitle,rewardShareUrl);
						StatisticsUtil.logShareClick(context, "qq");
						if(recordStats) {
							StatisticsUtil.logShareOnce(context, "qq");
						}
						ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), fromPage,fromPosition , 4, VideoApplication.statPage, VideoApplication.statSource);
					} else {
						NetworkErrorHandler.showNetworkError();
					}
					break;
				case R.id.qq_zone:
					if (NetworkUtils.isNetworkConnected(v.getContext())) {
						StatisticsUtil.logShareClick(context, "qq_zone");
						if(recordStats) {
							StatisticsUtil.logShareOnce(context, "qq_zone");
						}
						shareQzoneWithIcon(context.getString(R.string.share_reward_common_title), context.getString(R.string.share_video_withreward_common_content,channelNickText), rewardShareUrl, channel.getPic(),channel.scid);
						ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), fromPage,fromPosition , 5, VideoApplication.statPage, VideoApplication.statSource);
					} else {
						NetworkErrorHandler.showNetworkError();
					}
					break;
				case R.id.momo_friend:
					if (NetworkUtils.isNetworkConnected(v.getContext())) {
						String shareTitle = context.getString(R.string.share_video_withreward_common_content,channelNickText);
						String shareCumttitle = context.getString(R.string.share_reward_common_title);
						// Momo takes the nick content as description and the common title as
						// title; a local cover is preferred for the thumbnail.
						shareToMomoWithImageUrl(rewardShareUrl, shareTitle, shareCumttitle,channel.localPic,channel.getPic(),true);
						StatisticsUtil.logShareClick(context, "momo");
						if(recordStats) {
							StatisticsUtil.logShareOnce(context, "momo");
						}
						ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), fromPage,fromPosition , 8, VideoApplication.statPage, VideoApplication.statSource);
					} else {
						NetworkErrorHandler.showNetworkError();
					}
					break;
				case R.id.momo_feed:
					if (NetworkUtils.isNetworkConnected(v.getContext())) {
						String shareTitle = context.getString(R.string.share_video_withreward_common_content,channelNickText);
						String shareCumttitle = context.getString(R.string.share_reward_common_title);
						shareToMomoWithImageUrl(rewardShareUrl, shareTitle, shareCumttitle,channel.localPic,channel.getPic(),false);
						StatisticsUtil.logShareClick(context, "momo_feed");
						if(recordStats) {
							StatisticsUtil.logShareOnce(context, "momo_feed");
						}
						ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), fromPage,fromPosition , 9, VideoApplication.statPage, VideoApplication.statSource);
					} else {
						NetworkErrorHandler.showNetworkError();
					}
					break;
				case R.id.forward_button:
					// Forward needs login and a connection; the report uses code 6.
					if (UserUtils.checkLogin(context)) {
						if (!NetworkUtils.isNetworkConnected(v.getContext())) {
							NetworkErrorHandler.showNetworkError();
							return;
						}
						shareDialog.dismiss();
						Intent intent2 = new Intent(context,ForwardDialog.class);
						intent2.putExtra("scid", channel.scid);
						intent2.putExtra("pic", channel.getPic());
						context.startActivity(intent2);
						ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), fromPage,fromPosition , 6, VideoApplication.statPage, VideoApplication.statSource);
					}
					break;
				case R.id.delforward_button:
					// Offline only shows the error; otherwise a confirm dialog guards the delete.
					if (!NetworkUtils.isNetworkConnected(v.getContext())) {
						NetworkErrorHandler.showNetworkError();
					}else {
						if(channel != null && channel.forward != null && StringUtils.isNotEmpty(channel.forward.forwardId)){
							//转发删除弹出框
							showDeleteForwardDialog(context, channel.forward.forwardId);
						}
					}
					break;
				case R.id.downloadVideo:
					// Download closes the sheet, then falls through so the extra listener handles
					// it like delete, report and home.
					shareDialog.dismiss();
					// fall through
				case R.id.delete_button:
				case R.id.report_video:
				case R.id.home_video:
					if(extraClickListener!=null) {
						extraClickListener.onClick(v);
					}
					break;
				case R.id.top_video:
					// The clicked view is relabeled by toggleTop when the request succeeds.
					toggleTop(channel, v);
					break;
				}
			} catch (Exception e) {
				// Any exception from a branch is printed and dropped.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Shortens all short-url entries in one Weibo request off the main thread, writes each short
	 * url back, then shares with touchedText false. An empty reply or a JSON error shares with
	 * touchedText true instead. A parsed reply without a urls key shares nothing.
	 */
	class ReportChannelTask extends AsyncTask<String, Void, String> {

		public int shareType = 0;
		
		// shareType: 1 = topic videos to Weibo, 2 = collection to Weibo
		public POTopic topic;
		/**
		 * shareTopic builds the task with the cover image here and the topic url in
		 * shareDescription; they go on to the shareImg and shareEndTitle parameters.
		 */
		public String shareTitle;
		public String shareDescription;
		public Intent shareIntent;
		
		public ReportChannelTask(int shareType, POTopic topic, String shareTitle, String shareDescription, Intent shareIntent) {
			this.shareType = shareType;
			this.topic = topic;
			this.shareTitle = shareTitle;
			this.shareDescription = shareDescription;
			this.shareIntent = shareIntent;
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Runs on a background thread; the varargs params are not read.
			return shortenUrls(params);
		}

		// onPostExecute在doInBackground方法执行完后自动调用
		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread, where the share methods can start activities.
			onUrlsShortened(result);
		}

		protected String shortenUrls(String... params) {
			HashMap<String, Object> postValues = new HashMap<String, Object>();
			String url_long = "";
			// Joins every long url with the text &url_long= between them. Entries A, B, C give
			// "A&url_long=B&url_long=C" as the single url_long value.
			for(int i=0;i<weiboShortUrls.size();i++) {
				url_long += weiboShortUrls.get(i).getUrlLong();
				if(i!=weiboShortUrls.size()-1) {
					url_long +="&url_long=";
				}
			}
			postValues.put("url_long",url_long);
			// Uses the app's stored Weibo access token for the shortener call.
			postValues.put("access_token",VideoApplication.getAccessToken());
			String jsonstr = com.yixia.videoeditor.net.HttpUtils.post(
					"https://api.weibo.com/2/short_url/shorten.json",
					postValues);
			return jsonstr;
		}

		protected void onUrlsShortened(String jsonstr) {
			super.onPostExecute(jsonstr);
			try {
				if(jsonstr!=null && StringUtils.isNotEmpty(jsonstr)) {
					
					HashMap<String, String> shortUrlMapping = new HashMap<String, String>();
					
					if( StringUtils.isNotEmpty(jsonstr) ) {
						JSONObject jb = new JSONObject(jsonstr);
						
						if(jb.has("urls")) {
							JSONArray urlsarray = jb.optJSONArray("urls");
							for(int i=0;i<urlsarray.length();i++) {
								JSONObject obj = urlsarray.getJSONObject(i);
								// Items missing either url are skipped, so their entries end up
								// without a short url.
								if(!obj.has("url_short") || !obj.has("url_long") ) {
									continue;
								}
								// Keyed by long url, so duplicate long urls share one short url.
								shortUrlMapping.put(obj.optString("url_long"), obj.optString("url_short"));
							}
							
							for(int i=0;i<weiboShortUrls.size();i++) {
								// An entry whose long url is not in the reply gets a null
								// url_short.
								weiboShortUrls.get(i).url_short = shortUrlMapping.get(weiboShortUrls.get(i).getUrlLong());
							}
							
							switch (shareType) {
							case 1:
								shareTopicVideosToWeibo(topic, shareTitle, shareDescription, shareIntent, false);
								break;
							case 2:
								shareCollectionToWeibo(topic, shareTitle, shareDescription, shareIntent, false);
								break;
							default:
								break;
							}
						}
					}
				}else {
					// An empty reply shares at once with touchedText true, so only the first long
					// title is used.
					switch (shareType) {
					case 1:
						shareTopicVideosToWeibo(topic, shareTitle, shareDescription, shareIntent, true);
						break;
					case 2:
						shareCollectionToWeibo(topic, shareTitle, shareDescription, shareIntent, true);
						break;
					default:
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				
				// Malformed JSON also falls back to the touchedText true share, so the user still
				// gets a Weibo post.
				switch (shareType) {
				case 1:
					shareTopicVideosToWeibo(topic, shareTitle, shareDescription, shareIntent, true);
					break;
				case 2:
					shareCollectionToWeibo(topic, shareTitle, shareDescription, shareIntent, true);
					break;
				default:
					break;
				}
			}
		
		}

	}
}
