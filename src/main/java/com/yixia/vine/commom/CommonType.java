package com.yixia.vine.commom;

/**
 * 记录一些功能性的类型和常量，查找相关代码可以更方便
 *
 *
 */
public class CommonType {
	//这段代码考虑到 0 值的退出，当非0值退出时表示需要finish，父层的ativity需要监听该值
	public static final int ACTIVITY_BACK_TYPE_NORMAL = -1;
	//录制完成退出
	public static final int ACTIVITY_BACK_TYPE_RECODE_FINISH_UPLOAD = 0;
	
	//好友类型
	public static final String FRIEND_SHOW_TYPE = "friend_show";
	/**
	 * Values passed under FRIEND_SHOW_TYPE to pick the list: 0 follow, 1 fans, 2 visitor.
	 */
	public static final int FRIEND_SHOW_FOLLOW = 0;
	public static final int FRIEND_SHOW_FANS = 1;
	public static final int FRIEND_SHOW_VISITOR = 2;
	/**
	 * <ul>
	 * <li>0: 友鲜果用户没有关系</li>
	 * <li>1: 我关注了友鲜果用户</li>
	 * <li>2: 友鲜果用户粉丝我</li>
	 * <li>3: 我和友鲜果用户相互关注</li>
	 * <li>4: 是我自己</li>
	 * </ul>
	 */
	public static final int RELATION_NONE = 0;
	/**
	 * Same numbering as the relation field of RelationResult and UserResult; 4 appears only in the
	 * UserResult list.
	 */
	public static final int RELATION_FOLLOW = 1;
	public static final int RELATION_FANS = 2;
	public static final int RELATION_FRIEND = 3;
	public static final int RELATION_MYSELF = 4;


	/**
	 * 第三方登陆类型
	 */
	//易下载的
	public static final int OTHERTYPE_YIXIA=0;
//	新浪
	public static final int OTHERTYPE_SINA=1;

	/**
	 * SINA (1) and QQ (2) equal the weiboId values that getWeiboNickname recognises.
	 */
	public static final int OTHERTYPE_QQ=2;
//	新浪拍客
	public static final int OTHERTYPE_SINA_PAIKE=3;
	//	人人网
	public static final int OTHERTYPE_RENREN=4;

}
