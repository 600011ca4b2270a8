/*
 * Packs two POChannel objects into one inner holder so a pair travels as a single item.
 */
package com.yixia.videoeditor.po;

import java.io.Serializable;

public class PODoubleChannel  implements DontObs, Serializable {

	public POChannelArr channleDouble;

	public class POChannelArr implements Serializable {
		public POChannel poChannel1;
		public POChannel poChannel2;

	}

}
