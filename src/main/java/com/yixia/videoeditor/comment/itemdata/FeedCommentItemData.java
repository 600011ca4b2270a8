/*
 * Holds one comment row: author id, nick, icon, badges, text, time, like state and a send state,
 * each with a plain getter and setter. Two BaseItemData methods turn a subset of these into key
 * arrays. Identity comes from scmtid with createTime, and content comes from sendState, content,
 * likedCnt and liked. Nick, icon, timeDesc, talent_v, v, canDelete and suid appear in neither
 * array, so changing only those leaves both keys as they were.
 */
package com.yixia.videoeditor.comment.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 评论公用itemData
 * 
 */
public class FeedCommentItemData implements BaseItemData {
	public String suid;// 用户id
	public String content;// 评论内容
	public String scmtid = "";// 评论id
	/**
	 * Defaults to 0 and is part of the content key, so any change in send state changes
	 * contentSameCompare.
	 */
	public int sendState = 0;
	public boolean liked;
	public long likedCnt;
	/** 是否是大V用户 */
	public int talent_v = 0;
	/** 昵称 */
	public String nick;
	/** 头像 */
	public String icon;
	/** 是否是认证用户 */
	public boolean v = false;
	/** 时间描述 */
	public String timeDesc;
	public long createTime;
	/** 是否可以删除 */
	public boolean canDelete = false;
	
	public FeedCommentItemData() {
	}

	public String getSuid() {
		return suid;
	}

	public void setSuid(String suid) {
		this.suid = suid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getScmtid() {
		return scmtid;
	}

	public void setScmtid(String scmtid) {
		this.scmtid = scmtid;
	}

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public long getLikedCnt() {
		return likedCnt;
	}

	public void setLikedCnt(long likedCnt) {
		this.likedCnt = likedCnt;
	}

	public int getTalent_v() {
		return talent_v;
	}

	public void setTalent_v(int talent_v) {
		this.talent_v = talent_v;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isV() {
		return v;
	}

	public void setV(boolean v) {
		this.v = v;
	}

	public String getTimeDesc() {
		return timeDesc;
	}

	public void setTimeDesc(String timeDesc) {
		this.timeDesc = timeDesc;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public boolean isCanDelete() {
		return canDelete;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}

	@Override
	public Object[] itemSameCompare() {
		// createTime is turned into a string beside the id, so two rows that share an empty scmtid
		// still differ when their times differ; for example, "" with 1700 gives {"", "1700"}.
		return new Object[] { scmtid, "" + createTime };
	}

	@Override
	public Object[] contentSameCompare() {
		// Each value is joined to an empty string, so a null content becomes "null" and liked
		// becomes "true" or "false".
		return new Object[] { sendState + "", content + "", likedCnt + "", liked + "" };
	}

}
