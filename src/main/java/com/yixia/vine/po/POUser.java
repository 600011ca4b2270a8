/*
 * Holds one user's profile, counters and third-party account data. Fields marked @DatabaseField
 * become columns of the ORMLite "user" table, and the rest live only in memory. Server JSON comes
 * in through the JSONObject constructor or one of the static parse methods. Each parser reads its
 * own response shape with optX calls, so a missing key gives "", 0 or false instead of an
 * exception, and every static parser returns null when handed null. Copies come from clone, which
 * is a shallow field copy, or from POUser(POUser), which copies only suid, nickname and icon.
 */
package com.yixia.vine.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.yixia.vine.utils.ConvertToUtils;

import java.io.Serializable;

import org.json.JSONObject;

@DatabaseTable(tableName = "user")
public class POUser implements Serializable, Cloneable {

	/**
	 * Login-method codes. Their numbers differ from the OTHERTYPE_ codes below (weibo is 3 here
	 * but 1 there), so the two sets must not be mixed.
	 */
	public static final int LOGIN_METHOD_PHONE_LOGIN = 0;
	public static final int LOGIN_METHOD_WEIBO_LOGIN = 3;
	public static final int LOGIN_METHOD_QQ_LOGIN = 7;

	/**
	 * parseBindWeibo stores OTHERTYPE_WEIBO or OTHERTYPE_QQ in otherLoginMethod.
	 */
	public static final int OTHERTYPE_YIXIA = 0;
	public static final int OTHERTYPE_WEIBO = 1;
	public static final int OTHERTYPE_QQ = 2;
	public static final int OTHERTYPE_SINA_PAIKE = 3;
	public static final int OTHERTYPE_RENREN = 4;

	/**
	 * Named keys with no behaviour of their own. Ordinals follow declaration order, so inserting a
	 * constant in the middle shifts every later ordinal.
	 */
	public static enum TOKEN {
			TOKEN_YIXIA, SUID_YIXIA, USERINFO, USERNAME, NICK_YIXIA, MOBILE_PHONE_YIXIA, ICON_YIXIA, USER_COVER, AREA, RELATION, USER_DESC, USER_MAIL,
			TENCETN_AUTH_RESULT, URL, FEED_MASK, COMPOSER, MENU_MASK, FIND_FRIENDS_MASK, USERINFO_MASK, RENREN_AUTH_RESULT,
			WEIBO_TOKEN, WEIBO_TOKEN_SECRET, WEIBO_USERNAME, WEIBOID,ISNEWVIDEO,DOWNLOADCOUNT,RENREN_USERNAME,RENREN_TOKEN,RENREN_TOKEN_SECRE,OTHERLOGINMODE
			, ATME, CMT, EVT, FANS, MSG, SYS,ISNEWMESSAGE,ISNOTSHOWLOCATION,TENCENT_TOKEN,TENCENT_TOKEN_SECRET,TENCENT_USERNAME,WELCOME,
			DOWNLOAD_TYPE,FANS_CNT,FOLLOW_CNT,MEDIA_CNT,LIKE_CNT,GENDER,SHORTCUT,WEIBO_NICK,WEIBO_ICON,ISBUILD_WEIBO,ISBUILD_TENCENT,ISBUILD_RENREN
			,UNBIND_TENCENT_WEIBO,UNBIND_WEIBO,UNBINDRENWEIBO,GPSSETTING,WELCOME_GUID,TOPICID,CATEGORYID,CAN_LIVE,SEARCH_YIXIA_FRIENDS
			,SEARCH_WEIBO_FRIENDS,SEARCH_TENCENT_FRIENDS,HOME_CACHE,RECOMMEND_CACHE,ACCOUNT,ACCOUNT_INFO,GOLD,V,ORG_V
	}

	/**
	 * Private, unlike the other columns. setWeiboUser writes it through setWeiboToken, while
	 * parseBindWeibo assigns it directly.
	 */
	@DatabaseField
	private String weiboToken;

	@DatabaseField
	public String icon;
	
	@DatabaseField
	public String phone;

	@DatabaseField
	public long messageCount;

	@DatabaseField
	public String username;

	@DatabaseField
	public int dataCacheType;

	@DatabaseField
	public boolean sinaV;

	@DatabaseField
	public boolean sinaUser;

	/**
	 * Not a column. It is filled only by parsing and is not restored when a user is loaded from
	 * the table.
	 */
	public int org_v;

	@DatabaseField
	public String renrenUsername;

	@DatabaseField
	public String tencentUsername;

	@DatabaseField
	public String weiboId;

	@DatabaseField
	public int status;

	public String msg;

	@DatabaseField
	public String suid;

	@DatabaseField
	public String nickname;

	@DatabaseField
	public String cover;

	@DatabaseField
	public String password;

	@DatabaseField
	public long reg_time;

	@DatabaseField
	public long event_cnt_fans;

	@DatabaseField
	public long event_cnt_follow;

	public long gold_count;

	@DatabaseField
	public long weiboExpiresTime;

	@DatabaseField
	public long media_cnt_total;

	public long my_video_count;

	@DatabaseField
	public int media_cnt_public;

	@DatabaseField
	public int media_cnt_forward;
	public int fward_video;

	public int liked_video;
	public int mediaForward;
	public long login_times;

	public String qqIcon;

	public String qqWeiboNick;

	/**
	 * Empty both as the column default and in Java. The JSON constructor overwrites it only when
	 * an "album" object is present.
	 */
	@DatabaseField(defaultValue = "")
	public String album_album = "";

	@DatabaseField
	public int lvinfo_exp;

	@DatabaseField
	public int lvinfo_lcnt;

	@DatabaseField
	public int lvinfo_lv;

	@DatabaseField
	public int lvinfo_vcnt;

	@DatabaseField
	public String desc;

	@DatabaseField
	public String email;

	@DatabaseField
	public boolean emailv;

	@DatabaseField
	public int gender;

	@DatabaseField
	public String reg_time_nice;

	@DatabaseField
	public String url;

	public String tencentId;

	@DatabaseField
	public String renrenTokenSecret;

	@DatabaseField
	public String renrenToken;

	@DatabaseField
	public String weiboNick;

	@DatabaseField
	public String weiboTokenSecret;

	/**
	 * 第三方登陆类型
	 */
	@DatabaseField
	public int otherLoginMethod;

	@DatabaseField
	public String area;

	public boolean isSuperBoyReg;
	public int superBoyCategory;
	public String sueprBoyContent;
	public int superBoyVideoCnt;
	/**
	 * 腾讯微博token
	 */
	@DatabaseField
	public String tencentToken;
	/**
	 * 腾讯微博token密匙
	 */
	@DatabaseField
	public String tencentTokenSecret;

	/**
	 * 用户关系
	 */
	@DatabaseField
	public int relation;

	/**
	 * 微博token
	 */
	public Oauth2AccessToken accessToken;

	public long qqExpire;
	/**
	 * 是否从腾讯微博跳转过来
	 */
	public boolean isQq;
	/**
	 * 是否微博跳转过来
	 */
	public boolean isWeibo;
	/**
	 * 是否人人跳转过来
	 */
	public boolean isRenRen;

	/**
	 * 微博是否解除绑定
	 */
	public boolean unbindWeibo;

	/**
	 * 腾讯微博是否解除绑定
	 */
	public boolean unbindQWeibo;

	/**
	 * 人人微博是否解除绑定
	 */
	public boolean unbindRenRen;

	/**
	 * 是否为新用户
	 */
	public boolean isNewRegister;
	public boolean phoneLoginDefaultPassword = true;

	/**
	 * 新朋友来源：0-微博，1-通讯录，2-腾讯，3-人人
	 */
	public int resultStatus = -1;
	public boolean isCanReg;

	/**
	 * 第一次登陆
	 */
	public boolean isFirstLogin;
	@DatabaseField
	public int upload_count;
	public int weiboFans;
	public String weiboFansNice;
	@DatabaseField
	public String weibovReason;
	@DatabaseField
	public int gold;

	public String getWeiboToken() {
		return weiboToken;
	}

	public void setWeiboToken(String weiboToken) {
		this.weiboToken = weiboToken;
	}

	/**
	 * ORMLite needs a no-argument constructor to build rows it reads. The static parsers also
	 * start from this empty user.
	 */
	public POUser() {

	}

	/**
	 * The argument is not read. The result is a user with every field at its default.
	 */
	public POUser(POChannelOper messageCenterSystemMessage) {
		super();

	}

	/**
	 * Copies only suid, nickname and icon, and throws NullPointerException if user is null.
	 */
	public POUser(POUser user) {
		this.suid = user.suid;
		this.nickname = user.nickname;
		this.icon = user.icon;
	}

	/**
	 * Object.clone copies field values, so strings and the accessToken object are shared with the
	 * original. It returns null only if CloneNotSupportedException is thrown, which the Cloneable
	 * declaration prevents.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {

		}
		return o;
	}

	/**
	 * A null object leaves every field at its default. Each nested object (album, eventCnt, ext,
	 * mediaCnt, lvinfo, weiboInfo) is optional and skipped when absent. The top-level keys are
	 * always read, so they fall back to "", 0 or false.
	 */
	public POUser(JSONObject object) {
		if (object != null) {
			JSONObject album = object.optJSONObject("album");
			if (album != null) {
				album_album = album.optString("album");
				album_base = album.optString("base");
				album_ext = album.optString("ext");
				album_num = album.optInt("num");
			}

			JSONObject eventCnt = object.optJSONObject("eventCnt");
			if (eventCnt != null) {
				// The counts are read with optInt and widened to long, so values above
				// Integer.MAX_VALUE are not kept.
				event_cnt_fans = eventCnt.optInt("fans");
				event_cnt_follow = eventCnt.optInt("follow");
			}

			JSONObject ext = object.optJSONObject("ext");
			if (ext != null) {
				area = ext.optString("area");
				cover = ext.optString("cover");
				desc = ext.optString("desc");
				email = ext.optString("email");
				emailv = ext.optBoolean("emailv");
				gender = ext.optInt("gender");
				// This shape uses "regTime" inside ext, while parseCurrentUserinfo reads
				// "createTime" at the top level into the same field.
				reg_time = ext.optLong("regTime");
				reg_time_nice = ext.optString("regTimeNice");
				url = ext.optString("url");
			}

			JSONObject mediaCnt = object.optJSONObject("mediaCnt");
			if (mediaCnt != null) {
				media_cnt_forward = mediaCnt.optInt("forward");
				media_cnt_public = mediaCnt.optInt("public");
				media_cnt_total = mediaCnt.optInt("total");
			}

			JSONObject lvinfo = object.optJSONObject("lvinfo");
			if (lvinfo != null) {
				lvinfo_exp = lvinfo.optInt("exp");
				lvinfo_lcnt = lvinfo.optInt("lcnt");
				lvinfo_lv = lvinfo.optInt("lv");
				lvinfo_vcnt = lvinfo.optInt("vcnt");
			}

			liked_video = object.optInt("liked_video");
			// upload_count comes from the top-level "total". media_cnt_total comes from
			// mediaCnt.total, which is a different key.
			upload_count = object.optInt("total");
			icon = object.optString("icon");
			isFirstLogin = object.optBoolean("isFirstLogin");
			username = object.optString("loginName");
			nickname = object.optString("nick");
			suid = object.optString("suid");
			// The boolean "v" goes to sinaV, and a separate integer "org_v" is kept alongside it.
			sinaV = object.optBoolean("v");
			org_v = object.optInt("org_v");
			token = object.optString("token");
			otherLoginMethod = object.optInt("otherLoginMode");

			JSONObject weiboInfo = object.optJSONObject("weiboInfo");
			if (weiboInfo != null) {
				weiboFans = weiboInfo.optInt("weiboFans");
				weiboFansNice = weiboInfo.optString("weiboFansNice");
				weiboId = weiboInfo.optString("weiboId");
				weibovReason = weiboInfo.optString("vReason");
			}
			// The response's own msg and status sit in the same object as the user data.
			msg = object.optString("msg");
			status = object.optInt("status");
		}
	}

	@DatabaseField
	public String token;

	@DatabaseField
	public String coverid;

	/**
	 * 对应album.base
	 */
	@DatabaseField
	public String album_base;

	/**
	 * 对应album.ext
	 */
	@DatabaseField
	public String album_ext;

	public String album_new = "";

	/**
	 * 对应album.num
	 */
	@DatabaseField
	public int album_num;

	/**
	 * The database assigns _id on insert, so it stays 0 on users built from JSON until they are
	 * saved.
	 */
	@DatabaseField(generatedId = true)
	public long _id;

	/**
	 * Reads only the identity fields carried in a message. Every other field stays at its default.
	 */
	public static POUser parseMessageUserinfo(JSONObject userinfo) {
		POUser user = null;
		if (userinfo != null) {
			user = new POUser();
			user.icon = userinfo.optString("icon");
			user.suid = userinfo.optString("suid");
			user.sinaV = userinfo.optBoolean("v");
			user.org_v = userinfo.optInt("org_v");
			user.nickname = userinfo.optString("nick");
			user.username = userinfo.optString("loginName");
		}
		return user;
	}

	public boolean checked = true;

	/**
	 * Reads a flat object with no nested ext. It differs from the JSON constructor in using
	 * createTime/createTimeNice, reading phone, and not reading org_v.
	 */
	public static POUser parseCurrentUserinfo(JSONObject userinfo) {

		POUser user = null;
		if (userinfo != null) {
			user = new POUser();
			user.area = userinfo.optString("area");
			user.cover = userinfo.optString("cover");
			user.reg_time = userinfo.optLong("createTime");
			user.reg_time_nice = userinfo.optString("createTimeNice");
			user.desc = userinfo.optString("desc");
			user.email = userinfo.optString("email");
			user.emailv = userinfo.optBoolean("emailv");
			user.gender = userinfo.optInt("gender");
			user.icon = userinfo.optString("icon");
			user.username = userinfo.optString("loginName");
			user.nickname = userinfo.optString("nick");
			user.phone = userinfo.optString("phone");
			user.suid = userinfo.optString("suid");
			user.sinaV = userinfo.optBoolean("v");
			user.url = userinfo.optString("url");
			user.msg = userinfo.optString("msg");
			user.status = userinfo.optInt("status");
		}
		return user;
	}

	/**
	 * Example: isSinaWeibo false sets otherLoginMethod to 2 (OTHERTYPE_QQ) and puts "weiboToken"
	 * and "weiboNick" into the qq fields. qqExpire arrives as a string and is converted with -1L
	 * as the fallback argument. When isSinaWeibo is true, qqExpire keeps its default of 0.
	 */
	public static POUser parseBindWeibo(JSONObject jsonObject, boolean isSinaWeibo) {
		POUser user = null;
		if (jsonObject != null) {
			user = new POUser();
			user.msg = jsonObject.optString("msg");
			user.status = jsonObject.optInt("status");
            user.otherLoginMethod = isSinaWeibo ? POUser.OTHERTYPE_WEIBO : POUser.OTHERTYPE_QQ;
			if (isSinaWeibo) {
				user.weiboToken = jsonObject.optString("weiboToken");
				user.weiboNick = jsonObject.optString("weiboNick");
			} else {
				user.qqWeiboToken = jsonObject.optString("weiboToken");
				user.qqWeiboNick = jsonObject.optString("weiboNick");
				user.qqExpire = ConvertToUtils.toLong(jsonObject.optString("qqExpire"), -1L);
			}
		}
		return user;
	}

	/**
	 * Neither is a column. parseBindWeibo fills qqWeiboToken in its non-Sina branch.
	 */
	public String qqWeiboId;
	public String qqWeiboToken;


    /**
     * "nick" goes to weiboNick rather than nickname, and "name" goes to username. The login mode
     * is whatever the caller passes, not a value read from the JSON.
     */
    public static POUser parseWeiboUser(JSONObject jsonObject, int other_login_mode) {
		POUser user = null;
		if (jsonObject != null)
        {
			user = new POUser();
			user.icon = jsonObject.optString("icon");
			user.weiboNick = jsonObject.optString("nick");
			user.weiboId = jsonObject.optString("weiboId");
			user.username = jsonObject.optString("name");
            user.otherLoginMethod = other_login_mode;
		}
		return user;
	}

	/**
	 * Updates this user in place rather than creating one. It marks isWeibo and unbindWeibo true.
	 * A null object changes nothing.
	 */
	public void setWeiboUser(JSONObject jsonObject) {
		if (jsonObject != null) {
			icon = jsonObject.optString("icon");
			weiboId = jsonObject.optString("weiboId");
			weiboNick = jsonObject.optString("weiboNick");
			weiboTokenSecret = jsonObject.optString("weiboTokenSecret");
			// The expiry is read from "sinaExpire" and defaults to 0 when absent.
			weiboExpiresTime = jsonObject.optLong("sinaExpire");
			isWeibo = true;
            unbindWeibo = true;
			setWeiboToken(jsonObject.optString("weiboToken"));
		}
	}

	/**
	 * Identity fields come from the top level. Weibo fan and verification data come from the
	 * optional nested "weiboInfo".
	 */
	public static POUser parseWeiboFriend(JSONObject jsonObject) {
		POUser user = null;
		if (jsonObject != null) {
			user = new POUser();
			user.icon = jsonObject.optString("icon");
			user.username = jsonObject.optString("loginName");
			user.nickname = jsonObject.optString("nick");
			user.org_v = jsonObject.optInt("org_v");
			user.sinaV = jsonObject.optBoolean("v");
			user.suid = jsonObject.optString("suid");
			JSONObject weiboInfo = jsonObject.optJSONObject("weiboInfo");
			if (weiboInfo != null) {
				user.weiboFans = weiboInfo.optInt("weiboFans");
				user.weiboFansNice = weiboInfo.optString("weiboFansNice");
				user.weiboId = weiboInfo.optString("weiboId");
				user.weibovReason = weiboInfo.optString("vReason");
			}
		}
		return user;
	}

	/**
	 * The "weibo" key is read both with optString for weiboId and with optJSONObject for
	 * weiboNick. A "user" object is required: without it the next line throws
	 * NullPointerException.
	 */
	public static POUser parseV3WeiboFriends(JSONObject jsonObject) {
		POUser user = null;
		if (jsonObject != null) {
			user = new POUser();
			user.relation = jsonObject.optInt("relation");
			user.weiboId = jsonObject.optString("weibo");

			JSONObject userJsonObject = jsonObject.optJSONObject("user");
			user.icon = userJsonObject.optString("icon");
			user.username = userJsonObject.optString("loginName");
			user.nickname = userJsonObject.optString("nick");
			user.sinaV = userJsonObject.optBoolean("v");
			user.org_v = userJsonObject.optInt("org_v");
			user.suid = userJsonObject.optString("suid");
			JSONObject weiboInfo = jsonObject.optJSONObject("weibo");
			if (weiboInfo != null) {
				user.weiboNick = weiboInfo.optString("nick");
			}

		}
		return user;
	}

	/**
	 * Filled only by the "contact" branch of parseNewFriends.
	 */
	public String contact;

	/**
	 * Checks keys in a fixed order (weibo, contact, tencent, renren), and only the first present
	 * one is used. That branch sets resultStatus to 0, 1, 2 or 3. If none is present, the user
	 * comes back with resultStatus -1 and default fields. Every branch needs a "user" object.
	 */
	public static POUser parseNewFriends(JSONObject jsonObject) {
		POUser user = null;
		if (jsonObject != null) {
			user = new POUser();
			// Example: an object holding both "weibo" and "contact" gets resultStatus 0, and its
			// contact value is never read.
			if (jsonObject.has("weibo")) {
				user.resultStatus = 0;
				JSONObject weibo = jsonObject.optJSONObject("weibo");
				if (weibo != null) {
					user.weiboNick = weibo.optString("nick");
				}

				user.relation = jsonObject.optInt("relation");

				JSONObject userJsonObject = jsonObject.optJSONObject("user");
				user.icon = userJsonObject.optString("icon");
				user.username = userJsonObject.optString("loginName");
				user.nickname = userJsonObject.optString("nick");
				user.sinaV = userJsonObject.optBoolean("v");
				user.org_v = userJsonObject.optInt("org_v");
				user.suid = userJsonObject.optString("suid");
			} else if (jsonObject.has("contact")) {
				user.resultStatus = 1;
				user.contact = jsonObject.optString("contact");
				user.relation = jsonObject.optInt("relation");

				JSONObject userJsonObject = jsonObject.optJSONObject("user");
				user.icon = userJsonObject.optString("icon");
				user.username = userJsonObject.optString("loginName");
				user.nickname = userJsonObject.optString("nick");
				user.sinaV = userJsonObject.optBoolean("v");
				user.suid = userJsonObject.optString("suid");
			} else if (jsonObject.has("tencent")) {
				user.resultStatus = 2;
				JSONObject weibo = jsonObject.optJSONObject("tencent");
				if (weibo != null) {
					user.weiboNick = weibo.optString("nick");
				}

				user.relation = jsonObject.optInt("relation");

				JSONObject userJsonObject = jsonObject.optJSONObject("user");
				user.icon = userJsonObject.optString("icon");
				user.username = userJsonObject.optString("loginName");
				user.nickname = userJsonObject.optString("nick");
				user.sinaV = userJsonObject.optBoolean("v");
				user.org_v = userJsonObject.optInt("org_v");
				user.suid = userJsonObject.optString("suid");
			} else if (jsonObject.has("renren")) {
				user.resultStatus = 3;
				JSONObject weibo = jsonObject.optJSONObject("renren");
				if (weibo != null) {
					user.weiboNick = weibo.optString("nick");
				}

				user.relation = jsonObject.optInt("relation");

				JSONObject userJsonObject = jsonObject.optJSONObject("user");
				user.icon = userJsonObject.optString("icon");
				user.username = userJsonObject.optString("loginName");
				user.nickname = userJsonObject.optString("nick");
				user.sinaV = userJsonObject.optBoolean("v");
				user.suid = userJsonObject.optString("suid");
			}

		}
		return user;
	}

	/**
	 * The identity fields are taken from the nested "weibo" object, not from a "user" object.
	 */
	public static POUser parseWeiboAt(JSONObject jsonObject) {
		POUser user = null;
		if (jsonObject != null) {
			user = new POUser();
			user.relation = jsonObject.optInt("relation");

			JSONObject weibo = jsonObject.optJSONObject("weibo");
			if (weibo != null) {
				user.icon = weibo.optString("icon");
				user.username = weibo.optString("loginName");
				user.nickname = weibo.optString("nick");
				user.sinaV = weibo.optBoolean("v");
				user.org_v = weibo.optInt("org_v");
				user.suid = weibo.optString("suid");
			}
		}
		return user;
	}

	/**
	 * Delegates to the JSON constructor. If "user" is missing, the constructor gets null and
	 * leaves the defaults, but relation is still set.
	 */
	public static POUser parseUserRelation(JSONObject jsonObject) {
		POUser user = null;
		if (jsonObject != null) {
			user = new POUser(jsonObject.optJSONObject("user"));
			user.relation = jsonObject.optInt("relation");
		}
		return user;
	}

	public boolean isFriends;

	public boolean recommendPeople;

	public boolean recommendWeibo;

	public boolean recommendPeopleFirst;

	public boolean recommendWeiboFirst;

	public boolean isPop;

	/**
	 * Maps a contact entry: its "name" becomes nickname and its "phone" becomes phone.
	 */
	public static POUser parseSmsInviteList(JSONObject jsonObject) {

		POUser user = null;
		if (jsonObject != null) {
			user = new POUser();
			user.nickname = jsonObject.optString("name");
			user.phone = jsonObject.optString("phone");
		}

		return user;
	}

	public static POUser parseUserVisitor(JSONObject jsonObject) {
		POUser user = null;
		if (jsonObject != null) {
			user = new POUser();
			user.relation = jsonObject.optInt("relation");
			JSONObject userJSON = jsonObject.optJSONObject("user");
			if (userJSON != null) {
				user.username = userJSON.optString("loginName");
				user.nickname = userJSON.optString("nick");
				user.suid = userJSON.optString("suid");
				user.sinaV = userJSON.optBoolean("v");
				user.org_v = userJSON.optInt("org_v");
				user.icon = userJSON.optString("icon");
			}
		}
		return user;

	}

	/**
	 * Unlike the other parsers, "v" is read as a number. v=1 gives true, while v=0 or a missing
	 * key gives false.
	 */
	public static POUser parseUserSearch(JSONObject jsonObject) {
		POUser user = null;
		if (jsonObject != null) {
			user = new POUser();
			user.relation = jsonObject.optInt("relation");
			JSONObject userJSON = jsonObject.optJSONObject("user");
			if (userJSON != null) {
				user.username = userJSON.optString("loginName");
				user.nickname = userJSON.optString("nick");
				user.suid = userJSON.optString("suid");
				user.sinaV = userJSON.optInt("v") > 0;
				user.org_v = userJSON.optInt("org_v");
				user.icon = userJSON.optString("icon");
			}
		}
		return user;

	}
	
	/**
	 * The same fields as parseUserVisitor, minus relation, plus gold from the nested "user"
	 * object.
	 */
	public static POUser parseReward(JSONObject jsonObject) {
		POUser user = null;
		if (jsonObject != null) {
			user = new POUser();
			JSONObject userJSON = jsonObject.optJSONObject("user");
			if (userJSON != null) {
				user.username = userJSON.optString("loginName");
				user.nickname = userJSON.optString("nick");
				user.suid = userJSON.optString("suid");
				user.sinaV = userJSON.optBoolean("v");
				user.org_v = userJSON.optInt("org_v");
				user.icon = userJSON.optString("icon");
				user.gold = userJSON.optInt("gold");
			}
		}
		return user;

	}



}
