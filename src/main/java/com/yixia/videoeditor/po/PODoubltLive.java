/*
 * Packs two LiveBean objects into one inner holder so a pair of live entries travels as a single
 * item.
 */
package com.yixia.videoeditor.po;

import java.io.Serializable;

import tv.garvoza.base.bean.LiveBean;

public class PODoubltLive  implements DontObs, Serializable {
	public PODoubltLiveArr poDoubltLiveArr;

	public class PODoubltLiveArr implements Serializable {
		public LiveBean LiveBean;
		public LiveBean LiveBean2;

	}
}
