package com.yixia.videoeditor.po;

/**
 * 用来标识跳转情况的 type 字段
 * 
 */
public class JumpType implements DontObs {

	/** 访问URL */
	public static final String TYPE_INURL = "in_url";

	/** 跳转到外部浏览器 */
	public static final String TYPE_OUTURL = "out_url";

	/** 话题页 */
	public static final String TYPE_STPID = "stpid";

	/** 赏点 */
	public static final String TYPE_REWARD = "reward";

	/** 用户页 */
	public static final String TYPE_SUID = "suid";

	/** 播放视频 */
	public static final String TYPE_SCID = "scid";
	
	/** 分类 */
	public static final String TYPE_CATEGORY = "category";
	

}
