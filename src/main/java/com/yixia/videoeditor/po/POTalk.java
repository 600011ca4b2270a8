/*
 * Serializable holder for one chat message, with its nickname, text, time and user type.
 */
package com.yixia.videoeditor.po;

import java.io.Serializable;

public class POTalk implements DontObs,Serializable {
	public int sendTyoe;
	public String nickname;
	public String message;
	public long time;
	public int userType;
}
