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
import com.yixia.videoeditor.api.ApiClient;
import com.yixia.videoeditor.api.model.ApiResponse;
import com.yixia.videoeditor.db.DbHelper;
import com.yixia.videoeditor.log.Logger;
import com.yixia.videoeditor.po.FeedWeiBoShortUrl;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.ui.stats.ShareStatsReporter;
import com.yixia.videoeditor.ui.stats.StatisticsUtil;
import com.yixia.videoeditor.ui.friend.ShareSinaDialog;
import com.yixia.videoeditor.ui.home.VideoDetailActivity1;
import com.yixia.videoeditor.ui.home.share.ShareManager;
import com.yixia.videoeditor.ui.home.videolist.VideoListCallback;
import com.yixia.videoeditor.ui.home.videolist.item.VideoItemCallback;
import com.yixia.videoeditor.ui.sns.LoginWeiboActivity;
import com.yixia.videoeditor.ui.view.ProgressDialog2;
import com.yixia.videoeditor.ui.view.ShareDialog;
import com.yixia.videoeditor.ui.view.TipDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedUtils {

    private Activity activity;

    private IWXAPI wxApi = null;

    private ShareWeiboApi weiboApi;
    private ProgressDialog2 shareDialog2;

    private VideoListCallback videoListCallback;
    private VideoItemCallback actionListener;

    private Context context;

    private Dialog loadingDialog;
    private boolean shareInProgress;

    private UriUtils shareHelper;

    private boolean isSettingTop;
    private HashMap<Integer, String> errorMessages;
    private IMomoShareAPI momoApi;

    private IUiListener uiListener;

    private String shareScid;

    String fromPage;
    int fromPosition;

    /**
     * Lifecycle of one share: the share type, then start, then either success or failure.
     */
    public interface ShareCallback {
        int getShareType();

        void onShareStart();

        void onShareSuccess();

        void onShareFailed();
    }

    public interface ResultCallback {
        void onResult(boolean success);
    }

    private ResultCallback resultListener;

    public FeedUtils(Activity context) {

        this.context = context;
        shareHelper = new UriUtils();

    }

    public FeedUtils(Context context) {

        this.context = context;
        shareHelper = new UriUtils();

    }


    public ShareDialog shareDialog;

    private com.yixia.videoeditor.ui.ShareDialog shareDialog3;

    public final int sourceType = 0;
    public final int maxShareRetry = 1;
    public final int typeTwo = 2;

    /**
     * The weibo endpoint that shortens links for sharing.
     */
    public final String shortUrlApi = "https://api.weibo.com/2/short_url/shorten.json";

    private String pendingUrl = null;

    private TipDialog listDialog;
    public ArrayList<FeedWeiBoShortUrl> weiboShortUrls = new ArrayList<FeedWeiBoShortUrl>();


    public  int index = 0;

    public int selectedIndex = 0;

    private boolean isDialogShowing;

    /**
     * QQ 分享结果回调
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            ShareManager.getInstance().getQqCallback().onCancel();
            Logger.info("onCancel: ");
        }

        @Override
        public void onComplete(Object o) {
            ShareManager.getInstance().getQqCallback().onComplete();
            // o is dereferenced directly, so the QQ callback must hand back a non-null result.
            Logger.info("onComplete: " + o.toString());
        }

        @Override
        public void onError(UiError e) {
            // context is cast to Activity here, so this listener only works when FeedUtils was
            // built with an Activity. The install hint is posted to the UI thread because the
            // callback may arrive on another thread.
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

    /**
     * Stores the mode in index without any range check.
     */
    public void setShareMode(int mode) {
        index = mode;
    }


    /**
     * Appends one entry per channel and never clears the list, so calling this twice adds every
     * channel again. A null list adds nothing. Labels count from 1: for three channels they read
     * the weibo title head followed by 1, 2 and 3.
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


    /**
     * fromPage and fromPosition go into every reportShareChannel call, so set them before the
     * dialog is used.
     */
    public void setStatSource(String fromPage, int fromPosition) {
        this.fromPage = fromPage;
        this.fromPosition = fromPosition;
    }


    /**
     * 广播：接受微信返回结果
     */
    private final BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the WeChat share broadcast is handled. Status 0 and 1 are reported as they are,
            // and any other value, including a missing extra, is reported as 2. Channel 2 is the
            // WeChat code, the same one used in the share statistics below.
            if ("com.yixia.videoeditor.broadcast.share.weixin".equals(intent.getAction())) {
                switch (intent.getIntExtra("status", 0)) {
                    case 0:
                        // shareScid must be set before the broadcast arrives, because the report
                        // uses whatever value it holds at that moment.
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
        final HashMap<String, String> params = new HashMap<String, String>();

        params.put("token", token);
        params.put("scid", scid);
        params.put("icon", "6");

        final String url = ApiClient.getBaseUrl() + "mark.json";
        // The request runs off the UI thread. onPostExecute then delivers the result on the UI
        // thread.
        new AsyncTask<Void, Void, ApiResponse>() {

            @Override
            protected ApiResponse doInBackground(Void... voids) {

                ApiResponse resp = null;

                String json = ApiClient.post(url, params);
                // An empty body returns null, and handleResult then returns without calling
                // resultListener.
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

            protected void handleResult(ApiResponse resp) {
                if (resp == null) {
                    return;
                }

                // 401 and 406 report failure with their own toasts. Any other code, including
                // non-200 errors, reports success, but the mark statistic is sent only on 200.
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
        this.resultListener = listener;
    }


    /**
     * 分享Item，包括短微博分享,微信分享,朋友圈,分享到陌陌聊天列表,
     */
    public void openShareDialog(final String type, final POChannel poChannel,
                             final String title) {
        showShareDialog(type, poChannel, title,null);
    }

    /**
     * 分享Item，包括短微博分享,微信分享,朋友圈,分享到陌陌聊天列表,分享到陌陌动态
     */
    public void showShareDialog(final String type, final POChannel poChannel,
                                final String title, String rewardid) {

        try {
            // Nothing is shown when there is no context or when the preferences say a dialog may
            // not be shown now.
            if (context == null || !PreferenceUtils.canShowDialog(context)) {
                return;
            }
            //从数据库中获取打赏信息
            PORewardUpload poRewardUpload = null;
            // A reward record is looked up only when a reward id is given. If no row matches,
            // poRewardUpload stays null and the ordinary share listener is used.
            if (CameraStringUtils.isNotEmpty(rewardid)) {
                DbHelper<PORewardUpload> dbHelper = new DbHelper<PORewardUpload>();
                Logger.debug("UploadSucDialog rewardid22=" + rewardid);
                poRewardUpload = dbHelper.queryFirst(PORewardUpload.class, "rewardId", rewardid);
            }
            // A new dialog is created on every call and replaces the previous reference, while any
            // earlier dialog keeps its own listener.
            shareDialog3 = new com.yixia.videoeditor.ui.ShareDialog(context, poChannel, poRewardUpload);
            shareDialog3.setGravity(Gravity.BOTTOM);
            shareDialog3.setTitle(title);
            // With a null poChannel the dialog is still built but no click listener is attached.
            if (null != poChannel) {

                if (poRewardUpload != null) {
                    // The two true flags and the null last argument are passed to the reward
                    // listener as they are.
                    shareDialog3.setShareClickListener(new RewardShareClickListener(poChannel, poRewardUpload, true, true, null));
                } else {//普通分享
                    final String shareUrl = "http://www.video-share.example/show/" + poChannel.scid + ".htm";
                    shareDialog3.setShareClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                // The network is checked first for every button, including cancel,
                                // so nothing happens while offline.
                                if (!NetworkUtils.isAvailable(v.getContext())) {
                                    NetworkErrorHandler.showNetworkError();
                                    return;
                                }
                                switch (v.getId()) {
                                    case R.id.video_cover://查看视频
                                        // Opens the detail page for this video by scid. No
                                        // statistics are recorded.
                                        Intent mIntent = new Intent(context, VideoDetailActivity1.class);
                                        mIntent.putExtra("scid", poChannel.scid);
                                        context.startActivity(mIntent);

                                        break;
                                    case R.id.sina_weibo://微博
                                        // Without a weibo login the user is sent to log in and the
                                        // method returns, so no share statistics are recorded for
                                        // this tap.
                                        if (!VideoApplication.getUser().isWeibo) {
                                            context.startActivity(new Intent(context, LoginWeiboActivity.class).putExtra("isFromShareItem", true));
                                            return;
                                        }
                                        String shareTitle = "";
                                        String titleWeibo = poChannel.title;
                                        String topic = poChannel.topicStr;
                                        // Builds the quoted weibo title. Title "A" alone gives "A
                                        // " in quotes, with a trailing space. Topic "#t" alone
                                        // gives "#t" in quotes. Both give "A#t" in quotes. With
                                        // neither, the title stays "".
                                        if (StringUtils.isNotEmpty(titleWeibo) && StringUtils.isEmpty(topic)) {
                                            if (StringUtils.isNotEmpty(titleWeibo)) {
                                                shareTitle = "\"" + titleWeibo + " \"";
                                            }
                                        } else if (StringUtils.isEmpty(titleWeibo) && StringUtils.isNotEmpty(topic)) {
                                            shareTitle = StringUtils.isNotEmpty(topic) ? "\"" + topic + "\"" : "\"";
                                        } else if (StringUtils.isNotEmpty(titleWeibo) && StringUtils.isNotEmpty(topic)) {
                                            shareTitle = (StringUtils.isNotEmpty(titleWeibo) ? "\"" + titleWeibo : "") + (StringUtils.isNotEmpty(topic) ? topic + "\"" : "");
                                        }
                                        String shareContentPrefix = "";
                                        //添加微博分享文案
                                        if (poChannel.topicStr.contains(context.getString(R.string.share_weibo_2016_day))) {
                                            shareContentPrefix = context.getString(R.string.share_weibo_2016_day_dialog);
                                        } else {

                                            // shareTitle is never null here, so the format
                                            // argument is either the quoted title or "".
                                            shareContentPrefix = context.getString(R.string.share_weibo_dialog, StringUtils.isNotEmpty(shareTitle) ? shareTitle : "");
                                        }
                                        Intent intent = new Intent(context, ShareSinaDialog.class);
                                        intent.putExtra("title", shareContentPrefix);
                                        intent.putExtra("scid", poChannel.scid);
                                        intent.putExtra("pic", poChannel.getPic());
                                        if (poChannel.topicStr.contains(context.getString(R.string.share_weibo_2016_day))) {
                                            intent.putExtra("share_end_title", "");
                                        } else {
                                            // The closing text carries shareUrl, so a weibo share
                                            // always links to the show page unless the special-day
                                            // topic matches.
                                            intent.putExtra("share_end_title", context.getString(R.string.share_weibo_dialog_end, shareUrl));
                                        }
                                        context.startActivity(intent);

                                        //统计
                                        StatisticsUtil.onShareClick(context,"weibo");
                                        StatisticsUtil.onShareChannel(context,"weibo");
                                        // The fourth argument is the channel code: weibo 1, WeChat
                                        // 2, moments 3, QQ 4, QQ zone 5, copy link 7, Momo friend
                                        // 8, Momo feed 9.
                                        ShareStatsReporter.getInstance(context).reportShareChannel(PreferenceUtils.getUserId(), fromPage, fromPosition, 1, VideoApplication.statsSource, VideoApplication.statsExtra);
                                        break;
                                    case R.id.weixin://微信
                                        // Marks the coming WeChat round trip as a share, not a
                                        // login.
                                        VideoApplication.isWeixinLogin = false;
                                        if (poChannel != null) {
                                            // When either title or topic is set, the quoted title
                                            // plus topic becomes the text. Otherwise the default
                                            // WeChat share string is used.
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

                                            if (StringUtils.isNotEmpty(poChannel.topicStr) || StringUtils.isNotEmpty(poChannel.title)) {
                                                // Same text rules as the WeChat chat share, but it
                                                // goes through shareChannelDirect for moments.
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
                                            // The QQ text is formatted from the title in quotes,
                                            // or from an empty argument when there is no title.
                                            // The topic is not included.
                                            shareChannelToQq(poChannel, context.getString(R.string.sns_share_weixin,
                                                    StringUtils.isNotEmpty(poChannel.title) ? '"' + poChannel.title + '"' : ""));
                                        }

                                        //统计
                                        StatisticsUtil.onShareClick(context,"qq");
                                        StatisticsUtil.onShareChannel(context,"qq");
                                        ShareStatsReporter.getInstance(context).reportShareChannel(PreferenceUtils.getUserId(), fromPage, fromPosition, 4, VideoApplication.statsSource, VideoApplication.statsExtra);
                                        break;
                                    case R.id.qq_zone://qq空间
                                        // Unlike the other channels, the click statistics here are
                                        // recorded before the share call.
                                        StatisticsUtil.onShareClick(context,"qq_zone");
                                        StatisticsUtil.onShareChannel(context,"qq_zone");
                                        if (poChannel != null) {
                                            shareQzoneWithIcon(context.getString(R.string.sns_share_weixin,
                                                    StringUtils.isNotEmpty(poChannel.title) ? '"' + poChannel.title + '"' : ""), poChannel.topicStr, shareUrl, poChannel.getPic(), poChannel.scid);
                                        }
                                        ShareStatsReporter.getInstance(context).reportShareChannel(PreferenceUtils.getUserId(), fromPage, fromPosition, 5, VideoApplication.statsSource, VideoApplication.statsExtra);
                                        break;
                                    case R.id.momo_friend://陌陌好友
                                        // A second network check. The one at the top of onClick
                                        // has already returned when offline, so this one only
                                        // matters if that check is removed.
                                        if (!NetworkUtils.isAvailable(v.getContext())) {
                                            NetworkErrorHandler.showNetworkError();
                                            return;
                                        }
                                        Logger.debug("poChannel----" + poChannel + ",poChannel.suid:" + poChannel.suid);
                                        // The last argument true sends the share to the Momo chat
                                        // list. The feed path below passes false together with the
                                        // local picture.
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
                                        // An empty topic and title fall back to the default WeChat
                                        // share string for both the title and the text.
                                        if (StringUtils.isNotEmpty(poChannel.topicStr) || StringUtils.isNotEmpty(poChannel.title)) {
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
                                        ClipboardManager copyManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        // Copies only the bare show URL. This is the one channel
                                        // that closes shareDialog3 itself.
                                        copyManager.setText(shareUrl);
                                        ToastUtils.show(R.string.common_copy_success);

                                        //统计
                                        StatisticsUtil.onShareClick(context,"copy_url");
                                        StatisticsUtil.onShareChannel(context,"copy_url");
                                        shareDialog3.dismiss();
                                        ShareStatsReporter.getInstance(context).reportShareChannel(PreferenceUtils.getUserId(), fromPage, fromPosition, 7, VideoApplication.statsSource, VideoApplication.statsExtra);
                                        break;
                                    // Only statistics are recorded for this button. No share is
                                    // started and no channel code is reported.
                                    case R.id.qq_weibo://分享到腾讯微博

                                        //统计
                                        StatisticsUtil.onShareClick(context,"qq_weibo");
                                        StatisticsUtil.onShareChannel(context,"qq_weibo");
                                        break;
                                    case R.id.cancel_button:
                                        // This closes shareDialog, not the shareDialog3 that this
                                        // listener is attached to.
                                        shareDialog.dismiss();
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

}
