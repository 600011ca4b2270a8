package com.yixia.videoeditor.po.RebangBean;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;

/**
 * 
 * 描述：热榜返回的广告对象
 */
public class ADBean implements DontObs, Serializable {
	//8位ID广告内容
	public ADEighth eighth;
	//热榜顶部小图标
	public ADHotBean hot;

}
