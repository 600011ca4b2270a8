/*
 * Keeps one shared record of a feed refresh: how it was started, its style, and its outcome status
 * with an error message. Callers fetch the single instance with getInstance, record the trigger
 * with setRefreshBean, and record the result with setRefreshStatusBea or the separate setters.
 * reSet returns every field to its defaults.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;

public class UpRefreshBean implements Serializable {
    public static final int FROM_AUTO = 1;
    public static final int FROM_SELF = 2;

    /**
     * Style codes run from 1 to 6; the constructor and reSet both set the style to
     * REFRESHS_TYLE_AUTO.
     */
    public static final int REFRESHS_TYLE_AUTO = 1; //自动刷新 或者APP启动
    public static final int REFRESHS_TYLE_SELF_DOWN = 2;//自刷新
    public static final int REFRESHS_TYLE_SELF_UP = 3;
    public static final int REFRESHS_TYLE_SELF_SMALL_BOTTOM = 4;//局部底部加载更多
    public static final int REFRESHS_TYLE_SELF_PAGE_BOTTOM = 5;//真正的底部加载更多（包括到底）
    public static final int REFRESHS_TYLE_SELF_BOTTOM = 6;

    /**
     * Status codes are 1 and 2. The constructor and reSet set status to 0, which matches neither,
     * so a fresh record holds no outcome.
     */
    public static final int STATUS_OK = 1;
    public static final int STATUS_ERROR = 2;


    private static UpRefreshBean mUpRefreshBean;

    private int from;
    private int source;
    private int refreshStyle;
    private int status;
    private String errorMsg;


    private UpRefreshBean() {
        from = FROM_AUTO;
        // source also defaults to FROM_AUTO, the same value 1 as from.
        source = FROM_AUTO;
        refreshStyle = REFRESHS_TYLE_AUTO;
        status = 0;
        errorMsg = "";
    }

    public static UpRefreshBean getInstance() {
        if (mUpRefreshBean == null) {
            mUpRefreshBean = new UpRefreshBean();
        }
        return mUpRefreshBean;
    }

    /**
     * Sets the three trigger fields together and leaves status and errorMsg as they were.
     */
    public void setRefreshBean(int from, int source, int refreshStyle) {
        this.from = from;
        this.source = source;
        this.refreshStyle = refreshStyle;
    }

    /**
     * Sets the outcome in one call and does not touch the trigger fields.
     */
    public void setRefreshStatusBea(int status, String errorMsg) {
        this.status = status;
        this.errorMsg = errorMsg;
    }

    public int getFrom() {
        return from;
    }

    public int getSource() {
        return source;
    }

    public int getRefreshStyle() {
        return refreshStyle;
    }

    public int getStatus() {
        return status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void reSet() {
        this.from = FROM_AUTO;
        this.source = FROM_AUTO;
        this.refreshStyle = REFRESHS_TYLE_AUTO;
        this.status = 0;
        this.errorMsg = "";
    }
}
