/*
 * Stores a saved video or image draft in the database through ORMLite, along with editing flags
 * and share choices that live only in memory.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;

public class PODrafts implements DontObs {
	/**
	 * Draft type codes run consecutively from 10: manual 10, auto 11, publishing 12, share video
	 * 13.
	 */
	public final static int DRAFT_TYPE_MANUAL = 10;// 手动保存草稿
	public final static int DRAFT_TYPE_AUTO = DRAFT_TYPE_MANUAL + 1;// 自动保存草稿
	public final static int DRAFT_TYPE_UPLOAD = DRAFT_TYPE_MANUAL + 2;//正在发布 
	public final static int DRAFT_TYPE_SHAREVIDEO = DRAFT_TYPE_MANUAL + 3;

	@DatabaseField
	public transient String title;
	@DatabaseField
	public transient String desc;
	@DatabaseField
	public transient String topic;
	@DatabaseField
	public transient int status;
	@DatabaseField(generatedId = true)
	public transient long _id;
	@DatabaseField
	public String key;
	@DatabaseField
	public String mScreenshotPath;
	@DatabaseField
	public transient String json;
	@DatabaseField
	public transient String importVideoPath;
	@DatabaseField
	public transient boolean importVideo;
	@DatabaseField
	public transient boolean importImage;
	@DatabaseField
	public transient String location;
	@DatabaseField
	public transient String locationText;
	@DatabaseField
	public transient String suid;
	@DatabaseField
	public transient long updatetime;
	@DatabaseField
	public transient String videoPath;
	@DatabaseField
	public transient String coverPath;
	@DatabaseField
	public transient int duration;
	@DatabaseField
	public transient int videoStatus;

	@DatabaseField
	public transient String threadStarterScid;// 如果是回复草稿 需要记录回复哪个scid

	@DatabaseField
	public transient String themeName;
	@DatabaseField
	public transient String themeTopic;
	public transient String themeInfo;

	public Object mThemeObject;// 非数据库保存的专题

	@DatabaseField
	public boolean isCamerMusic;

	public boolean fast;// 变速
	public boolean voice_change;// 人声
	@DatabaseField
	public boolean isVoice = false;// 变声 0不是1是
	@DatabaseField
	public boolean isMusic;
	@DatabaseField
	public boolean isFilter;
	@DatabaseField
	public boolean isMv;
	@DatabaseField
	public boolean isPoster;
	@DatabaseField
	public boolean isShade;

	public boolean isShareSina;
	public boolean isShareQQZone;
	public boolean isShareWeixinFriend;
	public boolean isShareMomo;

	@DatabaseField
	public String rewardId;// 悬赏id
	public String channelformatjson;
	public int videoType;//视频播放类型
	public String xindongfang;//心动坊数据
	@DatabaseField
	public int mediaType;//草稿类型   图片/视频
	
	
	
}
