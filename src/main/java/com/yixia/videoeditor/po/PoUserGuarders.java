/*
 * Holds one guarder's profile fields, filled from a JSON object by the second constructor. The
 * no-arg constructor keeps the field defaults. Strings start empty, booleans false and numbers 0,
 * so a field the constructor skips still holds a usable value.
 */
package com.yixia.videoeditor.po;

import com.yixia.videoeditor.commom.log.Logger2;

import java.io.Serializable;

import org.json.JSONObject;

public class PoUserGuarders implements DontObs,Serializable{
	public String suid = "";
	public String loginName = "";
	public String nick = "";
	public String icon = "";
	public String oldIcon = "";
	public boolean v = false;
	public int org_v = 0;
	public int top_num = 0;
	public String info = "";
	public int status = 0;
	public int gold = 0;
	public int talent_v = 0 ;
	public String talent_name = "";
	public String talent_signed = "";
	public String signed_info = "";
	public int score = 0;
	/**
	 * The JSON constructor never sets isLast, so it stays false unless a caller assigns it.
	 */
	public boolean isLast = false;
	
	
	public PoUserGuarders() {
		super();
	}

	public PoUserGuarders(JSONObject data) {
		super();
		// A null data skips all parsing and keeps every default. The org.json opt getters return
		// empty string, 0 or false for a missing key rather than throwing.
		if(data != null){
			try {
				suid = data.optString("suid");
				loginName = data.optString("loginName");
				nick = data.optString("nick");
				icon = data.optString("icon");
				oldIcon = data.optString("oldIcon");
				v = data.optBoolean("v");
				org_v = data.optInt("org_v");
				top_num = data.optInt("top_num");
				info = data.optString("info");
				status = data.optInt("status");
				gold = data.optInt("gold");
				talent_v = data.optInt("talent_v");
				talent_name = data.optString("talent_name");
				
				talent_signed = data.optString("talent_signed");
				signed_info = data.optString("signed_info");
				score = data.optInt("score");
				
			} catch (Exception e) {
				// Fields assigned before a failure keep their new values, and the rest keep their
				// defaults.
				Logger2.error("guarders_log","poUserGuarders "+e.toString());
				
			}
		}
		
		
	}
	
	 
	
}
