package com.yixia.videoeditor.po;

import java.io.Serializable;

/**
 * 开始私信会话的返回：status 为 200 时 result 里是会话 id
 */
public class POSessionStart implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;
    private String msg;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String ssid;

        public String getSsid() {
            return ssid;
        }
    }
}
