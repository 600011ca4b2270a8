package com.yixia.videoeditor.po;

/**
 * 开始（或取得）与某人的私信会话的接口结果
 */
public class POSessionStart implements DontObs {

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

    public static class ResultBean {
        /** 会话 id */
        private String ssid;

        public String getSsid() {
            return ssid;
        }
    }
}
