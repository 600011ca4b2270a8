/*
 * Parses one entry of a topic ranking. The rank, the rise since the day before and the first-time
 * flag (JSON key "new") come from the top level, and the host is kept only as a nickname string.
 * The topic comes from the nested "topic" object through POTopic.parseTopicRank, which takes its
 * name, stpid and img.
 */
package com.yixia.videoeditor.po;

import org.json.JSONObject;

/**
 * 专题光环features
 */
public class POTopicRank implements DontObs {

    /**
     * 介质用户
     */
    public POUser host;

    /**
     * 介质昵称
     */
    public String hostNickName;

    /**
     * 排行
     */
    public int rank;

    /**
     * 排行较前一天的变化
     */
    public int rise;

    /**
     * 是否为今天首次上榜 1为首次上榜 0为非首次上榜
     */
    public int newa;

    /**
     * 主题
     */
    public POTopic topic;

    /**
     * 介质
     * @param data
     */
    public POTopicRank(JSONObject data){
        this.rank = data.optInt("rank");
        this.rise = data.optInt("rise");
        this.newa = data.optInt("new");

        this.hostNickName = data.optString("host");

        this.topic = new POTopic();
        this.topic.parseTopicRank(data.optJSONObject("topic"));

    }

}
