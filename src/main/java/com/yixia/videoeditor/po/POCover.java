/*
 * Parses a cover choice from JSON into an id, a cover URL and a thumbnail URL, plus a checked flag
 * that starts false. Both factories run the same steps. Null input returns null. Each field is set
 * only when its key exists, so an absent key leaves null rather than "".
 */
package com.yixia.videoeditor.po;

import org.json.JSONObject;

public class POCover implements DontObs {

    public String id;

    public String coverUrlString;

    public String thumbUrlString;

    public boolean checked = false;

    /**
     * Any exception during parsing is swallowed, and the cover already created is still returned.
     */
    public static POCover parseCoverList(JSONObject json) {
        POCover cover = null;
        if (json != null) {
            try {
                cover = new POCover();
                if (json.has("coverid")) {
                    cover.id = json.optString("coverid");
                }
                if (json.has("cover")) {
                    cover.coverUrlString = json.optString("cover");
                }
                if (json.has("thumb")) {
                    cover.thumbUrlString = json.optString("thumb");
                }
            } catch (Exception e) {
            }

        }
        return cover;
    }

    public static POCover parseCover(JSONObject json) {
        POCover cover = null;
        if (json != null) {
            try {
                cover = new POCover();
                if (json.has("coverid")) {
                    cover.id = json.optString("coverid");
                }
                if (json.has("cover")) {
                    cover.coverUrlString = json.optString("cover");
                }
                if (json.has("thumb")) {
                    cover.thumbUrlString = json.optString("thumb");
                }
            } catch (Exception e) {
            }

        }
        return cover;
    }
}
