/*
 * Holds one video entry built from server JSON, either by the JSON constructor or by a parse
 * method for a given response shape. ORMLite stores the members marked @DatabaseField, and Java
 * serialization carries the object around. Each entry point picks a JSON object and hands its
 * nested pic, stream, ext, ext2 and stat objects to shared private helpers. A helper overwrites
 * fields only when its nested object is present. Call order inside the parse methods matters: scid
 * must be set before likes are parsed and liveStatus before stats. Getters, several of them
 * through the ListItemData interface, then expose the parsed values.
 */
package com.yixia.videoeditor.po;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.sdk.view.NativeAd;
import com.yixia.videoeditor.commom.log.ListItemData;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.Reward.PORewardUpload;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 频道Bean
 * 
 */
public class POChannel implements ListItemData, Serializable {

    private static final long serialVersionUID = 1L;

    public static final String PLAY_BASE_PATH = "http://gslb.miaopai.com/stream/";

    public static final String IMG_BASE_PATH = "http://img.miaopai.com/stream/";

    public static final String PLAY_SHARE_BASE_PATH_ = "http://www.miaopai.com/show/";

    /**
     * ORMLite assigns this key when the row is inserted. On an entry built from JSON it stays 0
     * until the entry is saved.
     */
    @DatabaseField(generatedId = true)
    public long _id;

    //    保存到本地数据库的属性
    @DatabaseField
    public String icon;
    @DatabaseField
    public int play_count;
    @DatabaseField
    public int comment_count;
    @DatabaseField
    public String location;
    @DatabaseField
    public String location_text;
    @DatabaseField
    public int isvideoover;
    @DatabaseField
    public long media_cnt_total;
    @DatabaseField
    public int media_cnt_public;
    @DatabaseField
    public int media_cnt_forward;
    @DatabaseField
    public long event_cnt_follow;
    @DatabaseField
    public long event_cnt_fans;
    @DatabaseField
    public String nick;
    @DatabaseField
    public String login_name;
    @DatabaseField
    public int org_v;
    @DatabaseField
    public int cachevideotype;
    @DatabaseField
    public int cachevideoprogress;
    @DatabaseField
    public String suid;
    /**
     * Read with optBoolean from ext.owner.v, so a missing key gives false.
     */
    @DatabaseField
    public boolean user_v;
    @DatabaseField
    public int talentV;
    @DatabaseField
    public String vend;
    @DatabaseField
    public String guid;
    @DatabaseField
    public int ispub;
    @DatabaseField
    public String pic_base;
    @DatabaseField
    public String pic_m;
    @DatabaseField
    public String pic_s;
    @DatabaseField
    public String pic;
    @DatabaseField
    public String desc;
    @DatabaseField
    public String color;
    @DatabaseField
    public int selfmark;
    /**
     * Set from the top-level "type" key. isForwardType, isChannel and isRecommend compare it with
     * "forward", "channel" and "recmd", and parseForwardInfo acts only on "forward".
     */
    @DatabaseField
    public String type;
    @DatabaseField
    public long lastTime;
    /**
     * The JSON constructor overwrites relation only when the key is present. parseVideoShot falls
     * back to 0, and parseDetailChannel always overwrites it.
     */
    @DatabaseField
    public int relation;
    /**
     * Returned by getconid and handed to each POUserLike and to a parsed POForward, so it must be
     * set before parseLikeList or parseForwardInfo runs.
     */
    @DatabaseField
    public String scid;
    /**
     * Not an ORMLite column. parseStat takes like_count from stat.mcnt when this is 1 and from
     * stat.lcnt otherwise, so it must be set before parseStat runs.
     */
    public int liveStatus;
    @DatabaseField
    public String topicStr;

    @DatabaseField
    public String title;
    /**
     * Filled from stream.base, while stream_base is filled from stream.json. getVideoPlayUrl
     * returns this field.
     */
    @DatabaseField
    public String stream_and;
    @DatabaseField
    public String stream_base;
    @DatabaseField
    public String stream_ios;
    @DatabaseField
    public String stream_vend;
    public String stream_sign;
    @DatabaseField
    public String forwardId;
    @DatabaseField
    public int download_count;// 视频下载数
    @DatabaseField
    public int hot_count;// 热门
    @DatabaseField
    public int like_count; // 喜欢数
    @DatabaseField
    public int share_count;
    @DatabaseField
    public String stat_vcnt_nice;
    @DatabaseField
    public long create_time;
    @DatabaseField
    public int ext_length;
    @DatabaseField
    public String length_nice;
    @DatabaseField
    public int ext_status;
    /**
     * Holds the trimmed ext.ft, or "" when ft is blank. getTitle returns this field, not title.
     */
    @DatabaseField
    public String ftitle;
    /**
     * 视频时长；
     */
    @DatabaseField
    public int length; // 视频长度
    @DatabaseField
    public int video_h;
    @DatabaseField
    public int video_w;
    @DatabaseField
    public String user_icon;
    @DatabaseField
    public String user_nick;
    @DatabaseField
    public String create_time_nice;
    @DatabaseField
    public int download_status;
    @DatabaseField
    public String download_url;
    @DatabaseField
    public String video_localpath;
    @DatabaseField
    public long ext_finish_time;
    @DatabaseField
    public long downloadCompleteTime;
    public int channelStatus;
    public int VideoToalNumber;
    public String heid;

    public String localPic;
    public int is_voted;

    // 下载状态
    public static final int UNDOWNLOAD_STATUS = 0; // 未下载状态
    public static final int DOWNLOADING_STATUS = 1; // 正在下载状态
    public static final int DOWNLOADED_STATUS = 2; // 已经下载完毕
    public static final int DOWNLOADPRO_STATUS = 3;
    public static final int DOWNLOADERROR_STATUS = 4;

    public static final int AUTOCACHE = 0; // 该读视频是自动缓存
    public static final int USERCACHE = 1; // 用户下载的视频

    public boolean VIDEOMODEEDITE;

    /**
     * Values for channel_type; parseVideoShot assigns CACHE_MY.
     */
    public static final String CACHE_FRIEND = "friend";
    public static final String CACHE_MY = "my";
    /** 是不是广告视频 **/
    public int VideoState;
    /** 查看是不是自己创建的视频 **/
    public boolean isMyVideo;
    public String ASSETS = "";
    /**
     * Filled by parseCategorInfo from the first category_info element. It is not an ORMLite
     * column.
     */
    public POCategory cateogry;
    /**
     * Both SDK ad references are transient, so Java serialization skips them and they are null on
     * a deserialized copy.
     */
    public transient XResponseEntity.XIdeaEntity sdkAd;
    public transient NativeAd sdkAdUtil;
    /**
     * Set only by parseForwardInfo, and only for forward-type entries.
     */
    public POForward forward;
    /**
     * Accepts three shapes: a wrapper holding a "channel" object, one holding "last_channel", or
     * the channel object itself. The first one found supplies the nested data. pic, desc, color,
     * selfmark, type, lastTime, relation, is_voted and push are always read from the outer object.
     */
    public POChannel(JSONObject jsonObject) {
        super();
        JSONObject channeldata = jsonObject.optJSONObject("channel");
        if (channeldata == null) {
            channeldata = jsonObject.optJSONObject("last_channel");
            if (channeldata == null) {
                channeldata = jsonObject;
            }
        }
        if (channeldata != null) {
            // When the is_voted or relation key is absent, that field stays at its default 0.
            if (jsonObject.has("is_voted"))
                is_voted = jsonObject.optInt("is_voted");

            // This pic is the outer key read as a string. The nested pic object of channeldata is
            // parsed separately below into pic_base, pic_m and pic_s.
            pic = jsonObject.optString("pic");
            desc = jsonObject.optString("desc");
            color = jsonObject.optString("color");
            selfmark = jsonObject.optInt("selfmark");
            type = jsonObject.optString("type");
            lastTime = jsonObject.optLong("lastTime");
            if (jsonObject.has("relation"))
                relation = jsonObject.optInt("relation");
            // scid and liveStatus are read before the helpers because parseLikeList and parseStat
            // depend on them.
            scid = channeldata.optString("scid");
            liveStatus = channeldata.optInt("liveStatus");
            JSONObject jsonObject_pic = channeldata.optJSONObject("pic");
            parsePic(jsonObject_pic);
            topicStr = parseTopicStr(channeldata.optJSONArray("topicinfo"));
            JSONObject jsonObject_stream = channeldata.optJSONObject("stream");
            parseStream(jsonObject_stream);
            JSONObject jsonObject_ext = channeldata.optJSONObject("ext");
            parseExt(jsonObject_ext);
            JSONObject jsonObject_ext2 = channeldata.optJSONObject("ext2");
            parseExt2(jsonObject_ext2);
            JSONObject jsonObject_stat = channeldata.optJSONObject("stat");
            parseStat(jsonObject_stat);

            // has() guards the call. parseLikeList also ignores a null array and skips elements
            // that are not objects.
            if (channeldata.has("likeList")) {
                parseLikeList(channeldata.optJSONArray("likeList"));
            }

            // Only the ad's video URL is kept; without an ad object adVideoUrl stays null.
            JSONObject adJsonObject = channeldata.optJSONObject("ad");
            if (adJsonObject != null) {
                adVideoUrl = adJsonObject.optString("video");
            }

            push_info = jsonObject.optString("push");
        }

    }

    /**
     * Needs type to be set already, for example by the JSON constructor, and does nothing for a
     * non-forward type. The new POForward receives this entry's scid, and its forwardId is copied
     * back so it is stored with the entry.
     */
    public void parseForwardInfo(JSONObject forwardInfo) {
        if (isForwardType()) {
            forward = new POForward(forwardInfo);
            forward.scid = scid;
            this.forwardId = forward.forwardId;
        }
    }

    /**
     * A null stat object leaves every counter untouched, and missing keys give 0 or "". Example:
     * with stat {"mcnt":5,"lcnt":9}, like_count becomes 5 when liveStatus is 1 and 9 when it is 0.
     */
    private void parseStat(JSONObject jsonObject_stat) {
        if (jsonObject_stat != null) {
            comment_count = jsonObject_stat.optInt("ccnt");
            download_count = jsonObject_stat.optInt("dcnt");
            hot_count = jsonObject_stat.optInt("hcnt");
            if (liveStatus == 1) {// 直播中
                like_count = jsonObject_stat.optInt("mcnt");
            } else {
                like_count = jsonObject_stat.optInt("lcnt");
            }
            share_count = jsonObject_stat.optInt("scnt");
            play_count = jsonObject_stat.optInt("vcnt");
            stat_vcnt_nice = jsonObject_stat.optString("vcntNice");
            liveAudience = jsonObject_stat.optInt("ucnt");
        }
    }

    public String adVideoUrl;
    /**
     * Kept only in memory through getStartPlayTime and setStartPlayTime; it is not an ORMLite
     * column.
     */
    private long StartPlayTime = 0L;

    public boolean isAdVideo = false;

    /**
     * A null stream object leaves all five stream fields as they were.
     */
    private void parseStream(JSONObject jsonObject_stream) {
        if (jsonObject_stream != null) {
            stream_and = jsonObject_stream.optString("base");
            stream_base = jsonObject_stream.optString("json");
            stream_ios = jsonObject_stream.optString("ios");
            stream_vend = jsonObject_stream.optString("vend");
            stream_sign = jsonObject_stream.optString("sign");
        }
    }

    /**
     * length here comes from ext2, while parseExt stores ext.length in ext_length. The two values
     * are kept separately.
     */
    private void parseExt2(JSONObject jsonObject_ext2) {
        if (jsonObject_ext2 != null) {
            create_time = jsonObject_ext2.optLong("createTime");
            create_time_nice = jsonObject_ext2.optString("createTimeNice");
            ispub = jsonObject_ext2.optInt("isPub");
            length = jsonObject_ext2.optInt("length");
            vend = jsonObject_ext2.optString("vend");
            guid = jsonObject_ext2.optString("guid");
        }
    }

    /**
     * getPic joins the pic_base and pic_m read here, unless a middle image has been set.
     */
    private void parsePic(JSONObject jsonObject_pic) {
        if (jsonObject_pic != null) {
            pic_base = jsonObject_pic.optString("base");
            pic_m = jsonObject_pic.optString("m");
            pic_s = jsonObject_pic.optString("s");
        }
    }

    /**
     * Public, so a caller can apply an ext object on its own. The owner object is parsed first
     * into the user fields, and a null ext or owner leaves those fields unchanged.
     */
    public void parseExt(JSONObject jsonObject_ext) {
        if (jsonObject_ext != null) {
            JSONObject jsonObject_owner = jsonObject_ext.optJSONObject("owner");
            parseExtOwner(jsonObject_owner);

            ext_finish_time = jsonObject_ext.optLong("finishTime");
            video_h = jsonObject_ext.optInt("h");
            video_w = jsonObject_ext.optInt("w");
            ext_length = jsonObject_ext.optInt("length");
            length_nice = jsonObject_ext.optString("lengthNice");
            ext_status = jsonObject_ext.optInt("status");
            title = jsonObject_ext.optString("t");
            // optString returns "" for a missing ft, so trim() always runs on a non-null value. A
            // blank ft becomes "" rather than staying null.
            String temft = jsonObject_ext.optString("ft");
            if (StringUtils.isNotEmpty(temft.trim())) {
                ftitle = temft.trim();
            } else {
                ftitle = "";
            }
            location = jsonObject_ext.optString("location");
            location_text = jsonObject_ext.optString("locationText");
        }
    }

    /**
     * Copies the owner's data into this entry's user fields. v is read as a boolean; org_v and
     * talent_v are read as ints.
     */
    private void parseExtOwner(JSONObject jsonObject_owner) {
        if (jsonObject_owner != null) {
            icon = jsonObject_owner.optString("icon");
            login_name = jsonObject_owner.optString("loginName");
            nick = jsonObject_owner.optString("nick");
            suid = jsonObject_owner.optString("suid");
            user_v = jsonObject_owner.optBoolean("v");
            org_v = jsonObject_owner.optInt("org_v");
            talentV = jsonObject_owner.optInt("talent_v");
        }
    }

    /**
     * Parses no JSON. ORMLite needs this no-argument constructor, and it also serves callers that
     * fill fields by hand.
     */
    public POChannel() {
        super();
    }

    /**
     * Initialised here so parseLikeList can append without a null check. parseLikeList never
     * clears the list, so calling it twice adds the same likes twice.
     */
    public List<POUserLike> likeList = new ArrayList<POUserLike>();
    public int liveAudience;

    private String weiboId;
    /** 微博好友数 */
    public int weiboFans;
    public String weiboFansNice;
    public String vReason;
    @DatabaseField
    public String weibovReason;

    /**
     * Each object element becomes a POUserLike tied to the current scid. A null array and elements
     * that are not objects are skipped.
     */
    public void parseLikeList(JSONArray jsonArray_likeList) {
        if (jsonArray_likeList != null)
            for (int i = 0; i < jsonArray_likeList.length(); i++) {
                JSONObject jsonobject = jsonArray_likeList.optJSONObject(i);
                if (jsonobject != null) {
                    POUserLike pol = new POUserLike(jsonobject, scid);
                    likeList.add(pol);
                }
            }
    }

    /**
     * Reads only scid and the pic object; all other fields keep their values. jsonObject must not
     * be null.
     */
    public void parseMakeFriends(JSONObject jsonObject) {
        scid = jsonObject.optString("scid");
        JSONObject jsonObject_pic = jsonObject.optJSONObject("pic");
        parsePic(jsonObject_pic);
    }

    /**
     * Like parseStat, a missing "stat" object is skipped here, but like_count is always read from
     * lcnt regardless of liveStatus.
     */
    public void parseDetailChannel(JSONObject jsonObject) {
        if (jsonObject != null) {
            selfmark = jsonObject.optInt("selfmark");
            type = jsonObject.optString("type");
            scid = jsonObject.optString("scid");
            // parseCategorInfo catches its own exceptions, so a bad category_info does not stop
            // the rest of this method.
            parseCategorInfo(jsonObject);
            // Unlike the JSON constructor, this overwrites relation even when the key is absent,
            // setting it to 0.
            relation = jsonObject.optInt("relation");
            istop = jsonObject.optInt("place_top");
            liveStatus = jsonObject.optInt("liveStatus");
            // likeList
            JSONArray jsonArray_likeList = jsonObject.optJSONArray("likeList");
            // Runs after scid is set, so each like receives this entry's scid.
            parseLikeList(jsonArray_likeList);
            JSONArray jsonArray_topicinfo = jsonObject.optJSONArray("topicinfo");
            topicStr = parseTopicStr(jsonArray_topicinfo);
            JSONObject jsonObject_pic = jsonObject.optJSONObject("pic");
            parsePic(jsonObject_pic);
            JSONObject jsonObject_stat = jsonObject.optJSONObject("stat");
            if (jsonObject_stat != null) {
                like_count = jsonObject_stat.optInt("lcnt");
                play_count = jsonObject_stat.optInt("vcnt");
                comment_count = jsonObject_stat.optInt("ccnt");
            }
            JSONObject jsonObject_stream = jsonObject.optJSONObject("stream");
            parseStream(jsonObject_stream);
            JSONObject jsonObject_ext = jsonObject.optJSONObject("ext");
            parseExt(jsonObject_ext);
            JSONObject jsonObject_ext2 = jsonObject.optJSONObject("ext2");
            parseExt2(jsonObject_ext2);
            JSONObject jsonObject_extShop = jsonObject.optJSONObject("extShop");
            JSONObject jsonObject_ad = jsonObject.optJSONObject("ad");
        }
    }

    /**
     * Wraps each topic in # marks followed by a space, so ["fun","cat"] gives "#fun# #cat# " with
     * the trailing space kept. A null or empty array gives "".
     */
    private static String parseTopicStr(JSONArray topicinfo) {
        if (topicinfo == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < topicinfo.length(); i++) {
            sb.append("#").append(topicinfo.optString(i)).append("# ");
        }
        return sb.toString();
    }
    public POIdea poIdea;

    public boolean isForwardType() {
        return StringUtils.equals("forward",type);
    }

    public boolean isChannel() {
        return StringUtils.equals("channel",type);
    }

    public boolean isRecommend() {
        return StringUtils.equals("recmd",type);
    }

    /**
     * Fills an entry whose channel data sits under "channel" and sets channel_type to CACHE_MY.
     * The top-level type, relation and selfmark are read even when channel is missing, and
     * relation falls back to 0. scid and liveStatus are set before the helpers, so parseStat picks
     * mcnt or lcnt correctly and each like receives the scid.
     */
    public void parseVideoShot(JSONObject jsonObject) {
        if (jsonObject != null) {
            type = jsonObject.optString("type");
            relation = jsonObject.has("relation") ? jsonObject.optInt("relation") : 0;
            channel_type = CACHE_MY;
            JSONObject channel = jsonObject.optJSONObject("channel");
            selfmark = jsonObject.optInt("selfmark");
            if (channel != null) {
                scid = channel.optString("scid");
                liveStatus = channel.optInt("liveStatus");
                topicStr = parseTopicStr(channel.optJSONArray("topicinfo"));
                parseExt(channel.optJSONObject("ext"));
                parseExt2(channel.optJSONObject("ext2"));
                parsePic(channel.optJSONObject("pic"));
                parseStat(channel.optJSONObject("stat"));
                parseStream(channel.optJSONObject("stream"));
                if (channel.has("likeList")) {
                    JSONArray jsonArray_likeList = channel.optJSONArray("likeList");
                    parseLikeList(jsonArray_likeList);
                }
            }
            // The rewardInfo key only decides whether the call happens. The whole object is
            // passed, so the reward fields are read from its top level.
            if (jsonObject.has("rewardInfo")) {
                parseChannelRewardInfo(jsonObject);
            }
        }
    }

    /**
     * ext_status is set by parseExt from ext.status.
     */
    public boolean isRemove() {
        return ext_status == -10;
    }

    public boolean isGood() {
        return selfmark == 6;
    }

    @Override
    public String getTitle() {
        return ftitle;
    }

    /**
     * A non-empty picMiddle is returned first. Otherwise the result is pic_base followed by pic_m;
     * for example "a/" and "b.jpg" give "a/b.jpg".
     */
    public String getPic() {
        if (StringUtils.isNotEmpty(picMiddle)) {
            return picMiddle;
        }
        return pic_base + pic_m;
    }

    public void setPicMiddle(String picMiddle) {
        this.picMiddle = picMiddle;
    }

    public POChannelRewardInfo reward;
    public PORewardUpload rewardUpload;
    /**
     * Set only through setPicMiddle; it is not an ORMLite column.
     */
    private String picMiddle; // 中图

    /**
     * Replaces reward with a new object and fills each field as a string through optString, so a
     * missing key gives "". A null argument leaves reward unchanged.
     */
    public void parseChannelRewardInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            reward = new POChannelRewardInfo();
            reward.rewardId = jsonObject.optString("rewardId");
            reward.channelId = jsonObject.optString("channelId");
            reward.weight = jsonObject.optString("weight");
            reward.channelStatus = jsonObject.optString("channelStatus");
            reward.price = jsonObject.optString("price");
            reward.createTime = jsonObject.optString("createTime");
            reward.lastModifyTime = jsonObject.optString("lastModifyTime");
            reward.srwid = jsonObject.optString("srwid");
            reward.totalBonus = jsonObject.optString("totalBonus");
            reward.desc = jsonObject.optString("desc");
            reward.videoSum = jsonObject.optString("videoSum");
        }
    }

    /**
     * Returns stream_and, which parseStream fills from stream.base.
     */
    public String getVideoPlayUrl() {
        return stream_and;
    }

    @Override
    public int getconType() {
        return 1;
    }

    @Override
    public String getconid() {
        return scid;
    }

    @Override
    public String getHeId() {
        return heid;
    }

    @Override
    public String getImpressionId() {
        return impressionId;
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    public int getPlayType() {
        return 0;
    }

    public String getTiny_source() {
        return Tiny_source;
    }

    public void setTiny_source(String tiny_source) {
        Tiny_source = tiny_source;
    }

    public String getTiny_Channelid() {
        return Tiny_Channelid;
    }

    public void setTiny_Channelid(String tiny_Channelid) {
        Tiny_Channelid = tiny_Channelid;
    }

    /**
     * Both start as "", so their getters return a non-null value until a setter runs.
     */
    private String Tiny_source = "";

    private String Tiny_Channelid = "";

    public long getStartPlayTime() {
        return StartPlayTime;
    }

    public void setStartPlayTime(long startPlayTime) {
        StartPlayTime = startPlayTime;
    }

    @DatabaseField
    public String source = "";

    @DatabaseField
    public String channelId = "";

    /**
     * contentId and impressionId start as "" and are ORMLite columns. They are returned through
     * getContentId and getImpressionId.
     */
    @DatabaseField
    public String contentId = "";

    @DatabaseField
    public String impressionId = "";

    /**
     * 推送类型
     */
    public int pushcource = 0;

    /**
     * 是否是广告标识
     */
    public int VideoIsAd = 0;

    @DatabaseField
    public String channel_type = "";
    /**
     * The JSON constructor fills this from the outer "push" key.
     */
    @DatabaseField
    public String push_info = "";
    /**
     * 是否是在缓存列表
     */
    public boolean isDownloading = false;

    /**
     * Filled from place_top in parseDetailChannel; it is not an ORMLite column.
     */
    public int istop;

    public int gold;

    /**
     * 是否为原创视频
     */
    public int isOriginal;

    public int mediaForward;

    /**
     * Uses Gson to turn only the first category_info element into a POCategory. Any exception here
     * is printed and cateogry keeps its previous value.
     */
    public void parseCategorInfo(JSONObject jsonObject) {
        try {
            JSONArray mJsons = jsonObject.optJSONArray("category_info");
            if (mJsons.length() > 0) {
                JSONObject jsons = mJsons.getJSONObject(0);
                Gson gson = new Gson();
                // The anonymous TypeToken subclass gives Gson the target type to build.
                cateogry = gson.fromJson(jsons.toString(), new TypeToken<POCategory>() {
                }
                        .getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String info;
    public String flag;
    public String debugTags;
    public String debugId;
}
