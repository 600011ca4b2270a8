package com.lorleria.commom.shareloginlib.share.data;

/**
 * Where a share goes.
 */
public enum ShareType {
    WECHAT_FRIEND,
    FRIENDS_CIRCLE,
    QQ_FRIEND,
    QZONE,
    WEIBO
}
