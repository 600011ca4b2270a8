/*
 * ORMLite row pairing a video scid with a length, with _id assigned by the database on insert;
 * ORMLite uses the empty constructor to build rows when reading.
 */
package com.yixia.vine.po;

import com.j256.ormlite.field.DatabaseField;

public class PODownload {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	public long _id;
	@DatabaseField
	public String scid;
	@DatabaseField
	public int length;
	
	public PODownload(){
		
	}
	
	public PODownload(String scid,int length){
		this.scid = scid;
		this.length = length;
	}
}
