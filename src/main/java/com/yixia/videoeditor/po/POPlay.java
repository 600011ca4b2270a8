/*
 * ORMLite row recording a play, holding which user suid and which video scid, with a generated
 * _id. It is also Serializable.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * @Description: 播放的记录
 */
public class POPlay implements DontObs, Serializable {
	@DatabaseField(generatedId=true)
	public long _id;
	// 播放的USID
	@DatabaseField
	public String suid;
	// 播放的VID
	@DatabaseField
	public String scid;
}
