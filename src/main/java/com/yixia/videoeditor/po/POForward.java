/*
 * Forward record mapped to the "poforward" table, filled either by ORMLite through the empty
 * constructor or from server JSON.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.json.JSONObject;

@DatabaseTable(tableName="poforward")
public class POForward implements  DontObs,Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField(generatedId=true)
	public long _id;
	@DatabaseField
	public String scid;
	@DatabaseField
	public String forwardId;
	@DatabaseField
	public long forwardTime;
	@DatabaseField
	public String forwardTimeNick;
	@DatabaseField
	public String forwardText;

	/**
	 * Neither user nor forwardIsMy is annotated, so neither is stored with the row.
	 */
	public POUser user;
	public boolean forwardIsMy;


	public POForward(){
		
	}
	
	public POForward(JSONObject json) {
		forwardId = json.optString("sevtid");
		forwardTime = json.optLong("forwardTime");
		forwardTimeNick = json.optString("forwardTimeNice");
		forwardText = json.optString("content");
		// The user is created even when the JSON has no "user" key; only when that key exists is
		// it parsed and tagged with this forward's id.
		user = new POUser();
		if (json.has("user")) {
			user.parseForwardUser(json.optJSONObject("user"));
			user.forwardId = forwardId;
		}
	}

}
