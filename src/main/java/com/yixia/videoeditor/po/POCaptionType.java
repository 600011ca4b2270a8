/*
 * A sticker category row for ORMLite that pairs an int categoryId with a name.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;

public class POCaptionType implements DontObs {
	
	@DatabaseField(generatedId = true)
	public long _id;
	/** 分类id **/
	@DatabaseField
	public int categoryId;
	/** 分类的名字 **/
	@DatabaseField
	public String categoryName;

	/**
	 * No-argument constructor for ORMLite. The one-argument form below leaves categoryId at 0.
	 */
	public POCaptionType() {
	}

	public POCaptionType(String categoryName) {
		this.categoryName = categoryName;
	}

	public POCaptionType(int categoryId, String categoryName) {
		this.categoryId = categoryId;
		this.categoryName = categoryName;
	}
}
