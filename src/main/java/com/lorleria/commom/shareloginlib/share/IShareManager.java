/*
 * Contract for one platform's share executor: send content to the given target and report the
 * outcome through the callback.
 */
package com.lorleria.commom.shareloginlib.share;

import com.lorleria.commom.shareloginlib.share.data.ShareContent;
import com.lorleria.commom.shareloginlib.share.data.ShareType;

/**
 * 分享执行者的接口
 */
public interface IShareManager {
    void share(ShareContent shareContent,
               ShareType shareType,
               IShareCallback shareCallbackListener);
}
