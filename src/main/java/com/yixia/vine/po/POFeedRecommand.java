/*
 * Holder of four strings set only through the constructor; toString falls back to Object's, so it
 * prints the class name and hash, not the fields.
 */
package com.yixia.vine.po;

public class POFeedRecommand {
	private String name;
	private String info;
	private String picUrl;
	private String downloadFileUrl;

	public POFeedRecommand(String name, String info, String picUrl, String downloadFileUrl) {
		super();
		this.name = name;
		this.info = info;
		this.picUrl = picUrl;
		this.downloadFileUrl = downloadFileUrl;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
