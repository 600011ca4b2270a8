package com.yixia.search.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A search result row for a topic, stored by ORMLite.
 */
@DatabaseTable(tableName = "search_topic_table")
public class TopicSearchBean extends SearchBeanBase implements Serializable {
	@DatabaseField(generatedId = true)
	public long _id;
}
