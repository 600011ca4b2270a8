/*
 * Collects the three parts of a video detail page (related videos, channel data and the comment
 * response) in private fields with getters and setters. It also holds a comment error flag that
 * starts false, while all three parts start null.
 */
package com.yixia.videoeditor.po.detail;

import java.io.Serializable;

public class DetailData implements Serializable{
	private DetailVideoAboutVideo detailVideoAboutVideo;
	private DetailVideoChannel detailVideoChannel;
	private DetailCommentRes detailCommentRes;
	/**
	 * The flag is set apart from detailCommentRes. A caller can set both a response and the flag,
	 * so neither implies the other.
	 */
	private boolean isCommentError = false;
	public DetailVideoAboutVideo getDetailVideoAboutVideo() {
		return detailVideoAboutVideo;
	}
	public void setDetailVideoAboutVideo(DetailVideoAboutVideo detailVideoAboutVideo) {
		this.detailVideoAboutVideo = detailVideoAboutVideo;
	}
	public DetailVideoChannel getDetailVideoChannel() {
		return detailVideoChannel;
	}
	public void setDetailVideoChannel(DetailVideoChannel detailVideoChannel) {
		this.detailVideoChannel = detailVideoChannel;
	}
	public DetailCommentRes getDetailCommentRes() {
		return detailCommentRes;
	}
	public void setDetailCommentRes(DetailCommentRes detailCommentRes) {
		this.detailCommentRes = detailCommentRes;
	}
	public boolean isCommentError() {
		return isCommentError;
	}
	public void setCommentError(boolean isCommentError) {
		this.isCommentError = isCommentError;
	}
}
