/*
 * Carries one of two payload shapes. The counts constructor describes a like and comment state for
 * the item keyed by scid. The user constructor carries an updated user.
 */
package com.yixia.videoeditor.po;

public class PraiseEBEntity implements DontObs{
	
	
	public String eventId;
	public String scid;
	public int selfmark; // 1为喜欢，0为不喜欢
	public int like_count ;
	public int comment_count;
	public int relation;
	
	public POUser user;
	public boolean isUserInfo;
	
	public PraiseEBEntity(String eventId, String scid, int selfmark, int like_count,int commentCount,int relation) {
		super();
		this.eventId = eventId;
		this.scid = scid;
		this.selfmark = selfmark;
		this.like_count = like_count;
		this.comment_count = commentCount;
		this.relation = relation;
	}

	/**
	 * The counts and ids stay at 0 and null here, so a receiver can check isUserInfo to tell which
	 * constructor built the object.
	 */
	public PraiseEBEntity(boolean update,POUser user) {
		super();
		this.isUserInfo = update;
		this.user = user;
	}
	 
}
