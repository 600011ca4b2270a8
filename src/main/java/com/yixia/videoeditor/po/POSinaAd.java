/*
 * Holds one ad entry parsed from JSON: its url, its title, and an icon address read from the u key
 * of the nested img object.
 */
package com.yixia.videoeditor.po;

import org.json.JSONObject;

public class POSinaAd implements DontObs {
    public String url;
    public String icon;
    public String title;

    public POSinaAd(JSONObject json) {
        url = json.optString("url");
        title = json.optString("title");
        JSONObject imgJson = json.optJSONObject("img");
        icon=imgJson.optString("u");
    }
}
