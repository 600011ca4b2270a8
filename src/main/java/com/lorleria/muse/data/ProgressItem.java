/*
 * Pairs a progress amount with its total, both as ints.
 */
package com.lorleria.muse.data;

/**
 *
 * @ClassName: ProgressItem
 * @Description: 进度对应的帧信息
 *
 *
 */

public class ProgressItem {

	private int progressSize;
	
	private int totalSize;

	/**
	 * Spelled with three s's, unlike setProgressSize, so this getter and that setter do not form
	 * one bean property.
	 */
	public int getProgresssize() {
		return progressSize;
	}

	public void setProgressSize(int progressSize) {
		this.progressSize = progressSize;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}
	
}
