/*
 * Instance fields hold one version response. The static fields hold vendor-wide UI switches shared
 * by all instances and callers. OEMSetting reads the static vend and sets the menu, share and
 * friend flags for the matching vendor. It must run after vend is set and before the flags are
 * read, or the flags keep their initial values.
 */
package com.yixia.videoeditor.po;

import java.io.Serializable;

public class Version implements DontObs ,Serializable{
	
	public static final String OEM_KEY = "OEM_KEY";
	public static final String OEM = "APP_OEM";
	public static final String OEM_YIXIA = "miaopai";
	public static final String OEM_SINA = "sina";
	public static final String OEM_ZJ_TELECOM = "zj_telecom";
	public static final String OEM_BJ_UNICOM = "bj_unicom";


	/**
	 * Stays null until something assigns it.
	 */
	public static String oem;
	/**
	 * Defaults to OEM_YIXIA, so calling OEMSetting without changing vend applies the OEM_YIXIA
	 * branch.
	 */
	public static String vend = OEM_YIXIA;
	public int ver;
	public int status;
	public int type;
	public String text;
	public String location;
	public String pic;
	public String desc;
	public String msg;
	public String message;
	public boolean debug;
	public boolean force;
	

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
	 * This is the only flag that starts true. The OEM_ZJ_TELECOM and OEM_BJ_UNICOM branches turn
	 * it off.
	 */
	public static boolean isSupportSquareRecommend = true;
	public static boolean findMoreFriendInFriendTools = false;
	public static boolean signinOnlySupportSina = false;
	
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 根据vend定义来设置页面显示
	 */
	public static void OEMSetting() {
		// vend must be non-null because equals is called on it. The four checks are separate ifs,
		// but the constants differ, so at most one branch runs. An unmatched vend leaves every
		// flag unchanged.
		if(vend.equals(OEM_YIXIA)){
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
		// This branch sets the same values as the OEM_YIXIA branch. Neither touches
		// isSupportSquareVideo or isSupportSquareRecommend, so those keep their previous values.
		// For example, running OEMSetting with OEM_ZJ_TELECOM and then with OEM_SINA leaves
		// isSupportSquareVideo true.
		if(vend.equals(OEM_SINA)){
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
		// This branch and the OEM_BJ_UNICOM branch set identical values. Beyond the common flags,
		// they enable square video and friend-finding in friend tools and disable square
		// recommend.
		if(vend.equals(OEM_ZJ_TELECOM)){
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
			
			isSupportSquareVideo = true;
			isSupportSquareRecommend = false;
			
			findMoreFriendInFriendTools = true;
		}
		if(vend.equals(OEM_BJ_UNICOM)){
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
			
			isSupportSquareVideo = true;
			isSupportSquareRecommend = false;
			
			findMoreFriendInFriendTools = true;
		}
	}
	
	/**
	 * Returns vend, the same value that getVendString returns.
	 */
	public static String getOEMType(){
		return vend;
	}
	
	public static String getVendString() {
		return vend;
	}
	
	
}
