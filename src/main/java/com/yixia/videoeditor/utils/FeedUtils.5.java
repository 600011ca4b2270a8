package com.yixia.videoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.ApiClient;
import com.yixia.videoeditor.po.FeedWeiBoShortUrl;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POShare;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.ShareDialog;
import com.yixia.videoeditor.ui.stats.ShareStatsReporter;
import com.yixia.videoeditor.ui.stats.StatisticsUtil;
import com.yixia.videoeditor.ui.friend.ShareSinaDialog;
import com.yixia.videoeditor.ui.home.videolist.VideoListCallback;
import com.yixia.videoeditor.ui.home.videolist.adapter.VideoItemCallback;
import com.yixia.videoeditor.ui.my.MyQRCodeActivity;
import com.yixia.videoeditor.ui.sns.LoginWeiboActivity;
import com.yixia.videoeditor.ui.view.ProgressDialog2;
import com.yixia.videoeditor.ui.view.TipDialog;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class FeedUtils {

    public final int sourceType;

    /**
     * 回调
     */
    public interface ShareCallback {
        /*
        分享类型1 新浪，2 微信，3微信朋友圈，4 qq，5Qzone 7 复制链接 8 陌陌 9陌陌朋友 10二维码名片
         */
        public int getShareType();

        public void onShareStart();

        public void onShareSuccess();

        public void onShareFailed();
    }

    /**
     * 回调
     */
    public interface ResultCallback {
        public void onResult(boolean success);
    }

    private Activity activity;

    private ResultCallback resultListener;

    private IWXAPI wxApi;

    private Context context;

    private ProgressDialog2 shareDialog2;

    private ShareDialog shareDialog3;

    private VideoItemCallback actionListener;

    private TipDialog listDialog;

    private VideoListCallback videoListCallback ;

    private int fromPosition ;

    private String fromPage ;

    public int index;

    public ArrayList<FeedWeiBoShortUrl> weiboShortUrls;

    private StatisticsCollector shareHelper;

    public void shareTopicToWeibo(POTopic poTopic, String shareImg,
                                  String shareEndTitle, Intent intent) {
        String title = context.getString(R.string.sns_share_topic_weibo,
                poTopic.topic, poTopic.content);
        if (VideoApplication.getCurrentUser().isWeibo) { // 如果已经登录微博账号
            Intent i = new Intent(context, ShareSinaDialog.class);
            i.putExtra("title", title);
            i.putExtra("pic", StringUtils.isNotEmpty(shareImg) ? shareImg : "");
            i.putExtra("share_end_title", shareEndTitle);
            i.putExtra("issharePic", true);
            context.startActivity(i);
            StatisticsUtil.logShareEvent(context, "weibo");
            // The fourth argument is the share type code from ShareCallback: 1 for Sina Weibo. It
            // must stay in step with the codes used in showShareDialog.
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

    public void shareCollectionToWeibo(POTopic poTopic, String shareImg,
                                       String shareEndTitle, Intent intent, boolean touchedText) {
        // A null short-URL list aborts the whole share silently: no dialog, no login prompt and no
        // stats report.
        if (weiboShortUrls == null) {
            return;
        }
        // The title starts with the topic name followed by the video count taken from index, which
        // the caller must set before calling.
        String topic = poTopic.topic + context.getString(R.string.sns_share_title_videocont_weibo, index);
        String title;
        // When the text was not touched and the list is not empty, every short URL's share title
        // is appended in list order.
        if ((weiboShortUrls.size() > 0) && (!touchedText)) {
            for (int i = 0; i < weiboShortUrls.size(); i++) {
                topic += weiboShortUrls.get(i).getShareTitle();
            }
        }

        // When the text was touched, only the first entry's long title is appended, and only when
        // the list holds two or more entries. A touched list of exactly one entry adds nothing.
        if ((weiboShortUrls.size() > 0) && (touchedText) && weiboShortUrls.size() > 1) {
            topic += weiboShortUrls.get(0).getLongShareTitle();
        }

        // 最终内容
        title = context.getString(R.string.sns_share_from_collection_weibo, topic);
        // Sharing to Weibo goes through ShareSinaDialog only when the current user is bound to
        // Weibo. Otherwise the login screen opens with isFromShareItem set, and no share event or
        // stats report is recorded on that path.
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



    public void showShareDialog(final POShare shareObj ,final POUser user ) {
        // With no context nothing is built. Note that this method only sets up and wires the
        // dialog; it never calls show on it.
        if (null == context)
            return;

        if (null == shareDialog2)
            shareDialog2 = new ProgressDialog2(context);

            shareDialog2.setGravity(Gravity.BOTTOM);
            shareDialog2.setTitleText(context.getString(R.string.share_layout_qrcode_card_text));

        // With a null shareObj the dialog is configured but gets no click listener, so its items
        // do nothing.
        if (null != shareObj) {
            shareDialog2.setOnItemClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every button, including cancel, is blocked when there is no network. With no
                    // connection the cancel button shows the network error and does not dismiss
                    // the dialog.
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
                            // For someone else's profile the title is rebuilt from the nickname.
                            // This overwrites shareObj.title, so later shares with the same object
                            // also use the rebuilt title.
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
                            // The pending-login flag is cleared before sending to WeChat, so the
                            // WeChat callback is not taken as a login response.
                            VideoApplication.weixinLoginPending = false;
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

                        // Momo codes 8 and 9 match the ShareCallback list: friend is 8, feed is 9.
                        case R.id.momo_friend:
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
                        // Only the copy and cancel actions dismiss the dialog; after the other
                        // actions it stays open.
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

                        // The QR card reports code 10, the "QR code card" type. In
                        // showInviteDialog the SMS invite reuses the same code 10.
                        case R.id.qrcode:
                            Intent i = new Intent(context, MyQRCodeActivity.class);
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

        if (null == listDialog)
            listDialog = new TipDialog(context, R.style.ListDialog);

        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setOnItemClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.phone:
                        StatisticsUtil.logInviteEvent(context, "phone_friends");
                        // Failures to open the SMS app are swallowed, but the stats report below
                        // still runs, so an SMS share is counted even when nothing opened.
                        try {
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
                        shareQzoneWithIcon(VideoApplication.getCurrentUser().nickname, context.getString(R.string.invite_phone_text3), context
                                .getString(R.string.miaopai_web_url), null, "");
                        ShareStatsReporter.getInstance(context).report(
                                PreferenceUtils.getUserId(), fromPage,
                                fromPosition, 5,
                                VideoApplication.shareSourceType,
                                VideoApplication.shareSourceId);
                        break;
                    // The Momo invite actions skip ShareStatsReporter, and the friend case logs
                    // its invite event under the "weixin_friends" name.
                    case R.id.momo_friend:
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
        // listDialog is always non-null here because it is created above when missing; the check
        // never skips the show call.
        if (listDialog != null) {
            listDialog.showWithGravity("test", Gravity.BOTTOM);
        }
    }


    /**
     * This is a fire-and-forget post: the result and any error are ignored, and the caller is
     * never told whether the report succeeded.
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
        // Each call starts a new AsyncTask. Tasks started with execute() run one at a time on the
        // shared serial executor.
        task.execute();
    }

    public void shareChannel(POChannel post, String from, String frompage) {
        shareChannelWithUrl(post, from, frompage);
    }

    public void shareChannelDirect(POChannel post, String from, String frompage) {
        shareChannelLinkToWeixin(post, from, frompage);
    }


    /**
     * @param title
     * @param desc
     * @param url
     * @param isTimeline 是否分享到朋友圈
     */
    public void sendWeixinWebpage(String title, String desc, String imgUrl, String url, boolean isTimeline) {
        try {
            // The application's shared IWXAPI is reused when present. A new instance is created
            // and registered only when the shared one is null.
            wxApi = VideoApplication.getInstance().getWxApi();
            if (null == wxApi) {
                wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
                wxApi.registerApp("YOUR_WEIXIN_APP_ID");
            }

            // Each check below shows a toast and returns before a request is built, so no message
            // is sent when the client is missing or too old to support the open API.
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
            msg.title = StringUtils.isNotEmpty(title) ? title : "";
            msg.description = StringUtils.isNotEmpty(desc) ? desc : "";


            String pic = "http://img.videoshare.example/upload-pic/1426244078_topic_cover.png";

            Bitmap bmp;
            // pic is a non-empty literal here, so this branch always runs and the thumbnail is
            // always the bundled app_icon. The else branch, which would fetch the image over the
            // network, is never reached.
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
            // The thumbnail is scaled to a fixed 120 x 120 pixels whatever the source size, then
            // turned into JPEG bytes for msg.thumbData.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumbWidth, thumbHeight, true);
            // The source bitmap is recycled right after scaling, so bmp must not be used below
            // this line; only thumbBmp stays valid.
            bmp.recycle();
            // 设置缩略图
            msg.thumbData = cropToSquareJpeg(thumbBmp, true);

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("video");
            req.message = msg;

            // Only a scene of WXSceneTimeline posts to Moments; it is set only when isTimeline is
            // true and the installed client reports an API level of at least
            // TIMELINE_SUPPORTED_SDK_INT. Otherwise the request keeps the SDK's default scene.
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
        // The share link is built from the channel's scid as show/<scid>.htm under the site host.
        // For example, a scid of "abc" gives .../show/abc.htm.
        shareVideoToWeixin(post, from, frompage, "http://www.videoshare.example/show/" + post.scid + ".htm");
    }

}
