/*
 * Holds a topic page: the POTopic itself plus follow and host flags, its author and sample
 * channel, theme skin info, join settings, vote options, recommended topics and an optional
 * reward. The constructor fills a subset from a response's result object, while parseInTopicList
 * reads a topic object directly and fills the rest. parseInTopicList catches any exception, so
 * parsing can stop part-way and keep whatever it had already set.
 */
package com.yixia.videoeditor.po;

import com.yixia.videoeditor.po.Reward.PORewardUpload;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class POFindTopic implements DontObs {

	/** "topic":{} */
	public POTopic topic;
	/** 是否已投票 */
	public boolean userVoted;
	public int choiceness_count;
	public boolean isHost;
	/**
	 * Starts empty and is only appended to, so it is never null and parseInTopicList adds to any
	 * earlier entries.
	 */
	public List<POTopic> recommendTopicList = new ArrayList();
	/** 1关注 */
	public int isFollowed = 0;
	public String themeName;
	/** 皮肤接口的ID */
	public String sthid;
	public int themeid;
	public String url;
	public int VideoToTal = 0;
	public int videoCount;
	public List<POTopicOptions> optionsArrays;
	public int showTopicText;
	public int likeCount;
	public int commentCount;
	public POChannel channel;
	public PORewardUpload reward;
	public String participate;
	public POUser user;

	public JoinInfo joinInfo;
	public int joinType;

	public POFindTopic() {
	}

	/**
	 * Does nothing unless the response has a result object; isfollow is stored as 1 or 0, and the
	 * theme fields are read only from theme.android.
	 */
	public POFindTopic(JSONObject json) {
		JSONObject res = json.optJSONObject("result");
		if (res != null) {
			topic = new POTopic();
			topic.parseFindTopic(res);
			isFollowed = res.optBoolean("isfollow")?1:0;
			isHost =  res.optBoolean("host");
			user = new POUser(res.optJSONObject("user"));
			JSONObject channelJson = res.optJSONObject("channel");
			if( channelJson !=null ){
				channel = new POChannel(channelJson);
			}
			JSONObject theme = res.optJSONObject("theme");
			if (theme != null) {
				JSONObject android = theme.optJSONObject("android");
				if (android != null) {
					sthid = android.optString("sthid");
					themeid = android.optInt("id");
					url = android.optString("url");
					themeName = android.optString("name");
				}
			}

		}
	}

	public void parseInTopicList(JSONObject res) {
		if (res == null) {
			return;
		}
		try {
			this.topic = new POTopic();
			this.topic.parseFindTopic(res);
			// total only overwrites VideoToTal when the key exists, so otherwise the earlier
			// value, 0 by default, stays.
			if (res.has("total")) {
				VideoToTal = res.optInt("total");
			}
			this.isFollowed = res.optBoolean("isfollow") ? 1 : 0;
			isHost = res.optBoolean("host");
			videoCount = res.optInt("channelCnt");
			showTopicText = res.optInt("showTopic");
			likeCount = res.optInt("likeCnt");
			commentCount = res.optInt("commentCnt");
			user = new POUser(res.optJSONObject("user"));
			JSONObject channelJson = res.optJSONObject("channel");
			if(channelJson !=null ){
				channel = new POChannel(channelJson);
			}
			JSONObject theme = res.optJSONObject("theme");
			JSONObject joinInfoObj = res.optJSONObject("joinInfo");
			JSONArray topics = res.optJSONArray("topics");

			// getJSONObject throws when an element is not an object; the catch below then ends
			// parsing with the list partly filled.
			if (topics != null && topics.length() > 0) {
				for (int i = 0; i < topics.length(); i++) {
					JSONObject datajson = topics.getJSONObject(i);
					POTopic topic = new POTopic();
					topic.parseTopicTopic(datajson);
					recommendTopicList.add(topic);
				}
			}

			if (theme != null) {
				JSONObject android = theme.optJSONObject("android");
				if (android != null) {
					sthid = android.optString("sthid");
					themeid = android.optInt("id");
					url = android.optString("url");
					themeName = android.optString("name");
				}
			}
			
			// joinType is read whenever joinInfo is present, but a JoinInfo is only built when it
			// also holds an info object.
			if (joinInfoObj != null) {
				JSONObject info = joinInfoObj.optJSONObject("info");
				joinType = joinInfoObj.optInt("joinType");
				if(info != null){
					joinInfo = new JoinInfo();
					joinInfo.musicSthid = info.optString("sthid");
					joinInfo.musicId = info.optString("music_id");
					joinInfo.musicUrl = info.optString("music_url");
					joinInfo.eventId = info.optString("eventId");
					joinInfo.url = info.optString("url");
				}
				  
			}
			

			// optionsArrays is replaced only when the vote has at least one option, and stays null
			// on a first parse otherwise.
			if (res.has("vote")) {
				JSONObject vote = res.optJSONObject("vote");
				this.userVoted = vote.optBoolean("userVoted");

				JSONArray datas = vote.optJSONArray("options");
				if (datas != null && datas.length() > 0) {
					this.optionsArrays = new ArrayList();
					for (int i = 0; i < datas.length(); i++) {
						JSONObject datajson = datas.getJSONObject(i);
						POTopicOptions option = new POTopicOptions();
						option.option_id = datajson.optInt("option_id");
						option.content = datajson.optString("content");
						option.option_state = datajson.optInt("option_state");
						option.create_time = datajson.optString("create_time");
						option.update_time = datajson.optString("update_time");
						option.votes_sum = datajson.optInt("votes_sum");
						this.optionsArrays.add(option);
					}

				}

			}
			
			
			
			if (res.has("choiceness_count")) {
				choiceness_count = res.optInt("choiceness_count");
			}
			if(res.has("reward")){
				JSONObject rewardJson = res.optJSONObject("reward");
				if(rewardJson != null){
					if(rewardJson.has("participate"))
						participate = rewardJson.getString("participate");
					// A reward is built only when participate equals "0"; owner details are copied
					// when an owner key exists.
					if(participate != null && participate.equals("0")){
						reward = new PORewardUpload();
						reward.rewardId = rewardJson.optString("srwid");
						reward.rewardPrice = rewardJson.optString("price");
						reward.rewardDesc = rewardJson.optString("title");
						if(rewardJson.has("owner")){
							JSONObject owner = rewardJson.optJSONObject("owner");
							reward.suid = owner.optString("suid");
							reward.rewardUserNick = owner.optString("nick");
							reward.rewardUserIcon = owner.optString("icon");
							reward.rewardSinaV = owner.optBoolean("v");
							reward.rewardOrgV = owner.optInt("org_v");
							reward.status = owner.optInt("status");
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Holds the music sthid, music id, music URL, event id and URL read from joinInfo.info.
	 */
	public static class JoinInfo {
		public String musicId;
		public String musicUrl;
		public String musicSthid;
		public String eventId;
		public String url;
	}

}
