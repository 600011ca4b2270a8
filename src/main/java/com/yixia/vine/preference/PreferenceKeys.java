/*
 * Declares the key names for a single preference store, along with the int and boolean defaults
 * and numeric codes that belong with some of those keys. The class has no methods; it only holds
 * constants, grouped by feature. Values are written under each constant's string, not its field
 * name, so changing a string leaves entries stored under the old string unreachable.
 */
package com.yixia.vine.preference;

public final class PreferenceKeys {

	/**
	 * The name of the preference store itself rather than a key inside it.
	 */
	public static final String	PERFERENCE					= "perference.db";

	/* 全部星团数据ver */
	public static final String	ALL_STAR_VER				= "star_ver";
	/* 全部歌曲数据ver */
	public static final String	ALL_SONG_VER				= "song_ver";
	/* 用户登录token */
	public static final String	USER_TOKEN					= "user_token";
	/** 首页Feed最后一条数据LastId */
	public static final String	LASTID_FEED					= "lastid_feed";
	/** 首页我的Feed最后一条数据LastId */
	public static final String	LASTID_MY					= "lastid_my";
	// 绑定相关
	public static final String	BIND_QQ						= "bind_qq";
	/**
	 * Each bound account uses four keys, for the binding, its token, its expiry and its nickname;
	 * the Sina group that follows uses the same four suffixes.
	 */
	public static final String	BIND_QQ_TOKEN				= "bind_qq_token";
	public static final String	BIND_QQ_EXPIRES				= "bind_qq_expires";
	public static final String	BIND_QQ_NICKNAME			= "bind_qq_nickname";
	public static final String	BIND_SINA					= "bind_sina";
	public static final String	BIND_SINA_TOKEN				= "bind_sina_token";
	public static final String	BIND_SINA_EXPIRES			= "bind_sina_expires";
	public static final String	BIND_SINA_NICKNAME			= "bind_sina_nickname";

	public static final String	REMIND_FEED					= "remind_feed";					//喵吧更新
	public static final String	REMIND_FANS					= "remind_fans";					//新粉丝
	public static final String	REMIND_CMT					= "remind_cmt";						//新评论
	public static final String	REMIND_BROADCAST			= "remind_broadcast";				//新播报
	public static final String	REMIND_ATME					= "remind_atme";					//艾特我

	/**
	 * The stored key is "record_tops", which differs from the field name; entries already saved
	 * can only be read back if this string stays as it is.
	 */
	public static final String	RECORD_TIPS					= "record_tops";

	// myphoto 0ori 1cut 2miaopai
	public static final String	PHOTO_CACHE_FULL			= "photo_cache_full";
	public static final String	PHOTO_TYPE					= "photo_type";

	// Theme
	public static final String	THEME_ORDER					= "theme_order_";
	/**
	 * THEME_CURRENT and THEME_CURRENT_DEFAULT hold the same string, so a value saved under one is
	 * read by the other.
	 */
	public static final String	THEME_CURRENT				= "default";
	public static final String	THEME_CURRENT_DEFAULT		= "default";
	/**
	 * This string begins with an underscore and THEME_ORDER ends with one, so both are fragments
	 * rather than complete keys.
	 */
	public static final String	THEME_CURRENT_SERIES_THEMES	= "_SERIES_THEMES";
	public static final String	THEME_CURRENT_VERSION		= "theme_current_version";
	public static final String	THEME_DEFAULT_ORDER			= "theme_default_order";
	public static final String	THEME_DEFAULT_UPDATE_TIME	= "theme_default_update_time";

	// Video
	public static final String	RECORD_VOLUME				= "record_volume";
	/**
	 * The default paired with RECORD_VOLUME; RECORD_DEFAULT_TYPE and VIDEO_TIME_LIMIT have the
	 * same kind of partner with a _DEFAULT or _DEFAULT_VALUE suffix.
	 */
	public static final int		RECORD_VOLUME_DEFAULT_VALUE	= 5;

	public static final String	RECORD_SAVED				= "record_saved";
	
	public static final String RECORD_UPLOADED_FINISH = "record_uploaded_finish";
	/**
	 * These two int codes are the only values defined for RECORD_UPLOADED_FINISH.
	 */
	public static final int RECORD_UPLOADED_FINISH_OK = 1;
	public static final int RECORD_UPLOADED_FINISH_NO = 0;

	public static final String	RECORD_DEFAULT_TYPE					= "record_default_type";
	public static final int		RECORD_DEFAULT_TYPE_DEFAULT_VALUE	= 0;

	public static final String	RECORD_MEDIA_PLAYER_CRASH			= "record_media_player_crash";

	/*
	 * VERSION
	 * */
	public static final String	VERSION_DEBUG				= "version_debug";

	public static final String	VIDEO_BITRATE_3G_600K		= "video_bitrate_3g_600k";
	/**
	 * The boolean default paired with VIDEO_BITRATE_3G_600K.
	 */
	public static final boolean	VIDEO_BITRATE_3G_600K_DEFAULT	= true;
	
	public static final String	VIDEO_TIME_LIMIT			= "video_time_limit";
	/**
	 * The int default paired with VIDEO_TIME_LIMIT.
	 */
	public static final int     VIDEO_TIME_LIMIT_DEFAULT    = 10000;
	
	public static final String	VIDEO_EDIT_TIPS				= "video_edit_tips";
	
	public static final String	VIDEO_EDIT_SELECTION_TIPS	= "video_edit_selection_tips";
	
	/** Motion通过Tab进入每个入口时的记录 @see #FRAGMENT_NAV_HOME_INDEX @see #FRAGMENT_NAV_HOME_STAR @see #FRAGMENT_NAV_HOME_NEWS */
	public static final String	FRAGMENT_NAV_HOME			= "fragment_nav_home";
	/**
	 * Home entry codes run 0 to 2 without gaps, so a new entry would take 3; each group starts
	 * again at 0, which means the same int stands for different entries under different keys.
	 */
	public static final int		FRAGMENT_NAV_HOME_INDEX		= 0;
	public static final int		FRAGMENT_NAV_HOME_STAR		= 1;
	public static final int		FRAGMENT_NAV_HOME_NEWS		= 2;
	
	/** Message通过Tab进入每个入口时的记录 @see #FRAGMENT_NAV_MESSAGE_AT @see #FRAGMENT_NAV_MESSAGE_COMMENT @see #FRAGMENT_NAV_MESSAGE_NOTIFICATION */
	public static final String	FRAGMENT_NAV_MESSAGE		= "fragment_nav_message";
	/**
	 * The message entry codes likewise run 0 to 2 under FRAGMENT_NAV_MESSAGE.
	 */
	public static final int		FRAGMENT_NAV_MESSAGE_AT		= 0;
	public static final int		FRAGMENT_NAV_MESSAGE_COMMENT= 1;
	public static final int		FRAGMENT_NAV_MESSAGE_NOTIFICATION= 2;
	
	/**
	 * 底部Tab的位置选择 <br/>
	 * @see #FRAGMENT_NAV_TABS_HOME <br/>
	 * @see #FRAGMENT_NAV_TABS_LISTEN <br/>
	 * @see #FRAGMENT_NAV_TABS_MESSAGE <br/>
	 * @see #FRAGMENT_NAV_TABS_ME 
	 */
	public static final String	FRAGMENT_NAV_TABS			= "fragment_nav_tabs";
	/**
	 * The bottom-tab codes run from 0 to 3, one for each of the four tabs.
	 */
	public static final int		FRAGMENT_NAV_TABS_HOME		= 0;
	public static final int		FRAGMENT_NAV_TABS_LISTEN	= 1;
	public static final int		FRAGMENT_NAV_TABS_MESSAGE	= 2;
	public static final int		FRAGMENT_NAV_TABS_ME		= 3;
}
