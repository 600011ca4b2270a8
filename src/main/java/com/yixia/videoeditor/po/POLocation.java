/*
 * Holds one place as plain strings: its name, its coordinates, its address parts and any error
 * code and message. An instance is built empty, from a map search PoiItem, from an error code and
 * message, or from a JSON object. getAddress falls back to joining city, district and name when
 * the address is empty. Equality and hashing use only the address, so hash-based collections treat
 * two places with the same address as one. checkAddress lets a caller test a JSON object before
 * building from it.
 */
package com.yixia.videoeditor.po;

import com.amap.api.services.core.PoiItem;
import com.yixia.videoeditor.commom.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class POLocation implements DontObs, Serializable {
    public String title;
    public String latitude;
    public String longitude;
    public String address;
    public String district_name;
    public String city_name;
    public String snippet;
    public String city;
    public String name;
    public String province;
    public String province_name;

    public String direction;
    public String distance;

    public String error;
    public String error_code;

    public boolean isChecked = false;

    public POLocation() {

    }

    /**
     * Title and snippet are also copied into name and address, so getAddress and equals treat the
     * snippet as the address.
     */
    public POLocation(PoiItem item) {
        this.title = item.getTitle();
        this.snippet = item.getSnippet();
        this.longitude = String.valueOf(item.getLatLonPoint().getLongitude());
        this.latitude = String.valueOf(item.getLatLonPoint().getLatitude());
        this.name = item.getTitle();
        this.address = item.getSnippet();
    }

    public POLocation(String code, String error) {
        this.error = error;
        this.error_code = code;
    }

    /**
     * The long keys win over the short ones: "lon" and "lat" are read only when "longitude" and
     * "latitude" are absent, and if neither key is present the coordinate stays null.
     */
    public POLocation(JSONObject jo) {
        title = jo.optString("title");
        snippet = jo.optString("snippet");
        if (jo.has("longitude"))
            longitude = jo.optString("longitude");
        else if (jo.has("lon"))
            longitude = jo.optString("lon");
        if (jo.has("latitude"))
            latitude = jo.optString("latitude");
        else if (jo.has("lat"))
            latitude = jo.optString("lat");
        city = jo.optString("city");
        province = jo.optString("province");

        city_name = StringUtils.nullToEmpty(jo.optString("city_name"));
        province_name = jo.optString("province_name");
        district_name = jo.optString("district_name");
        name = jo.optString("title");
        address = jo.optString("snippet");
        distance = jo.optString("distance");
        direction = jo.optString("direction");
        // This replaces the snippet stored in address a few lines above, so address comes from the
        // "address" key and is empty when that key is missing.
        address = StringUtils.nullToEmpty(jo.optString("address"));

    }

    /**
     * Example: address "", city_name "A", district_name null and name "B" give "AB".
     */
    public String getAddress() {
        return StringUtils.isNotEmpty(address) ? address : StringUtils.nullToEmpty(city_name) + StringUtils.nullToEmpty(district_name) + StringUtils.nullToEmpty(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        } else {
            // Equality rests on address alone, so two distinct locations with a null address are
            // never equal.
            return null != address
                    && address.equals(((POLocation) o).address);
        }
    }

    @Override
    public int hashCode() {
        return address != null ? address.hashCode() : 0;
    }

    /**
     * Latitude comes first, so 30.1 and 120.2 give "30.1,120.2". If either value is empty the
     * result is "", never a half pair.
     */
    public String getLongitudeAndLatitude() {
        if (!StringUtils.isEmpty(latitude) && !StringUtils.isEmpty(longitude)) {
            return latitude + "," + longitude;
        } else {
            return "";
        }
    }


    /**
     * The text "null" is removed anywhere it appears before the test, so a literal "null" counts
     * as empty. The result is false only when both city_name and address are empty.
     */
    public static boolean checkAddress(JSONObject jo) {
        String city_name = StringUtils.nullToEmpty(jo.optString("city_name")).replace("null", "");
        String address = StringUtils.nullToEmpty(jo.optString("address")).replace("null", "");

        if (!StringUtils.isNotEmpty(city_name) && !StringUtils.isNotEmpty(address))
            return false;
        else
            return true;
    }
}
