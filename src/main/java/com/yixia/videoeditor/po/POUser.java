/*
 * Holds one user profile as an ORMLite row of the user table and builds it from the many JSON
 * shapes the server returns. The JSONObject constructor reads a full profile, including nested
 * album, ext, count, level and weibo objects, lists of feeds and channels, and an optional
 * signature object. The static parse methods each create a fresh instance, return null for null
 * input, and copy only the fields that response carries, while the instance parse methods
 * overwrite fields of an existing object. Only fields marked @DatabaseField are persisted; the
 * rest live in memory or through Java serialization.
 */
package com.yixia.videoeditor.po;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.bean.user.PoSinaWeibo;
import com.yixia.videoeditor.commom.utils.DensityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户实体对象<br>
 */
@DatabaseTable(tableName = "user")
public class POUser implements DontObs, Serializable, Cloneable {

    public static final int LOGIN_SUCCESS = 200;
    /**
     * 来源：易直播
     */
    public static final int OTHERTYPE_YIXIA = 0;
    /**
     * 来源：微博
     */
    public static final int OTHERTYPE_WEIBO = 1;
    /**
     * 来源：QQ
     */
    public static final int OTHERTYPE_QQ = 2;
    /**
     * 来源：新浪拍客
     */
    public static final int OTHERTYPE_SINA_PAIKE = 3;
    /**
     * 来源：人人
     */
    public static final int OTHERTYPE_RENREN = 4;
    /**
     * 登陆方式：手机登陆。短信验证码登陆
     */
    public static final int LOGIN_METHOD_PHONE_LOGIN = 0;
    /**
     * 登陆方式：新浪微博登陆
     */
    public static final int LOGIN_METHOD_WEIBO_LOGIN = 3;
    /**
     * 登陆方式：腾讯QQ登陆
     */
    public static final int LOGIN_METHOD_QQ_LOGIN = 7;
    /**
     * 登陆方式：微信登陆
     */
    public static final int LOGIN_METHOD_WEIXIN_LOGIN = 10;
    /**
     * 广告中的请求码
     */
    public static final int REQUEST_CODE_ADVER = 104;
    /**
     * Pinned stream version for Java serialization; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Set only by the contact branch of parseNewFriends, which keeps the raw contact string.
     */
    public String contact;
    public MyOauth2AccessToken accessToken;
    public boolean isNewRegister;
    public String qqWeiboId;
    public long qqExpire;
    public String qqIcon;
    /**
     * qqWeiboToken and qqWeiboNick are filled only by the QQ branch of parseBindWeibo; the weibo
     * branch writes weiboToken and weiboNick instead.
     */
    public String qqWeiboToken;
    public String qqWeiboNick;
    public int mediaForward;
    public int fward_video;
    /**
     * Filled from the videoCount key by the category parsers, which also copy it onto the channel
     * when one is built.
     */
    public int share_count;
    public int liked_video;
    public int rec_type;
    /**
     * Source marker written only by parseV5Randfriends: 1 when the item has a weibo key, 2 for
     * contact, 0 otherwise; every other parser leaves it at 0.
     */
    public int isWeiboFriends = 0;
    public String fansCntNice;
    public String sueprBoyContent;
    public int superBoyCategory;
    public boolean isSuperBoyReg;
    public int superBoyVideoCnt;
    /**
     * -1 means no source was recognised; parseNewFriends sets 0 to 3 by which key it finds, and
     * parseV2WeiboFriends and the category parsers set 0.
     */
    public int resultStatus = -1;
    public boolean recommendWeibo;
    public boolean recommendPeople;
    public boolean unbindWeibo;
    public boolean unbindRenRen;
    public boolean unbindQWeibo;
    public boolean recommendPeopleFirst;
    public boolean recommendWeiboFirst;
    public boolean phoneLoginDefaultPassword = true;
    /**
     * Starts as empty text and is replaced by the JSON constructor through optString, so it stays
     * non-null after that constructor even when the key is missing.
     */
    public String reason = "";
    public int videoCount;
    @DatabaseField
    public int userGroup;
    @DatabaseField
    public long event_cnt_fans;
    @DatabaseField
    public long event_cnt_follow;
    /**
     * Both the column default and the field initializer are empty text, so an object or row
     * without album data holds empty text rather than null.
     */
    @DatabaseField(defaultValue = "")
    public String album_album = "";
    @DatabaseField
    public String album_base;
    @DatabaseField
    public String album_ext;
    @DatabaseField
    public int album_num;
    public boolean checked = true;
    @DatabaseField
    public String area;
    @DatabaseField
    public String cover;
    @DatabaseField
    public String desc;
    @DatabaseField
    public String email;
    @DatabaseField
    public boolean emailv;
    @DatabaseField
    public int gender;
    @DatabaseField
    public long reg_time;
    @DatabaseField
    public String reg_time_nice;
    @DatabaseField
    public String url;
    /**
     * Not a column, unlike the ext fields around it, so birthday is lost when the user is stored
     * and reloaded through ORMLite.
     */
    public String birthday;
    @DatabaseField
    public int media_cnt_forward;
    @DatabaseField
    public int media_cnt_public;
    @DatabaseField
    public long media_cnt_total;
    @DatabaseField
    public int lvinfo_exp;
    @DatabaseField
    public int lvinfo_lcnt;
    @DatabaseField
    public int lvinfo_lv;
    @DatabaseField
    public int lvinfo_vcnt;
    /**
     * 易直播用户id
     */
    @DatabaseField
    public String suid;
    public String userid = null;
    public String imToken = null;
    /** the push channel's device token (Huawei) */
    public String pushToken;
    public boolean uploaded_contact = false;
    /**
     * 上传次数
     */
    @DatabaseField
    public int upload_count;
    /**
     * 微博token
     */
    @DatabaseField
    private String weiboToken;
    /**
     * Row key assigned by ORMLite on insert; no parser here sets it, so objects built from JSON
     * hold 0 until saved.
     */
    @DatabaseField(generatedId = true)
    public long _id;
    /**
     * 用户头像
     */
    @DatabaseField
    public String icon;
    /**
     * 用户大头像
     */
    @DatabaseField
    public String bigIcon;
    public boolean isFirstLogin;
    public boolean loginFromCn;
    /**
     * 昵称
     */
    @DatabaseField
    public String nickname = "";
    /**
     * 登录名
     */
    @DatabaseField
    public String username;
    /**
     * 头条资源ID
     */
    @DatabaseField
    public String coverid;
    /**
     * 等级
     */
    public int score;
    /**
     * Filled from the mcnt key by the JSON constructor only; no other parser writes it.
     */
    public int liveLikeCount;
    @DatabaseField
    public String forwardId;
    /**
     * Set only by the two-argument parseUserCatefory from its caller's flag, never from JSON.
     */
    public boolean only_one;
    /**
     * 关注
     */
    @DatabaseField
    public int relation;
    /**
     * 语音介绍｛认证｝
     */
    public String talent_intro;
    /**
     * 是否开启生成橙币的功能
     */
    public boolean goldOpen;
    /**
     * 微型卡片开启功能
     */
    public boolean vmoveOpen;
    /**
     * V
     */
    @DatabaseField
    public boolean sinaV;
    /**
     * 组织认证
     */
    @DatabaseField
    public int org_v;
    /**
     * 喜欢的话题个数
     */
    @DatabaseField
    public int topic_num;
    /**
     * 关注的话题总数
     */
    @DatabaseField
    public long followTopicCnt;
    /**
     * 橙币
     */
    @DatabaseField
    public int gold;
    /**
     * 其它方式登陆令牌
     */
    @DatabaseField
    public String token;

    public String getToken() {
        return token;
    }
    /**
     * 其它方式登陆mode
     */
    @DatabaseField
    public int otherLoginMethod;
    /**
     * 标签
     */
    public String tag;
    /**
     * 达人认证
     */
    @DatabaseField
    public int talent_v;
    @DatabaseField
    public String talent_name;
    public int talent_signed;
    public String signed_info;
    /**
     * 屏蔽功能
     */
    public int shield;
    public String msg;
    public int remindFans;
    public int remindComment;
    public int remindGood;
    @DatabaseField
    public String weiboId;
    @DatabaseField
    public String weiboNick;
    @DatabaseField
    public String weibovReason;
    /**
     * Status code from the JSON constructor; the static and instance parsers write status instead,
     * so callers must read the field that matches how the object was built.
     */
    public int mStatus;
    /**
     * Set true only by setWeiboUser; it drives getBindSinaWeibo and, together with weiboToken,
     * getSinaWeibo.
     */
    public boolean isWeibo;
    @DatabaseField
    public boolean sinaUser;
    public boolean isRenRen;
    public boolean isQq;
    /**
     * 人人用户名
     */
    @DatabaseField
    public String renrenUsername;
    /**
     * 人人token
     */
    @DatabaseField
    public String renrenToken;
    /**
     * 人人toke secret
     */
    @DatabaseField
    public String renrenTokenSecret;
    /**
     * 微博token secret
     */
    @DatabaseField
    public String weiboTokenSecret;

    /**
     * 腾讯用户名
     */
    @DatabaseField
    public String tencentUsername;
    public String tencentId;
    /**
     * 微博token过期时间
     */
    @DatabaseField
    public long weiboExpiresTime;
    /**
     * 腾讯token
     */
    @DatabaseField
    public String tencentToken;
    /**
     * 腾讯token secret
     */
    @DatabaseField
    public String tencentTokenSecret;
    public boolean isCanReg;
    public boolean isPop;
    public long login_times;
    public long playVideoCnt;
    public long my_video_count;
    public String album_new = "";
    /**
     * 数据缓存类型
     */
    @DatabaseField
    public int dataCacheType;
    @DatabaseField
    public String contactUserName;
    @DatabaseField
    public int timeLimit;
    @DatabaseField
    public long messageCount;
    @DatabaseField
    public String password;
    /**
     * 消息接收标识
     */
    @DatabaseField
    public int message_receive_flag;
    /**
     * Written by parseFollowTopicUser from the gold key, while parsePrivateFriends and the JSON
     * constructor put the same key into the int column gold.
     */
    public long gold_count;
    /**
     * -1 until a friend-list parser runs: 0 when the item wraps a registered user, 1 for an item
     * without one, including SMS invite entries.
     */
    public int weiboFriendsType = -1;
    public boolean isFirstRecommend = false;
    public boolean isFirstRecommendLast = false;
    public boolean isFirstInvite = false;
    public boolean isFirstInviteLast = false;
    /**
     * Null unless the constructor finds a non-empty extend array; mPOFeed ends up as the last feed
     * added to it.
     */
    public List<POFeed> listRecommend = null;
    /**
     * Null unless a non-empty media array or a channel array is parsed; parseMakeFriends and
     * parseMakeFindPeople replace it with a new list whenever a channel key is present, even when
     * the array turns out empty.
     */
    public List<POChannel> listPoChannel = null;
    /**
     * Often built from the whole response object rather than a nested one, and in the JSON
     * constructor a media array overwrites it with that array's last element.
     */
    public POChannel channel;
    public POFeed mPOFeed;
    public int rewardJoinCnt;
    public int rewardRaiseCnt;
    public long likeChannelCnt;

    /**
     * Stays null unless the constructor finds a yizhibo_sign value that is a JSON object.
     */
    public PoYizhiboSign mPoYizhiboSign = null;
    /**
     * Created eagerly so setPoUserGuarders can append without a null check; clone shares this same
     * list with its copy.
     */
    public ArrayList<PoUserGuarders> poUserGuarderses = new ArrayList<PoUserGuarders>();

    /**
     * Reads a full profile; a null argument yields an object holding only declared defaults.
     * Nested objects are read only when present, so their fields keep defaults otherwise. Several
     * keys are renamed on the way: total into upload_count, oldIcon into bigIcon, loginName into
     * username, nick into nickname, mcnt into liveLikeCount and v into sinaV.
     */
    public POUser(JSONObject json) {
        if (json != null) {
            JSONObject albumObj = json.optJSONObject("album");
            if (albumObj != null) {
                album_album = albumObj.optString("album");
                album_base = albumObj.optString("base");
                album_ext = albumObj.optString("ext");
                album_num = albumObj.optInt("num");
            }
            JSONObject eventCntObj = json.optJSONObject("eventCnt");
            if (eventCntObj != null) {
                event_cnt_fans = eventCntObj.optInt("fans");
                event_cnt_follow = eventCntObj.optInt("follow");
            }
            JSONObject extObj = json.optJSONObject("ext");
            if (extObj != null) {
                area = extObj.optString("area");
                cover = extObj.optString("cover");
                desc = extObj.optString("desc");
                email = extObj.optString("email");
                emailv = extObj.optBoolean("emailv");
                gender = extObj.optInt("gender");
                reg_time = extObj.optLong("regTime");
                reg_time_nice = extObj.optString("regTimeNice");
                url = extObj.optString("url");
                birthday = extObj.optString("birthday");
            }
            JSONObject mediaCntObj = json.optJSONObject("mediaCnt");
            if (mediaCntObj != null) {
                media_cnt_forward = mediaCntObj.optInt("forward");
                media_cnt_public = mediaCntObj.optInt("public");
                media_cnt_total = mediaCntObj.optInt("total");
            }
            JSONObject lvinfoObj = json.optJSONObject("lvinfo");
            if (lvinfoObj != null) {
                lvinfo_exp = lvinfoObj.optInt("exp");
                lvinfo_lcnt = lvinfoObj.optInt("lcnt");
                lvinfo_lv = lvinfoObj.optInt("lv");
                lvinfo_vcnt = lvinfoObj.optInt("vcnt");
            }
            liked_video = json.optInt("liked_video");
            // The top-level total count is stored as upload_count, the persisted column, and not
            // as media_cnt_total, which comes from mediaCnt.total.
            upload_count = json.optInt("total");
            icon = json.optString("icon");
            bigIcon = json.optString("oldIcon");
            isFirstLogin = json.optBoolean("isFirstLogin");
            loginFromCn = json.optBoolean("loginFromCn");
            username = json.optString("loginName");
            nickname = json.optString("nick");
            suid = json.optString("suid");
            score = json.optInt("score");
            liveLikeCount = json.optInt("mcnt");
            if (json.has("relation")) {
                relation = json
                        .optInt("relation");
            }
            // Guarded by has so talent_intro stays null rather than empty text when the key is
            // absent; relation above gets the same guard, keeping its current value.
            if (json.has("talent_intro")) {
                talent_intro = json.optString("talent_intro");
            }

            goldOpen = json.optBoolean("goldOpen");
            if (json.has("vmoveOpen")) {
                vmoveOpen = json.optBoolean("vmoveOpen");
            }
            // v is read as a boolean here; parseForwardUser instead reads it as a number and
            // counts any value above 0 as verified.
            sinaV = json.optBoolean("v");
            org_v = json.optInt("org_v");
            topic_num = json.optInt("topicCnt");
            followTopicCnt = json.optInt("followTopicCnt");
            gold = json.optInt("gold");
            token = json.optString("token");
            otherLoginMethod = json.optInt("otherLoginMode");
            talent_v = json.optInt("talent_v");
            talent_name = json.optString("talent_name");
            talent_signed = json.optInt("talent_signed");
            signed_info = json.optString("signed_info");
            shield = json.optInt("shield");
            tag = json.optString("tag");
            reason = json.optString("reason");
            // Weibo data comes only from the nested weiboInfo object; without it the weibo fields
            // stay null and weiboFans stays 0.
            JSONObject weiboObj = json.optJSONObject("weiboInfo");
            if (weiboObj != null) {
                weiboFans = weiboObj.optInt("weiboFans");
                weiboFansNice = weiboObj.optString("weiboFansNice");
                weiboId = weiboObj.optString("weiboId");
                // Falls back in order: nested vReason if non-empty, else top-level info if
                // non-empty, else empty text; for example vReason "" with info "singer" gives
                // "singer", and both empty give "".
                weibovReason = StringUtils.isNotEmpty(weiboObj.optString("vReason")) ? weiboObj.optString("vReason") : StringUtils.isNotEmpty(json.optString("info")) ?
                        json.optString("info") : "";
                weiboNick = weiboObj.optString("nick");
            }

            // The channel is built from the whole profile object, so POChannel reads its keys from
            // the top level; either key is enough to trigger it.
            if (json.has("last_channel") || json.has("channel")) {
                channel = new POChannel(json);
            }
            msg = json.optString("msg");
            mStatus = json.optInt("status");

            // Each extend element becomes a POFeed; a JSONException stops the loop but keeps the
            // feeds already added, so the list can be shorter than the array.
            if (json.has("extend")) {
                JSONArray jsonArray = json.optJSONArray("extend");
                if (jsonArray != null) {
                    try {
                        if (jsonArray.length() > 0) {
                            listRecommend = new ArrayList<POFeed>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                mPOFeed = new POFeed(jsonArray.getJSONObject(i));
                                listRecommend.add(mPOFeed);
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            }

            // Same pattern for media, but this loop reassigns channel on each pass, so afterwards
            // channel is the last media entry and replaces any channel built from last_channel
            // above.
            if (json.has("media")) {
                JSONArray jsonArray = json.optJSONArray("media");
                if (jsonArray != null) {
                    try {
                        if (jsonArray.length() > 0) {
                            listPoChannel = new ArrayList<POChannel>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                channel = new POChannel(jsonArray.getJSONObject(i));
                                listPoChannel.add(channel);
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            }
            // Both checks are needed because a key holding a non-object value makes optJSONObject
            // return null.
            if (json.has("rwInfo") && json.optJSONObject("rwInfo") != null) {
                JSONObject rwJson = json.optJSONObject("rwInfo");
                rewardJoinCnt = rwJson.optInt("joinCnt");
                rewardRaiseCnt = rwJson.optInt("raiseCnt");
            }

            if (json.has("likeChannelCnt")) {
                likeChannelCnt = json.optLong("likeChannelCnt");
            }
            // 易直播大号签名信息
            if (json.has("yizhibo_sign")) {
                try {
                    // getJSONObject throws when the value is not an object; the catch prints the
                    // trace and leaves mPoYizhiboSign null while the rest of the profile is kept.
                    JSONObject o = json.getJSONObject("yizhibo_sign");
                    if (o != null) {
                        mPoYizhiboSign = new PoYizhiboSign(o);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Empty profile used by the static parsers, which then fill only the fields each response
     * supplies.
     */
    public POUser() {
    }

    public POUser(POChannelOper opt) {
    }

    /**
     * Copies only suid, nickname and icon; every other field keeps its default, so this is a light
     * identity copy, not a clone. The argument must be non-null.
     */
    public POUser(POUser user) {
        this.suid = user.suid;
        this.nickname = user.nickname;
        this.icon = user.icon;
    }

    /**
     * Builds a local identity whose icon is the string form of the given Uri; path must not be
     * null.
     */
    public POUser(String suid, String nickname, Uri path) {
        this.suid = suid;
        this.nickname = nickname;
        this.icon = path.toString();
    }

    /**
     * Set from weiboInfo.weiboFans by the JSON constructor and the weibo friend parsers; not
     * persisted.
     */
    public int weiboFans;


    public String getWeiboToken() {
        return weiboToken;
    }

    public void setNick(String nick) {
        this.nickname = nick;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setWeiboToken(String weiboToken) {
        this.weiboToken = weiboToken;
    }

    /** 绑定的新浪微博帐号（token、到期时间、昵称、id），没有绑定时为 null */
    public PoSinaWeibo getSinaWeibo() {
        // Returns null only when both signals are absent, isWeibo false and no token; either one
        // alone produces an object, so a bound flag without a token yields one carrying a null or
        // empty token.
        if (!isWeibo && StringUtils.isEmpty(weiboToken)) {
            return null;
        }
        PoSinaWeibo sinaWeibo = new PoSinaWeibo();
        sinaWeibo.setUserId(suid);
        sinaWeibo.setWeiboToken(weiboToken);
        sinaWeibo.setWeiboTokenSecret(weiboTokenSecret);
        sinaWeibo.setWeiboNick(weiboNick);
        sinaWeibo.setWeiboId(weiboId);
        sinaWeibo.setExpireTime(weiboExpiresTime);
        return sinaWeibo;
    }

    /** 1 已绑定新浪微博，0 未绑定 */
    public int getBindSinaWeibo() {
        // Depends on isWeibo alone, so a user with a stored token but isWeibo false reports 0 here
        // while getSinaWeibo still returns an object.
        return isWeibo ? 1 : 0;
    }

    public int getOtherLoginMode() {
        return otherLoginMethod;
    }

    public boolean isWeibo() {
        return isWeibo;
    }

    /**
     * 守护者列表
     */
    public void setPoUserGuarders(JSONArray jsonArray) {
        // Appends to the existing list without clearing it, so calling twice duplicates entries.
        // Any exception, including one from a null array, is logged and ends the loop; guarders
        // parsed before it stay in the list.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                PoUserGuarders poUserGuarders1 = new PoUserGuarders(jsonArray.getJSONObject(i));
                poUserGuarderses.add(poUserGuarders1);
            }

        } catch (Exception e) {
            Logger2.error("guarders", "jsonarray poUserGuarders " + e.toString());
        }

    }

    /**
     * Minimal identity for message lists: icon, suid, the three verification fields, nick and
     * login name.
     */
    public static POUser parseMessageUserinfo(JSONObject json) {
        POUser user = null;
        if (json != null) {
            user = new POUser();
            user.icon = json.optString("icon");
            user.suid = json.optString("suid");
            user.sinaV = json.optBoolean("v");
            user.org_v = json.optInt("org_v");
            user.talent_v = json.optInt("talent_v");
            user.nickname = json.optString("nick");
            user.username = json.optString("loginName");
        }
        return user;
    }

    /**
     * Followed-user entry; unlike the constructor it takes no birthday from ext, and the fan
     * counts come from the top-level fansCnt and fansCntNice keys.
     */
    public static POUser parseAttentionUserinfo(JSONObject json) {
        POUser user = null;
        if (json != null) {
            user = new POUser();
            user.tag = json.optString("tag");
            user.suid = json.optString("suid");
            user.nickname = json.optString("nick");
            user.icon = json.optString("icon");
            user.talent_v = json.optInt("talent_v");
            user.talent_name = json.optString("talent_name");
            user.fansCntNice = json.optString("fansCntNice");
            user.fansCnt = json.optLong("fansCnt");
            user.signed_info = json.optString("signed_info");
            JSONObject extObj = json.optJSONObject("ext");
            if (extObj != null) {
                user.area = extObj.optString("area");
                user.cover = extObj.optString("cover");
                user.desc = extObj.optString("desc");
                user.email = extObj.optString("email");
                user.emailv = extObj.optBoolean("emailv");
                user.gender = extObj.optInt("gender");
                user.reg_time = extObj.optLong("regTime");
                user.reg_time_nice = extObj.optString("regTimeNice");
                user.url = extObj.optString("url");
            }
        }
        return user;
    }


    /**
     * Reads a flat profile: fields the constructor takes from ext are top-level here, registration
     * time comes from createTime and createTimeNice rather than regTime, and the status code goes
     * into status, not mStatus.
     */
    public static POUser parseCurrentUserinfo(JSONObject json) {
        POUser user = null;
        if (json != null) {
            user = new POUser();
            user.area = json.optString("area");
            user.cover = json.optString("cover");
            user.reg_time = json.optLong("createTime");
            user.reg_time_nice = json.optString("createTimeNice");
            user.desc = json.optString("desc");
            user.email = json.optString("email");
            user.emailv = json.optBoolean("emailv");
            user.gender = json.optInt("gender");
            user.icon = json.optString("icon");
            user.username = json.optString("loginName");
            user.nickname = json.optString("nick");
            user.phone = json.optString("phone");
            user.suid = json.optString("suid");
            user.sinaV = json.optBoolean("v");
            user.url = json.optString("url");
            user.msg = json.optString("msg");
            user.status = json.optInt("status");
        }
        return user;
    }

    /**
     * Filled by parseCurrentUserinfo from the profile and by parseSmsInviteList from an
     * address-book entry.
     */
    @DatabaseField
    public String phone;


    /**
     * 解析绑定微博接口<br>
     *
     * @param json
     * @param sina 是否为新浪微博，否则为QQ
     * @return
     */
    public static POUser parseBindWeibo(JSONObject json, boolean sina) {
        POUser user = null;
        if (json != null) {
            user = new POUser();
            user.msg = json.optString("msg");
            user.status = json.optInt("status");
            // Stores an OTHERTYPE source value (1 or 2), not a LOGIN_METHOD code; both branches
            // below read the same weiboToken and weiboNick keys but store them in different
            // fields.
            user.otherLoginMethod = sina ? OTHERTYPE_WEIBO : OTHERTYPE_QQ;
            if (sina) {
                user.weiboToken = json.optString("weiboToken");
                user.weiboNick = json.optString("weiboNick");
            } else {
                user.qqWeiboToken = json.optString("weiboToken");
                user.qqWeiboNick = json.optString("weiboNick");
                // qqExpire arrives as a string and is parsed with -1 passed as the fallback value.
                user.qqExpire = DensityUtils.parseLong(json.optString("qqExpire"), -1L);
            }
        }
        return user;
    }

    /**
     * 解析微博用户接口<br>
     *
     * @param json
     * @return
     */
    public static POUser parseWeiboUser(JSONObject json, int otherLoginMethod) {
        // The weibo nick goes into weiboNick, not nickname, and the name key fills username; the
        // login method comes from the caller, not from the JSON.
        POUser user = null;
        if (json != null) {
            user = new POUser();
            user.icon = json.optString("icon");
            user.weiboNick = json.optString("nick");
            user.weiboId = json.optString("weiboId");
            user.username = json.optString("name");
            user.otherLoginMethod = otherLoginMethod;
        }
        return user;
    }

    /**
     * 联想用接口<br>
     *
     * @param json
     * @return
     */
    public static POUser parseUserSearchHint(JSONObject json) {
        POUser user = null;
        if (json != null) {
            user = new POUser();
            user.icon = json.optString("icon");
            user.suid = json.optString("suid");
            user.nickname = json.optString("nick");
        }
        return user;
    }

    public String weiboFansNice;
    /**
     * Persisted status code written by the static and instance parsers; the JSON constructor uses
     * mStatus instead.
     */
    @DatabaseField
    public int status;

    /**
     * Updates this object in place with a bound weibo account: isWeibo and unbindWeibo become
     * true, so getSinaWeibo returns an object afterwards. It also overwrites icon with the
     * response's icon; a null argument changes nothing.
     */
    public void setWeiboUser(JSONObject json) {
        if (json != null) {
            icon = json.optString("icon");
            weiboId = json.optString("weiboId");
            weiboNick = json.optString("weiboNick");
            weiboTokenSecret = json.optString("weiboTokenSecret");
            // Expiry comes from the sinaExpire key into weiboExpiresTime, which getSinaWeibo
            // passes on as the expire time.
            weiboExpiresTime = json.optLong("sinaExpire");
            isWeibo = true;
            unbindWeibo = true;
            setWeiboToken(json.optString("weiboToken"));
        }
    }

    /**
     * 新浪粉丝列表
     *
     * @param json
     * @return POUser 实体
     */
    public static POUser parseWeiboFriend(JSONObject json) {
        // Unlike parseRecommendFollow, weibovReason here is the raw vReason with no info fallback,
        // and relation and talent_v are not read.
        POUser user = null;
        if (json != null) {
            user = new POUser();
            user.icon = json.optString("icon");
            user.username = json.optString("loginName");
            user.nickname = json.optString("nick");

            user.org_v = json.optInt("org_v");
            user.sinaV = json.optBoolean("v");
            user.suid = json.optString("suid");
            JSONObject weiboJson = json.optJSONObject("weiboInfo");
            if (weiboJson != null) {
                user.weiboFans = weiboJson.optInt("weiboFans");
                user.weiboFansNice = weiboJson.optString("weiboFansNice");
                user.weiboId = weiboJson.optString("weiboId");
                user.weibovReason = weiboJson.optString("vReason");
            }

        }
        return user;
    }

    public static POUser parseRecommendFollow(JSONObject json) {
        POUser user = null;
        if (json != null) {
            user = new POUser();
            user.icon = json.optString("icon");
            user.username = json.optString("loginName");
            user.nickname = json.optString("nick");
            user.org_v = json.optInt("org_v");
            user.sinaV = json.optBoolean("v");
            user.suid = json.optString("suid");
            user.talent_v = json.optInt("talent_v");
            JSONObject weiboJson = json.optJSONObject("weiboInfo");
            if (weiboJson != null) {
                user.weiboFans = weiboJson.optInt("weiboFans");
                user.weiboFansNice = weiboJson.optString("weiboFansNice");
                user.weiboId = weiboJson.optString("weiboId");
                // Same three-step fallback as the JSON constructor, so an empty vReason with no
                // info gives empty text rather than null.
                user.weibovReason = StringUtils.isNotEmpty(weiboJson.optString("vReason")) ? weiboJson.optString("vReason") :
                        StringUtils.isNotEmpty(json.optString("info")) ? json.optString("info") : "";

            }
            // relation is set explicitly in both cases; without the key it becomes 0, the value a
            // new object already holds.
            if (json.has("relation")) {
                user.relation = json.optInt("relation");
            } else {
                user.relation = 0;
            }

        }
        return user;
    }


    /**
     * 新浪好友列表-站外接口
     *
     * @param json
     * @return POUser 实体
     */
    public static POUser parseV3WeiboFriends(JSONObject json) {
        POUser user = null;
        if (json != null) {
            user = new POUser();
            user.relation = json.optInt("relation");
            user.weiboId = json.optString("weibo");
            JSONObject userJson = json.optJSONObject("user");
            // Requires the nested user object, which is read here directly.
            user.icon = userJson.optString("icon");
            user.username = userJson.optString("loginName");
            user.nickname = userJson.optString("nick");
            user.sinaV = userJson.optBoolean("v");
            user.org_v = userJson.optInt("org_v");
            user.suid = userJson.optString("suid");

            JSONObject weiboJson = json.optJSONObject("weibo");
            if (weiboJson != null) {
                user.weiboNick = weiboJson.optString("nick");
            }

        }
        return user;
    }

    /**
     * 新浪、通讯录、腾讯、人人好友-站外接口
     *
     * @param json
     * @return POUser 实体
     */
    public static POUser parseNewFriends(JSONObject json) {
        POUser user = null;
        if (json != null) {
            user = new POUser();

            // Keys are tried in order weibo, contact, tencent, renren and the first one present
            // wins and sets resultStatus; with none of them resultStatus stays -1 and the user
            // carries only defaults. Every branch reads the nested user object directly, so it
            // must be present.
            if (json.has("weibo")) {
                // 0表示新浪，1表示通讯录，2表示腾讯，3表示人人
                user.resultStatus = 0;
                JSONObject weiboJson = json.optJSONObject("weibo");
                if (weiboJson != null) {
                    user.weiboNick = weiboJson.optString("nick");
                }
                user.relation = json.optInt("relation");

                JSONObject userJson = json.optJSONObject("user");
                user.icon = userJson.optString("icon");
                user.username = userJson.optString("loginName");
                user.nickname = userJson.optString("nick");
                user.sinaV = userJson.optBoolean("v");
                user.org_v = userJson.optInt("org_v");
                user.suid = userJson.optString("suid");

            } else if (json.has("contact")) {
                // Unlike the other three branches, this one does not read org_v.
                user.resultStatus = 1;
                user.contact = json.optString("contact");
                user.relation = json.optInt("relation");

                JSONObject userJson = json.optJSONObject("user");
                user.icon = userJson.optString("icon");
                user.username = userJson.optString("loginName");
                user.nickname = userJson.optString("nick");
                user.sinaV = userJson.optBoolean("v");
                user.suid = userJson.optString("suid");

            } else if (json.has("tencent")) {
                user.resultStatus = 2;
                // The tencent and renren branches store the nick from that network in weiboNick.
                JSONObject weiboJson = json.optJSONObject("tencent");
                if (weiboJson != null) {
                    user.weiboNick = weiboJson.optString("nick");
                }
                user.relation = json.optInt("relation");
                JSONObject userJson = json.optJSONObject("user");
                user.icon = userJson.optString("icon");
                user.username = userJson.optString("loginName");
                user.nickname = userJson.optString("nick");
                user.sinaV = userJson.optBoolean("v");
                user.org_v = userJson.optInt("org_v");
                user.suid = userJson.optString("suid");

            } else if (json.has("renren")) {
                user.resultStatus = 3;
                JSONObject weiboJson = json.optJSONObject("renren");
                if (weiboJson != null) {
                    user.weiboNick = weiboJson.optString("nick");
                }
                user.relation = json.optInt("relation");

                JSONObject userJson = json.optJSONObject("user");
                user.icon = userJson.optString("icon");
                user.username = userJson.optString("loginName");
                user.nickname = userJson.optString("nick");
                user.sinaV = userJson.optBoolean("v");
                user.suid = userJson.optString("suid");
            }
        }
        return user;
    }

    /**
     * 新浪好友列表-站外接口
     *
     * @param json
     * @return POUser 实体
     */
    public static POUser parseV2WeiboFriends(JSONObject json) {
        POUser user = null;
        if (json != null) {
            user = new POUser();
            // A user key marks a registered friend (type 0) whose profile comes from that object;
            // otherwise the item is only a weibo account (type 1), and its nick and icon fill both
            // weiboNick and nickname.
            if (json.has("user")) {
                user.weiboFriendsType = 0;
                user.resultStatus = 0;
                JSONObject weiboJson = json.optJSONObject("weibo");
                if (weiboJson != null) {
                    user.weiboNick = weiboJson.optString("nick");
                }
                user.relation = json.optInt("relation");

                JSONObject userJson = json.optJSONObject("user");
                user.icon = userJson.optString("icon");
                user.username = userJson.optString("loginName");
                user.nickname = userJson.optString("nick");
                user.sinaV = userJson.optBoolean("v");
                user.org_v = userJson.optInt("org_v");
                user.suid = userJson.optString("suid");
                // POChannel is built from the outer item, not from the channel object; that object
                // only supplies videoCount, which overrides share_count when present.
                if (json.has("channel")) {
                    JSONObject cjs = json.optJSONObject("channel");
                    user.channel = new POChannel(json);
                    if (cjs.has("videoCount")) {
                        user.channel.share_count = cjs.optInt("videoCount");
                    }
                }
            } else {
                user.weiboFriendsType = 1;
                user.resultStatus = 0;
                JSONObject weiboJson = json.optJSONObject("weibo");
                if (weiboJson != null) {
                    user.weiboNick = weiboJson.optString("nick");
                    user.nickname = weiboJson.optString("nick");
                    user.icon = weiboJson.optString("icon");
                }
            }

        }
        return user;
    }

    /**
     * 发现好友列表-站外接口
     *
     * @param json
     * @return POUser 实体
     */
    public static POUser parseV5Randfriends(JSONObject json) {
        // Accepts either a wrapper with a user object or a flat user object; returns null also
        // when a user key is present but does not hold an object.
        POUser user = null;
        if (json != null) {
            JSONObject userJson = null;
            if (json.has("user")) {
                userJson = json.optJSONObject("user");
            } else {
                userJson = json;
            }
            if (userJson != null) {
                user = new POUser();
                user.icon = userJson.optString("icon");
                user.username = userJson.optString("loginName");
                user.nickname = userJson.optString("nick");
                user.gender = userJson.optInt("gender");
                user.sinaV = userJson.optBoolean("v");
                user.org_v = userJson.optInt("org_v");
                user.suid = userJson.optString("suid");
                user.talent_v = userJson.optInt("talent_v");
                // 区分来源：1微博好友，2通讯录好友，0其他
                if (json.has("weibo")) {
                    user.isWeiboFriends = 1;
                } else if (json.has("contact")) {
                    user.isWeiboFriends = 2;
                } else {
                    user.isWeiboFriends = 0;
                }
                // relation is fixed at 5 for every item, whatever the response holds.
                user.relation = 5;

            }
        }
        return user;
    }

    /**
     * 解析分类下的用户
     *
     * @param json
     * @return POUser 实体
     */
    public static POUser parseUserCatefory(JSONObject json, boolean only_one) {
        // Category name and id are read for every item, but profile data only when a user key is
        // present; otherwise the result carries just the category fields and only_one.
        POUser user = null;
        if (json != null) {
            user = new POUser();
            user.only_one = only_one;
            user.categoryName = json.optString("categoryName");
            user.categoryId = json.optString("categoryId");
            if (json.has("user")) {
                user.weiboFriendsType = 0;
                user.resultStatus = 0;
                JSONObject weiboJson = json.optJSONObject("weibo");
                if (weiboJson != null) {
                    user.weiboNick = weiboJson.optString("nick");
                }
                user.relation = json.optInt("relation");

                user.share_count = json.optInt("videoCount");

                JSONObject userJson = json.optJSONObject("user");
                user.icon = userJson.optString("icon");
                user.username = userJson.optString("loginName");
                user.nickname = userJson.optString("nick");
                user.sinaV = userJson.optBoolean("v");
                user.org_v = userJson.optInt("org_v");
                user.suid = userJson.optString("suid");
                if (json.has("channel")) {
                    JSONObject cjs = json.optJSONObject("channel");
                    // The channel is built from the outer item, and its share_count comes from the
                    // top-level videoCount rather than from the channel object.
                    user.channel = new POChannel(json);
                    user.channel.share_count = json.optInt("videoCount");
                }
            }

        }
        return user;
    }

    /**
     * @param json
     * @return POUser 实体
     */
    public static POUser parseUserCatefory(JSONObject json) {
        // Overload for a flat user object: weibovReason takes info directly, with no vReason
        // fallback.
        POUser user = null;
        if (json != null) {
            user = new POUser();
            user.suid = json.optString("suid");
            user.username = json.optString("loginName");
            user.nickname = json.optString("nick");
            user.icon = json.optString("icon");
            user.bigIcon = json.optString("oldIcon");
            user.sinaV = json.optBoolean("v");
            user.org_v = json.optInt("org_v");
            user.relation = json.optInt("relation");
            user.weibovReason = json.optString("info");
            user.talent_name = json.optString("talent_name");
            // 显示样式
            user.rec_type = json.optInt("rec_type");
            user.talent_v = json.optInt("talent_v");
        }
        return user;
    }

    /**
     * @param json
     * @return POUser 实体
     */
    public static POUser parseUserRecommend(JSONObject json) {
        // Reads the same keys as the flat parseUserCatefory overload except rec_type, which stays
        // 0.
        POUser user = null;
        if (json != null) {
            user = new POUser();
            user.suid = json.optString("suid");
            user.username = json.optString("loginName");
            user.nickname = json.optString("nick");
            user.icon = json.optString("icon");
            user.bigIcon = json.optString("oldIcon");
            user.sinaV = json.optBoolean("v");
            user.org_v = json.optInt("org_v");
            user.talent_v = json.optInt("talent_v");
            user.talent_name = json.optString("talent_name");
            user.relation = json.optInt("relation");
            user.weibovReason = json.optString("info");
        }
        return user;
    }

    /**
     * @param json
     * @return POUser 实体
     */
    public static POUser parseUserCateforyById(JSONObject json, String categoryId) {
        // Like the two-argument parseUserCatefory, but the category id comes from the caller and
        // only_one is not set.
        POUser user = null;
        if (json != null) {
            user = new POUser();
            user.categoryName = json.optString("categoryName");
            user.categoryId = categoryId;
            if (json.has("user")) {
                user.weiboFriendsType = 0;
                user.resultStatus = 0;
                JSONObject weiboJson = json.optJSONObject("weibo");
                if (weiboJson != null) {
                    user.weiboNick = weiboJson.optString("nick");
                }
                user.relation = json.optInt("relation");

                user.share_count = json.optInt("videoCount");
                JSONObject userJson = json.optJSONObject("user");
                user.icon = userJson.optString("icon");
                user.username = userJson.optString("loginName");
                user.nickname = userJson.optString("nick");
                user.sinaV = userJson.optBoolean("v");
                user.org_v = userJson.optInt("org_v");
                user.suid = userJson.optString("suid");
                if (json.has("channel")) {
                    JSONObject cjs = json.optJSONObject("channel");
                    user.channel = new POChannel(json);
                    user.channel.share_count = json.optInt("videoCount");
                }
            }

        }
        return user;
    }

    /**
     * 新浪好友列表-站外接口
     *
     * @param json
     * @return POUser 实体
     */
    public static POUser parseWeiboAt(JSONObject json) {
        // Profile fields come from the weibo object, not a user object; without it only relation
        // is set.
        POUser user = null;
        if (json != null) {
            user = new POUser();
            user.relation = json.optInt("relation");

            JSONObject weiboJson = json.optJSONObject("weibo");
            if (weiboJson != null) {
                user.icon = weiboJson.optString("icon");
                user.username = weiboJson.optString("loginName");
                user.nickname = weiboJson.optString("nick");
                user.sinaV = weiboJson.optBoolean("v");
                user.org_v = weiboJson.optInt("org_v");
                user.suid = weiboJson.optString("suid");
            }

        }
        return user;
    }

    /**
     * 其他人的关注列表、粉丝列表<br>
     */
    public static POUser parseUserRelation(JSONObject json) {
        POUser user = null;
        if (json != null) {
            // Delegates to the full JSON constructor with the nested user object; if that object
            // is missing the constructor receives null, and the result holds defaults apart from
            // relation, taken from the outer item.
            user = new POUser(json.optJSONObject("user"));
            user.relation = json.optInt("relation");
        }
        return user;

    }

    /**
     * 微匹接口：短信邀请列表
     *
     * @param json
     * @return POUser 实体
     */
    public static POUser parseSmsInviteList(JSONObject json) {
        // An address-book entry without an account: type 1, the contact name as nickname and the
        // phone number.
        POUser user = null;
        if (json != null) {
            user = new POUser();
            user.weiboFriendsType = 1;
            user.nickname = json.optString("name");
            user.phone = json.optString("phone");
        }
        return user;
    }

    /**
     * 访客列表-站外接口
     *
     * @param json
     * @return POUser 实体
     */
    public static POUser parseUserVisitor(JSONObject json) {
        // relation is read from the outer item even when the nested user object is absent.
        POUser user = null;
        if (json != null) {
            user = new POUser();
            user.relation = json.optInt("relation");

            JSONObject userJson = json.optJSONObject("user");
            if (userJson != null) {
                user.username = userJson.optString("loginName");
                user.nickname = userJson.optString("nick");
                user.suid = userJson.optString("suid");
                user.sinaV = userJson.optBoolean("v");
                user.org_v = userJson.optInt("org_v");
                user.icon = userJson.optString("icon");
            }

        }
        return user;
    }

    /**
     * 搜索接口
     */
    public static POUser parseUserSearch(JSONObject json) {
        POUser user = null;
        if (json != null) {
            user = new POUser();
            user.relation = json.optInt("relation");

            JSONObject userJson = json.optJSONObject("user");
            if (userJson != null) {
                // The count goes into videoCount, whereas the category parsers store the same key
                // as share_count.
                user.videoCount = userJson.optInt("videoCount");
                user.username = userJson.optString("loginName");
                user.nickname = userJson.optString("nick");
                user.suid = userJson.optString("suid");
                user.talent_v = userJson.optInt("talent_v");
                user.sinaV = userJson.optBoolean("v");
                user.org_v = userJson.optInt("org_v");
                user.icon = userJson.optString("icon");

                // The channel is built from the user object itself, so every result with a user
                // object gets one.
                user.channel = new POChannel(userJson);
                if (userJson.has("ext")) {
                    user.desc = userJson.optJSONObject("ext").optString("desc");
                }

            }

        }
        return user;
    }

    /**
     * 转发者实体
     */
    public void parseForwardUser(JSONObject json) {
        // Overwrites identity fields of this object in place; json must be non-null. v is read as
        // a number here, and any value above 0 counts as verified.
        this.nickname = json.optString("nick");
        this.suid = json.optString("suid");
        this.sinaV = json.optInt("v") > 0 ? true : false;
        this.org_v = json.optInt("org_v");
        this.icon = json.optString("icon");
        this.talent_v = json.optInt("talent_v");
        this.talent_name = json.optString("talent_name");
    }

    /**
     * 话题详情的参与者用户
     */
    public void parseFollowTopicUser(JSONObject json) {
        // Fills this object in place and requires a non-null json; several keys are renamed, as
        // noted below.
        this.nickname = json.optString("nick");
        this.suid = json.optString("suid");
        this.sinaV = json.optBoolean("v");
        this.org_v = json.optInt("org_v");
        this.icon = json.optString("icon");
        this.bigIcon = json.optString("oldIcon");
        // top_num fills topic_num and info fills desc, the same mapping parsePrivateFriends uses.
        this.topic_num = json.optInt("top_num");
        this.desc = json.optString("info");
        this.status = json.optInt("status");
        // gold goes to the long gold_count here, not to the int gold column that
        // parsePrivateFriends fills from the same key.
        this.gold_count = json.optLong("gold");
        this.talent_v = json.optInt("talent_v");
        this.talent_name = json.optString("talent_name");
    }

    /**
     * 通讯录好友-站外接口
     *
     * @param json
     * @throws Exception
     */
    public void parseMakeFriends(JSONObject json) throws Exception {
        // Fills this object in place; relation and talent_intro keep their current values when
        // their keys are absent.
        if (json != null) {

            this.icon = json.optString("icon");
            this.username = json.optString("loginName");
            this.nickname = json.optString("nick");
            this.suid = json.optString("suid");
            if (json.has("talent_intro")) {
                this.talent_intro = json.optString("talent_intro");
            }
            if (json.has("relation")) {
                this.relation = json.optInt("relation");
            }
            this.tag = json.optString("tag");
            this.sinaV = json.optBoolean("v");
            this.org_v = json.optInt("org_v");
            this.token = json.optString("token");
            this.talent_v = json.optInt("talent_v");
            this.talent_name = json.optString("talent_name");
            this.talent_signed = json.optInt("talent_signed");
            // getJSONObject throws when ext is missing or not an object; the exception leaves the
            // method, so fields set above stay changed while the channel, msg and status reads
            // below are skipped.
            this.desc = json.getJSONObject("ext").optString("desc");
            this.talent_name = json.optString("talent_name");
            this.fansCntNice = json.optString("fansCntNice");
            this.fansCnt = json.optLong("fansCnt");
            try {
                // Failures in the channel loop are caught and printed, keeping the channels parsed
                // so far; msg and status are still read afterwards.
                if (json.has("channel")) {
                    JSONArray channelArray = json.optJSONArray("channel");
                    listPoChannel = new ArrayList<POChannel>();
                    for (int i = 0, length = channelArray.length(); i < length; i++) {
                        POChannel channel = new POChannel();
                        channel.parseMakeFriends(channelArray.getJSONObject(i));
                        listPoChannel.add(channel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.msg = json.optString("msg");
            this.status = json.optInt("status");

        }
    }


    /**
     * Filled by parseAttentionUserinfo and parseMakeFriends from fansCnt, beside the preformatted
     * fansCntNice.
     */
    public long fansCnt;
    /**
     * Set by the category parsers; parseUserCateforyById takes it from its argument rather than
     * from JSON.
     */
    public String categoryId;
    public String categoryName;

    /**
     * 个人隐私动态-朋友信息
     *
     * @param json
     * @throws Exception
     */
    public void parsePrivateFriends(JSONObject json) throws Exception {
        if (json != null) {

            // Fills this object in place; unlike parseFollowTopicUser, gold goes into the int gold
            // column, and no ext object is needed.
            this.suid = json.optString("suid");
            this.username = json.optString("loginName");
            this.nickname = json.optString("nick");
            this.icon = json.optString("icon");
            this.bigIcon = json.optString("oldIcon");
            this.sinaV = json.optBoolean("v");
            this.topic_num = json.optInt("top_num");
            // 内容详情
            this.desc = json.optString("info");
            this.status = json.optInt("status");
            // 橙币个数
            this.gold = json.optInt("gold");
            this.talent_v = json.optInt("talent_v");
            this.talent_name = json.optString("talent_name");
            this.talent_signed = json.optInt("talent_signed");
            this.signed_info = json.optString("signed_info");
        }
    }

    /**
     * 发现-推荐答友<br>
     *
     * @param json
     * @param type   1相似答友 2共同关注 3共同话题 4发现推荐 5随机匹配
     * @throws Exception
     */
    public void parseMakeFindPeople(JSONObject json, int type) throws Exception {
        // Fills this object in place like parseMakeFriends, but tag depends on type and the fan
        // counts are not stored as fields.
        if (json != null) {
            this.icon = json.optString("icon");
            this.username = json.optString("loginName");
            this.nickname = json.optString("nick");
            this.suid = json.optString("suid");
            if (json.has("talent_intro")) {
                this.talent_intro = json.optString("talent_intro");
            }
            if (json.has("relation")) {
                this.relation = json.optInt("relation");
            }
            this.sinaV = json.optBoolean("v");
            this.org_v = json.optInt("org_v");
            this.token = json.optString("token");
            this.talent_v = json.optInt("talent_v");
            this.talent_name = json.optString("talent_name");
            this.talent_signed = json.optInt("talent_signed");
            // As in parseMakeFriends, a missing or non-object ext throws out of the method before
            // tag, channels, msg and status are set.
            this.desc = json.getJSONObject("ext").optString("desc");

            // Unknown types, including 0, fall to the default branch and use talent_name as the
            // tag.
            switch (type) {
                case 1://相似
                    this.tag = json.optString("info");
                    break;
                case 2://共同关注
                    // rmd_reason is used only when present and non-empty; otherwise talent_name
                    // becomes the tag.
                    if (json.has("rmd_reason") && StringUtils.isNotEmpty(json.optString("rmd_reason"))) {
                        this.tag = json.optString("rmd_reason");
                    } else {
                        this.tag = json.optString("talent_name");
                    }
                    break;
                case 3://共同话题
                    this.tag = json.optString("tag");
                    break;
                case 4://发现推荐
                    this.tag = json.optString("tag");
                    break;
                case 5://随机匹配
                    // Builds a summary from fan count and tag. For example fansCntNice "120" with
                    // tag "music" gives "粉丝120/music"; an empty tag or "无" is dropped, giving
                    // "粉丝120"; without fansCntNice the text starts with "/"; with neither it is
                    // empty.
                    StringBuffer buffer = new StringBuffer();
                    if (json.has("fansCntNice")) {
                        buffer.append("粉丝");
                        buffer.append(json.optString("fansCntNice"));
                    }
                    if (json.has("tag") && StringUtils.isNotEmpty(json.optString("tag")) && !"无".equals(json.optString("tag"))) {
                        buffer.append("/").append(json.optString("tag"));
                    }
                    this.tag = buffer.toString();
                    break;
                default:
                    this.tag = json.optString("talent_name");
                    break;
            }
            try {
                if (json.has("channel")) {
                    JSONArray channelArray = json.optJSONArray("channel");
                    listPoChannel = new ArrayList<POChannel>();
                    for (int i = 0, length = channelArray.length(); i < length; i++) {
                        POChannel channel = new POChannel();
                        channel.parseMakeFriends(channelArray.getJSONObject(i));
                        listPoChannel.add(channel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.msg = json.optString("msg");
            this.status = json.optInt("status");
        }
    }

    /**
     * Shallow copy through Object.clone: the copy shares lists, channel, feed and other referenced
     * objects with the original. Because the class implements Cloneable the catch branch is not
     * expected to run; if it did, null would be returned.
     */
    @Override
    public Object clone() {
        Object stu = null;
        try {
            stu = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return stu;
    }

    /**
     * Carries names and ordinals only; the enum has no fields or methods of its own.
     */
    public enum TOKEN {
        TOKEN_YIXIA, SUID_YIXIA, USERINFO, USERNAME, NICK_YIXIA, MOBILE_PHONE_YIXIA, ICON_YIXIA, ICON_BIG_YIXIA, USER_COVER, AREA, RELATION, USER_DESC, USER_MAIL, TENCETN_AUTH_RESULT, URL, FEED_MASK, COMPOSER, // 上传按钮
        MENU_MASK, // 菜单蒙板
        FIND_FRIENDS_MASK, // 找朋友蒙板
        USERINFO_MASK, // 个人信息蒙板
        RENREN_AUTH_RESULT, WEIBO_TOKEN, WEIBO_TOKEN_SECRET, WEIBO_USERNAME, WEIBOID, ISNEWVIDEO, WEIBOREASON, GOLDOPEN, VMOVEOPEN, DOWNLOADCOUNT, RENREN_USERNAME, RENREN_TOKEN, RENREN_TOKEN_SECRE, OTHERLOGINMODE, ATME, CMT, EVT, FANS, MSG, SYS, ISNEWMESSAGE, // 是否有新消息
        ISNOTSHOWLOCATION, // 是否允许获取位置,提示红包
        TENCENT_TOKEN, TENCENT_TOKEN_SECRET, TENCENT_USERNAME, WELCOME, DOWNLOAD_TYPE, // 下载方式
        FANS_CNT, FOLLOW_CNT, FOLLOWTOPIC_CNT, MEDIA_CNT, LIKE_CNT, FORWARD_CNT, TOPIC_CNT, GENDER, // 性别

        SHORTCUT, // 是否有快捷方式
        WEIBO_NICK, WEIBO_ICON, ISBUILD_WEIBO, ISBUILD_TENCENT, ISBUILD_RENREN, UNBIND_TENCENT_WEIBO, UNBIND_WEIBO, UNBINDRENWEIBO, GPSSETTING,
        WELCOME_GUID, TOPICID, CATEGORYID, CAN_LIVE, SEARCH_YIXIA_FRIENDS, SEARCH_WEIBO_FRIENDS, SEARCH_TENCENT_FRIENDS, HOME_CACHE, // 首页缓存存储数据
        RECOMMEND_CACHE, ACCOUNT, ACCOUNT_INFO, GOLD, V, ORG_V, TALENT_V, TALENT_NAME, XIAOMI_PAY, UPLOADED_CONTACTS, IM_TOKEN, rewardJoinCnt, rewardRaiseCnt, likeChannelCnt, MESSAGE_RECEIVE_FLAG, REG_TIME_NICE, BIRTHDAY;
    }

    /***
     * 获取用户Suid，为空时返回空串
     */
    public String getNick() {
        // Returns nickname as stored; unlike getSuid it does not replace null with empty text.
        return nickname;
    }

    public String getAvatar() {
        return icon;
    }

    /** 1 for a verified user. */
    public int getV() {
        // Based only on sinaV; org_v and talent_v do not count toward this value.
        return sinaV ? 1 : 0;
    }

    public String getSuid(){
        // Never returns null: a null suid becomes empty text, and an empty suid from optString is
        // returned unchanged.
        return !(suid==null)?suid:"";
    }

}
