package com.yixia.vine.po;

import java.io.Serializable;

/** 动态流中的推广位：action 为跳转类型（news、url、sys ...），data 为跳转数据 */
public class POAds implements Serializable {

	public String action;
	public String activity_url;
	public String data;
}
