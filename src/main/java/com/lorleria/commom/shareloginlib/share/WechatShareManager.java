/*
 * Sends webpage and picture shares to WeChat chats or Moments through the WeChat SDK. The
 * constructor creates and registers the API object when a WeChat app id is configured. share maps
 * the ShareType to a WeChat scene, decodes the content image once and stores the callback in a
 * static field. It then builds a WXMediaMessage in the matching helper, which wraps it in a
 * SendMessageToWX.Req and sends it. The result is not received here; getShareCallbackListener
 * exposes the stored callback statically.
 */
package com.lorleria.commom.shareloginlib.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lorleria.commom.shareloginlib.ShareLoginBlock;
import com.lorleria.commom.shareloginlib.share.data.ShareContent;
import com.lorleria.commom.shareloginlib.share.data.ShareType;
import com.lorleria.commom.shareloginlib.utils.ShareLoginUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信的分享执行器
 */
public class WechatShareManager implements IShareManager {
    private Activity mActivity;
    /**
     * Static so the callback can be read through getShareCallbackListener without this instance;
     * each share overwrites it.
     */
    private static IShareCallback sShareCallbackListener;
    /**
     * Stays null when no WeChat app id is configured.
     */
    private IWXAPI mIWXAPI;

    public WechatShareManager(Activity activity) {
        mActivity = activity;
        String wxAppId = ShareLoginBlock.getInstance().getWeChatAppId();
        if (!TextUtils.isEmpty(wxAppId)) {
            mIWXAPI = WXAPIFactory.createWXAPI(activity, wxAppId, false);
            // Registers the app id with WeChat before any request is sent.
            mIWXAPI.registerApp(wxAppId);
        }
    }

    /**
     * 表情分享到微信的方法
     *
     * @param thumbImage 表情的缩略图
     * @param emojiPath  表情的地址
     */
    public void shareEmojiToWeixin(Bitmap thumbImage, String emojiPath) {
        // 初始化 一个 WXEmojiObject 对象
        WXEmojiObject emojiObject = new WXEmojiObject(emojiPath);
        // 用 WXEmojiObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(emojiObject);
        // Title and description are fixed strings here; the method takes neither as an argument.
        msg.title = "表情标题";
        msg.description = "表情描述";
        // 设置缩略图
        msg.thumbData = ShareLoginUtil.getThumbData(thumbImage);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request gets a transaction string that ShareLoginUtil builds from a type prefix.
        req.transaction = ShareLoginUtil.buildTransaction("img");
        req.message = msg;

        // 调用api接口，发送数据到微信
        mIWXAPI.sendReq(req);
    }

    /**
     * 分享图片到微信里面去
     *
     * @param shareType 表示分享到什么形式的微信 分享到朋友圈还是分享到微信联系人
     * @param bitmap    表示想要分享的图片
     */
    private void shareImgToWeixin(int shareType, Bitmap bitmap) {
        // 初始化一个WXImageObject对象
        WXImageObject imageObject = new WXImageObject(bitmap);
        // 用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(imageObject);
        // 设置缩略图
        msg.thumbData = ShareLoginUtil.getThumbData(bitmap);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareLoginUtil.buildTransaction("img");
        req.message = msg;
        // The scene chooses chat or Moments; share passes WXSceneSession or WXSceneTimeline here.
        req.scene = shareType;
        // 调用api接口,发送数据到微信
        mIWXAPI.sendReq(req);
    }

    /**
     * 分享网页到微信
     *
     * @param flag        表示分享到什么地方  0 表示分享给朋友  1 表示分享给朋友圈
     * @param thumbBmp    缩略图的Bitmap
     * @param webpageurl  网页地址
     * @param title       网页的标题
     * @param description 网页的描述
     */
    private void shareWebToWeixin(int flag, Bitmap thumbBmp, String webpageurl, String title, String description) {
        // 初始化一个WXWebpageObject
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webpageurl;

        // 用WXWebpageObject 对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;

        // The same bitmap that share decoded from imageUrl serves as the page thumbnail.
        msg.thumbData = ShareLoginUtil.getThumbData(thumbBmp);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareLoginUtil.buildTransaction("webpage");
        req.message = msg;
        req.scene = flag;
        // 调用api接口发送数据到微信
        mIWXAPI.sendReq(req);
    }

    @Override
    public void share(ShareContent shareContent, ShareType shareType, IShareCallback platformShareListener) {
        // Maps the share type to a WeChat scene: WECHAT_FRIEND goes to WXSceneSession and
        // FRIENDS_CIRCLE to WXSceneTimeline.
        int flag = -1;
        switch (shareType) {
            case WECHAT_FRIEND:
                flag = SendMessageToWX.Req.WXSceneSession;
                break;
            case FRIENDS_CIRCLE:
                flag = SendMessageToWX.Req.WXSceneTimeline;
                break;
            default:
                break;
        }
        // Decoded once up front. The webpage branch uses it as the thumbnail, while the picture
        // branch sends it as the image itself and derives its thumbnail from it.
        Bitmap bitmap = ShareLoginUtil.decodeImage(shareContent.imageUrl);
        String url = shareContent.url;
        String title = shareContent.title;
        String desc = shareContent.description;
        // Stored before sending so the callback is in place when the result comes back.
        sShareCallbackListener = platformShareListener;
        switch (shareContent.contentType) {
            case WEBPAGE:
                shareWebToWeixin(flag, bitmap, url, title, desc);
                break;
            case PICTURE:
                shareImgToWeixin(flag, bitmap);
                break;
            // Other content types send nothing and never call the callback.
            default:
                break;
        }
    }

    /**
     * Returns the callback of the latest share, or null if no share has been made yet.
     */
    public static IShareCallback getShareCallbackListener() {
        return sShareCallbackListener;
    }
}
