/*
 * Holds counts and texts for the reminder categories, each in its own Serializable inner class
 * with a cnt and, for most, data, text and action strings. Every category object is created when
 * the Remind is created, so none of those fields starts out null. String constants name the
 * reminder kinds.
 */
package com.yixia.vine.po;

import java.io.Serializable;

public class Remind implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These are non-static inner classes, so each instance keeps a reference to its Remind.
	 * Serializing one therefore also writes the enclosing Remind, which is Serializable too.
	 */
	public class Fans implements Serializable {

		private static final long serialVersionUID = 1L;

		public int cnt;
		public String text;
		public String action;
		public String icon;
		public String loginName;
		public String nick;
		public String suid;
		/**
		 * v is a String here, unlike the boolean v used in POUser.
		 */
		public String v;
	}

	public class SysMessage implements Serializable {

		private static final long serialVersionUID = 1L;

		public int cnt;
		public String data;
		public String text;
		public String action;
	}

	public class Talent implements Serializable {

		private static final long serialVersionUID = 1L;

		public int cnt;
		public String data;
		public String text;
		public String action;
	}

	/**
	 * Feed carries only a count.
	 */
	public class Feed implements Serializable {

		private static final long serialVersionUID = 1L;

		public int cnt;
	}

	public class Forward implements Serializable {

		private static final long serialVersionUID = 1L;

		public int cnt;
		public String data;
		public String text;
		public String action;
	}

	public class Comment implements Serializable {

		private static final long serialVersionUID = 1L;

		public int cnt;
		public String data;
		public String action;
		public String text;
	}

	public class Like implements Serializable {

		private static final long serialVersionUID = 1L;

		public int cnt;
		public String data;
		public String action;
		public String text;
	}

	public class NewFriend implements Serializable {

		private static final long serialVersionUID = 1L;

		public int cnt;
		public String data;
		public String action;
		public String text;
	}

	public class WeiboFriend implements Serializable {

		private static final long serialVersionUID = 1L;

		public int cnt;
		public String data;
		public String action;
		public String text;
	}

	/**
	 * Push is the only category with a numeric id as well as the shared fields.
	 */
	public class Push implements Serializable {

		private static final long serialVersionUID = 1L;

		public int cnt;
		public String data;
		public String action;
		public String text;
		public int id;
	}

	public static final String MSG_TYPE_URL  ="url";

	public int outdate = 0;
	public int timeLimit;
	
	public Fans fans = new Fans();
	public SysMessage sysMessage = new SysMessage();

	public Talent talent = new Talent();
	public Forward forward = new Forward();
	public Comment comment = new Comment();
	public Like like = new Like();
	public NewFriend newFriend = new NewFriend();
	public WeiboFriend weiboFriend = new WeiboFriend();
	public Feed feed = new Feed();
	public Push push = new Push();

	public int userGroup;

	public int messageCnt;

	/**
	 * 操作类型
	 */
	public static final String REMIND_FANS = "fans";

	public static final String REMIND_USER = "user";

	public static final String REMIND_COMMNET = "comment";

	public static final String REMIND_URL = "url";

	public static final String REMIND_SYS = "sysmsg";

	/**
	 * True only when userGroup is exactly 108, and false for any other value, including the
	 * default 0.
	 */
	public boolean isCCTV() {
		return userGroup == 108;
	}
}
