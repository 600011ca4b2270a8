/*
 * A sticker record stored through ORMLite: each annotated field is a column, and ORMLite generates
 * _id when the record is inserted.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class POCaption implements DontObs, Serializable {
	/**
	 * Fixed so that serialized copies are not rejected when class changes would alter a computed
	 * UID.
	 */
	private static final long serialVersionUID = 1L;
	@DatabaseField(generatedId = true)
	public long _id;
	/** 贴纸ID **/
	@DatabaseField
	public String sthid;
	/** 贴纸图 **/
	@DatabaseField
	public String channel_pic;
	/** 贴纸标题 **/
	@DatabaseField
	public String channel;
	/** 加载的名字 **/
	@DatabaseField
	public String name;
	/** 贴纸的保存的文件名 **/
	@DatabaseField
	public String folder_name;
	/** 下载贴纸的路径 **/
	@DatabaseField
	public String downurl;
	/** 贴纸的更新时 **/
	@DatabaseField
	public String update_at;
	/** 贴纸的分类id **/
	@DatabaseField
	public String categoryId;
	/** 贴纸的程序员定的名字 可以忽略 **/
	@DatabaseField
	public String content;
	/** 贴纸config的名字 **/
	@DatabaseField
	public String icon;

	/**
	 * ORMLite needs this no-argument constructor to build objects from rows.
	 */
	public POCaption() {
	}

	/**
	 * Sets every column except _id, which stays 0 until ORMLite generates it on insert.
	 */
	public POCaption(String sthid, String channel_pic, String channel,
			String name, String folder_name, String downurl, String update_at,
			String categoryId, String content, String icon) {
		this.sthid = sthid;
		this.channel_pic = channel_pic;
		this.channel = channel;
		this.name = name;
		this.folder_name = folder_name;
		this.downurl = downurl;
		this.update_at = update_at;
		this.categoryId = categoryId;
		this.content = content;
		this.icon = icon;
	}

}
