package com.yixia.vine.po;

/**
 * 详情页
 * 
 */
public class POChannelMutiple {

	/**
	 * 自己的频道
	 */
	public POChannel mMyVideo;

	/**
	 * 所有喜欢自己的频道
	 */
	public POChannel mMyVideoLike;

}
