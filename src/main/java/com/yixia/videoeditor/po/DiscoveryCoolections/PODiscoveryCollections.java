/*
 * Response wrapper with msg and status beside a result that carries the list of collections.
 * result stays null until assigned.
 */
package com.yixia.videoeditor.po.DiscoveryCoolections;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;

/**
 * 
 * 描述：精选合集
 */
public class PODiscoveryCollections implements DontObs, Serializable {

	public String msg;

	public int status;

	public PODiscoveryCoolectionResult result;
}
