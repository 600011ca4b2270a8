/*
 * Wraps the list of PODiscoveryCollectionMode items. The list is not created here, so it is null
 * until set.
 */
package com.yixia.videoeditor.po.DiscoveryCoolections;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 描述：发现精选model
 */
public class PODiscoveryCoolectionResult implements DontObs, Serializable {

	public ArrayList<PODiscoveryCollectionMode> list;
}
