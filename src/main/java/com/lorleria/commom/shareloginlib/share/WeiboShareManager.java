package com.lorleria.commom.shareloginlib.share;

import android.app.Activity;

import com.lorleria.commom.shareloginlib.ShareLoginBlock;
import com.lorleria.commom.shareloginlib.share.data.ShareContent;
import com.lorleria.commom.shareloginlib.share.data.ShareType;
import com.sina.weibo.sdk.WeiboSDK;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * 微博的分享执行器. The Weibo client answers through WBShareCallbackActivity, which reads the
 * listener of the latest share from here. A request the client cannot take fails at once.
 */
public class WeiboShareManager implements IShareManager {
    private static IShareCallback sShareCallBackListener;
    private final Activity mActivity;
    private final IWeiboAPI mWeiboAPI;

    public WeiboShareManager(Activity activity) {
        mActivity = activity;
        mWeiboAPI = WeiboSDK.createWeiboAPI(activity, ShareLoginBlock.getInstance().getWeiboAppKey());
        mWeiboAPI.registerApp();
    }

    @Override
    public void share(ShareContent shareContent, ShareType shareType, IShareCallback shareCallbackListener) {
        sShareCallBackListener = shareCallbackListener;
        TextObject textObject = new TextObject();
        textObject.text = join(shareContent.title, shareContent.description, shareContent.url);
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = textObject;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        if (!mWeiboAPI.sendRequest(mActivity, request) && shareCallbackListener != null) {
            shareCallbackListener.onShareError(new Exception("Weibo client not available"));
        }
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p != null && p.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(p);
            }
        }
        return sb.toString();
    }

    /**
     * The listener of the latest share, or null if none ran yet.
     */
    public static IShareCallback getShareCallBackListener() {
        return sShareCallBackListener;
    }
}
