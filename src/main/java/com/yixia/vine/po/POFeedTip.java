package com.yixia.vine.po;

public class POFeedTip {
	public String action;
	public String title;
	public String data;
	public String icon;

	/**
	 * The data and icon fields are left null.
	 */
	public POFeedTip(String action, String title) {
		this.action = action;
		this.title = title;
	}

	/**
	 * 使用字段： type全部,过滤 stpid 主题 topic 主题 news 活动链接
	 * 
	 * 过滤部分对应三个字段为 action 具体查看地址 title 过滤分类 data过滤值
	 */
	public POFeedTip() {
	}
}
