/*
 * Three integer counters for one featured collection, each zero until set.
 * PODiscoveryCollectionMode holds it as stat.
 */
package com.yixia.videoeditor.po.DiscoveryCoolections;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;

/**
 * 
 * 描述：发现精选model
 */
public class PODiscoveryCollectionStat implements DontObs, Serializable {
	public int vcnt = 0;
	public int lcnt = 0;
	public int ccnt = 0;
}
