/*
 * Holds home-page reminder state: counters, settings and feature switches, plus nested holders for
 * fans, comments, likes, system messages and other categories. The constructor creates every
 * nested holder, so callers can write fields such as fans.cnt without null checks. It also sets
 * the switches to their defaults. The nested classes are inner rather than static, so each holder
 * keeps a reference to its enclosing Remind. Serializing a holder on its own therefore also writes
 * that Remind.
 */
package com.yixia.videoeditor.po;

import java.io.Serializable;

/**
 * @description 客户端通信-首页登陆提醒[Remind]
 */
public class Remind implements DontObs, Serializable  {	 
	/**
	 * REMIND_URL and MSG_TYPE_URL hold the same string, so a value matches both.
	 */
	public static final String REMIND_FANS = "fans";
	public static final String REMIND_COMMNET = "comment";
	public static final String REMIND_SYS = "sysmsg";
	public static final String REMIND_USER = "user";
	public static final String REMIND_URL = "url";
	public static final String MSG_TYPE_URL = "url";
		
	/**
	 * A fixed serialVersionUID stops Java serialization from deriving one from the class shape.
	 * Adding a field therefore does not by itself make older serialized data unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	public int messageCnt;
	public int userGroup;
	public int pushtype;
	public long retry;
	public String ip;
	public boolean debug;
	public boolean live;
	public int outdate;
	public String abTestRebang;
	public String mainTypes;
	public AtMessage atMessage;

	/**
	 * Because AtMessage is an inner class, creating one needs a Remind instance, which the
	 * constructor supplies implicitly as this.
	 */
	public class AtMessage implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public int cnt;
		public String text;
		public String action;
		public String data;
	}

	public class Fans implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public int cnt;
		public String text;
		public String action;
		public String nick;
		public String icon;
		public String v;
		public String loginName;
		public String suid;
	}

	public class NewFriend implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public int cnt;
		public String text;
		public String action;
		public String data;
	}

	/**
	 * Feed carries only a count, with no text or action.
	 */
	public class Feed implements Serializable {

		private static final long serialVersionUID = 1L;
		public int cnt;

	}

	public class SysMessage implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public int cnt;
		public String text;
		public String action;
		public String data;
	}

	public class Like implements Serializable  {

		private static final long serialVersionUID = 1L;
		
		public int cnt;
		public String text;
		public String action;
		public String data;
	}

	public class Comment implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		public int cnt;
		public String text;
		public String action;
		public String data;
	}

	public class WeiboFriend implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public int cnt;
		public String text;
		public String action;
		public String data;
	}

	public class Forward implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public int cnt;
		public String text;
		public String action;
		public String data;
	}

	public class Talent implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public int cnt;
		public String text;
		public String action;
		public String data;
	}
	
	/**
	 * The initializer runs before the constructor body, so listenInterval is 10 on every new
	 * Remind. No unit is shown.
	 */
	public int listenInterval = 10;
	public int timeLimit;
	public Fans fans;
	public SysMessage sysMessage;
	public WeiboFriend weiboFriend;

	public Feed feed;
	public Forward forward;
	public Like like;

	public Comment comment;
	public Talent talent;

	public NewFriend newFriend;

	public int unreadMsgCnt;
	public boolean tranferSwitch;// 微信、微圈是否分享带scid
	public boolean face660;
	public boolean homepageRedpacketSwitch;// app首页红包开关
	public boolean bannerRedpacketSwitch;// 详情页红包开关
	public boolean receiveRedPacket;// 我的页红包开关
	public boolean channelRedpacketSwitch;
	public boolean joincastRedpacketSwitch;// 参加过一直播的入口开关
	public boolean userEncourageIcon;// 首页头像标识
	public boolean userEncourageMenu;// 侧滑菜单标识
	public boolean xiaomi_getui;// 是否打开小米手机个推开关

	public boolean isShowAppRecommend;// 里面微信、微圈、QQ是否显示app推荐图标

	/**
	 * Returns true only when userGroup is exactly 108. Any other group, including the default 0,
	 * gives false.
	 */
	public boolean isCCTV() {
		return userGroup == 108;
	}

	/**
	 * pushAmount is declared after a method, but its position does not matter and it starts at 0.
	 */
	public int pushAmount;

	/**
	 * Every nested holder is built here. Most switch assignments repeat Java's defaults, and
	 * face660 is the only one set true. The constructor leaves xiaomi_getui, isShowAppRecommend,
	 * unreadMsgCnt and timeLimit at false or 0.
	 */
	public Remind() {
		this.fans = new Fans();
		this.atMessage = new AtMessage();
		this.sysMessage = new SysMessage();
		this.talent = new Talent();
		this.forward = new Forward();
		this.comment = new Comment();
		this.like = new Like();

		this.weiboFriend = new WeiboFriend();
		this.feed = new Feed();
		this.newFriend = new NewFriend();

		// outdate 0 and live false are set explicitly, even though they match the field defaults.
		this.outdate = 0;
		this.live = false;
		this.tranferSwitch = false;// 微信、微圈默认不分享带scid
		this.face660 = true;
		this.homepageRedpacketSwitch = false;// app首页默认无红包活动
		this.bannerRedpacketSwitch = false;// 详情页默认无红包活动
		this.receiveRedPacket = false;// 我的页默认无红包活动
		this.channelRedpacketSwitch = false;// 频道默认无红包活动
		this.joincastRedpacketSwitch = false;// 参加过一直播的入口 默认无红包活动
		this.userEncourageIcon = false;// 首页头像标识 默认不显示
		this.userEncourageMenu = false;// 侧滑 默认不显示
	}



}
