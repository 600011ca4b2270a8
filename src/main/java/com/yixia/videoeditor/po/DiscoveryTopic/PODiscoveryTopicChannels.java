/*
 * A topic channel that holds only its picture object behind a getter and setter. pic is null until
 * set.
 */
package com.yixia.videoeditor.po.DiscoveryTopic;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;

/**
 * 
 * 描述：话题频道
 */
public class PODiscoveryTopicChannels implements DontObs, Serializable {
	private PODiscoveryTopicChannels_pic pic;

	public PODiscoveryTopicChannels_pic getPic() {
		return pic;
	}

	public void setPic(PODiscoveryTopicChannels_pic pic) {
		this.pic = pic;
	}

}
