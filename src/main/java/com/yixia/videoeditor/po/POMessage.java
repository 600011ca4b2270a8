/*
 * Message entity parsed from server JSON and partly stored with ORMLite (raw json, data_token and
 * a generated id). parseJSON keeps the whole object as a string, then reads the child object named
 * by "type" and fills only the fields that kind uses. Both constructors first set four text fields
 * to "" and isRead to true, so kinds that leave them unread still hold non-null text.
 * parseV2MessageActivyt is a separate flat parser for activity entries, and isWarn classifies a
 * message by its action.
 */
package com.yixia.videoeditor.po;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.videoeditor.commom.utils.StringUtils;

import org.json.JSONObject;

/**
 * 消息
 */
public class POMessage implements DontObs {

	public String type;
	public POChannel channel;
	public POUser user;
	public String content;
	public String img;// 活动图片
	public String title; // 活动标题
	public String url; // 活动地址
	public String scmtid; // 赞\评论谊答
	public long createTime; // 谊答的创建时间（点赞时间得）
	public String createTimeNice; // 谊答的创建时间描述（点赞时间得）
	public String contentData; // 原始评论的内容
	public String action;// 消息的级别,只有info,warn,delchan,三种。是否发press等。
	public String msgType;// msgType = text,image,url, url指向的是一个网页。image
	                      // 指向是图片。data指向的是具体的地址。各自不同。
	public String data;
	public POUser fromUser;// POUser 类型的转粉，点赞人的信息
	public POUser toUser; // POUser 类型的 下面的maintweet的user的信息。
	@DatabaseField
	public String json;
	@DatabaseField(generatedId = true)
	public long _id;

	public String weiboIcon;
	public String weiboNick;
	public String weiboId;
	public String toCommentId;
	
	public String topic;
	public String banner;
	public boolean isRead;
	public String stpid;
	public @DatabaseField
	String data_token;


	/**
	 * These are the defaults shared by both constructors; every other string field stays null
	 * until parsed.
	 */
	public POMessage() {
		content = "";
		contentData = "";
		weiboNick = "";
		toCommentId = "";
		isRead = true;
	}

	public POMessage(JSONObject json) {
		content = "";
		contentData = "";
		weiboNick = "";
		toCommentId = "";
		isRead = true;
		parseJSON(json);
	}
	
	/**
	 * Null input leaves every field unchanged, and an unknown type or a missing child object sets
	 * only json and type. A second call on the same object overwrites only the fields the new kind
	 * sets.
	 */
	public void parseJSON(JSONObject json) {
		if (json != null) {
			this.json = json.toString();
			type = json.optString("type");
			if ("comment".equals(type)) {
				JSONObject json_comment = json.optJSONObject("comment");
				if (json_comment != null) {
					scmtid = json_comment.optString("scmtid");
					createTime = json_comment.optLong("createTime");
					createTimeNice = json_comment.optString("createTimeNice");
					weiboId = json_comment.optString("weiboId");
					weiboNick = json_comment.optString("weiboNick");
					weiboIcon = json_comment.optString("weiboIcon");
					toCommentId = json_comment.optString("toCommentId");
					contentData = json_comment.optString("content");
					// A non-empty toCommentId marks a reply, so content gets a fixed prefix before
					// the comment text; otherwise content is the text itself.
					if (toCommentId != null
							&& !TextUtils.isEmpty(toCommentId)) {
						content = "回复你的评论:"+contentData;
					} else {
						content = contentData;
					}
					
					if(json_comment.has("channel")) {
						// POChannel receives the whole comment object, and "channel" is only
						// tested for presence; the other kinds below build their channel the same
						// way.
						channel = new POChannel(json_comment);
					}
					if (json_comment.has("toUser")) {
						// toUser and fromUser are filled only when their keys exist and stay null
						// otherwise.
						toUser = POUser.parseMessageUserinfo(json_comment
								.optJSONObject("toUser"));
					}
					if (json_comment.has("fromUser")) {
						fromUser = POUser.parseMessageUserinfo(json_comment
								.optJSONObject("fromUser"));
						}
					}
				} 
			else if ("atme".equals(type)) {
				JSONObject json_atme = json.optJSONObject("atme");
				if (json_atme != null) {
					// For an @-mention the author goes to user, not fromUser.
					content = json_atme.optString("content");
					createTime = json_atme.optLong("createTime");
					createTimeNice = json_atme.optString("createTimeNice");
					if (json_atme.has("user")) {
						user = POUser.parseMessageUserinfo(json_atme
								.optJSONObject("user"));
					}
					if (json_atme.has("channel")) {
						channel = new POChannel(json_atme);
					}
				}
			} else if ("forward".equals(type)) {
				JSONObject json_forward = json.optJSONObject("forward");
				if (json_forward != null) {
					content = json_forward.optString("content");
					// Forward times come from "forwardTime" and "forwardTimeNice", and the
					// forwarding user is stored as fromUser.
					createTime = json_forward.optLong("forwardTime");
					createTimeNice = json_forward.optString("forwardTimeNice");
					if (json_forward.has("user")) {
						fromUser = POUser.parseMessageUserinfo(json_forward
								.optJSONObject("user"));
					}
					if (json_forward.has("channel")) {
						channel = new POChannel(json_forward);
					}
				}
			} else if ("follow".equals(type)) {
				JSONObject json_follow = json.optJSONObject("follow");
				if (json_follow != null) {
					// Follow messages read no content or channel, so content keeps its "" default.
					createTime = json_follow.optLong("createTime");
					createTimeNice = json_follow.optString("createTimeNice");
					if (json_follow.has("fromUser")) {
						fromUser = POUser.parseMessageUserinfo(json_follow
								.optJSONObject("fromUser"));
					}
				}
			} else if ("like".equals(type)) {
				JSONObject json_like = json.optJSONObject("like");
				if (json_like != null) {
					createTime = json_like.optLong("createTime");
					createTimeNice = json_like.optString("createTimeNice");
					if (json_like.has("fromUser")) {
						fromUser = POUser.parseMessageUserinfo(json_like
								.optJSONObject("fromUser"));
					}
					if (json_like.has("channel")) {
						channel = new POChannel(json_like);
					}
				}
			}else if ("cmt_like".equals(type)) {
				// Same shape as "like", read from the "cmt_like" child.
				JSONObject json_cmtlike = json.optJSONObject("cmt_like");
				if (json_cmtlike != null) {
					createTime = json_cmtlike.optLong("createTime");
					createTimeNice = json_cmtlike.optString("createTimeNice");
					if (json_cmtlike.has("fromUser")) {
						fromUser = POUser.parseMessageUserinfo(json_cmtlike
								.optJSONObject("fromUser"));
					}
					if (json_cmtlike.has("channel")) {
						channel = new POChannel(json_cmtlike);
					}
				}
			} else if ("activity".equals(type)) {
				JSONObject json_acti = json.optJSONObject("activity");
				if (json_acti != null) {
					createTime = json_acti.optLong("createTime");
					createTimeNice = json_acti.optString("createTimeNice");
					content = json_acti.optString("content");
					// The activity picture goes to img, whereas parseV2MessageActivyt puts it in
					// banner.
					img = json_acti.optString("pic");
					title = json_acti.optString("title");
				}
			} else if ("msg".equals(type)) {
				JSONObject json_msg = json.optJSONObject("msg");
				if (json_msg != null) {
					// System message text is read from the "msg" key; the action read below is
					// what isWarn checks.
					content = json_msg.optString("msg");
					createTime = json_msg.optLong("createTime");
					createTimeNice = json_msg.optString("createTimeNice");
					msgType = json_msg.optString("msgType");
					action = json_msg.optString("action");
					data = json_msg.optString("data");
					if (json_msg.has("user"))
						user = POUser.parseMessageUserinfo(json_msg
								.optJSONObject("user"));
				}
			}
		}
	}
	
	//专门负责解析消息接口中activity的实体类
	public static POMessage parseV2MessageActivyt(JSONObject json){
		// Returns null for null input; otherwise it returns a fresh message whose constructor
		// defaults remain for fields not read here, and json is not set.
		POMessage message = null;
		if(json != null){
			message = new POMessage();
			message.title = json.optString("title");
			message.content = json.optString("content");
			message.data = json.optString("data");
			// The picture goes to banner rather than img.
			message.banner = json.optString("pic");
			message.createTime = json.optLong("createTime");
			message.createTimeNice = json.optString("createTimeNice");
			message.type = json.optString("type");
		}
		return message;
	}
	
	/**
	 * True for action "warn" or "delchan"; any other action, such as "info", gives false.
	 */
	public boolean isWarn(){
		return StringUtils.equals("warn", action) || StringUtils.equals("delchan", action);
	}
	

}
