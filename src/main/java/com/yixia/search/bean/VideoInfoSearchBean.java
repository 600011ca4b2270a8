package com.yixia.search.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A search result row for a video, stored by ORMLite; width and height came with version 2 of the
 * search database.
 */
@DatabaseTable(tableName = "search_video_table")
public class VideoInfoSearchBean extends SearchBeanBase implements Serializable {
	@DatabaseField(generatedId = true)
	public long _id;
	@DatabaseField
	public int width;
	@DatabaseField
	public int height;
}
