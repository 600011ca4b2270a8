package com.yixia.videoeditor.po.Reward;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Amounts and counts are strings and are shown as given, not calculated. displayStatus uses the
 * same codes as PORewardDetail.
 */
public class POReward implements DontObs, Serializable {
	//悬赏视频
	public ArrayList<String> videoThumbnailList;
	//奖励时长
	public long timeRemain;
	//悬赏描述
	public String desc;
	//奖励金额
	public String totalBonus;
	//总共视频个数 
	public String videoSum;
	//悬赏id
	public String srwid;

	public String myBonus;
	//排名
	public String rank;
	//开始时间
	public String startTime;
	//结束时间
	public String endTime;
	//发起人信息
	public PORewardRasisrInfo raiserInfo;
	//显示状态（1001 开始前，1002 开始 1003公示期 11*** 结束状态）
	public int displayStatus;
}
