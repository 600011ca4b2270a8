/*
 * A page of reward videos: a listSize count and a list that is null until assigned.
 */
package com.yixia.videoeditor.po.Reward;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;
import java.util.ArrayList;

public class PORewardVideos implements DontObs, Serializable {
	public int listSize;
	public ArrayList<PORewardVideo> list;
}
