/*
 * Holds one video item from the server and maps it from three JSON layouts: the JSON constructor
 * reads a feed entry whose video data sits under a nested "channel" object, parseChannelDetail
 * reads that channel object directly, and parseSearchChannel reads a flat search record. Fields
 * marked @DatabaseField are the columns ORMLite maps; the unmarked ones (thread, live, label,
 * playback and list state) are runtime-only. The URL helpers combine the parsed scid, stream and
 * picture fields with PLAY_BASE_PATH and the token from VineApplication, and equality rests on
 * sevtid alone.
 */
package com.yixia.vine.po;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.vine.VineApplication;
import com.yixia.vine.ui.feed.VideoView;
import com.yixia.vine.utils.IsUtils;
import com.yixia.vine.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 一个视频详情信息
 */
public final class POChannel implements Serializable {

	/**
	 * Java serialization checks this value, so changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	public static final String IMG_BASE_PATH = "http://img.videoapp.example/stream/";
	/**
	 * Prefix for both generated playback links: getVideoPlayUrl falls back to it plus scid and
	 * ".mp4?", and getVideoPlayHtml always uses it plus scid and ".htm?".
	 */
	public static final String PLAY_BASE_PATH = "http://www.videoapp.example/show/";

	/**
	 * 标示自己的视频
	 */
	@DatabaseField
	public String suid;

	@DatabaseField
	public String content;

	/**
	 * 双击喜欢的时候的状态
	 */
	@DatabaseField
	public int selfmark;

	/**
	 * 频道的数据类型
	 */
	@DatabaseField
	public String type;

	/**
	 * The only field equals compares; only the JSON constructor reads it, so items from the static
	 * parsers keep it null and never compare equal to anything.
	 */
	@DatabaseField
	public String sevtid;

	/**
	 * Identifies the video in the generated URLs; the constructor reads it from inside "channel",
	 * the static parsers from the top level.
	 */
	@DatabaseField
	public String scid;

	@DatabaseField
	public String data_token;

	@DatabaseField
	public String data_category;

	/**
	 * Defaults to 1 in the JSON constructor when the key is absent; the static parsers leave it at
	 * 0.
	 */
	@DatabaseField
	public int relation;

	/**
	 * 是否为线程, 是否完成该线程
	 */
	public boolean isThread;
	/**
	 * threadStart and threadCnt are read only when isThread is true, so non-thread items keep
	 * false and 0.
	 */
	public boolean threadStart;

	/**
	 * 参与线程的人数
	 */
	public int threadCnt;

	/**
	 * 被转发次数
	 */
	@DatabaseField
	public int fwdnum;

	@DatabaseField
	public String user_nick;

	@DatabaseField
	public String user_icon;

	@DatabaseField
	public String user_suid;

	@DatabaseField
	public String user_loginName;

	/**
	 * 来自用户的打赏
	 */
	@DatabaseField
	public int rewardCount;

	@DatabaseField
	public String owner_suid;

	@DatabaseField
	public String owner_login_name;

	@DatabaseField
	public String owner_nick;

	@DatabaseField
	public String owner_icon;

	@DatabaseField
	public boolean owner_v;

	
	/**
	 * Set only by the JSON constructor, from the same owner "v" flag as owner_v; the static
	 * parsers leave it false.
	 */
	@DatabaseField
	public boolean user_v;

	
	// 认证类型
	@DatabaseField
	public int org_v;
	
	@DatabaseField
	public int owner_eventcnt_follow;

	@DatabaseField
	public int owner_eventcnt_fans;

	@DatabaseField
	public int owner_lvinfo_lv;

	@DatabaseField
	public int owner_lvinfo_exp;

	@DatabaseField
	public int owner_lvinfo_vcnt;

	@DatabaseField
	public int owner_lvinfo_lcnt;

	@DatabaseField
	public String owner_ext_area;

	@DatabaseField
	public String owner_ext_desc;

	@DatabaseField
	public String owner_ext_cover;

	@DatabaseField
	public String owner_ext_email;

	@DatabaseField
	public boolean owner_ext_emailv;

	@DatabaseField
	public int owner_ext_gender;

	@DatabaseField
	public String owner_ext_url;

	@DatabaseField
	public long owner_ext_regTime;

	@DatabaseField
	public String owner_ext_regTimeNice;

	/**
	 * getPic joins pic_base and pic_m when no picMiddle is set; the search parser sets neither and
	 * relies on picMiddle instead.
	 */
	@DatabaseField
	public String pic_base;

	@DatabaseField
	public String pic_m;

	@DatabaseField
	public String pic_s;

	/**
	 * 评论总数
	 */
	@DatabaseField
	public int comment_total;

	/**
	 * 喜欢的总数
	 */
	@DatabaseField
	public int mark_total;

	/**
	 * 被分享到的次数
	 */
	@DatabaseField
	public int with_total;

	/**
	 * 该视频收到的总打赏数量
	 */
	@DatabaseField
	public int rewardTotal;

	/**
	 * 该item一下1级为标记其ext的显示
	 */
	@DatabaseField
	public long ext_finish_time;

	@DatabaseField
	public String ext_finish_time_nice;

	@DatabaseField
	public int ext_video_h;

	@DatabaseField
	public int ext_video_w;

	@DatabaseField
	public int ext_length;

	@DatabaseField
	public String ext_length_nice;

	@DatabaseField
	public int ext_status;

	@DatabaseField
	public String ext_location;

	@DatabaseField
	public String ext_locationText;

	@DatabaseField
	public String stat_vcnt_nice;

	@DatabaseField
	public int stat_ccnt;

	@DatabaseField
	public int stat_dcnt;

	@DatabaseField
	public int stat_hcnt;

	@DatabaseField
	public int stat_lcnt;

	@DatabaseField
	public int stat_scnt;

	@DatabaseField
	public int stat_vcnt;

	/**
	 * For search results the stream fields come from the flat keys "iosext", "andext" and "stream"
	 * rather than from a nested "stream" object.
	 */
	@DatabaseField
	public String stream_ios;

	@DatabaseField
	public String stream_and;

	/**
	 * stream_base is what getUrl returns and what getVideoPlayUrl prefers over the scid-based
	 * fallback.
	 */
	@DatabaseField
	public String stream_base;

	@DatabaseField
	public String stream_vend;

	/**
	 * 该频道的label， 可能为广告，可能为自己的频道类型，频道ID，频道名
	 */
	public String catename;
	/**
	 * liveTitle, isLive and liveCount are assigned only when their keys are present, so absent
	 * keys keep null, false and 0; liveCount is read from the key "liveCnt".
	 */
	public String liveTitle;
	public int cateid;
	public boolean isLive;
	public int liveCount;

	/**
	 * The ext2_* group comes from the channel's own "ext2" object, not from the owner's "ext"
	 * object that fills owner_ext_*.
	 */
	@DatabaseField
	public int ext2_length;

	@DatabaseField
	public long ext2_create_time;

	@DatabaseField
	public String ext2_create_time_nice;

	@DatabaseField
	public int ext2_isPub;

	@DatabaseField
	public String ext2_vend;

	@DatabaseField
	public String ext2_guid;

	/**
	 * owner标题
	 */
	@DatabaseField
	public String title;

	public String topic;

	/**
	 * 步骤和视频的对应关系
	 */
	public List<POChannel> videoRandoms;

	/**
	 * 播放视频用的对应关系
	 */
	public VideoView video_play;

	public boolean excessData;

	/**
	 * 步骤数据中的当前索引位置
	 */
	public int position;

	/**
	 * 频道打开方式
	 */
	@DatabaseField
	public int channel_type = 1;

	public boolean expend = false;

	/**
	 * volatile makes a write from one thread visible to reads on another without locking, but does
	 * not make check-then-set sequences atomic.
	 */
	public volatile boolean needPlaying = false;

	@DatabaseField
	public long forwardTime;

	/**
	 * 用于推荐频道
	 */
	public List<POFeedRecommand> feedRecommandList;

	/**
	 * The static parsers start from this empty instance and assign fields afterwards; json stays
	 * null here, so toString returns null for such items. ORMLite also needs a no-arg constructor
	 * to build rows.
	 */
	public POChannel() {
		super();
	}

	/**
	 * Raw text of the source object, set only by the JSON constructor and returned by toString.
	 */
	private String json;

	/**
	 * Expects a feed entry whose top-level keys describe the entry (type, relation, thread, live,
	 * category, acting user, payment) while the video itself sits under "channel". A missing
	 * nested block leaves its fields at Java defaults, and a missing key inside a present block
	 * yields 0, false or an empty string from the opt* getters.
	 */
	public POChannel(JSONObject json) {

		// The opt* getters do not throw on a missing key: no "selfmark" gives 0 and no "type"
		// gives "".
		selfmark = json.optInt("selfmark");
		type = json.optString("type");

		// has() separates an absent key, which gives relation 1, from one sent as 0.
		if (json.has("relation")) {
			relation = json.optInt("relation");
		} else {
			relation = 1;
		}

		fwdnum = json.optInt("fwdnum");

		sevtid = json.optString("sevtid");
		content = json.optString("content");
		forwardTime = json.optLong("forwardTime");

		// Snapshot of the whole incoming object, nested channel included, for toString.
		this.json = json.toString();

		// 判断是否为线程
		isThread = json.optBoolean("isThread");
		if (isThread) {
			threadCnt = json.optInt("threadCnt");
			threadStart = json.optBoolean("threadStart");
		}

		if (json.has("isLive")) {
			isLive = json.optBoolean("isLive");
		}

		if (json.has("liveCnt")) {
			liveCount = json.optInt("liveCnt");
		}

		if (json.has("liveTitle")) {
			liveTitle = json.optString("liveTitle");
		}

		cateid = json.optInt("cateid");
		catename = json.optString("catename");

		// The top-level "user" goes into user_* fields, kept apart from the channel owner stored
		// in owner_*.
		if (json.has("user")) {
			JSONObject corelation = json.optJSONObject("user");
			user_nick = corelation.optString("nick");
			user_icon = corelation.optString("icon");
			user_suid = corelation.optString("suid");
			user_loginName = corelation.optString("loginName");
		}

		if (json.has("payed")) {
			JSONObject corelation = json.optJSONObject("payed");
			rewardCount = corelation.optInt("donateNum");
		}
		// Without a "channel" object the item carries only the top-level data parsed above.
		JSONObject channel = json.optJSONObject("channel");
		if (channel != null) {
			scid = channel.optString("scid");

			JSONObject ext = channel.optJSONObject("ext");

			if (ext != null) {
				ext_finish_time = ext.optLong("finishTime");
				ext_finish_time_nice = ext.optString("finishTimeNice");
				ext_video_h = ext.optInt("h");
				ext_video_w = ext.optInt("w");
				ext_length = ext.optInt("length");
				ext_length_nice = ext.optString("lengthNice");
				ext_status = ext.optInt("status");
				// The title comes from the short key "t".
				title = ext.optString("t");
				ext_location = ext.optString("location");
				ext_locationText = ext.optString("locationText");

				JSONObject owner = ext.optJSONObject("owner");
				if (owner != null) {
					owner_icon = owner.optString("icon");
					owner_login_name = owner.optString("loginName");
					owner_nick = owner.optString("nick");
					owner_suid = owner.optString("suid");
					// owner_v and user_v both take this one flag, so they always match after this
					// constructor.
					owner_v = owner.optBoolean("v");

					// 加V图标
					user_v = owner.optBoolean("v");
					// 加V类型
					org_v =  owner.optInt("org_v");
					// This is the owner's profile "ext", distinct from the channel's "ext2" read
					// further down despite the local name.
					JSONObject ext2 = owner.optJSONObject("ext");
					if (ext2 != null) {
						owner_ext_area = ext2.optString("area");
						owner_ext_cover = ext2.optString("cover");
						owner_ext_desc = ext2.optString("desc");
						owner_ext_email = ext2.optString("email");
						owner_ext_emailv = ext2.optBoolean("emailv");
						owner_ext_gender = ext2.optInt("gender");
						owner_ext_regTime = ext2.optLong("regTime");
						owner_ext_regTimeNice = ext2.optString("regTimeNice");
						owner_ext_url = ext2.optString("url");
					}

					JSONObject lvinfo = owner.optJSONObject("lvinfo");
					if (lvinfo != null) {
						owner_lvinfo_exp = lvinfo.optInt("exp");
						owner_lvinfo_lcnt = lvinfo.optInt("lcnt");
						owner_lvinfo_lv = lvinfo.optInt("lv");
						owner_lvinfo_vcnt = lvinfo.optInt("vcnt");
					}

					JSONObject eventcnt = owner.optJSONObject("eventCnt");
					if (eventcnt != null) {
						owner_eventcnt_fans = eventcnt.optInt("fans");
						owner_eventcnt_follow = eventcnt.optInt("follow");
					}
				}
			}

			JSONObject ext2 = channel.optJSONObject("ext2");
			if (ext2 != null) {
				ext2_create_time = ext2.optLong("createTime");
				ext2_create_time_nice = ext2.optString("createTimeNice");
				ext2_isPub = ext2.optInt("isPub");
				ext2_length = ext2.optInt("length");
				ext2_vend = ext2.optString("vend");
				ext2_guid = ext2.optString("guid");
			}

			JSONObject pic = channel.optJSONObject("pic");
			if (pic != null) {
				pic_base = pic.optString("base");
				pic_m = pic.optString("m");
				pic_s = pic.optString("s");
			}

			JSONObject stat = channel.optJSONObject("stat");
			if (stat != null) {
				stat_ccnt = stat.optInt("ccnt");
				stat_dcnt = stat.optInt("dcnt");
				stat_hcnt = stat.optInt("hcnt");
				stat_lcnt = stat.optInt("lcnt");
				stat_scnt = stat.optInt("scnt");
				stat_vcnt = stat.optInt("vcnt");
				stat_vcnt_nice = stat.optString("vcntNice");
			}

			JSONObject stream = channel.optJSONObject("stream");
			if (stream != null) {
				stream_and = stream.optString("and");
				stream_base = stream.optString("base");
				stream_ios = stream.optString("ios");
				stream_vend = stream.optString("vend");
			}

			// comment, mark, with and finance each wrap one count; the has() checks leave the
			// field at 0 when the block is missing.
			if (channel.has("comment")) {
				JSONObject comment = channel.optJSONObject("comment");
				comment_total = comment.optInt("total");
			}

			if (channel.has("mark")) {
				JSONObject mark = channel.optJSONObject("mark");
				mark_total = mark.optInt("total");
			}

			if (channel.has("with")) {
				JSONObject with = channel.optJSONObject("with");
				with_total = with.optInt("total");
			}

			// rewardTotal is the video's total from channel "finance", while rewardCount above
			// came from the entry's top-level "payed".
			if (channel.has("finance")) {
				JSONObject finance = channel.optJSONObject("finance");
				rewardTotal = finance.optInt("donateNum");
			}
		}
	}

	/**
	 * Returns the raw JSON captured by the constructor, or null for items built any other way.
	 */
	public String toString() {
		return json;
	}

	/**
	 * Compares type with the literal "forward"; isRecommend and isChannel do the same with "recmd"
	 * and "channel".
	 */
	public boolean isForwardType() {
		return IsUtils.equals("forward", type);
	}
	
	/**
	 * 判断是否为推荐频道
	 */
	public boolean isRecommend() {
		return IsUtils.equals("recmd", type);
	}

	public boolean isChannel() {
		return IsUtils.equals("channel", type);
	}

	/**
	 * Reads a bare channel object, where pic, stat, stream, ext and ext2 sit at the top level
	 * instead of under "channel". A null argument returns an empty item with defaults
	 * (channel_type 1). Unlike the constructor it does not read sevtid, user, live, thread,
	 * comment, mark or with, does not set user_v, and leaves relation at 0.
	 */
	public static POChannel parseChannelDetail(JSONObject json) {
		POChannel item = new POChannel();

		if (json != null) {
			item.selfmark = json.optInt("selfmark");
			item.type = json.optString("type");
			item.fwdnum = json.optInt("fwdnum");
			item.scid = json.optString("scid");

			JSONObject pic = json.optJSONObject("pic");
			if (pic != null) {
				item.pic_base = pic.optString("base");
				item.pic_m = pic.optString("m");
				item.pic_s = pic.optString("s");
			}

			JSONObject stat = json.optJSONObject("stat");
			if (stat != null) {
				item.stat_ccnt = stat.optInt("ccnt");
				item.stat_dcnt = stat.optInt("dcnt");
				item.stat_hcnt = stat.optInt("hcnt");
				item.stat_lcnt = stat.optInt("lcnt");
				item.stat_scnt = stat.optInt("scnt");
				item.stat_vcnt = stat.optInt("vcnt");
				item.stat_vcnt_nice = stat.optString("vcntNice");
			}

			JSONObject stream = json.optJSONObject("stream");
			if (stream != null) {
				item.stream_and = stream.optString("and");
				item.stream_base = stream.optString("base");
				item.stream_ios = stream.optString("ios");
				item.stream_vend = stream.optString("vend");
			}

			JSONObject ext = json.optJSONObject("ext");
			if (ext != null) {
				item.ext_finish_time = ext.optLong("finishTime");
				item.ext_finish_time_nice = ext.optString("finishTimeNice");
				item.ext_video_h = ext.optInt("h");
				item.ext_video_w = ext.optInt("w");
				item.ext_length = ext.optInt("length");
				item.ext_length_nice = ext.optString("lengthNice");
				item.ext_status = ext.optInt("status");
				item.title = ext.optString("t");
				item.ext_location = ext.optString("location");
				item.ext_locationText = ext.optString("locationText");

				JSONObject owner = ext.optJSONObject("owner");
				if (owner != null) {
					item.owner_icon = owner.optString("icon");
					item.owner_login_name = owner.optString("loginName");
					item.owner_nick = owner.optString("nick");
					item.owner_suid = owner.optString("suid");
					item.owner_v = owner.optBoolean("v");
					// 加V类型
					item.org_v =  owner.optInt("org_v");
					JSONObject ext2 = owner.optJSONObject("ext");
					if (ext2 != null) {
						item.owner_ext_area = ext2.optString("area");
						item.owner_ext_cover = ext2.optString("cover");
						item.owner_ext_desc = ext2.optString("desc");
						item.owner_ext_email = ext2.optString("email");
						item.owner_ext_emailv = ext2.optBoolean("emailv");
						item.owner_ext_gender = ext2.optInt("gender");
						item.owner_ext_regTime = ext2.optLong("regTime");
						item.owner_ext_regTimeNice = ext2.optString("regTimeNice");
						item.owner_ext_url = ext2.optString("url");
					}

					JSONObject lvinfo = owner.optJSONObject("lvinfo");
					if (lvinfo != null) {
						item.owner_lvinfo_exp = lvinfo.optInt("exp");
						item.owner_lvinfo_lcnt = lvinfo.optInt("lcnt");
						item.owner_lvinfo_lv = lvinfo.optInt("lv");
						item.owner_lvinfo_vcnt = lvinfo.optInt("vcnt");
					}

					JSONObject eventcnt = owner.optJSONObject("eventCnt");
					if (eventcnt != null) {
						item.owner_eventcnt_fans = eventcnt.optInt("fans");
						item.owner_eventcnt_follow = eventcnt.optInt("follow");
					}
				}
			}

			JSONObject ext2 = json.optJSONObject("ext2");
			if (ext2 != null) {
				item.ext2_create_time = ext2.optLong("createTime");
				item.ext2_create_time_nice = ext2.optString("createTimeNice");
				item.ext2_isPub = ext2.optInt("isPub");
				item.ext2_length = ext2.optInt("length");
				item.ext2_vend = ext2.optString("vend");
				item.ext2_guid = ext2.optString("guid");
			}

			if (json.has("finance")) {
				JSONObject with = json.optJSONObject("finance");
				item.rewardTotal = with.optInt("donateNum");
			}
		}
		return item;
	}

	/**
	 * Reads a flat search record in which owner and video fields share one level; the argument
	 * must be non-null because every line dereferences it. The "picMiddle" key is stored in the
	 * private picMiddle field, so getPic returns it directly instead of joining pic_base and
	 * pic_m.
	 */
	public static POChannel parseSearchChannel(JSONObject json) {
		POChannel channel = new POChannel();

		// 用户信息
		channel.owner_suid = json.optString("suid");
		channel.owner_login_name = json.optString("loginName");
		channel.owner_icon = json.optString("icon");
		channel.owner_nick = json.optString("nick");

		channel.owner_v = json.optBoolean("v");

		// 用户扩展对象
		channel.owner_ext_desc = json.optString("desc");
		channel.owner_ext_cover = json.optString("cover");
		channel.owner_ext_email = json.optString("email");
		channel.owner_ext_emailv = json.optBoolean("emailv");
		channel.owner_ext_gender = json.optInt("gender");
		channel.owner_ext_area = json.optString("area");
		channel.owner_ext_url = json.optString("url");

		// 频道ID
		channel.scid = json.optString("scid");

		channel.ext2_create_time = json.optLong("createTime");
		channel.ext2_create_time_nice = json.optString("createTimeNice");

		// 标题
		channel.title = json.optString("t");
		channel.type = json.optString("type");

		// 缩略图
		channel.picMiddle = json.optString("picMiddle");

		// 时长
		channel.ext_length = json.optInt("length");
		channel.ext_length_nice = json.optString("lengthNice");
		channel.ext2_isPub = json.optInt("isPub");

		// 地理位置
		channel.ext_location = json.optString("location");

		channel.ext_finish_time = json.optLong("finishTime");
		channel.ext_finish_time_nice = json.optString("finishTimeNice");
		// The bare "stream" key supplies the playback URL that getUrl and getVideoPlayUrl use.
		channel.stream_base = json.optString("stream");
		channel.stream_ios = json.optString("iosext");
		channel.stream_and = json.optString("andext");

		// 视频状态
		channel.stat_ccnt = json.optInt("ccnt");
		// stat_lcnt and stat_vcnt_nice are not part of this record and stay 0 and null.
		channel.stat_dcnt = json.optInt("dcnt");
		channel.stat_hcnt = json.optInt("hcnt");
		channel.stat_scnt = json.optInt("scnt");
		channel.stat_vcnt = json.optInt("vcnt");

		return channel;
	}

	/**
	 * 频道是否被删除
	 */
	public boolean isRemove() {
		// Only an ext_status of exactly -10 counts as removed; any other value, including the
		// default 0, does not.
		if (ext_status == -10) {
			return true;
		}
		return false;
	}

	/**
	 * 是否为精彩频道
	 */
	public boolean isGood() {
		// Only selfmark 6 marks the item as good.
		if (this.selfmark == 6) {
			return true;
		}
		return false;
	}

	public boolean isForwarded() {
		// Any positive forward count gives true; 0 or a negative count gives false.
		if (fwdnum > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 这个属性可能是网络上请求的图片，效果上会有加载过程， 也有可能会是自拍下来的图片，效果上是直接显示
	 */
	private String picMiddle;

	/**
	 * Lets callers supply a picture path that getPic returns ahead of the server picture fields.
	 */
	public void setPicMiddle(String picMiddle) {
		this.picMiddle = picMiddle;
	}

	/**
	 * A non-empty picMiddle wins; otherwise the server parts are concatenated, e.g. pic_base "p/"
	 * and pic_m "a.jpg" give "p/a.jpg".
	 */
	public String getPic() {
		if (StringUtils.isNotEmpty(picMiddle)) {
			return picMiddle;
		} else {
			return pic_base + pic_m;
		}
	}

	public String getUrl() {
		return stream_base;
	}

	/**
	 * Equality uses sevtid only, so two items with the same sevtid are equal whatever their other
	 * fields; a null sevtid on this side makes the result false, even when compared with itself.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null) {
			if (getClass() == o.getClass()) {
				if (sevtid != null && sevtid.equals(((POChannel) o).sevtid)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取流地址
	 */
	public String getVideoPlayUrl() {

		// Starts from stream_base, or from PLAY_BASE_PATH plus scid plus ".mp4?" when stream_base
		// is empty, then appends the user token if one exists. The separator depends on the
		// address so far: "v.mp4" becomes "v.mp4?token=T", "v.mp4?a=1" becomes
		// "v.mp4?a=1&token=T", and the fallback "abc.mp4?" becomes "abc.mp4?token=T". With no
		// token the fallback keeps its trailing "?".
		String target = PLAY_BASE_PATH;

		if (StringUtils.isNotEmpty(stream_base)) {
			target = stream_base;
		} else {
			target += scid + ".mp4?";
		}
		if (VineApplication.getUserToken() != null) {
			// Adding no separator when target already ends with "?" keeps the token directly after
			// the query start, without "?&" or "??".
			if (!target.endsWith("?")) {
				target += target.indexOf('?') >= 0 ? "&" : "?";
			}
			target += "token=" + VineApplication.getUserToken();
		}

		return target;
	}

	/**
	 * 获取播放页地址
	 */
	public String getVideoPlayHtml() {

		// Builds the page address as PLAY_BASE_PATH, scid, ".htm?", an optional token and then
		// always "&vend=" with Version.getOEMType(); e.g. scid "abc" and token "T" give
		// "abc.htm?token=T&vend=" followed by the OEM type, while with no token the query starts
		// "?&vend=".
		String target = PLAY_BASE_PATH;

		target += scid + ".htm?";
		if (VineApplication.getUserToken() != null) {
			target += "token=" + VineApplication.getUserToken();
		}
		target += "&vend=" + Version.getOEMType();
		return target;
	}
}
