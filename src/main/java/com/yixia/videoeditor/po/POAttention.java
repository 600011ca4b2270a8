package com.yixia.videoeditor.po;

import java.util.ArrayList;

/**
 * 详细信息模型
 * 
 * 
 */
public class POAttention implements DontObs {

	/** 播主对象 */
	public POUser user;

	/** 首页分类信息列表 */
	public ArrayList<POChannel> channelList = new ArrayList<POChannel>();

}
