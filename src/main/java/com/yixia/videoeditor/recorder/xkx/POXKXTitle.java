/*
 * ORMLite-mapped, serializable record of a title category: each annotated public field becomes a
 * column, and the database generates _id on insert.
 */
package com.yixia.videoeditor.recorder.xkx;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class POXKXTitle implements Serializable {

	private static final long serialVersionUID = 6344898161555655130L;
	@DatabaseField(generatedId = true)
	public long _id;
	@DatabaseField
	public String typeid;
	@DatabaseField
	public int cnt;
	@DatabaseField
	public String update_at;
	@DatabaseField
	public boolean isMusic;
	@DatabaseField
	public String typename;

	@SuppressWarnings("unused")
	public POXKXTitle() {
	}

	/**
	 * Fills every column except _id, which stays 0 until ORMLite assigns it; the no-argument
	 * constructor above is there for ORMLite to create rows.
	 */
	public POXKXTitle(String typeid, int cnt, String update_at, boolean isMusic, String typename) {
		this.typeid = typeid;
		this.cnt = cnt;
		this.update_at = update_at;
		this.isMusic = isMusic;
		this.typename = typename;
	}

	@Override
	public String toString() {
		return String.format("[POXKXTitle]typename:%s cnt:%d update_at:%s isMusic:%s typeid:%s", typename, cnt,
				update_at, isMusic, typeid);
	}

}
