package com.yixia.videoeditor.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.talvetra.momo.sdk.openapi.IMomoShareAPI;
import com.talvetra.momo.sdk.openapi.MomoApiFactory;
import com.talvetra.momo.sdk.openapi.MomoMessage;
import com.talvetra.momo.sdk.openapi.MomoSendMessageRequest;
import com.talvetra.momo.sdk.openapi.MomoWebpageObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.log.Logger;
import com.yixia.videoeditor.po.FeedWeiBoShortUrl;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.home.videolist.VideoListCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class FeedUtils{

    private IWXAPI wxApi;

    private Context context;

    private UriUtils shareHelper;

    private IMomoShareAPI momoApi;
    public final int sourceType;

    private VideoListCallback videoListCallback;

    public ArrayList<FeedWeiBoShortUrl> weiboShortUrls;

    private final BroadcastReceiver shareReceiver;

    public interface ShareCallback {
        int getShareType();

        void onShareStart();

        void onShareSuccess();

        void onShareFailed();
    }

    public interface ResultCallback {
        public void onResult(boolean success);
    }

    public class weixinfriendsBroadcastReceiver extends BroadcastReceiver {

        ShareCallback listener;

        public weixinfriendsBroadcastReceiver(ShareCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.yixia.videoeditor.broadcast.share.weixin".equals(intent.getAction())) {
                // A missing "status" extra reads as 0; status 1 is the only case that calls
                // onShareStart, and each case reports with a different final argument (0, 1, 2).
                switch (intent.getIntExtra("status", 0)) {
                    case 0:
                        // shareScid is read from the outer instance when the broadcast arrives,
                        // not captured at registration.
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


    public void shareVideoToWeixin(final POChannel channel, String description, String title, final String weiboUrl) {
        try {
            // Reuses the application-wide WeChat API when present; otherwise creates one and
            // registers the app id before any other call on it.
            wxApi = VideoApplication.getInstance().getWXAPI();
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
                wxApi.registerApp("YOUR_WEIXIN_APP_ID");
            }
            // Checks run in this order: not installed, then too old for the API; each shows its
            // own toast and nothing is sent.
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
                // A local picture path wins over the channel's remote picture, so a freshly made
                // video can be shared before its cover is uploaded.
                if (StringUtils.isNotEmpty(channel.localPic)) {
                    thumb = UriUtils.fromFile(channel.localPic);
                } else {
                    thumb = UriUtils.fromUrl(channel.getPic());
                }

                // The image pipeline is asked for a 100x100 request; scaleBitmapTo100 still forces
                // exactly 100x100, since the pipeline may return another size.
                shareHelper.loadImage((Activity) context, thumb, UriUtils.buildResizedRequest(thumb, 100, 100), new ImageLoadListener() {

                    @Override
                    public boolean onFinalResult(Context context, Uri uri, DataSource<CloseableReference<CloseableImage>> dataSource) {
                        try {
                            Bitmap thumb = null;
                            CloseableReference<CloseableImage> image = dataSource.getResult();
                            // Only bitmap images are used; any other result, or none, falls back
                            // to the app icon so a thumbnail is always attached.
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
                            wxApi.sendReq(videoReq);
                            // The share is reported only after a successful load with a non-empty
                            // scid; the onFailure branch sends without reporting.
                            if (channel != null && StringUtils.isNotEmpty(channel.scid)) {
                                reportShare(VideoApplication.getCurrentUser().token, channel.scid, 2, 1);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning true even after a caught exception marks the result handled,
                        // so a failed send ends silently after the stack trace.
                        return true;
                    }

                    @Override
                    public void onFailure(Context context, Uri uri, Throwable throwable) {
                        // On load failure the share still goes out with the app icon as thumbnail
                        // rather than being dropped.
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
        shareMomoWebpage(webpageUrl, description, title, -1, thumbPath, thumbImageUrl, isSession);
    }

    public void shareToMomoWithImageResId(String webpageUrl, String description, String title, int resId, boolean isSession) {
        shareMomoWebpage(webpageUrl, description, title, resId, null, null, isSession);
    }

    /**
     * Thumbnail priority: resource id, then local file path, then remote URL.
     */
    public void shareMomoWebpage(String webpageUrl, String description, String title, int resId, String thumbPath, String thumbImageUrl, final boolean isSession) {
        try {

            // A new Momo API object is created on each share and kept in momoApi for the
            // image-load callback below, which sends through it.
            momoApi = MomoApiFactory.createMomoApi((Activity) context, "YOUR_MOMO_APP_ID");
            if (!momoApi.isMomoAppSupportAPI()) {
                ToastUtils.showToast(R.string.sns_momo_uninstall);
                return;
            }
            final MomoWebpageObject mediaObject = new MomoWebpageObject();
            mediaObject.setActionUrl(webpageUrl);
            mediaObject.setTitle(title);
            // An empty description falls back to the title, so the Momo card never shows a blank
            // description when a title exists.
            mediaObject.setDescription(StringUtils.isNotEmpty(description) ? description : title);

            Uri thumb = null;
            // -1 marks "no resource id"; shareToMomoWithImageUrl passes it so the file path and
            // then the URL are tried instead.
            if (resId != -1) {
                thumb = UriUtils.fromResource(resId);
            } else {
                if (StringUtils.isNotEmpty(thumbPath)) {
                    thumb = UriUtils.fromFile(thumbPath);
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
                        // The thumbnail goes to Momo as JPEG bytes at quality 30 to keep the
                        // payload small; the WeChat paths hand over the Bitmap instead.
                        thumb.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                        byte[] thumbData = baos.toByteArray();
                        Logger.debug("onFullResult w:" + thumb.getWidth() + ",h:" + thumb.getHeight());
                        mediaObject.setThumbData(thumbData);
                        MomoMessage message = new MomoMessage();
                        message.setMediaObject(mediaObject);
                        MomoSendMessageRequest req = new MomoSendMessageRequest();
                        req.setTransaction(String.valueOf(System.currentTimeMillis()));
                        // isSession maps to Momo scene 0, otherwise scene 1.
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
        // Width and height are scaled separately to exactly 100x100, so non-square images are
        // stretched, not cropped; e.g. 200x50 gets sx = 0.5 and sy = 2.0. A zero-sized bitmap
        // would give an infinite scale.
        float sx = 100.0F / resizeBitmap.getWidth();
        float sy = 100.0F / resizeBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(resizeBitmap, 0, 0, resizeBitmap.getWidth(), resizeBitmap.getHeight(), matrix, true);
    }

    public void shareChannelLinkToWeixin(POChannel channel, String description, String title) {
        String webpageUrl = "http://www.videoshare.example/show/" + channel.scid + ".htm";
        shareWebpageToWeixin(channel, description, title, webpageUrl);
    }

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
                // The description is appended to the title with no separator, and it is still set
                // as the description below, so it shows twice; a null description appends the text
                // "null".
                webpagemsg.title = (StringUtils.isNotEmpty(title) ? title : "") + description;
                webpagemsg.description = StringUtils.isNotEmpty(description) ? description : "";
                Uri thumb = null;
                if (StringUtils.isNotEmpty(channel.localPic)) {
                    thumb = UriUtils.fromFile(channel.localPic);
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
            // onShareSuccess is called before any thumbnail loads or request is sent, so it
            // signals that WeChat is present and new enough, not that the share went through.
            if (callback != null) {
                callback.onShareSuccess();
            }
            // With no thumbnail URL the share is sent at once with a null bitmap, which
            // shareWebpageToWeixinWithCallback replaces with the app icon.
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
                        // thumb may be null here if the result was not a bitmap; the callee
                        // substitutes the app icon.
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
        // A blank thumbnail URL becomes null, which makes shareImageToWeixin skip loading and send
        // with the app icon.
        Uri uri = StringUtils.isNotEmpty(thumbImageUrl) ? UriUtils.fromUrl(thumbImageUrl) : null;
        shareImageToWeixin(imageUrl, description, title, uri, isSession);
    }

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

    public void shareWebpageToWeixinWithCallback(String scid, String webpageUrl, String description, String title, Bitmap thumb, final boolean isSession, ShareCallback callback) {
        try {
            // A fresh receiver is registered on every call with no matching unregister here, so
            // repeated shares stack receivers that each report every later broadcast.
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

            // isSession == true selects the timeline scene here, the reverse of what the name
            // suggests, and only when WeChat reports support level 0x21020001 or higher; otherwise
            // the default scene is kept.
            if (isSession && wxApi.getWXAppSupportAPI() >= 0x21020001)
                webReq.scene = SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(webReq);
            reportShare(VideoApplication.getCurrentUser().token, scid, 1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs in finally, so onShareFailed fires after every call, including successful
            // sends, and right after shareToWeixinWithCallback already called onShareSuccess.
            if (callback != null) {
                callback.onShareFailed();
            }
        }
    }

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
                // The full bitmap is the shared image, while the thumbnail is its 100x100
                // stretched copy.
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
     * Uses wxApi as left by the caller; it does no install or version check and assumes wxApi was
     * already set.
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
        // Appending the current time in milliseconds makes ids distinct across calls, though two
        // calls in the same millisecond with the same type get equal ids; a null type yields the
        // bare timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public String buildShareText(String format, boolean showPoPhostTitle, String poPhostTitle, Activity activity, String filePath, String type, int shareType) {
        // Forwards with a null extra argument and an empty final string; the arguments keep their
        // order except that shareType moves to the front.
        return shareWeibo(shareType, format, showPoPhostTitle, poPhostTitle, activity, filePath, type, null, "");
    }

}
