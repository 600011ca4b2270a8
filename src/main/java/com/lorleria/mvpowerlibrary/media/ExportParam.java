/*
 * Carries the settings of one export: left and right trim times, the output path, a resolution
 * code from AMVEEnigne, and fit-in versus crop.
 */
package com.lorleria.mvpowerlibrary.media;

public class ExportParam {
	public int mTrimLeftTime = 0;
	public int mTrimRightTime = 0;
	public String mFilepath = null;
	public	int mResolution=1;
	public boolean mFitin=true;//true:fitin,false:crop

	public ExportParam(int left, int right, String filepath,
					   int resolution, boolean boolfitin) {
		mTrimLeftTime = left;
		mTrimRightTime = right;
		mFilepath = filepath;
		mResolution=resolution;
		mFitin=boolfitin;

	}
}
