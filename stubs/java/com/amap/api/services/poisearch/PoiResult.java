// Stand-in for the Amap search SDK: one page of places found.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
    private final ArrayList<PoiItem> pois = new ArrayList<PoiItem>();

    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
