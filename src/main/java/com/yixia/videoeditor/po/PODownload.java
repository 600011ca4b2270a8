/*
 * Maps one download record to a database table through ORMLite annotations, keeping its scid, file
 * path, length and state, with _id generated by the database.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;

public class PODownload implements DontObs {
	private static final long serialVersionUID = 1L;
	@DatabaseField(generatedId = true)
	public long _id;// 编号
	@DatabaseField
	public String scid;
	@DatabaseField
	public String filepath;
	@DatabaseField
	public int length;// 文件长度
	@DatabaseField
	public int state;// 状态

	public PODownload() {
	}

	/**
	 * Without an explicit state the record starts at -1.
	 */
	public PODownload(String scid, int length) {
		this.scid = scid;
		this.length = length;
		this.state = -1;
	}

	public PODownload(String scid, int length, int state) {
		this.scid = scid;
		this.length = length;
		this.state = state;
	}

}
