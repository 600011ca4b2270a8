/*
 * ORMLite row pairing a headline category id with the id of the latest headline in that category;
 * _id is generated on insert.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;

/**
 * 头条分类 id 和最新头条id
 */
public class PONewsTop implements DontObs {
	@DatabaseField(generatedId=true)
	public long _id;
	/**
	 * 分类id
	 */
	@DatabaseField
	public String caterogyId;
	
	/**
	 * 最新头条id
	 */
	@DatabaseField
	public String newTopId;

}
