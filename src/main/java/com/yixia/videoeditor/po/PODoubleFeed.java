/*
 * Packs two POFeed objects into one inner holder so a pair travels as a single item.
 */
package com.yixia.videoeditor.po;

import java.io.Serializable;

public class PODoubleFeed implements  DontObs, Serializable {

	public POFeedArr poFeedDoubleArr;

	public class POFeedArr implements Serializable {
		public POFeed poFeed1;
		public POFeed poFeed2;

	}

}
