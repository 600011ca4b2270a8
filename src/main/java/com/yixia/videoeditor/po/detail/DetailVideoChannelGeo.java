/*
 * Holds a location as three strings. latitude and longitude stay text, so parse them before doing
 * any arithmetic.
 */
package com.yixia.videoeditor.po.detail;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;

/**
 * 地理位置
 * 
 */
public class DetailVideoChannelGeo implements DontObs , Serializable{
	public String latitude;
	public String longitude;
	public String location;

}
