/*
 * Holds one topic, activity or link entry. ORMLite can store its @DatabaseField fields, while the
 * unannotated ones such as color, countStr and isCollection exist only in memory. Each API
 * response shape has its own fill method: the JSON constructor reads the full record, and each
 * parse method copies only its own keys, leaving every other field as it was. The same field can
 * come from different keys depending on the source; content, for example, is read from "content",
 * "desc" or "name". Missing keys become "" for strings and 0 for numbers through the opt getters.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import org.json.JSONObject;

public class POTopic implements DontObs,Serializable{

    public static final String TOPIC_TYPE="topic";
    public static final String URL_TYPE="url";
    public static final String ACTIVITY_TYPE="activity";

    private static final long serialVersionUID = 1L;
    /**
     * stpid
     */
    @DatabaseField
    public String stpid;
    /**
     * topic
     */
    @DatabaseField
    public String topic;
    /**
     * banner
     */
    @DatabaseField
    public String mobileBanner;
    /**
     * innerbanner
     */
    @DatabaseField
    public String innerbanner;
    /**
     * title
     */
    @DatabaseField
    public String title;
    /**
     * pic
     */
    @DatabaseField
    public String pic;
    /**
     * content:desc
     */
    @DatabaseField
    public String content;
    /**
     * color
     */
    public String color;
    /**
     * type
     */
    @DatabaseField
    public String type;
    /**
     * 用来区分不同专题与活动的字段。
     */
    @DatabaseField
    public String sthid;
    /**
     * 活动专题使用
     */
    @DatabaseField
    public String period;
    /**
     * ORMLite fills this in when the row is created, so it stays 0 on a topic built from JSON.
     */
    @DatabaseField(generatedId = true)
    public long _id;
    /**
     * info:nick
     */
    @DatabaseField
    public String info;

    /**
     * 视频数量:vcntNice
     */
    public String countStr;
    /**
     * 最近上传:lastModifyTimeNice
     */
    public String lastestUpdate;
    /**
     * 参与人数
     */
    public int channelCount;
    /**
     * 参与人数
     */
    @DatabaseField
    public int count;
    @DatabaseField
    public long lastModify;

    @DatabaseField
    public String topicType;

    @DatabaseField
    public String url;

    /**
     * 是否已收藏
     */
    public boolean isCollection;

    public String cover;
    public POUser user;
    public boolean isnew;
    public long createtime;
    public int videoCount;
    public int likeCount;
    public int commentCount;


    /**
     * 话题
     * @param title
     */
    public POTopic(String title) {
        this.title = title;
    }

    public POTopic() {
    }

    /**
     * A sparse response leaves strings at "", numbers at 0 and booleans at false rather than null;
     * note that the key "banner" is stored in mobileBanner.
     */
    public POTopic(JSONObject data) {
        count = data.optInt("count");
        channelCount = data.optInt("channel_count");
        topic = data.optString("topic");
        lastModify = data.optLong("lastModify");
        content = data.optString("content");
        info = data.optString("info");
        type = data.optString("type");
        mobileBanner = data.optString("banner");
        innerbanner = data.optString("innerbanner");
        title = data.optString("title");
        pic = data.optString("pic");
        stpid = data.optString("stpid");
        sthid = data.optString("sthid");
        period = data.optString("period");
        isCollection = data.optBoolean("type");
    }

    /** 发现-话题 */
    public void parseFindTopic(JSONObject data) {
        // Overwrites these six fields and leaves the rest, such as title and type, untouched, so
        // calling it on an already parsed topic mixes the two sources.
        this.stpid = data.optString("stpid");
        this.topic = data.optString("topic");
        this.pic = data.optString("pic");
        this.pic_s = data.optString("pic_s");
        this.content = data.optString("desc");
        this.cover = data.optString("cover");
    }

    @DatabaseField
    public String pic_s;

    /** 发现-到处晃 */
    public void parseFindRecommend(JSONObject data) {
        // Here "nick" lands in info, and the two "Nice" keys go into the display strings countStr
        // and lastestUpdate, which have no database column.
        this.stpid = data.optString("stpid");
        this.pic = data.optString("pic");
        this.info = data.optString("nick");
        this.title = data.optString("title");
        this.countStr = data.optString("vcntNice");
        this.lastestUpdate = data.optString("lastModifyTimeNice");
    }

    /** 搜索-话题 */
    public void parseSearchTopic(JSONObject data) {
        // Only content and stpid change: "name" goes into content here, while parseTopicTopic puts
        // the same key into title.
        this.content = data.optString("name");
        this.stpid = data.optString("stpid");
    }

    /** 专题详情-专题 */
    public void parseTopicTopic(JSONObject data) {
        this.title = data.optString("name");
        this.stpid = data.optString("stpid");
    }

    /** 专题详情-光环 */
    public void parseTopicRank(JSONObject data) {
        // Used for a topic nested inside a rank record, where "img" is the picture key.
        this.title = data.optString("name");
        this.stpid = data.optString("stpid");
        this.pic = data.optString("img");
    }

    /**
     * 关注
     * @param data
     */
    public void parseAttent(JSONObject data){
        this.stpid = data.optString("stpid");
        this.title = data.optString("name");
        // For followed topics the picture comes from "cover", and createtime is read as a long
        // that is 0 when missing.
        this.pic = data.optString("cover");
        this.createtime = data.optLong("createTime");
    }

    /** 分类 */
    public void parseCategory(JSONObject data){
        // Nothing changes unless "topic" exists. If it exists but is not an object, stpid and
        // topic are skipped, while title and color are still read from the outer object.
        if(data.has("topic")){
            JSONObject topic = data.optJSONObject("topic");
            if(topic!=null){
                stpid = topic.optString("stpid");
                this.topic = topic.optString("topic");
            }
            title=data.optString("title");
            color=data.optString("color");
        }
    }

}
