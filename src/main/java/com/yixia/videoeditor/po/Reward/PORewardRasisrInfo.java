/*
 * Profile data of the user who raised a reward, mostly strings, with v as a boolean and org_v as
 * an int. PORewardDetail holds it as raiserInfo.
 */
package com.yixia.videoeditor.po.Reward;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;

public class PORewardRasisrInfo implements DontObs, Serializable {
	/**
	 * 悬赏发起人
	 */
	public String icon;
	public String oldIcon;
	public String info;
	public String nick;
	public String status;
	public String suid;
	public String topNum;
	public String loginName;
	public String talentName;
	public String talentV;
	public boolean v;
	public int org_v;
	public String gold;
}
