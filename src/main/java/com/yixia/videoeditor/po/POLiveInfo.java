/*
 * Live-stream details read from one JSON object, which also supplies the embedded channel.
 */
package com.yixia.videoeditor.po;

import org.json.JSONObject;

public class POLiveInfo implements DontObs {
	public POChannel channel;
	public int ucnt;
	public int mcnt;
	public long chatroomId;
	public int liveStatus;
	public String stream;
	public int skin;
	public boolean isShowIm=true;;
	public String closeIMMsg;
	public String cover;
	public int startTime;
	
	public POLiveInfo(JSONObject json){
		ucnt = json.optInt("ucnt");
		mcnt = json.optInt("mcnt");
		chatroomId = json.optLong("chatroomId");
		liveStatus = json.optInt("liveStatus");
		int len = json.optInt("length");
		stream = json.optString("stream");
		skin = json.optInt("skin");
		isShowIm = json.optBoolean("imShow");
		closeIMMsg = "";
		cover = json.optString("cover");
		// startTime is length × 1000 minus 28,800,000; for example, a length of 36,000 gives
		// 36,000,000 − 28,800,000 = 7,200,000.
		startTime = len*1000-1000*60*60*8;
		channel = new POChannel(json);
	}
	
}
