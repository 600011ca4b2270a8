/*
 * Sticker theme record stored through ORMLite. Each field marked @DatabaseField maps to a table
 * column.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 
 * @Description 主题贴纸持久化对象
 *
 */
public class ThemeSenseTimePO  implements DontObs,Serializable {
	/**
	 * With generatedId, the database assigns _id when the row is created, so leave it unset for
	 * new rows.
	 */
	@DatabaseField(generatedId = true)
	public long _id;//id 
	@DatabaseField
	public String materialId;
	@DatabaseField
	public String topic;
	@DatabaseField
	public String picUrl;
	@DatabaseField
	public String themeName;
	@DatabaseField
	public String des;
	@DatabaseField
	public long downloadtime;
	 
}
