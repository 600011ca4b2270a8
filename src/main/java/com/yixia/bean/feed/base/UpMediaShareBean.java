/*
 * Keeps one shared, mutable record of a share action: its source, module, media id and type, share
 * way, impression id, status and flag. Callers get the single instance from getInstance, fill its
 * public fields, and call reSet to return them to defaults before the next use.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;

public class UpMediaShareBean implements Serializable {
    public static final int SHARE_WAY_WXHY = 1;
    public static final int SHARE_WAY_WXPYQ = 2;
    public static final int SHARE_WAY_QQHY = 3;
    public static final int SHARE_WAY_QQPYQ = 4;
    public static final int SHARE_WAY_SINA = 7;
    public static final int SHARE_WAY_INSHY = 8;
    public static final int SHARE_WAY_COPY_LINES = 9;//复制链接
    public static final int SHARE_WAY_EWM = 10;  //二维码

    public static final int SHARE_TYPE_VIDEO = 1;
    public static final int SHARE_TYPE_IMAGE = 2;

    public static final int SHARE_MODULE_UP = 1; //主模块
    public static final int SHARE_MODULE_DOWN = 2;//辅模块

    public static final int SHARE_STATUS_OK = 0;
    public static final int SHARE_STATUS_ERROR = 1;

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static UpMediaShareBean mUpMediaShareBean;

    public int source;
    public int module;
    public String smid;
    public int mtype;
    public int way;
    public String impressionId;
    public int status;
    public String flag;

    /**
     * Private, so instances come only from getInstance; this constructor leaves flag null, while
     * reSet sets it to an empty string.
     */
    private UpMediaShareBean() {
        source = -1;
        module = SHARE_MODULE_UP;
        smid = "";
        mtype = SHARE_TYPE_VIDEO;
        way = SHARE_WAY_WXHY;
        impressionId = "";
        status = SHARE_STATUS_OK;
    }

    public static UpMediaShareBean getInstance() {
        if (mUpMediaShareBean == null) {
            mUpMediaShareBean = new UpMediaShareBean();
        }
        return mUpMediaShareBean;
    }

    public void reSet() {
        source = -1;
        module = SHARE_MODULE_UP;
        smid = "";
        mtype = SHARE_TYPE_VIDEO;
        way = SHARE_WAY_WXHY;
        impressionId = "";
        status = SHARE_STATUS_OK;
        flag = "";
    }
}
