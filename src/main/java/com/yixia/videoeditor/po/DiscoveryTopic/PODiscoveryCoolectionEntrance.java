/*
 * Entrance to the featured collections, holding PODiscoveryCollectionMode entries in the field
 * collection. PODiscoveryBannerBase reaches it through its own collection field.
 */
package com.yixia.videoeditor.po.DiscoveryTopic;

import com.yixia.videoeditor.po.DiscoveryCoolections.PODiscoveryCollectionMode;
import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 描述：精选合集入口
 */
public class PODiscoveryCoolectionEntrance implements DontObs, Serializable {
	public ArrayList<PODiscoveryCollectionMode> collection;
}
