/*
 * Holds the Intent action strings that activities register receivers for, so each sender and
 * receiver uses the same name for a broadcast. The broadcasts cover cleaning up playback,
 * finishing or refreshing activities, and the two Weibo calls.
 */
package com.yixia.vine.commom;

/**
 * Each action only works if the activity named in its comment registers and later unregisters a
 * receiver for it.
 */
public class CommonBroadcast {
	/**
	 * 其他对象中发送Intent时所使用的事件。需要在Activity中注册。并在activity中删除。事件发送时刷新解绑定svr的播放控制器
	 */
	public static final String BROADCAST_ACTIVITY_CLEAN_ACTION = "com.yixia.videoeditor.broadcast.activity.clean";
	
	/**
	 * 确保后台Activity不被回收的事件。需要在Activity中注册。SettingActivity中删除。
	 */
	public static final String BROADCAST_ACTIVITY_NEED_FINISHED = "com.yixia.videoeditor.weibo.call.acitivity.finish";
	
	/**
	 * 录制完成数据上传以后。需要确保最后一个流页面被释放。需要在Activity中注册。RecodeActivity中删除。
	 */
	public static final String BROADCAST_ACTIVITY_NEED_REFRESH = "com.yixia.videoeditor.broadcast.activity.refresh";
	
	/**
	 * rel.phone到WeiboActivity的调用事件。在WeiboActivity中注册和删除
	 */
	public static final String BROADCAST_ACTIVITY_WEIBO_CALL = "com.yixia.videoeditor.weibo.call";
	
	/**
	 * Weibo返回事件。微博授权页面到WeiboActivity返回调用的事件。在WeiboActivity中注册和删除
	 */
	public static final String BROADCAST_ACTIVITY_BACK_TO_WEIBO = "com.yixia.videoeditor.back.weibo";
}
