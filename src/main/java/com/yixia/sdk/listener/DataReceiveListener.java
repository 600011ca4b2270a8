package com.yixia.sdk.listener;

import com.yixia.sdk.model.XResponseEntity;

/**
 * 数据加载监听器，接口作用是用于获取广告数据对象。
 */
public interface DataReceiveListener {
    /**
     * 下载成功。
     * @param responseData 服务器响应的广告数据。
     */
    void onSucceed(XResponseEntity responseData);
}
