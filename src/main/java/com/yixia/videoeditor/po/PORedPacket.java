/*
 * Plain holder for one red-packet campaign returned by the server: name, activity type, display
 * status, content, code and logo address.
 */
package com.yixia.videoeditor.po;

/**
 * POJO实体类-返回红包派发信息
 */
public class PORedPacket implements DontObs {
	public String name;
	/**
	 * 活动类型
	 */
	public int type;
	/**
	 * 活动显示状态
	 */
	public String typename;
	public String content;
	public String code;
	/**
	 * 返回Logo的位图文件地址
	 */
	public String logo;
	
	public String showcontent;
}
