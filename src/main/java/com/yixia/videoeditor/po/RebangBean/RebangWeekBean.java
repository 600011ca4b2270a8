package com.yixia.videoeditor.po.RebangBean;

import com.yixia.videoeditor.po.DontObs;
import com.yixia.videoeditor.po.POChannel;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 描述：热榜周
 */
public class RebangWeekBean implements DontObs ,Serializable{

	//距离下期开始时间
	public long count_down=0;
	//请求的时候用来记录时间
	public long time_falg=0 ;
	//热榜返回的是频道对象
	public List<POChannel> list;
}
