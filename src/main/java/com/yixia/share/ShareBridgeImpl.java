/*
 * Implements IShareBridge by forwarding to WxCallBackActivity's static isWxBack flag and
 * ShareHelper's singleton.
 */
package com.yixia.share;

import com.yixia.provider.basebridge.tools.IShareBridge;

public class ShareBridgeImpl implements IShareBridge {
    @Override
    public boolean getIsWxBack() {
        return WxCallBackActivity.isWxBack;
    }

    @Override
    public void setIsWxBack(boolean b) {
        // Static field, so every bridge instance sees this value.
        WxCallBackActivity.isWxBack=b;
    }

    @Override
    public boolean ShareHelp_isShareSns() {
        return ShareHelper.getInstance().isShareSns();
    }
}
