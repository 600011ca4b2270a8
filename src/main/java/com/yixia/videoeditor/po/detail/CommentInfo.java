package com.yixia.videoeditor.po.detail;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;

/**
 * The table name is fixed here, so renaming the class leaves the table name unchanged.
 */
@DatabaseTable(tableName="comment_faile")
public class CommentInfo implements DontObs,Serializable{
	/** 数据库自增ID号 (主键) */
    @DatabaseField(generatedId = true)
    public long _id;
	/** 创建时间*/
	@DatabaseField
	public String created_at;
	/** 评论文本*/
	@DatabaseField
	public String text;
	/** scid用于标记唯一视频*/
	@DatabaseField
	public String scid;
	/** 点赞数*/
	@DatabaseField
	public int like_count=0;
	/** 是否已赞过此评论*/
	@DatabaseField
	public boolean liked;
	@DatabaseField
	public String mid;
	
	/** 评论在发送过程中的状态 */
	@DatabaseField
	public int sendState=0;
	/** 评论类型 */
	@DatabaseField
	public int commentType;
	
	/**
	 * Stored as the id of its comment_user row, which is read back with the comment.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	public CommentUser user;
	
	/** 微博头像 */
	@DatabaseField
	public String WeiboIcon;
	/** 微博ID */
	@DatabaseField
	public String WeiboId;
	/** 微博昵称 */
	@DatabaseField
	public String WeiboNick;
	
	/** 不加入数据库--时间戳*/
	public long timeStamp;
}
