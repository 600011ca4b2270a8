package com.yixia.videoeditor.po.RebangBean;

import com.yixia.videoeditor.po.DontObs;
import com.yixia.videoeditor.po.POChannel;

import java.io.Serializable;

/**
 * 
 * 描述：收到的8位ID的活动对象
 */
public class ADEighth implements DontObs, Serializable {
	//是否是广告，如果是广告则为1
	public String adver_type;
	//广告id
	public int ad_id = 0;
	//展示点击后的频道
	public POChannel channel;
	//广告标题
	public String title;
	//返回的8位id
	public String scid = "";
}
