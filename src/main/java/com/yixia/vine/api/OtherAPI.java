/*
 * Queries two external location endpoints directly through HttpRequest rather than through
 * BaseAPI's helpers, so no vend parameter, language header or timeouts are added.
 * getSinaAddressList turns nearby points into a list of POLocation, filtered by
 * POLocation.checkAddress. getSinaMapGeoToAddress turns a coordinate string into one POLocation,
 * or into a POLocation that carries the error fields of the reply.
 */
package com.yixia.vine.api;

import com.yixia.vine.po.POLocation;
import com.yixia.vine.utils.Constants;
import com.yixia.vine.utils.HttpRequest;
import com.yixia.vine.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherAPI extends BaseAPI {

    private static final String URL_NEARBY = "https://api.weibo.com/2/place/nearby/pois.json";
    private static final String URL_GEO = "http://api.weibo.com/2/location/geo/geo_to_address.json";

    /**
     * poLocation must be non-null, because its fields are read before the try block. The query is
     * added only when non-empty, and it is first passed through StringUtils.encode.
     */
    public static ArrayList<POLocation> getSinaAddressList(String access_token, POLocation poLocation, String query, int page, int count) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", Constants.getSinaConsumerKey());
        params.put("access_token", access_token);
        params.put("lat", poLocation.latitude);
        params.put("long", poLocation.longitude);
        params.put("category", "500");
        params.put("city", poLocation.city); 
        params.put("range", 1000);
        params.put("count", count);
        params.put("page", page);
        if (StringUtils.isNotEmpty(query)) {
            params.put("q", StringUtils.encode(query));
        }
        // The list is created before the request, so a request or JSON failure returns an empty or
        // partial list rather than null.
        ArrayList<POLocation> result = new ArrayList<POLocation>();
        try {
            String response = HttpRequest.get(URL_NEARBY, params, false).body();
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("pois");
            if (jsonArray == null) {
                return result;
            }
            JSONObject item;
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                item = jsonArray.optJSONObject(i);
                // Each element is read with optJSONObject, so a non-object element becomes null,
                // and it is kept only if POLocation.checkAddress accepts it.
                if (POLocation.checkAddress(item)) {
                    result.add(new POLocation(item));
                }
            }
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null on a request or JSON failure, or when geos is an empty array. A reply without
     * geos yields a POLocation built from error_code and error, and optString turns either of them
     * into an empty string when it is absent.
     */
    public static POLocation getSinaMapGeoToAddress(String geo) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", Constants.getSinaConsumerKey());
        params.put("coordinate", geo);
        POLocation location = null;
        try {
            String response = HttpRequest.get(URL_GEO, params, false).body();
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("geos")) {
                JSONArray jsonArray = jsonObject.getJSONArray("geos");
                if (jsonArray.length() > 0) {
                    location = new POLocation(jsonArray.optJSONObject(0));
                }
            } else {
                // 返回错误码
                location = new POLocation(jsonObject.optString("error_code"), jsonObject.optString("error"));
            }
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return location;
    }
}
