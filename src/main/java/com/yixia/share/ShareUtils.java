/*
 * Builds and dispatches share actions for a POShare to Weibo, WeChat (chat, timeline, composite
 * image or mini program), QQ, QZone and the clipboard. newInstance(POShare) copies the share's
 * fields into per-instance values with fallbacks in init, and the send methods read those values,
 * check the network, then hand off to ShareSinaActivity, the WeChat API held in
 * WxApiManager.wxApi, or the Tencent client in ShareClients. The WeChat and Tencent clients are
 * static and created lazily by whichever method needs them first. WeChat images are loaded
 * asynchronously and the message is sent from the loader callback, while Weibo status posts go
 * through WeiboService calls enqueued with a ResultCallback.
 */
package com.yixia.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.login.auth.ThirdPartyLoginHelper;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yixia.base.AppConfig;
import com.yixia.base.BaseApp;
import com.yixia.base.MediaLinkBuilder;
import com.yixia.base.compress.BitmapCompressor;
import com.yixia.base.compress.ImageCallback;
import com.yixia.base.image.ShareBitmapBuilder;
import com.yixia.base.net.call.ApiCall;
import com.yixia.base.net.call.ApiClientFactory;
import com.yixia.base.net.call.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.user.AppUtils;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.base.utils.FileUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.UpMediaShareBean;
import com.yixia.bean.feed.base.UserBean;
import com.yixia.bean.share.POShare;
import com.yixia.bean.user.POUser;
import com.yixia.bean.user.PoSinaWeibo;
import com.yixia.widget.toast.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享
 * <p>
 * usage : {@code ShareUtils.newInstance(POShare share).sendWeibo(Context context);}
 */
public class ShareUtils {

    /**
     * Download link appended to the default Weibo ending text in init; read once from AppConfig
     * when the class loads.
     */
    public static final String MIAOPAI_DOWNLOAD_URL = AppConfig.getConfig("WEIBO_DOWNLOAD_URL");
    /**
     * Minimum value of getWXAppSupportAPI at which sendWXPic sets the timeline scene for webpage
     * cards; below it the request keeps whatever scene SendMessageToWX.Req starts with.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * Source share; set only by newInstance(POShare), so instances from the no-argument factory
     * keep it null and must use the methods that take every value as an argument.
     */
    private POShare mShare;

    /**
     * These fields are filled once by init and then read by the send methods; sendWeibo(Context,
     * ...) may overwrite imageUrl and sendWX may overwrite desc with fallbacks, so later calls on
     * the same instance see those values.
     */
    String title;
    private String desc;
    private String imageUrl;
    private String weiboEndStr;
    private int resId;

    String link;
    /**
     * When true, the WeChat path builds a composite picture through showWxPic instead of a webpage
     * or mini-program card.
     */
    private boolean issharePic;
    private OnShareListener mOnShareListener;

    private ShareUtils() {
    }

    /**
     * get an instance of ShareUtils
     */
    public static ShareUtils newInstance(POShare share) {
        // Throws only when share is null; otherwise init runs immediately, so every field is ready
        // before the instance is returned.
        ShareUtils shareUtils = new ShareUtils();
        shareUtils.mShare = share;
        if (shareUtils.mShare == null)
            throw new IllegalArgumentException(shareUtils.mShare == null ? "mShare is null" : shareUtils.mShare.link_url == null ? "share link_url is null" : "");

        shareUtils.init();
        return shareUtils;
    }

    /**
     * Returns an instance with no share and without running init: link, title, desc, imageUrl and
     * user stay null and resId 0, so only the overloads taking explicit values (sendWX with URL
     * and text, doShareToQQ, doShareToQzone, the string-based sendWeibo) produce a meaningful
     * share.
     */
    public static ShareUtils newInstance() {
        ShareUtils shareUtils = new ShareUtils();

        return shareUtils;
    }

    private void setOnShareListener(OnShareListener OnShareListener) {
        this.mOnShareListener = OnShareListener;
    }

    public void ConvertPOShare(POUser poUser) {

    }

    private void init() {
        // An empty link_url falls back to a link built from smid; mShare must be non-null here,
        // which newInstance guarantees.
        link = mShare != null && StringUtils.isNotEmpty(mShare.link_url) ? mShare.link_url : ""; // 分享链接
        if ("".equals(link)) {
            link = MediaLinkBuilder.buildLink(mShare.smid);
        }
        imageUrl = mShare != null && StringUtils.isNotEmpty(mShare.img) ? mShare.img : ""; //分享缩略图url
        desc = mShare != null && StringUtils.isNotEmpty(mShare.desc) ? mShare.desc : ""; // 分享描述
        title = mShare != null && StringUtils.isNotEmpty(mShare.title) ? mShare.title : ""; //分享标题（微信） /分享标题（微博）
        // An empty title becomes the default share title formatted with the app name.
        if (TextUtils.isEmpty(title)) {
            title = BaseApp.getApp().getResources().getString(R.string.sns_share_default_title, AppUtils.getAppName(BaseApp.getApp()));
        }
        // Only positive resource ids are kept; 0 means no drawable, and later checks test resId >
        // 0.
        resId = mShare != null && mShare.resId > 0 ? mShare.resId : 0; //图片资源
        issharePic = mShare != null ? mShare.issharePic : false; // 分享自定义合成图(true)
        weiboEndStr = mShare != null && StringUtils.isNotEmpty(mShare.weiboEndStr) ? mShare.weiboEndStr : "";  //微博分享添加的末尾标题

        // The default Weibo ending is the app name between # marks followed by the download URL,
        // inside full-width parentheses, e.g. app name X gives （#X# url）.
        if ("".equals(weiboEndStr)) {
            weiboEndStr = "（#" + AppUtils.getAppName(BaseApp.getApp()) + "# " + MIAOPAI_DOWNLOAD_URL + "）";
        }

        // The uploader is read once here; WeChat and QQ use it for the fallback description and
        // the mini-program path, so a null user disables both.
        user = mShare.getUser();
    }


    /**
     * IF network is valid
     */
    private boolean isValid(Context context) {
        // Every send method except copyUrl and the string-based Weibo methods returns silently
        // when this is false, with no toast.
        return NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * 分享到微博
     */
    public void sendWeibo(Context context) {
        sendWeibo(context, null);
    }

    /**
     * 分享到微博
     */
    public void sendWeibo(Context context, UpMediaShareBean bean) {
        // Launches ShareSinaActivity, which does the actual Weibo posting; the intent extras below
        // are what it receives.
        if (isValid(context)) {
            Intent intent = new Intent(context, ShareSinaActivity.class);
            intent.putExtra("title", title);
            // An empty image URL is replaced by the default icon string and stored back in the
            // field, so later shares on this instance use it too.
            if (!StringUtils.isNotEmpty(imageUrl)) {
                imageUrl = context.getResources().getString(R.string.miaopai_icon);
            }
            intent.putExtra("pic", imageUrl);
            intent.putExtra("issharePic", issharePic); //判断原图分享是否被选中
            // The ending text is the link directly followed by weiboEndStr, with no separator.
            intent.putExtra("share_end_title", link + weiboEndStr); // 链接加末尾标题
            intent.putExtra("resId", resId); //微博分享添加的图片资源
            intent.putExtra("UpMediaShareBean", bean); //视频分享微博


            context.startActivity(intent);
        }

    }

    /**
     * 分享到微信
     */
    public void sendWX(Context context, int tW, int tH) {
        if (isValid(context)) {
            // When the share has no description, a greeting built from the uploader's nickname is
            // written into desc; sendQQ applies the same fallback, while sendWXFriends and
            // sendQQZone send desc as it is.
            if (isEmpty(desc) && user != null) {
                desc = context.getString(R.string.mpbusiness_wx_come,user.getNick());
            }

            sendWX(context, link, desc, title, imageUrl, resId, false, tW, tH);
        }

    }

    /**
     * 分享到微信朋友圈
     */
    public void sendWXFriends(Context context, int tW, int tH) {
        // Same as sendWX but with isTimeline true, which rules out the mini-program card in
        // sendWXPic and requests the timeline scene.
        if (isValid(context)) {
            sendWX(context, link, desc, title, imageUrl, resId, true, tW, tH);
        }

    }

    /**
     * 分享到QQ
     */
    public void sendQQ(Context context) {
        if (isValid(context)) {
            if (isEmpty(desc) && user != null) {
                desc = context.getString(R.string.mpbusiness_wx_come,user.getNick());
            }
            doShareToQQ(context, title, desc, imageUrl, resId, link);
        }

    }

    /**
     * 分享到QQ空间
     */
    public void sendQQZone(Context context) {
        if (isValid(context)) {
            doShareToQzone(context, title, desc, link, imageUrl, resId);
        }

    }

    /**
     * COPY
     */
    public void copyUrl(Context context) {
        // Runs without the network check and shows the success toast right after setting the clip.
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(link);
        ToastUtils.show(R.string.common_copy_success);

    }

    /**
     * Uploader copied from the share in init; null on no-argument instances, which keeps those on
     * the webpage path in sendWXPic.
     */
    private UserBean user;


    /**
     * 分享到微信
     */
    public void sendWX(final Context context, final String url, final String text, final String title, final String imageUrl, final int resId, final boolean isTimeline, final int tW, final int tH) {


        try {
            Uri uri = null;
            if (StringUtils.isNotEmpty(imageUrl)) {
                if (imageUrl.startsWith("file:///")) {
                    uri = PhotoUtils.getFileUri(imageUrl);
                } else {
                    uri = PhotoUtils.getUri(imageUrl);
                }
            } else if (resId > 0) {
                uri = PhotoUtils.getResUri(resId);
            }

            // The WeChat API object is shared through WxApiManager and is created and registered
            // once, by whichever WeChat method runs first.
            if (WxApiManager.wxApi == null) {
                WxApiManager.wxApi = WXAPIFactory.createWXAPI(context, WxConfig.APP_ID);
                WxApiManager.wxApi.registerApp(WxConfig.APP_ID);
            }

            //检查是否安装了微信
            boolean isWXinstalled = WxApiManager.wxApi.isWXAppInstalled();
            // A missing or outdated WeChat ends the share with a toast before any image is loaded;
            // sendWXPic repeats both checks because it is also reached from showWxPic's fallback.
            if (!isWXinstalled) {
                ToastUtils.show(R.string.sns_weixin_uninstall);
                return;
            }

            //检查是否支持微信
            if (!isWXAppSupportAPI()) {
                ToastUtils.show(R.string.sns_weixin_version_low);
                return;
            }

            if (uri != null) {
                // tW and tH size the decode request; the return below means the share is sent from
                // one of these callbacks, not from this method.
                PhotoUtils.loadImage(context, uri, PhotoUtils.buildRequest(uri, tW, tH), new PhotoUtils.OnLoadListener() {

                    @Override
                    public void onBitmapLoaded(Context context, Uri uri, Bitmap bitmap) {

                    }

                    @Override
                    public boolean onDataSourceLoaded(Context context, Uri uri, DataSource<CloseableReference<CloseableImage>> dataSource) {
                        // Only static bitmaps are used; any other image type leaves bitmap null
                        // and the share still goes out with the default icon thumbnail. The field
                        // issharePic, not a parameter, decides whether the composite image path
                        // runs.
                        CloseableReference<CloseableImage> closeableImage = dataSource.getResult();
                        Bitmap bitmap = null;
                        if (closeableImage != null && (closeableImage.get() instanceof CloseableBitmap)) {
                            CloseableBitmap bmpImage = (CloseableBitmap) closeableImage.get();
                            bitmap = bmpImage.getUnderlyingBitmap();
                        }
                        sendWXPic(context, url, text, title, bitmap, isTimeline, issharePic);

                        return true;
                    }

                    @Override
                    public void onLoadFailed(Context context, Uri uri, Throwable throwable) {
                        // A failed load still sends the share, without a picture and never as a
                        // composite image.
                        sendWXPic(context, url, text, title, null, isTimeline, false);
                    }
                });

                return;
            }

            // Reached only when no image source exists and both client checks passed.
            sendWXPic(context, url, text, title, null, isTimeline, false);

        } catch (Exception e) {
        }

    }

    /**
     * Sends the actual WeChat request: a composite image when issharePic is true, otherwise a
     * webpage card or a mini-program card. bitmap may be null; the card paths then use the
     * app_share_icon drawable as thumbnail.
     */
    final void sendWXPic(final Context context, final String url, String text, String title, Bitmap bitmap, final boolean isTimeline, boolean issharePic) {

        if (WxApiManager.wxApi == null) {
            WxApiManager.wxApi = WXAPIFactory.createWXAPI(context, WxConfig.APP_ID);
            WxApiManager.wxApi.registerApp(WxConfig.APP_ID);
        }

        //检查是否安装了微信
        boolean isWXinstalled = WxApiManager.wxApi.isWXAppInstalled();
        if (!isWXinstalled) {
            ToastUtils.show(R.string.sns_weixin_uninstall);
            return;
        }

        //检查是否支持微信
        if (!isWXAppSupportAPI()) {
            ToastUtils.show(R.string.sns_weixin_version_low);
            return;
        }

        try {
            if (issharePic) {
                showWxPic(context, bitmap, text, isTimeline);
            } else {
                WXMediaMessage.IMediaObject mediaObject = null;
                WXMediaMessage msg = null;

                String FEED_COPY_BASE_URL = AppConfig.getConfig("FEED_COPY_BASE_URL");
                // The mini-program card is chosen only when every condition holds: not a timeline
                // share, useMiniPrograme true, a known user, and a non-null url starting with
                // FEED_COPY_BASE_URL; failing any one gives the webpage card.
                if (isTimeline || useMiniPrograme == false || user == null || url == null || url.startsWith(FEED_COPY_BASE_URL) == false) {
                    mediaObject = new WXWebpageObject();
                    ((WXWebpageObject) mediaObject).webpageUrl = url;
                    msg = new WXMediaMessage(mediaObject);
                    msg.title = StringUtils.isNotEmpty(title) ? title : "";
                    msg.description = StringUtils.isNotEmpty(text) ? text : "";
                    // A decode failure of the fallback icon is ignored, leaving a null thumbnail.
                    Bitmap thumb = bitmap;
                    if (thumb == null) {
                        try {
                            thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_share_icon);
                        } catch (Exception e) {
                        }
                    }
                    msg.setThumbImage(thumb);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Transaction ids are the type prefix plus the current time in milliseconds,
                    // e.g. "video" followed by the millisecond digits.
                    req.transaction = buildTransaction("video");
                    req.message = msg;
                    // 判断是否是朋友圈
                    if (isTimeline) {
                        if (WxApiManager.wxApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        }
                    }

                    WxApiManager.wxApi.sendReq(req);
                } else {
                    //分享小程序

                    mediaObject = new WXMiniProgramObject();
                    ((WXMiniProgramObject) mediaObject).webpageUrl = url; // 兼容低版本的网页链接
                    ((WXMiniProgramObject) mediaObject).miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
                    ((WXMiniProgramObject) mediaObject).userName = "YOUR_MINIPROGRAM_ID";     // 小程序原始id
                    ((WXMiniProgramObject) mediaObject).path = String.format("/pages/details/index?vid=%s&uid=%s&from=1", mShare.smid, user.getSuid());            //小程序页面路径

                    // The card's page path carries the share's smid and the user's suid, e.g. smid
                    // abc and suid 42 give /pages/details/index?vid=abc&uid=42&from=1; this branch
                    // reads mShare, so it relies on an instance made from a POShare.
                    msg = new WXMediaMessage(mediaObject);
                    msg.title = StringUtils.isNotEmpty(title) ? title : "";
                    msg.description = StringUtils.isNotEmpty(text) ? text : "";

                    try {
                        Bitmap thumb;
                        if (bitmap != null) {
                            thumb = bitmap;
                        } else {
                            thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_share_icon);
                        }
                        msg.setThumbImage(thumb);
                    } catch (Exception e) {

                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("miniProgram");
                    req.message = msg;
                    // Mini-program cards always go to a chat session, matching the condition that
                    // excluded timeline shares.
                    req.scene = SendMessageToWX.Req.WXSceneSession;  // 发送到会话
                    WxApiManager.wxApi.sendReq(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a composite picture from the loaded bitmap and the link, compresses it to a file, and
     * sends that file as a WeChat image message from the compressor callback. bitmap may be null
     * when decoding gave no static bitmap, and is passed to ShareBitmapBuilder as is.
     */
    private void showWxPic(final Context context, final Bitmap bitmap, final String text, final boolean isTimeline) {
        try {
            ShareBitmapBuilder builder = new ShareBitmapBuilder(context, bitmap, link);
            Bitmap bmp = builder.build();
            int size = bmp.getByteCount();
            Formatter.formatFileSize(context, size);
            // maxSize 2048 is handed to BitmapCompressor; the send happens only inside its
            // callback.
            BitmapCompressor.with(bmp)
                    .maxSize(2048)
                    .start(new ImageCallback() {
                        @Override
                        public void imageCallback(String path) {
                            // An empty path, a missing file or an empty byte array ends the share
                            // with nothing sent and no message.
                            if (!StringUtils.isEmpty(path)) {
                                File filePic = new File(path);
                                if (StringUtils.isNotEmpty(path) && filePic != null && filePic.exists()) {
                                    Bitmap bmp = PhotoUtils.compressBitmapByPath(path);
                                    // The decoded bitmap is recycled by bmpToByteArray once
                                    // encoded, so it must not be used after this line.
                                    byte[] bitmapBytes = bmpToByteArray(bmp, true);
                                    if (bitmapBytes != null && bitmapBytes.length > 0) {
                                        WXImageObject imageObject = new WXImageObject(bitmapBytes);
                                        WXMediaMessage msg = new WXMediaMessage();
                                        msg.mediaObject = imageObject;
                                        msg.description = StringUtils.isNotEmpty(text) ? text : "";

                                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                                        req.transaction = buildTransaction("img");
                                        req.message = msg;
                                        // Unlike the webpage card, the image message sets the
                                        // timeline scene without the version check.
                                        if (isTimeline) {
                                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                        }

                                        WxApiManager.wxApi.sendReq(req);
                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // The fallback resends as a plain card with issharePic false, so it cannot come back
            // into this method.
            sendWXPic(context, link, text, title, null, isTimeline, false);
        }
    }


    /**
     * Encodes the whole bitmap as PNG into memory and returns the bytes; with needRecycle true the
     * bitmap is recycled right after encoding, so the caller must not touch it afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A null type gives just the millisecond digits; otherwise the type followed by them.
     */
    final String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }



    /**
     * Registered with QQUiListenerHolder after each QQ or QZone share; it only logs the outcome
     * and reports nothing back to the caller.
     */
    IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Logger.systemErr("onComplete: " + o.toString());
        }

        @Override
        public void onError(UiError uiError) {
            Logger.systemErr("onError: " + uiError.errorMessage);

        }

        @Override
        public void onCancel() {
            Logger.systemErr("onCancel: ");

        }
    };

    /**
     * Builds the Bundle the QQ share helper reads. Image choice: a non-empty imgUrl is sent as
     * imageUrl; otherwise a positive resId is decoded, written to the cache by
     * copyRedPacketImgToSD and sent as imageLocalUrl; otherwise the default icon string is sent as
     * imageUrl. context must be an Activity: the cast is inside the try, so any other context ends
     * the call with nothing shared and nothing logged.
     */
    public void doShareToQQ(Context context, String title, String description, String imgUrl, int resId, String targetUrl) {
        try {
            // The Tencent client is shared through ShareClients and created once on first use.
            if (ShareClients.tencent == null) {
                ShareClients.tencent = Tencent.createInstance(ThirdPartyLoginHelper.QQ_APP_ID, context);
            }

            final Bundle params = new Bundle();
            params.putString("title", title);
            params.putString("summary", description);
            params.putString("targetUrl", targetUrl);

            if (StringUtils.isNotEmpty(imgUrl)) {
                params.putString("imageUrl", !StringUtils.isNotEmpty(imgUrl) ? context.getString(R.string.miaopai_icon) : imgUrl);
            } else {
                if (resId > 0) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                    // path is null if the file could not be written, and is put into the bundle as
                    // is.
                    String path = copyRedPacketImgToSD(context, bitmap);

                    params.putString("imageLocalUrl", path);
                } else {
                    params.putString("imageUrl", !StringUtils.isNotEmpty(imgUrl) ? context.getString(R.string.miaopai_icon) : imgUrl);
                }
            }

            params.putString("appName", context.getString(R.string.app_name));
            params.putInt("req_type", 1);

            QQShareHelper.getInstance().shareToQQ(params, (Activity) context);
            QQUiListenerHolder.getInstance().setListener(iUiListener);
        } catch (Exception e) {

        }

    }

    /**
     * Same image rules as doShareToQQ, except remote images are sent as a one-element string list
     * under imageUrl, a local drawable is sent only through imageLocalUrl, and exceptions are
     * logged.
     */
    public void doShareToQzone(Context context, String title, String description, String targetUrl, String imgUrl, int resId) {

        try {
            if (ShareClients.tencent == null) {
                ShareClients.tencent = Tencent.createInstance(ThirdPartyLoginHelper.QQ_APP_ID, context);
            }

            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", description);
            params.putString("targetUrl", targetUrl);
            if (StringUtils.isNotEmpty(imgUrl)) {
                ArrayList<String> imageUrls = new ArrayList<String>();
                imageUrls.add(!StringUtils.isNotEmpty(imgUrl) ? context.getString(R.string.miaopai_icon) : imgUrl);
                params.putStringArrayList("imageUrl", imageUrls);
            } else {
                if (resId > 0) {
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                    String path = copyRedPacketImgToSD(context, bitmap);

                    imageUrls.add(path);
                    params.putString("imageLocalUrl", path);
                } else {
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    imageUrls.add(!StringUtils.isNotEmpty(imgUrl) ? context.getString(R.string.miaopai_icon) : imgUrl);
                    params.putStringArrayList("imageUrl", imageUrls);
                }

            }
            QQShareHelper.getInstance().shareToQzone(params, (Activity) context);
            QQUiListenerHolder.getInstance().setListener(iUiListener);
        } catch (Exception e) {
            Logger.e("doShareToQzone e:" + e.getMessage());
        }

    }

    /**
     * Scales any bitmap to exactly 100 by 100 pixels without keeping aspect ratio; e.g. 400 by 200
     * gives factors 0.25 and 0.5.
     */
    private Bitmap getFinalBitmap(final Bitmap bitmap) {
        // 缩放到100*100
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        float scaleWidth = ((float) 100) / w;
        float scaleHeight = ((float) 100) / h;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap target = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return target;
    }

    /**
     * 把指定图片压缩到100k以内并保存到缓存目录
     *
     * @return 保存后的文件路径，失败时为null
     */
    public String copyRedPacketImgToSD(Context context,
                                       Bitmap bit) {

        FileOutputStream os = null;
        ByteArrayOutputStream bos = null;
        int options = 100;
        File pictureFile = null;
        // The folder is created with mkdir, so the cache directory itself must already exist.
        File picDir = new File(
                FileUtils.getCacheDir(context), "/qrPicture/");
        if (!picDir.exists()) {
            picDir.mkdir();
        }
        // The name is the current time in milliseconds; if a file with that name already exists,
        // nothing is written and its path is returned.
        String filename = System.currentTimeMillis() + ".png";
        pictureFile = new File(picDir, filename);
        if (!pictureFile.exists()) {
            try {
                os = new FileOutputStream(pictureFile);
                bos = new ByteArrayOutputStream();
                bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                // Quality drops by 10 per pass and the bitmap is re-encoded from scratch each
                // time; e.g. 180 KB at 100, 120 KB at 90, then 95 KB at 80 stops at 80.
                while (bos.toByteArray().length > 100 * 1024) {
                    bos.reset();
                    options -= 10;
                    bit.compress(Bitmap.CompressFormat.JPEG, options, bos);
                }
                bos.writeTo(os);
                bos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bos != null)
                        bos.close();
                    if (os != null) {
                        os.close();
                    }
                } catch (Exception e) {
                }
            }
        }

        File file = new File(pictureFile.getPath());
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * Null and zero-length both count as empty; used for the description fallbacks.
     */
    private boolean isEmpty(@Nullable final CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    /**
     * Forwards with the picture moved to the last argument, where a non-empty value selects the
     * image-and-text post.
     */
    public void sendWeibo(String mscidNew, String videoTitle, Context mContext, String mUpMediaMd5, String mUpMediaUploadId, String pic, IShareVideoCallBack iShareHttpCallBack) {

        sendWeibo(mscidNew, videoTitle, mContext, mUpMediaMd5, mUpMediaUploadId, iShareHttpCallBack, pic);
    }

    public void sendWeibo(String mscidNew, String videoTitle, Context mContext, String mUpMediaMd5, String mUpMediaUploadId, IShareVideoCallBack iShareHttpCallBack) {

        // Passes an empty picture, so this call always posts a plain status.
        sendWeibo(mscidNew, videoTitle, mContext, mUpMediaMd5, mUpMediaUploadId, iShareHttpCallBack, "");
    }


    /**
     * 微博分享
     */
    public void sendWeibo(final String mscidNew, final String videoTitle, final Context mContext, final String mUpMediaMd5, final String mUpMediaUploadId, final IShareVideoCallBack iShareHttpCallBack, final String pic) {
        // Posts directly through the Weibo API with the logged-in user's stored token; it reads no
        // ShareUtils fields, so it works on instances from either factory.
        if (mContext == null) {
            return;
        }

        try {

            Logger.d("FeedUtils send weibo scid= " + mscidNew);
            Logger.systemErr(" update weibo info  , imageUrl " + pic + " , title " + videoTitle);
            String latitude = null;
            String longtitude = null;
            // When mUpMediaUploadId is non-empty, mUpMediaMd5 is read as "latitude,longitude":
            // "30.5,114.3" gives 30.5 and 114.3; a value without a comma sets latitude, then the
            // missing second element throws and longitude stays null.
            if (StringUtils.isNotEmpty(mUpMediaUploadId)) {
                String[] latAndLong = null;
                try {
                    latAndLong = mUpMediaMd5.split(",");
                    latitude = latAndLong[0];
                    longtitude = latAndLong[1];
                } catch (Exception e) {
                }
            }

            // Any exception from reading the user and token is caught below, so nothing is posted
            // and the callback is not called.
            PoSinaWeibo weibo = UserManager.getInstance().getUser().getSinaWeibo();
            long expiration = weibo.getExpireTime();
            String token = weibo.getWeiboToken();
            final Oauth2AccessToken mAccessToken = new Oauth2AccessToken(token, String.valueOf(expiration));
            // An empty pic posts a status with location and the original-content annotation;
            // otherwise the status is posted with pic as its url parameter.
            if (StringUtils.isEmpty(pic)) {
                shareWeibo(mAccessToken, videoTitle, latitude, longtitude, 1,
                        iShareHttpCallBack);
            } else {

                shareWeiboImageText(mAccessToken, videoTitle, pic, iShareHttpCallBack);
            }

        } catch (Exception e) {

        }

    }


    /**
     * 微博分享
     */
    private void shareWeibo(final Oauth2AccessToken accessToken,
                            String videoTitle,
                            final String latitude,
                            final String longitude,
                            final Integer isFirstShare,
                            final IShareVideoCallBack iShareHttpCallBack) {

        // Status text, token and optional coordinates go into the form map; the annotations field
        // is a JSON array with one object, e.g. isFirstShare 1 gives [{"is_original":1}]. The
        // request is built and enqueued only when isFirstShare is non-null; the one caller passes
        // 1.
        WeiboService apiService = ApiClientFactory.getClient().create(WeiboService.class);
        HashMap map = new HashMap();
        map.put("status", videoTitle);
        map.put("access_token", accessToken.getToken());
        if (!TextUtils.isEmpty(longitude))
            map.put("long", longitude);

        if (!TextUtils.isEmpty(latitude))
            map.put("lat", latitude);

        if (null != isFirstShare) {
            JSONArray ja = new JSONArray();
            JSONObject jo = new JSONObject();
            try {
                jo.put("is_original", isFirstShare);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ja.put(jo);
            map.put("annotations", ja.toString());
            ApiCall<String> shareVideo = apiService.postStatus(map);
            // No cache and retry enabled; the result comes back on the main thread, where the
            // callback and toasts below run.
            shareVideo.setUseCache(false);
            shareVideo.setRetry(true);
            shareVideo.setResultOnMainThread(true);
            shareVideo.enqueue(new ResultCallback() {
                @Override
                public void onComplete(Object result) throws Exception {
                    handleComplete((String) result);
                }

                public void handleComplete(String resultBean) throws Exception {
                    // iShareHttpCallBack hears only about success; failures never reach it.
                    if (iShareHttpCallBack != null) {
                        iShareHttpCallBack.onComplete(resultBean);
                    }
                }

                @Override
                public void onFailed(Throwable e) {
                    super.onFailed(e);
                    if (e instanceof ApiException) {
                        try {
                            // The error body is parsed as JSON: with error_code present the values
                            // are read but nothing is shown; otherwise a status other than 200
                            // shows the msg field as a toast, and a non-JSON body is only logged.
                            final JSONObject errorJson = new JSONObject(((ApiException) e).getMsg());
                            if (errorJson != null) {
                                if (errorJson.has("error_code")) {
                                    Integer errorCode = errorJson.optInt("error_code");
                                    String error = errorJson.optString("error");
                                } else {
                                    if (errorJson.has("status")) {
                                        if (errorJson.optInt("status") != 200) {
                                            String msg = errorJson.optString("msg");
                                            ToastUtils.show(msg);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 微博文字图片分享
     */
    private void shareWeiboImageText(final Oauth2AccessToken accessToken, String videoTitle, String imageUrl, final IShareVideoCallBack iShareHttpCallBack) {

        // Posts through postStatusWithUrl with the picture link as url; unlike shareWeibo it sends
        // no location or annotations and keeps the ApiCall's default cache, retry and thread
        // settings.
        WeiboService apiService = ApiClientFactory.getClient().create(WeiboService.class);
        HashMap map = new HashMap();
        map.put("status", videoTitle);
        map.put("access_token", accessToken.getToken());
        map.put("url", !StringUtils.isNotEmpty(imageUrl) ? "" : imageUrl);
        ApiCall<String> shareWeiboImageText = apiService.postStatusWithUrl(map);
        shareWeiboImageText.enqueue(new ResultCallback() {
            @Override
            public void onComplete(Object result) throws Exception {
                handleComplete((String) result);
            }

            public void handleComplete(String resultBean) throws Exception {
                if (iShareHttpCallBack != null) {
                    iShareHttpCallBack.onComplete(resultBean);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                // Failure handling matches shareWeibo: error_code bodies are read silently, other
                // non-200 statuses show msg as a toast.
                if (e instanceof ApiException) {
                    try {
                        final JSONObject errorJson = new JSONObject(((ApiException) e).getMsg());
                        if (errorJson != null) {
                            if (errorJson.has("error_code")) {
                                Integer errorCode = errorJson.optInt("error_code");
                                String error = errorJson.optString("error");
                            } else {
                                if (errorJson.has("status")) {
                                    if (errorJson.optInt("status") != 200) {
                                        String msg = errorJson.optString("msg");
                                        ToastUtils.show(msg);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }
            }
        });


    }


    public interface OnShareListener {
    }


    /**
     * Static check used before every WeChat send; creates the shared API object with the
     * application context if needed and compares the client's supported API level against a fixed
     * minimum.
     */
    public static boolean isWXAppSupportAPI() {
        if (WxApiManager.wxApi == null) {
            WxApiManager.wxApi = WXAPIFactory.createWXAPI(BaseApp.getApp(), WxConfig.APP_ID);
            WxApiManager.wxApi.registerApp(WxConfig.APP_ID);
        }

        return WxApiManager.wxApi.getWXAppSupportAPI() >= 620823552;
    }


    /**
     * Allows the mini-program card in sendWXPic; defaults to true and nothing in this class
     * changes it.
     */
    private boolean useMiniPrograme = true;
}
