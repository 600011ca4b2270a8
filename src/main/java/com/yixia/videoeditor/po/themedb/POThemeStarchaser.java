/*
 * ORMLite table row for a theme, holding its names, description, topic, sthid, a usage flag and
 * its download time.
 */
package com.yixia.videoeditor.po.themedb;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.videoeditor.po.DontObs;

public class POThemeStarchaser implements DontObs{
		/**
		 * ORMLite assigns _id on insert, so leave it unset when creating rows.
		 */
		@DatabaseField(generatedId=true)
		public long _id;
	
	@DatabaseField
	public String themeName;
	
	@DatabaseField
	public String themeDisplayName;
	
	@DatabaseField
	public String des;
	
	@DatabaseField
	public String topic;
	
	@DatabaseField
	public String sthid;

	
	//是否已经使用
	@DatabaseField
	public boolean isUseed;
	
	//下载时间
	@DatabaseField
	public long downloadtime;
	
	
}
