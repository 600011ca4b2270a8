/*
 * Gathers the options a recording screen is started with. The Intent constructor reads a fixed set
 * of extras: the three source flags default to false and the strings to null when absent. Fields
 * such as capture, path, duration, recordTime, themeName and key are not read from the intent and
 * keep their defaults until assigned.
 */
package com.yixia.videoeditor.po;

import android.content.Intent;

import java.io.Serializable;

public class PORecordIntent implements DontObs, Serializable {
	/**
	 * 动态录制时间
	 */
	public String capture;
	/**
	 * 播放路径
	 */
	public String path;
	public int duration;
	public int recordTime;
	public boolean isFromWeixin;
	public boolean isFromSina;
	public boolean isFromDraft;

	/**
	 * 主题--用于统计
	 */
	public String theme;
	/**
	 * 主题名字--用于上传视频与统计
	 */
	public String themeName;
	public String key;
	public String suid;
	public String url;
	public String topic;
	public String title;
	public String threadStarterScid;

    /**
    * 是否是由查看话题内容页点击进入的
    */
    public String fromThreadStartActivity;
	/**
	 * 新浪微博token
	 */
	public String weiboToken;

	public PORecordIntent() {

	}

	public PORecordIntent(Intent intent) {
		// The draft flag comes from the extra named fromDraft, while the other two source flags
		// use extras that match their field names.
		isFromDraft = intent.getBooleanExtra("fromDraft", false);
		isFromSina = intent.getBooleanExtra("isFromSina", false);
		isFromWeixin = intent.getBooleanExtra("isFromWeixin", false);
		theme = intent.getStringExtra("theme");
		topic = intent.getStringExtra("topic");
		title = intent.getStringExtra("title");
		threadStarterScid = intent.getStringExtra("threadStarterScid");
        fromThreadStartActivity = intent.getStringExtra("fromThreadStartActivity");
		weiboToken = intent.getStringExtra("weiboToken");
		suid = intent.getStringExtra("suid");
		url = intent.getStringExtra("url");
	}

}
