/*
 * Full detail of one reward, with its status code in displayStatus.
 */
package com.yixia.videoeditor.po.Reward;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;
import java.util.ArrayList;

public class PORewardDetail implements DontObs, Serializable {
	//悬赏id
	public String srwid;
	//悬赏届数
	public String data;
	//悬赏描述
	public String desc;
	//悬赏类型
	public String type;
	//悬赏封面图位置
	public String coverMedium;

	public String totalBonus;
	//上传视频个数
	public int totalVideoCnt;
	//我的视频个数
	public int myVideoCnt;

	public String startTime;
	public String endTime;
	//悬赏发起人信息
	public PORewardRasisrInfo raiserInfo;
	//悬赏标签
	public ArrayList<String> topicinfo;
	//悬赏活动状态（1001 开始前，1002 开始 1003公示期 11*** 结束状态） 
	public int displayStatus;
	//距离下一个状态的时间
	public long timeRemains;

	/**
	 * True only for 1001, 1002 or 1003. An ended 11xx code or the default 0 gives false, which
	 * PORewardUpload turns into status 1.
	 */
	public boolean isRewardActivities() {
		return displayStatus == 1001 || displayStatus == 1002
				|| displayStatus == 1003;
	}

}
