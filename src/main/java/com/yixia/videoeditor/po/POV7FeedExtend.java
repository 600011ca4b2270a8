/*
 * Holds one extend item of the feed. The constructor copies its flat keys, then builds an
 * ExtendInfo whose filled fields depend on the item's type string. The topic, user, category, sina
 * ad and reward types and the three url kinds each read their own part of "extend_info". Any other
 * type, such as live or forward, gets an ExtendInfo whose fields all stay empty.
 */
package com.yixia.videoeditor.po;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Feed流中类型为extend的pojo
 */
public class POV7FeedExtend implements DontObs {


    /**
     * Values compared against type when ExtendInfo is built; only some of them have a branch
     * there.
     */
    public final static String FEED_TYPE_TOPIC = "topic";
    public final static String FEED_TYPE_USER = "user";
    /**（专题列表）*/
    public final static String FEED_TYPE_SUB_TOPIC = "sub_topic";
    /**（月嘴）*/
    public final static String FEED_TYPE_MASTER_TYPE = "mouth_list";
    /**（月探头）*/
    public final static String FEED_TYPE_MASTER_TYPE_Discoviter = "month_list";
    public final static String FEED_TYPE_CATEGORY = "category";
    public final static String FEED_TYPE_IN_URL = "in_url";
    public final static String FEED_TYPE_OUT_URL = "out_url";

    public final static String FEED_TYPE_SINA_AD = "sina_ad";

    /**赏*/
    public final static String FEED_TYPE_REWARD = "reward";
    /** 打赏榜 */
    public final static String FEED_TYPE_REWARD_LIST = "reward_list";
    /**全景视图的URL地址*/
    public final static String FEED_TYPE_FULL_VIEWL_URL = "full_view";


    /**
     * feed流直播
     * */
    public final static String FEED_TYPE_LIVE = "live";
    /**
     * 转发
     * */
    public final static String FEED_TYPE_FORWARD = "forward";
    /**
     * 直播间
     * */
    public final static String FEED_TYPE_LIVEROOM = "room";
    public final static String FEED_TYPE_CHANNEL = "channel";
    public final static String FEED_TYPE_LOCAL_URL = "local_url";
    /**
     * id
     */
    public int id;
    /**
     *type
     */
    public String type;

    /**icon*/
    public String icon;
    /**nick*/
    public String nick;
    /**suid*/
    public String suid;

    public int isad;
    public String color;
    public String title;
    public String f_title;
    public String share;
    public String img;
    public String cover_b;

    //nvideo为空时代表图文类型(多图),sign值区分（sign值为1和3视频；sign值为2和4多图）
    public String nvideo;
    public String heid;
    //gif为0-没有gif动图，1-有gif动图
    public String gif;
    //sign为1代表已签约(短视频)，sign为2代表已签约(快拍)，sign为3头条视频，sign为4头条多图，sign为0或空不为以上值 代表未签约或者不是推荐位。
    public int sign;
    public boolean extend;
    //20000,40000,60000--右
    //10000,30000,50000--左
    public int  postion;

    /**
     * 推荐理由
     */
    public String position;

    public class ExtendInfo implements Serializable{

        public POTopic poTopic;
        public POUser user;
        /**赏id号*/
        public String rewardId;
        /**赏的价格*/
        public String rewardPrice;
        /**赏过期时间*/
        public long rewardFinishTime;
        public int categoryId;
        public String url;
        public POSinaAd sinaAd;

        /**
         * Only the topic test reads the type argument; the other tests read the enclosing item's
         * type.
         */
        public ExtendInfo(String type, JSONObject data) {
            super();
            // With null data no branch reads anything, so every field stays null or 0.
            if(type.equals(FEED_TYPE_TOPIC)){
                if (data != null) {
                    poTopic=new POTopic(data);
                }
            }else if(POV7FeedExtend.this.type.equals(FEED_TYPE_USER)){
                if(data!=null){

                    user = new POUser(data);
                }
            }else if(POV7FeedExtend.this.type.equals(FEED_TYPE_CATEGORY)){
                if(data!=null){
                    categoryId=data.optInt("id");
                }
            }else if(POV7FeedExtend.this.type.equals(FEED_TYPE_IN_URL)){
                if(data!=null){
                    // In-app and outside links both take the "url" key, while local_url reads
                    // "android" instead.
                    url=data.optString("url");
                }
            }else if(POV7FeedExtend.this.type.equals(FEED_TYPE_OUT_URL)){
                if(data!=null){
                    url=data.optString("url");
                }
            }else if(POV7FeedExtend.this.type.equals(FEED_TYPE_SINA_AD)){
                if(data!=null){
                    sinaAd = new POSinaAd(data);
                }
            }else if(POV7FeedExtend.this.type.equals(FEED_TYPE_REWARD)){
                if(data!=null){
                    rewardId = data.optString("rewardId");
                    rewardPrice = data.optString("price");
                    // Read as a long, 0 when missing.
                    rewardFinishTime = data.optLong("finishTime");
                }
            } else if (POV7FeedExtend.this.type.equals(FEED_TYPE_LOCAL_URL)) {
                if(data!=null){
                    url=data.optString("android");
                }
            }
        }
    }

    /**
     * Never null after the constructor, even when the item has no extend_info object.
     */
    public ExtendInfo extend_info;

    public POV7FeedExtend(JSONObject data) {
        super();

        this.id = data.optInt("id");
        // A missing type becomes "", which matches no branch in ExtendInfo.
        this.type = data.optString("type");
        this.isad = data.optInt("isad");
        this.color = data.optString("color");
        this.title = data.optString("title");
        this.f_title = data.optString("f_title");
        this.share = data.optString("share");
        this.img = data.optString("img");
        this.cover_b = data.optString("cover_b");
        this.nvideo = data.optString("nvideo");

        this.gif = data.optString("gif");
        this.sign = data.optInt("sign");
        this.extend = data.optBoolean("extend");
        // Read from the key "postion" and kept apart from the position field.
        this.postion = data.optInt("postion");

        // nick, icon, suid and heid are set only when their keys exist, so absent ones stay null
        // rather than becoming "".
        if (data.has("nick")){
            this.nick=data.optString("nick");
        }
        if (data.has("icon")){
            this.icon=data.optString("icon");
        }
        if (data.has("suid")){
            this.suid=data.optString("suid");
        }
        if (data.has("heid")){
            this.heid=data.optString("heid");
        }
        if (data.has("position")){
            this.position = data.optString("position");
        }else{
            this.position = "";
        }

        // Must come after type is set, because ExtendInfo's branches read this.type.
        JSONObject jsonObject = data.optJSONObject("extend_info");
        this.extend_info = new ExtendInfo(this.type,jsonObject);
    }
}
