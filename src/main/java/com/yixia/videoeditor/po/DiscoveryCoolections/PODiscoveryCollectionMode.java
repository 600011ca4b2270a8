/*
 * Holds one featured discovery collection. Its text fields default to empty strings rather than
 * null, while channels and stat stay null until assigned.
 */
package com.yixia.videoeditor.po.DiscoveryCoolections;

import com.yixia.videoeditor.po.DontObs;
import com.yixia.videoeditor.po.POChannel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 描述：发现精选model
 */
public class PODiscoveryCollectionMode implements DontObs, Serializable {
	public String title = "";
	public String desc = "";
	public String stpid = "";
	public String cover = "";
	public ArrayList<POChannel> channels;
	public PODiscoveryCollectionStat stat;
}
