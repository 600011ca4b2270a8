/*
 * A list of rewards with a total bonus string and two integer counts. rewardList stays null until
 * assigned.
 */
package com.yixia.videoeditor.po.Reward;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;
import java.util.ArrayList;

public class PORewardList implements DontObs, Serializable {
	public ArrayList<POReward> rewardList;
	public String totalBonus;
	public int total;
	public int listSize;
}
