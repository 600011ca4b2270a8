/*
 * Models one entry of a mixed feed list, where the string type field decides which payload is
 * filled: a POChannel for videos, a POTopic, a POUser, a category id, a URL, ad data, reward data,
 * a LiveBean or a room id. An entry is built either from a recommendation result, which is split
 * into channel or extend data, or from a raw JSON object, and parseAttention can refill it for
 * followed content. The ListItemData methods then derive a content id, a numeric content type and
 * channel-based ids from type and whichever payload was filled, so all of them read type.
 */
package com.yixia.videoeditor.po;

import com.yixia.sdk.model.XResponseEntity;
import com.yixia.sdk.view.NativeAd;
import com.yixia.videoeditor.commom.log.ListItemData;
import com.yixia.videoeditor.commom.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import tv.garvoza.base.bean.LiveBean;

public class POFeed implements ListItemData, DontObs, Serializable {

	public final static String FEED_TYPE_SUB_TOPIC = "sub_topic";// 专题数据
	public final static String FEED_TYPE_TOPIC = "topic";// 话题数据
	public final static String FEED_TYPE_CHANNEL = "channel";// 视频
	public final static String FEED_TYPE_EXTEND = "extend";
	public final static String FEED_TYPE_USER = "user";// 用户
	public final static String FEED_TYPE_CATEGORY = "category";// 分类
	public final static String FEED_TYPE_IN_URL = "in_url";// 站内地址
	public final static String FEED_TYPE_OUT_URL = "out_url";// 站外地址
	public final static String FEED_TYPE_SINA_AD = "sina_ad";// 新浪的广告
	public final static String FEED_TYPE_NEWS_TOP = "news_top";
	public final static String FEED_TYPE_REFRESH = "refresh";// 刷新
	public final static String FEED_TYPE_REWARD = "reward";// 悬赏
	public final static String FEED_TYPE_REWARD_LIST = "reward_list";// 悬赏列表
	public final static String FEED_TYPE_LOCAL_URL = "local_url";
	public final static String FEED_TYPE_FULL_VIEWL_URL = "full_view";
	public final static String FEED_TYPE_LIVE = "live";
	public final static String FEED_TYPE_MASTER_TYPE = "mouth_list";
	public final static String FEED_TYPE_MASTER_TYPE_Discoviter = "month_list";


    public final static String FEED_TYPE_LIVEROOM = "room";
    public final static String FEED_TYPE_FORWARD = "forward";
	public final static String FEED_TYPE_OWNER_AD = "sdk_ad";// sdk自家广告

	/**
	 * Defaults to channel, so a feed from the no-argument constructor behaves as a video until
	 * type is replaced; the JSON constructor uses optString, giving an empty string that matches
	 * no branch when the key is missing.
	 */
	public String type = FEED_TYPE_CHANNEL;
	public String img;// 推荐feed的图片
	public String f_title;
	public String color;
	public String title;
	public String gif;
	public int sign;
	public int isad;
	public String share;
	public String heid;
	public int adTargetType;
	public String adTargetValue;
	public String adButtonText;
	public String url;// 站内,站外地址
	/**
	 * Transient, so this and sdkAd are dropped when a feed goes through Java serialization.
	 */
	public transient NativeAd sdkAdUtil;// 自家广告视频
	public boolean ad;
	// =========================================
	public int extendId;// id
	public POTopic topic;
	public POUser user;
	public POChannel channel;
	// =========================================
	public LiveBean liveBean;
	public String videoloadpath;// 视频的地址

	// ==========================
	public long rewardFinishTime;
	public POIdea poIdea;
	public String rewardId;
	public String rewardPrice;
	public int categoryId;
	public String scid;
	public String sid;
	public String newsTopId;
	public boolean isVideo = false;
	public String position;
	public POSinaAd sinaAd;
	public transient XResponseEntity.XIdeaEntity sdkAd;// 自家广告视频

	public POFeed() {
	}

	/**
	 * A null result leaves every default untouched; a channel result is copied from mChannel, and
	 * any other type is read from extend, which must then be present.
	 */
	public POFeed(POV7RecommendFeed.DataListResult res) {
		if (res != null) {
			if (FEED_TYPE_CHANNEL.equals(res.type)) {// 视频Feed
				changeChannelData(res);
				type = res.type;
			} else {
				changeExtendData(res);
				type = res.extend.type;
			}

		}
	}

	/**
	 * Builds a fresh POChannel from the recommendation's channel data and mirrors scid, id,
	 * position and heid onto the feed itself; mChannel.user and mChannel.upload are read without
	 * checks, so both must be present.
	 */
	private void changeChannelData(POV7RecommendFeed.DataListResult res) {
		scid = res.mChannel.scid;
		newsTopId = res.mChannel.id;
		position = res.mChannel.position;
		this.channel = new POChannel();
		this.channel.contentId = res.mChannel.contentId;
		this.channel.debugId = res.mChannel.id;
		this.channel.scid = res.mChannel.scid;
		this.channel.title = res.mChannel.title;
		this.channel.ftitle = res.mChannel.sub_title;
		this.channel.ext_status = res.mChannel.delete_status;
		this.channel.suid = res.mChannel.user.suid;
		this.channel.nick = res.mChannel.user.nick;
		this.channel.icon = res.mChannel.user.icon;
		this.channel.talentV = res.mChannel.user.talent_v;
		this.channel.play_count = res.mChannel.views_count;
		this.channel.comment_count = res.mChannel.comments_count;
		this.channel.like_count = res.mChannel.attitudes_count;
		this.channel.pic_base = res.mChannel.pic;
		// pic_m is set to an empty string rather than copied; only pic_base is taken from this
		// source.
		this.channel.pic_m = "";
		this.channel.stream_base = res.mChannel.play_url_json;
		this.channel.stream_and = res.mChannel.play_url_mp4;
		this.channel.length_nice = res.mChannel.upload.length_nice;
		this.channel.heid = res.mChannel.heid;
		// A missing relation is treated as not followed and not marked, both 0.
		if (res.mChannel.relation == null) {
			this.channel.relation = 0;
			this.channel.selfmark = 0;
		} else {
			this.channel.relation = res.mChannel.relation.follow;
			this.channel.selfmark = res.mChannel.relation.mark;
		}
		this.channel.debugTags = res.mChannel.debugTags;
		this.channel.video_w = res.mChannel.upload.width;
		this.channel.video_h = res.mChannel.upload.height;
		this.heid = res.mChannel.heid;
	}

	/**
	 * Copies the extend block onto the feed and then fills the payload that matches its type;
	 * newsTopId is the numeric id as text, so id 42 becomes "42".
	 */
	private void changeExtendData(POV7RecommendFeed.DataListResult res) {
		extendId = res.extend.id;
		newsTopId = res.extend.id + "";
		position = res.extend.position;
		isad = res.extend.isad;
		sign = res.extend.sign;
		color = res.extend.color;
		title = res.extend.title;
		f_title = res.extend.f_title;
		share = res.extend.share;
		img = res.extend.cover_b;// 推荐的图片
		type = res.extend.type;// 动态的类型

		// topic is assigned before the type check, so every type keeps the extend topic when one
		// is sent.
		this.topic = res.extend.extend_info.poTopic;

		if (FEED_TYPE_TOPIC.equals(type)) {
			this.topic = new POTopic();
			this.topic = res.extend.extend_info.poTopic;
		} else if (FEED_TYPE_USER.equals(type)) {
			this.user = new POUser();
			this.user = res.extend.extend_info.user;
		} else if (FEED_TYPE_REWARD.equals(type)) {// 悬赏
			this.rewardId = res.extend.extend_info.rewardId;
			this.rewardPrice = res.extend.extend_info.rewardPrice;
			this.rewardFinishTime = res.extend.extend_info.rewardFinishTime;
		} else if (type.equals(FEED_TYPE_CATEGORY)) {// 分类
			this.categoryId = res.extend.extend_info.categoryId;
		} else if (type.equals(FEED_TYPE_IN_URL)) {// 站内地址
			this.url = res.extend.extend_info.url;
		} else if (type.equals(FEED_TYPE_OUT_URL)) {// 站外地址
			this.url = res.extend.extend_info.url;
		} else if (type.equals(FEED_TYPE_LOCAL_URL)) {
			this.url = res.extend.extend_info.url;
		}
		// After this step user is never null: a new POUser is made when the type did not supply
		// one, empty suid or icon become empty strings, and an empty nickname falls back to a
		// fixed default.
		if (this.user == null) {
			this.user = new POUser();
		}
		this.user.suid = StringUtils.isEmpty(res.extend.suid) ? "" : res.extend.suid;
		this.user.nickname = StringUtils.isEmpty(res.extend.nick) ? "秒拍" : res.extend.nick;
		this.user.icon = StringUtils.isEmpty(res.extend.icon) ? "" : res.extend.icon;
		this.heid = res.extend.heid;
	}

	/**
	 * 是否是话题
	 * 
	 * @return
	 */
	public boolean isTopic() {
		// Both the sub_topic and topic kinds count here.
		return type.equals(FEED_TYPE_SUB_TOPIC) || type.equals(FEED_TYPE_TOPIC);
	}

	public boolean isAd() {
		// Only the sina_ad type counts here; sdk_ad entries are detected by isOwnnerSdkAD instead.
		return type.equals(FEED_TYPE_SINA_AD);
	}

	/**
	 * 是否是视频
	 * 
	 * @return
	 */
	public boolean isChannel() {
		return type.equals(FEED_TYPE_CHANNEL);
	}

	/**
	 * Reads the common display fields first, then fills the payload for the entry's type; most
	 * nested objects are optional, but channel entries that reach the pic test and live entries
	 * must carry their nested object.
	 */
	public POFeed(JSONObject res) throws JSONException {
		type = res.optString("type");
		ad = res.optBoolean("ad");
		img = res.optString("img").toString();
		share = res.optString("share").toString();
		f_title = res.optString("f_title").trim().toString();
		title = res.optString("title").toString();
		color = res.optString("color").toString();
		isad = res.optInt("isad");
		adButtonText = res.optString("buttonText").toString();
		gif = res.optString("git").toString();
		sign = res.optInt("sign");
		sid = res.optString("sid");
		// A channel entry builds its POChannel from the whole object, then takes a preview path
		// from channel.pic.nvideo and marks isVideo only when that path is non-empty.
		if (type.equals(FEED_TYPE_CHANNEL)) {
			channel = new POChannel(res);
			JSONObject joj = res.optJSONObject("channel");
			if (joj.has("pic")) {

				JSONObject pic = joj.optJSONObject("pic");
				if (pic.has("nvideo")) {
					videoloadpath = pic.optString("nvideo");
					if (StringUtils.isNotEmpty(videoloadpath))
						isVideo = true;
				}
			}
		} else if (type.equals(FEED_TYPE_TOPIC)) {// 话题
			if (res.optJSONObject("topic") != null) {
				topic = new POTopic(res.optJSONObject("topic"));
			}
		} else if (type.equals(FEED_TYPE_USER)) {// 用户
			if (res.optJSONObject("user") != null) {
				user = new POUser(res.optJSONObject("user"));
			}
		} else if (type.equals(FEED_TYPE_CATEGORY)) {// 分类
			if (res.optJSONObject("category") != null) {
				categoryId = res.optJSONObject("category").optInt("id");
			}
		} else if (type.equals(FEED_TYPE_IN_URL)) {// 站内地址
			if (res.optJSONObject("in_url") != null) {
				url = res.optJSONObject("in_url").optString("url");
			}
		} else if (type.equals(FEED_TYPE_OUT_URL)) {// 站外地址
			if (res.optJSONObject("out_url") != null) {
				url = res.optJSONObject("out_url").optString("url");
			}
		} else if (type.equals(FEED_TYPE_SINA_AD)) {// 广告
			if (res.optJSONObject("info") != null) {
				sinaAd = new POSinaAd(res.optJSONObject("info"));
			}
		} else if (type.equals(FEED_TYPE_REWARD)) {// 悬赏
			if (res.optJSONObject("reward") != null) {
				rewardId = res.optJSONObject("reward").optString("rewardId");
				rewardPrice = res.optJSONObject("reward").optString("price");
				rewardFinishTime = res.optJSONObject("reward").optLong("finishTime");
			}
		} else if (type.equals(FEED_TYPE_LOCAL_URL)) {
			if (res.optJSONObject(FEED_TYPE_LOCAL_URL) != null) {
				url = res.optJSONObject("local_url").optString("android");
			}
		} else if (type.equals(FEED_TYPE_LIVE)) {
			// A live entry copies selected fields of the live object into a new LiveBean; missing
			// numbers become 0 and missing strings empty.
			JSONObject resJson = res.optJSONObject("live");
			liveBean = new LiveBean();
			liveBean.setNickname(resJson.optString("nickname"));
			liveBean.setAvatar(resJson.optString("avatar"));
			liveBean.setTitle(resJson.optString("title"));
			liveBean.setBgm(resJson.optString("b"));
			liveBean.setScid(resJson.optString("scid"));
			liveBean.setPraise_count(resJson.optInt("praise_count"));
			liveBean.setViews(resJson.optInt("views"));
			liveBean.setOnline(resJson.optInt("online"));
			liveBean.setStatus(resJson.optInt("status"));
		}else if(type.equals(FEED_TYPE_LIVEROOM)){
			// A room entry keeps only the room id, stored in scid.
			scid = res.optJSONObject("room").optString("id");
		}
		// A top-level nvideo is checked after the type branch, so when present it replaces any
		// path taken from channel.pic; isVideo is only ever set to true here, never cleared.
		if (res.has("nvideo")) {

			videoloadpath = res.optString("nvideo");
			if (StringUtils.isNotEmpty(videoloadpath)) {
				isVideo = true;
			}
		}

	}

	@Override
	public String getconid() {
		// Picks the content id by type: channel gives channel.scid, reward gives rewardId, topic
		// and sub_topic give topic.stpid or an empty string when topic is null, the three URL
		// types give url, and every other type, such as user, gives null.
		return type.equals(FEED_TYPE_CHANNEL) ? channel.scid : type.equals(FEED_TYPE_REWARD) ? rewardId : type.equals(FEED_TYPE_TOPIC)//
				? (topic != null ? topic.stpid : "") : type.equals(FEED_TYPE_SUB_TOPIC) ? (topic != null ? topic.stpid : "") : type.equals(FEED_TYPE_IN_URL) ? url : type
				.equals(FEED_TYPE_OUT_URL) ? url : type.equals(FEED_TYPE_LOCAL_URL) ? url : null;
	}

	@Override
	public int getconType() {
		// Maps type to a numeric content code: sdk_ad 7, channel 1, reward 4, topic 5 when its
		// topic is a collection and 3 otherwise, sub_topic 3, in_url 8, out_url 9, local_url 10,
		// anything else 6; for example a user entry yields 6.
		return type.equals(FEED_TYPE_OWNER_AD) ? 7 : type.equals(FEED_TYPE_CHANNEL) ? 1 : type.equals(FEED_TYPE_REWARD) ? 4
				: type.equals(FEED_TYPE_TOPIC) ? (topic != null && topic.isCollection ? 5 : 3) : type.equals(FEED_TYPE_SUB_TOPIC) ? 3
						: type.equals(FEED_TYPE_IN_URL) ? 8 : type.equals(FEED_TYPE_OUT_URL) ? 9 : type.equals(FEED_TYPE_LOCAL_URL)
								? 10 : 6;
	}

	@Override
	public String getImpressionId() {
		// Only channel entries carry an impression id; without a channel the result is an empty
		// string.
		return channel != null ? channel.impressionId : "";
	}

	@Override
	public String getTitle() {
		// Returns the channel's ftitle, not the feed's own title field, and an empty string when
		// there is no channel.
		return channel != null ? channel.ftitle : "";
	}

	public void parseAttention(JSONObject res, String type) {
		// Overwrites type, then fills the payload from a followed-content item: a channel entry
		// gets relation 1, sub_topic is parsed by POTopic.parseAttent, and forward builds a
		// POChannel plus a POForward from the same JSON, tags it friend and takes relation from
		// the nested channel object. Other types change only the type.
		this.type = type;
		if (type.equals(FEED_TYPE_CHANNEL)) {
			channel = new POChannel(res);
			channel.relation = 1;
		} else if (type.equals(FEED_TYPE_SUB_TOPIC)) {
			topic = new POTopic();
			topic.parseAttent(res);
		} else if (type.equals(FEED_TYPE_FORWARD)) {
			this.type = type;
			channel = new POChannel(res);
			channel.type = type;
			channel.forward = new POForward(res);
			channel.channel_type = "friend";
			channel.relation = res.optJSONObject("channel").optInt("relation");

		}
	}

	@Override
	public String getHeId() {
		return heid;

	}

	@Override
	public String getContentId() {
		// Empty string when no channel was parsed.
		return channel != null ? channel.contentId : "";
	}

	public int getPlayType() {
		// 1 for sdk_ad entries and 0 for every other type.
		return isOwnnerSdkAD() ? 1 : 0;
	}

	public boolean isOwnnerSdkAD() {
		return type.equals(FEED_TYPE_OWNER_AD);
	}
}
