package com.yixia.provider.basebridge.tools;

/**
 * The share module's state as other modules read it: whether the app came back from WeChat, and
 * whether a share to a social network is under way.
 */
public interface IShareBridge {

    boolean getIsWxBack();

    void setIsWxBack(boolean b);

    boolean ShareHelp_isShareSns();
}
