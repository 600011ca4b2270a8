/*
 * Parses one banner item parameter from JSON into an object holding a parameter name, a display
 * name, a type and an untyped value.
 */
package com.growingio.android.sdk.gtouch.widget.banner;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import log.Logger;

public class BannerItemDataParam implements Serializable {
    public static final String TAG = "BannerItemDataParam";
    private String param;
    private String displayName;
    private String paramType;
    private Object value;

    /**
     * Returns null for a null object, for a missing param, displayName or paramType key (getString
     * throws and the error is logged), and for an empty param.
     */
    public static BannerItemDataParam parse(JSONObject jsonObject) {
        BannerItemDataParam bannerItemExtra = null;
        if (jsonObject == null) {
            return null;
        }
        try {
            bannerItemExtra = new BannerItemDataParam();
            bannerItemExtra.param = jsonObject.getString("param");
            bannerItemExtra.displayName = jsonObject.getString("displayName");
            bannerItemExtra.paramType = jsonObject.getString("paramType");
            // opt never throws: an absent value simply stays null, and any JSON type is kept as it
            // is, e.g. a String, Integer or JSONArray.
            bannerItemExtra.value = jsonObject.opt("value");
            if (!TextUtils.isEmpty(bannerItemExtra.param)) {
                return bannerItemExtra;
            }
        } catch (JSONException e) {
            Logger.exception(TAG, e);
        }
        return null;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getParam() {
        return this.param;
    }

    public String getParamType() {
        return this.paramType;
    }

    public Object getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return "BannerItemDataParam{param=" + this.param + ", displayName=" + this.displayName + ", paramType='" + this.paramType + ", value='" + this.value + "}";
    }
}
