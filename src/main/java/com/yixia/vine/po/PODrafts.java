/*
 * ORMLite row for a saved draft: video and cover paths, duration, theme, topic, title and share
 * status, stamped with updatetime.
 */
package com.yixia.vine.po;

import com.j256.ormlite.field.DatabaseField;

public class PODrafts {
	@DatabaseField(generatedId = true)
	public long _id;
	@DatabaseField
	public String videoPath;
	@DatabaseField
	public String coverPath;
	@DatabaseField
	public int duration;
	@DatabaseField
	public String themeName;
	@DatabaseField
	public String topic;
	@DatabaseField
	public String threadStarterScid;
	@DatabaseField
	public String title;
	@DatabaseField
	public String suid;
	@DatabaseField
	public long updatetime;
	@DatabaseField
	public int status = 2;// 分享状态

	/**
	 * Not annotated, so it is never stored and starts false on every loaded row.
	 */
	public boolean enableRemove;
}
