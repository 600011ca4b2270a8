/*
 * Holds one channel item of the feed, filled by paseChannel from its JSON object. Flat keys are
 * copied field by field. Three nested objects become the inner classes User, Upload and Relation,
 * and "extShop" is turned into a POShopWindow with Gson. The inner classes are not static, so each
 * instance belongs to a channel object and must be created through one.
 */
package com.yixia.videoeditor.po;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Feed流中类型为channel的pojo
 */
public class POV7FeedChannel implements DontObs {

    /**
     * 视频id
     */
    public String id;
    public String contentId;
    /**
     * 视频scid
     */
    public String scid;
    /**
     * 视频标题
     */
    public String title;
    public String sub_title;
    public String owner;
    /**
     * 推荐排序字段
     */
    public String weight;
    /**
     * 视频创建时间
     */
    public String created_at;
    /**
     * 视频拍摄设备
     */
    public String device_name;
    /**
     * 视频删除状态 0 显示 -1 屏蔽 -2 用户删除
     */
    public int delete_status;
    /**
     * 视频公开状态 0 公开 2 好友可见 1 仅自己可见
     */
    public String public_status;
    /**
     * public 代表审核已通过,utility代表审核未通过.
     */
    public String audit_status;
    public String pic;
    public String play_url_json;
    /**视频播放地址*/
    public String play_url_mp4;
    public int views_count;
    public String views_count_nice;
    public int attitudes_count;
    /**
     * Read with optString, unlike the other counts, which are ints.
     */
    public String reposts_count;
    public String debugTags;
    public int comments_count;

    public User user;

    public Upload upload;

    public Relation relation;

    /**
     * Set from extShop through Gson; null when extShop is not an object.
     */
    public POShopWindow poShopWindow;

    public String heid;
    public String position;

    /**
     * Filled only through paseUser; until then every field is null, 0 or false.
     */
    public class User implements Serializable{

        /**
         * uid
         */
        public String uid;
        /**
         * 用户suid
         */
        public String suid;
        /**
         * 用户图像
         */
        public String icon;
        /**
         * 用户昵称
         */
        public String nick;
        /**
         * 是否认证用户sinaV
         */
        public boolean v;
        /**
         * 是否认证用户local
         */
        public int org_v;
        /**
         * 用户登陆名称
         */
        public String login_name;
        /**
         * 是否达人0未认证 1认证
         */
        public int talent_v;
        /**
         * 达人类型
         */
        public String talent_name;
        /**
         * 是否签约1签约 0未签约
         */
        public int talent_signed;
        /**
         * 达人签约简介
         */
        public String talent_signed_info;

        /**
         * Every key is read, with "" or 0 or false when missing, so a second call overwrites every
         * field.
         */
        public void paseUser(JSONObject data){
            this.uid = data.optString("uid");
            this.suid = data.optString("suid");
            this.icon = data.optString("icon");
            this.nick = data.optString("nick");
            this.v= data.optBoolean("v");
            this.org_v = data.optInt("org_v");

            this.login_name = data.optString("login_name");
            this.talent_v = data.optInt("talent_v");
            this.talent_name = data.optString("talent_name");
            this.talent_signed = data.optInt("talent_signed");
            this.talent_signed_info = data.optString("talent_signed_info");

        }
    }

    public class Upload implements Serializable{

        /**
         * 上传开始时间
         */
        public String start_time;
        /**
         * 上传完成时间
         */
        public String finish_time;
        /**
         * 上传完成北京时间
         */
        public String finish_time_org;
        /**
         * 上传服务器名称
         */
        public String server;
        /**
         * 原始文件名
         */
        public String orgfile_name;

        public int height;
        public int width;
        public int length;
        /**
         * length_nice
         */
        public String length_nice;


        /**
         * 上传信息
         */
        public Upload(JSONObject data){
            // A missing key gives "" for the time and name strings and 0 for height, width and
            // length.
            this.start_time=data.optString("start_time");
            this.finish_time =data.optString("finish_time");
            this.finish_time_org=data.optString("finish_time_org");
            this.server=data.optString("server");
            this.orgfile_name=data.optString("orgfile_name");
            this.height=data.optInt("height");
            this.width=data.optInt("width");
            this.length=data.optInt("length");
            this.length_nice=data.optString("length_nice");
        }
    }

    public class Relation implements Serializable{

        /**
         * 是否赞
         */
        public int mark;
        /**
         * 是否关注
         */
        public int follow;

        public Relation(JSONObject data){
            // Both flags are ints, 0 when the key is missing.
            mark = data.optInt("mark");
            follow = data.optInt("follow");
        }
    }

    /**
     * 解析一条channel
     *
     * @param data
     */
    public void paseChannel(JSONObject data) {

        // Every flat field is overwritten on each call, with "" or 0 for missing keys.
        this.id = data.optString("id");
        this.contentId=data.optString("contentId");
        this.scid = data.optString("scid");
        this.title = data.optString("title");
        this.sub_title = data.optString("sub_title");
        this.owner = data.optString("owner");
        this.weight = data.optString("weight");
        this.created_at = data.optString("created_at");
        this.device_name = data.optString("device_name");
        // delete_status is read as an int, while public_status and audit_status are read as
        // strings.
        this.delete_status = data.optInt("delete_status");
        this.public_status = data.optString("public_status");
        this.audit_status = data.optString("audit_status");
        this.pic = data.optString("pic");

        // The playback JSON text and the mp4 URL come from keys named "play_json" and "play_url",
        // not from the field names; likewise "debug_tags" feeds debugTags.
        this.play_url_json = data.optString("play_json");
        this.play_url_mp4=data.optString("play_url");

        this.views_count = data.optInt("views_count");
        this.views_count_nice = data.optString("views_count_nice");
        this.attitudes_count = data.optInt("attitudes_count");
        this.reposts_count = data.optString("reposts_count");
        this.debugTags = data.optString("debug_tags");
        this.comments_count = data.optInt("comments_count");

        // A missing "user" object leaves the user fields unset;
        // user is always created.
        JSONObject jsonObject = data.optJSONObject("user");
        this.user = new User();
        if (jsonObject != null) this.user.paseUser(jsonObject);

        // has() is true even for a non-object value, in which case optJSONObject returns null and
        // the value is skipped; relation and extShop behave the same way.
        if (data.has("upload")){
            jsonObject = data.optJSONObject("upload");
            if (jsonObject != null) this.upload =new Upload(jsonObject);
        }

        if (data.has("relation")){
            jsonObject = data.optJSONObject("relation");
            if (jsonObject != null) this.relation =new Relation(jsonObject);
        }

        if (data.has("extShop")) {
            jsonObject = data.optJSONObject("extShop");
            // Gson maps the object's JSON text onto POShopWindow by field name.
            Gson gson = new Gson();
            // Unlike upload and relation, a non-object extShop value sets poShopWindow to null
            // instead of leaving it unchanged.
            POShopWindow shopWindow = jsonObject == null ? null : gson.fromJson(jsonObject.toString(), POShopWindow.class);
            poShopWindow = shopWindow;
        }
        if(data.has("heid")){
            heid = data.optString("heid");
        }
        // position is reset on every call, to "" when the key is absent, so it never keeps a value
        // from an earlier parse.
        if (data.has("position")){
            this.position = data.optString("position");
        }else{
            this.position = "";
        }
    }
}
