/*
 * Holds app-wide feature switches in static fields, chosen by the vend string, and per-instance
 * fields ver, status, msg, location, text, force and debug on a Serializable object. OEMSetting
 * compares vend with four vendor constants and, on a match, sets the menu, sharing and square
 * flags. Until OEMSetting runs, every static flag keeps its initializer value, so callers should
 * set vend, then call OEMSetting, then read the flags.
 */
package com.yixia.vine.po;

import java.io.Serializable;

public class Version implements Serializable {

	public static final String OEM = "APP_OEM";
	public static final String OEM_KEY = "OEM_KEY";
	public static final String OEM_YIXIA = "miaopai";
	public static final String OEM_SINA = "sina";
	public static final String OEM_ZJ_TELECOM = "zj_telecom";
	public static final String OEM_BJ_UNICOM = "bj_unicom";

	public static String oem;
	/**
	 * Starts equal to OEM_YIXIA, so calling OEMSetting without changing vend takes the first
	 * branch; a null vend makes vend.equals throw NullPointerException.
	 */
	public static String vend = "miaopai";

	/**
	 * The seven menu flags stay false until OEMSetting matches a vendor, and every one of its four
	 * branches sets all seven to true.
	 */
	public static boolean menuActivityIsHome = false;
	public static boolean menuActivityIsSquare = false;
	public static boolean menuActivityIsFollowTopic = false;
	public static boolean menuActivityIsMy = false;
	public static boolean menuActivityIsActivity = false;
	public static boolean menuActivityIsSettting = false;
	public static boolean menuActivityIsLogout = false;

	public static boolean isSupportSNSShare = false;
	public static boolean isSupportSNSTencent = false;
	public static boolean isSupportSNSSina = false;
	public static boolean isSupportSquareVideo = false;
	/**
	 * The only flag that starts true; OEMSetting sets it to false only for OEM_ZJ_TELECOM and
	 * OEM_BJ_UNICOM.
	 */
	public static boolean isSupportSquareRecommend = true;

	public static boolean findMoreFriendInFriendTools = false;

	public static boolean signinOnlySupportSina = false;

	public static void OEMSetting() {

		// The four checks are separate ifs, but vend equals at most one of four distinct strings,
		// so at most one branch runs; an unmatched vend leaves every flag unchanged.
		if (vend.equals(OEM_YIXIA)) {
			menuActivityIsHome = true;
			menuActivityIsSquare = true;
			menuActivityIsFollowTopic = true;
			menuActivityIsMy = true;
			menuActivityIsActivity = true;
			menuActivityIsSettting = true;
			menuActivityIsLogout = true;

			isSupportSNSShare = true;
			isSupportSNSTencent = true;
			isSupportSNSSina = true;
			signinOnlySupportSina = false;
			findMoreFriendInFriendTools = false;

		}
		// Matches the first branch exactly, and neither branch touches isSupportSquareVideo or
		// isSupportSquareRecommend, so those keep false and true.
		if (vend.equals(OEM_SINA)) {
			menuActivityIsHome = true;
			menuActivityIsSquare = true;
			menuActivityIsFollowTopic = true;
			menuActivityIsMy = true;
			menuActivityIsActivity = true;
			menuActivityIsSettting = true;
			menuActivityIsLogout = true;

			isSupportSNSShare = true;
			isSupportSNSTencent = true;
			isSupportSNSSina = true;
			signinOnlySupportSina = false;
			findMoreFriendInFriendTools = false;
		}

		// Beyond the shared settings, this branch sets all three square and friend-tool switches.
		if (vend.equals(OEM_ZJ_TELECOM)) {
			menuActivityIsHome = true;
			menuActivityIsSquare = true;
			menuActivityIsFollowTopic = true;
			menuActivityIsMy = true;
			menuActivityIsActivity = true;
			menuActivityIsSettting = true;
			menuActivityIsLogout = true;

			isSupportSNSShare = true;
			isSupportSNSTencent = true;
			isSupportSNSSina = true;
			signinOnlySupportSina = false;

			// 广场是否支持视频
			isSupportSquareVideo = true;
			// 广场是否支持推荐
			isSupportSquareRecommend = false;
			// 添加好友工具页面是否显示“发现更多好友”按钮
			findMoreFriendInFriendTools = true;
		}
		if (vend.equals(OEM_BJ_UNICOM)) {
			menuActivityIsHome = true;
			menuActivityIsSquare = true;
			menuActivityIsFollowTopic = true;
			menuActivityIsMy = true;
			menuActivityIsActivity = true;
			menuActivityIsSettting = true;
			menuActivityIsLogout = true;

			isSupportSNSShare = true;
			isSupportSNSTencent = true;
			isSupportSNSSina = true;
			signinOnlySupportSina = false;

			// 广场是否支持视频
			isSupportSquareVideo = true;
			// 广场是否支持推荐
			isSupportSquareRecommend = false;
			// 添加好友工具页面是否显示“发现更多好友”按钮
			findMoreFriendInFriendTools = true;
		}
	}

	/**
	 * A fixed serialVersionUID; changing it makes earlier serialized Version instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public int ver;
	public int status;
	public String msg;
	public String location;
	public String text;
	public boolean force;
	public boolean debug;

	/**
	 * Both getters return vend, so they always give the same value.
	 */
	public static String getOEMType() {
		return vend;
	}

	public static String getVendString() {
		return vend;
	}

	// 点击开启或者设置添加好友工具页面中三方登录图标旁边vine字样的链接时跳转的页面链接地址
	public static String getFindFriendButtonLinkUrl() {
		// Returns one constant, whatever vend holds.
		return "http://www.vendor.example";
	}

}
