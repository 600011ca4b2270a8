/*
 * Holds the parameters of one ad request: a cid, an AdSize and a count, plus optional video info,
 * topic, star and video ids. The constructors chain, so each longer one sets the shorter one's
 * fields first, and any field a constructor doesn't take stays null.
 */
package com.yixia.sdk.model;

public class AdsModel {
	public String cid;
	public AdSize size;
	public int count;
	public String vid;
	public String vinfo;
	public String topicId;
	public String starId;

	public AdsModel(String cid, AdSize size, int count) {
		this.cid = cid;
		this.size = size;
		this.count = count;
	}

	public AdsModel(String cid, AdSize size, int count, String vinfo, String topicId, String starId) {
		this(cid, size, count);
		this.vinfo = vinfo;
		this.topicId = topicId;
		this.starId = starId;
	}

	public AdsModel(String cid, AdSize size, int count, String vinfo, String topicId, String starId, String vid) {
		this(cid, size, count, vinfo, topicId, starId);
		this.vid = vid;
	}

	public String getCid() {
		return cid;
	}

	public AdSize getSize() {
		return size;
	}

	/**
	 * Only topicId and starId have underscore-style getters; vid and count have no getter and are
	 * read through the public fields.
	 */
	public String getTopic_id() {
		return topicId;
	}

	public String getStar_id() {
		return starId;
	}

	/** The video data sent with a batch request ("vdatas"). */
	public String getD() {
		return vinfo;
	}
}
