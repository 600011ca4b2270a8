/*
 * ORMLite table row for a theme music entry, holding its display name, a usage flag and its
 * download time.
 */
package com.yixia.videoeditor.po.themedb;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.videoeditor.po.DontObs;

public class POThemeMusic implements DontObs{
	/**
	 * ORMLite assigns _id on insert, so leave it unset for new rows.
	 */
	@DatabaseField(generatedId=true)
	public long _id;

	@DatabaseField
	public String themeDisplayName;
	
	//是否已经使用
	@DatabaseField
	public boolean isUseed;
	
	//下载时间
	@DatabaseField
	public long downloadtime;
	
	
}
