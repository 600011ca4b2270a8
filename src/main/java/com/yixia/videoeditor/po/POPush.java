package com.yixia.videoeditor.po;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息列表的接口结果
 */
public class POPush implements DontObs {

    public int status;
    public String msg;
    public ResultBean result;

    public static class ResultBean {

        public List<PushListBean> pushList = new ArrayList<PushListBean>();

        /** 一条推送：点击后按 action/data 跳转 */
        public static class PushListBean {
            public String id;
            public String content;
            /** 推送时间，秒 */
            public long push_time;
            public String action;
            public String data;
        }
    }
}
