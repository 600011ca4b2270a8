/*
 * Sends shares to QQ chats and QZone through the Tencent SDK and relays the SDK's result back to
 * the caller. share stores the caller's callback, then picks a bundle-building method by target
 * and content type. Each of those methods fills a Bundle and hands it to the SDK with this object
 * as the IUiListener. The SDK later calls onComplete, onError or onCancel, and each forwards to
 * the callback most recently passed to share.
 */
package com.lorleria.commom.shareloginlib.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorleria.commom.shareloginlib.R;
import com.lorleria.commom.shareloginlib.ShareLoginBlock;
import com.lorleria.commom.shareloginlib.share.data.ShareContent;
import com.lorleria.commom.shareloginlib.share.data.ShareType;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * QQ分享执行者
 */
public class QQShareManager implements IShareManager, IUiListener {
    /**
     * Used both to open the SDK share screen and to read the app name string.
     */
    private Activity mActivity;
    private IShareCallback mShareCallbackListener;
    /**
     * Created only when a QQ app id is configured; otherwise it stays null.
     */
    private Tencent mTencent;
    /**
     * Set by each share method to record whether the latest request went to QZone.
     */
    private boolean mIsShareToQZone;

    public QQShareManager(Activity activity) {
        this.mActivity = activity;
        String appId = ShareLoginBlock.getInstance().getQQAppId();
        if (!TextUtils.isEmpty(appId)) {
            mTencent = Tencent.createInstance(appId, activity);
        }
    }

    /**
     * Unsupported pairs report an error through the callback: QQ friends accept only webpages and
     * pictures, and QZone accepts only webpages. Any other share type returns without calling the
     * callback at all.
     */
    @Override
    public void share(ShareContent shareContent,
                      ShareType shareType,
                      IShareCallback shareCallbackListener) {
        String imagePath = shareContent.imageUrl;
        String targetUrl = shareContent.url;
        String title = shareContent.title;
        String summary = shareContent.description;
        // Stored before dispatch so the SDK's later IUiListener calls reach this caller.
        this.mShareCallbackListener = shareCallbackListener;
        switch (shareType) {
            case QQ_FRIEND:
                switch (shareContent.contentType) {
                    case WEBPAGE:
                        shareWebToQQ(imagePath, targetUrl, title, summary);
                        break;
                    case PICTURE:
                        shareImageToQQ(imagePath);
                        break;
                    default:
                        mShareCallbackListener.onShareError(new Exception("Not supported"));
                        break;
                }
                break;
            case QZONE:
                switch (shareContent.contentType) {
                    case WEBPAGE:
                        shareWebToQzone(imagePath, targetUrl, title, summary);
                        break;
                    default:
                        mShareCallbackListener.onShareError(new Exception("Not supported"));
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 图片分享到QQ
     */
    public void shareImageToQQ(String imageUri) {
        Bundle params = new Bundle();
        // 5: 纯图片分享
        params.putInt("req_type", 5);
        // Picture shares to QQ pass the image as a local path under imageLocalUrl rather than as a
        // remote URL.
        params.putString("imageLocalUrl", imageUri);
        params.putString("appName", mActivity.getString(R.string.app_name));
        params.putInt("cflag", 2);
        mIsShareToQZone = false;

        mTencent.shareToQQ(mActivity, params, this);
    }

    /**
     * 网页分享到QQ空间
     */
    public void shareWebToQzone(String imageUrl, String targetUrl, String title, String text) {
        Bundle params = new Bundle();
        // 1: 图文分享
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", text);
        params.putString("targetUrl", targetUrl);
        // QZone takes the images as a string list, so the single image is wrapped in a one-element
        // list.
        ArrayList<String> imageUrlList = new ArrayList<>();
        imageUrlList.add(imageUrl);
        params.putStringArrayList("imageUrl", imageUrlList);
        mIsShareToQZone = true;

        mTencent.shareToQzone(mActivity, params, this);
    }

    public void shareWebToQQ(String imageUrl, String targetUrl, String title, String text) {
        Bundle params = new Bundle();
        // 1: 默认图文分享
        params.putInt("req_type", 1);
        params.putString("appName", mActivity.getString(R.string.app_name));
        params.putString("title", title);
        params.putString("summary", text);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        mIsShareToQZone = false;

        mTencent.shareToQQ(mActivity, params, this);
    }

    /**
     * Called by the Tencent SDK on success. The null check matters because the public share
     * methods can be called directly, without share having stored a callback.
     */
    @Override
    public void onComplete(Object o) {
        if (mShareCallbackListener != null) {
            mShareCallbackListener.onShareSuc();
        }
    }

    @Override
    public void onError(UiError uiError) {
        // The SDK's error detail becomes the exception message.
        if (mShareCallbackListener != null) {
            mShareCallbackListener.onShareError(new Exception(uiError.errorDetail));
        }
    }

    @Override
    public void onCancel() {
        if (mShareCallbackListener != null) {
            mShareCallbackListener.onShareCancel();
        }
    }
}
