// Stand-in for the Amap search SDK's place search: asks the map service's around search
// (v3/place/around, through the app's HTTP, which api.server points at the stand-in server) for one
// page of the places within the bound's radius of its center.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.yixia.videoeditor.commom.api.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PoiSearch {

    private static final String AROUND_URL = "https://restapi.map.example/v3/place/around";

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageNum;
        private int pageSize = 20;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** One page (pageNum from 0) of the places around the bound's center; a failed search throws. */
    public PoiResult searchPOI() throws AMapException {
        PoiResult result = new PoiResult();
        if (bound == null) {
            return result;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("location", bound.center.getLongitude() + "," + bound.center.getLatitude());
        params.put("radius", bound.radius);
        params.put("keywords", query.keyword);
        params.put("city", query.city);
        params.put("page", query.pageNum + 1);
        params.put("offset", query.pageSize);
        String answer = ApiClient.get(AROUND_URL, params);
        try {
            JSONObject json = new JSONObject(answer);
            if (!"1".equals(json.optString("status"))) {
                throw new AMapException(json.optString("info"));
            }
            JSONArray pois = json.optJSONArray("pois");
            for (int i = 0; pois != null && i < pois.length(); i++) {
                JSONObject poi = pois.getJSONObject(i);
                String[] lngLat = poi.getString("location").split(",");
                result.getPois().add(new PoiItem(poi.optString("id"), new LatLonPoint(Double.parseDouble(lngLat[1]),
                        Double.parseDouble(lngLat[0])), poi.optString("name"), poi.optString("address")));
            }
        } catch (AMapException e) {
            throw e;
        } catch (Exception e) {
            throw new AMapException("no answer from the map service");
        }
        return result;
    }
}
