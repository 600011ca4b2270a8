/*
 * ORMLite-mapped title row with a generated _id plus name, type and update_at columns.
 */
package com.yixia.videoeditor.recorder.xkx.Theater.po;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.videoeditor.po.DontObs;

public class POTheaterTitle implements DontObs {
	@DatabaseField(generatedId = true)
	public long _id;
	@DatabaseField
	public String name;
	@DatabaseField
	public int type;
	@DatabaseField
	public int update_at;
	
	public int cnt=0; 

	@Override
	public String toString() {
		return String.format("[POXKXTitle]typeid:%s name:%s update_at%s", type, name,update_at);
	}
}
