/*
 * Holds one topic's name, id and stpid as strings, all null until set.
 */
package com.yixia.videoeditor.po.detail;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;

/**
 * 话题.
 */
public class DetailVideoChannelTopic implements DontObs , Serializable{

	public String name;
	public String id;
	public String stpid;
}
