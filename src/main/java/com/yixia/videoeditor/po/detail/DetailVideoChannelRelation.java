/*
 * Holds two int flags, follow and mark, both starting at 0.
 */
package com.yixia.videoeditor.po.detail;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;

public class DetailVideoChannelRelation implements DontObs , Serializable{
	public int follow = 0;
	public int mark = 0;

}
