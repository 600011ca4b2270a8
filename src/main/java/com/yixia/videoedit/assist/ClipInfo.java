/*
 * Gives read-only access to per-clip and sequence timing, file paths, and transition and filter
 * names held by the native edit interface passed in at construction. Every getter first checks
 * that interface for null and returns a fixed fallback instead: -1 for the int results, 0.0f for
 * floats, and an empty string for names.
 */
package com.yixia.videoedit.assist;

import android.util.Log;

import com.yixia.videoedit.nativeAPI.YXVideoEditInterface;

public class ClipInfo {
	YXVideoEditInterface m_videoEdit = null;

	public ClipInfo(YXVideoEditInterface videoEdit) {
		m_videoEdit = videoEdit;
	}

	public int getClipNumbers() {
		int ret = 0;
		if (m_videoEdit == null) {
			ret = -1;
		} else {
			ret = m_videoEdit.getClipNumbers();
			Log.i("ClipInfo.java", "the ClipNumbers is " + ret);
		}
		return ret;
	}

	/**
	 * The engine's real duration of the clip at nIndex, cut to an int.
	 */
	public int getClipDuration(int nIndex) {
		int ret = 0;
		if (m_videoEdit == null) {
			ret = -1;
		} else {
			// The -1 sentinel for a missing interface is indistinguishable from a negative
			// duration the engine might report.
			ret = (int) m_videoEdit.getClipRealDuration(nIndex);
			Log.i("ClipInfo.java", "the ClipDuration is " + ret);
		}
		return ret;
	}

	public float getClipTrimIn(int nIndex) {
		return m_videoEdit == null ? 0.0f : m_videoEdit.getClipTrimIn(nIndex);
	}

	public float getClipTrimOut(int nIndex) {
		return m_videoEdit == null ? 0.0f : m_videoEdit.getClipTrimOut(nIndex);
	}

	public String getClipFilePath(int nIndex) {
		return m_videoEdit == null ? "" : m_videoEdit.getClipFilePath(nIndex);
	}

	public float getClipSequenceIn(int nIndex) {
		return m_videoEdit == null ? 0.0f : m_videoEdit
				.getClipSequenceIn(nIndex);
	}

	public float getClipSequenceOut(int nIndex) {
		return m_videoEdit == null ? 0.0f : m_videoEdit
				.getClipSequenceOut(nIndex);
	}

	public float getSequenceDuration() {
		return m_videoEdit == null ? 0.0f : m_videoEdit.getSequenceDuration();
	}

	public float getClipRealDuration(int nIndex) {
		return m_videoEdit == null ? 0.0f : m_videoEdit
				.getClipRealDuration(nIndex);
	}
	
	public float getClipTime(int nIndex)
	{
		// Trimmed length is trim-out minus trim-in; for example, a trim-in of 1.5 and a trim-out
		// of 4.0 give 2.5.
		return m_videoEdit == null ? 0.0f : m_videoEdit.getClipTrimOut(nIndex)-m_videoEdit.getClipTrimIn(nIndex);
	}
	public String getClipTransInName(int nIndex) {
		String ret = "";
		if (m_videoEdit == null) {
			ret = "";
		} else {
			ret = m_videoEdit.getClipTransInName(nIndex);
			// A name of zero or one character counts as no transition and becomes "no tran"; the
			// out-transition getter below replaces only an exactly empty name.
			if (ret.length() <= 1) {
				ret = "no tran";
			}

		}
		return ret;
	}

	public String getClipTransOutName(int nIndex) {
		String ret = "";
		if (m_videoEdit == null) {
			ret = "";
		} else {
			ret = m_videoEdit.getClipTransOutName(nIndex);
			if ("".equals(ret)) {
				ret = "no tran";
			}
		}
		return ret;
	}

	public String getClipFilterName(int nIndex) {
		String ret = "";
		if (m_videoEdit == null) {
			ret = "";
		} else {
			ret = m_videoEdit.getClipFilterName(nIndex);
			// As with the in-transition, a name of one character or fewer is reported as "no
			// filter".
			if (ret.length() <= 1) {
				ret = "no filter";
			}
		}
		return ret;
	}
}
