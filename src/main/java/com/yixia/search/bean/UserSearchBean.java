/*
 * Persisted by ORMLite into search_user_table as one user search result with picture, name,
 * description, an integer user_v and a cache flag, plus the oridebytime column and ordering
 * inherited from SearchBeanBase.
 */
package com.yixia.search.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "search_user_table")
public class UserSearchBean extends SearchBeanBase implements Serializable {
	/**
	 * Unique column, so the database rejects a second row with the same suid.
	 */
	@DatabaseField(unique = true)
	public String suid;
	/**
	 * Assigned by the database on insert and used as the row key.
	 */
	@DatabaseField(generatedId = true)
	public long _id;
	@DatabaseField()
	public String user_pic = "";
	@DatabaseField()
	public String user_name = "";
	@DatabaseField()
	public String user_des = "";
	@DatabaseField()
	public int user_v = 0;

	@DatabaseField()
	public boolean isCache = false;


	/**
	 * Carries no DatabaseField annotation, so it is not stored in the table and exists only on the
	 * object, although it is still included in Java serialization since it is not transient.
	 */
	public int postion;


	public String getSuid() {
		return suid;
	}

	public void setSuid(String suid) {
		this.suid = suid;
	}

	public String getUser_pic() {
		return user_pic;
	}

	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_des() {
		return user_des;
	}

	public void setUser_des(String user_des) {
		this.user_des = user_des;
	}

	public int getUser_v() {
		return user_v;
	}

	public void setUser_v(int user_v) {
		this.user_v = user_v;
	}

	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}
}
