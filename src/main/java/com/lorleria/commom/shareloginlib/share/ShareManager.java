/*
 * Front door for sharing: it routes a request to the WeChat, QQ or Weibo executor by ShareType.
 * Each executor is created lazily on first use and reused afterwards. WECHAT_FRIEND and
 * FRIENDS_CIRCLE share one WechatShareManager, and QQ_FRIEND and QZONE share one QQShareManager.
 * The hosting activity must pass its activity results to onActivityResult so that QQ share results
 * reach the Tencent SDK.
 */
package com.lorleria.commom.shareloginlib.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorleria.commom.shareloginlib.share.data.ShareContent;
import com.lorleria.commom.shareloginlib.share.data.ShareType;
import com.tencent.tauth.Tencent;

public class ShareManager {
    /**
     * 有context即可, 主要用于context启动新的activity
     */
    private Context mContext;
    /**
     * Null until the first share of the matching type. Kept so later shares and onActivityResult
     * reuse the same executor.
     */
    private QQShareManager mQQShareManager;
    private WechatShareManager mWechatShareManager;
    private WeiboShareManager mWeiboShareManager;

    public ShareManager(Context context) {
        this.mContext = context;
    }

    /**
     * 分享
     *
     */
    public void shareByType(ShareType type, ShareContent shareContent, IShareCallback shareListener) {
        // The stored context is cast to Activity the first time each executor is created, so
        // building this with a non-Activity context fails here with a ClassCastException. Unknown
        // types do nothing and never call the listener.
        switch (type) {
            case WECHAT_FRIEND:
                if (mWechatShareManager == null) {
                    mWechatShareManager = new WechatShareManager((Activity) mContext);
                }
                mWechatShareManager.share(shareContent, ShareType.WECHAT_FRIEND, shareListener);
                break;
            case FRIENDS_CIRCLE:
                if (mWechatShareManager == null) {
                    mWechatShareManager = new WechatShareManager((Activity) mContext);
                }
                mWechatShareManager.share(shareContent, ShareType.FRIENDS_CIRCLE, shareListener);
                break;
            case QQ_FRIEND:
                if (mQQShareManager == null) {
                    mQQShareManager = new QQShareManager((Activity) mContext);
                }
                mQQShareManager.share(shareContent, ShareType.QQ_FRIEND, shareListener);
                break;
            case QZONE:
                if (mQQShareManager == null) {
                    mQQShareManager = new QQShareManager((Activity) mContext);
                }
                mQQShareManager.share(shareContent, ShareType.QZONE, shareListener);
                break;
            case WEIBO:
                if (mWeiboShareManager == null) {
                    mWeiboShareManager = new WeiboShareManager((Activity) mContext);
                }
                mWeiboShareManager.share(shareContent, ShareType.WEIBO, shareListener);
                break;
            default:
                break;
        }
    }

    /**
     * QQ 分享需要
     * @param requestCode activity request
     * @param resultCode activity result
     * @param intent intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Forwards only once a QQ or QZone share has been made through this instance, because only
        // then does mQQShareManager exist.
        if (mQQShareManager != null) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, null);
        }
    }
}
