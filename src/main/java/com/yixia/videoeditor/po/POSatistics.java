/*
 * ORMLite row for one promotion statistics event, with event, type and page codes, extra text, a
 * time string and a nullable count; _id is generated on insert.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;

/**
 * @Description: 推广统计 POJO实体类
 */
public class POSatistics implements DontObs {
	@DatabaseField(generatedId=true)
	public long _id;
	@DatabaseField
	public int event;
	@DatabaseField
	public int type;
	@DatabaseField
	public int page;
	@DatabaseField
	public String extra;
	@DatabaseField
	public String time;
	@DatabaseField
	public Integer count;
}
