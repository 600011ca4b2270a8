package com.yixia.vine.utils;

/** 第三方平台的应用 key */
public class Constants {

	public static String getSinaConsumerKey() {
		return "YOUR_SINA_APP_KEY";
	}

	public static String getQQAppId() {
		return "YOUR_QQ_APP_ID";
	}
}
