/*
 * Groups the people-finding results into five POUser lists: recommended friends, guess-you-like,
 * nearby, hot and well-known users.
 */
package com.yixia.videoeditor.po;

import java.util.List;

public class POFindPeople implements DontObs {

	/** 推荐的好友 */
	public List<POUser> poFriendsList;
	/** 猜你喜欢的 */
	public List<POUser> poGuessList;
	/** 附近的 */
	public List<POUser> poNearbyList;
	/** 热门的 */
	public List<POUser> poHotList;
	/** 名人 */
	public List<POUser> poSpecialList;

}
