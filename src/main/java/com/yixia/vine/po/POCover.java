/*
 * Turns a cover JSON object into a POCover holding an id and two image URLs; both parse methods
 * apply the same rules, and checked carries selection state for a screen.
 */
package com.yixia.vine.po;

import org.json.JSONObject;

public class POCover {
	public String id;
	public String coverUrlString;
	public String thumbUrlString;

	public boolean checked = false;// 界面状态用

	public static POCover parseCoverList(JSONObject jb) {
		POCover cover = null;
		try {
			if (jb != null) {
				cover = new POCover();
				// The has() guard leaves a missing key's field null instead of the empty string
				// optString would give; any exception is swallowed and the cover built so far, or
				// null, is returned.
				if (jb.has("coverid")) {
					cover.id = jb.optString("coverid");
				}
				if (jb.has("cover")) {
					cover.coverUrlString = jb.optString("cover");
				}
				if (jb.has("thumb")) {
					cover.thumbUrlString = jb.optString("thumb");
				}
			}

		} catch (Exception e) {
		}
		return cover;
	}

	public static POCover parseCover(JSONObject jb) {
		POCover cover = null;
		try {
			if(jb != null){
				cover = new POCover();
				if (jb.has("coverid")) {
					cover.id = jb.optString("coverid");
				}
				if (jb.has("cover")) {
					cover.coverUrlString = jb.optString("cover");
				}
				if (jb.has("thumb")) {
					cover.thumbUrlString = jb.optString("thumb");
				}
			}
		} catch (Exception e) {
		}
		return cover;
	}
}
