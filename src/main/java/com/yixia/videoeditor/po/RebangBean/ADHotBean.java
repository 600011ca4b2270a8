/*
 * A hot list ad entry whose type, data, logo and logo name default to empty strings and whose
 * ad_id defaults to 0.
 */
package com.yixia.videoeditor.po.RebangBean;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;

/**
 * 
 * 描述：收到的对应ADBean的热榜对象
 */
public class ADHotBean implements DontObs, Serializable {
	public String type = "";
	public String data = "";
	public String logo  ="";
	public String logoName="";
	public int ad_id = 0;
}
