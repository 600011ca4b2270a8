// Stand-in for the Amap search SDK's place search: knows no places; every search answers an empty page.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

public class PoiSearch {

    public static class Query {
        private int pageNum;
        private int pageSize = 20;

        public Query(String keyword, String type, String city) {
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        public SearchBound(LatLonPoint center, int radiusInMeters) {
        }
    }

    public PoiSearch(Context context, Query query) {
    }

    public void setBound(SearchBound bound) {
    }

    public PoiResult searchPOI() throws AMapException {
        return new PoiResult();
    }
}
