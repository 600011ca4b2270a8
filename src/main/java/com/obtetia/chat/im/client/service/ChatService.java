/*
 * Abstract Android service base that keeps the chat account, password, token, an enabled flag and
 * a state byte in static fields shared by all instances, plus per-instance retry and timing
 * settings.
 */
package com.obtetia.chat.im.client.service;

import android.app.Service;

/**
 * 聊天服务程序
 */
public abstract class ChatService extends Service {

	public static String account = ""; // 用户名

	public static String password = ""; // 用户密码

	public static String token = "";

	public static boolean enabled = false; // 当前服务是否可用

	public static byte state = 0; // 当前系统状态

	private int retryCount = 1;

	private int heartbeatInterval = 30;

	private int timeout = 30;

	private int reconnectInterval = 45;

	private int maxRetries = 3;
}
