package com.yixia.vine.po;

/**
 * 一个频道操作的集合信息
 * 
 */
public class POChannelOperMutiple {

	/**
	 * 频道评论信息
	 */
	public POChannelOper comment;

	/**
	 * 频道喜欢信息
	 */
	public POChannelOper good;

	/**
	 * 频道转发信息
	 */
	public POChannelOper forward;
}
