package com.yixia.videoeditor.ui.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.yixia.videoeditor.po.POLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the phone is and the places around it, for the publish screen's place picker: locate asks
 * Amap for a fix once and keeps it as the last location; searchNearby loads the next page
 * (nearbyPage) of places around a location into the place list, and says when no page is left.
 */
public class LocationHelper {

    public interface OnLocateListener {
        void onLocateSuccess();

        void onLocateFailed();
    }

    public interface OnPoiLoadedListener {
        void onPoiLoaded();
    }

    public interface OnReachEndListener {
        void onReachEnd();
    }

    /** Places per page, and how far around the location they are looked for (meters). */
    public static final int PAGE_SIZE = 20;
    private static final int RADIUS = 3000;

    /** The next page searchNearby loads; 0 starts a new list. */
    public static int nearbyPage = 0;

    /** The later page a search is loading now, or -1 when none is; page 0 always reloads. */
    private static int loadingPage = -1;

    private static POLocation lastLocation;
    private static final List<POLocation> poiList = new ArrayList<POLocation>();
    private static AMapLocationClient client;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static POLocation getLastLocation() {
        return lastLocation;
    }

    public static List<POLocation> getPoiList() {
        return new ArrayList<POLocation>(poiList);
    }

    /** Forgets the places found, so the next search starts a new list. */
    public static void resetLocate() {
        nearbyPage = 0;
        poiList.clear();
    }

    public static void locate(Context context, final OnLocateListener listener) {
        if (client != null) {
            client.onDestroy();
        }
        client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                client.stopLocation();
                if (location != null && location.getErrorCode() == 0) {
                    POLocation po = new POLocation();
                    po.latitude = String.valueOf(location.getLatitude());
                    po.longitude = String.valueOf(location.getLongitude());
                    po.province = location.getProvince();
                    po.city = location.getCity();
                    lastLocation = po;
                    if (listener != null) {
                        listener.onLocateSuccess();
                    }
                } else if (listener != null) {
                    listener.onLocateFailed();
                }
            }
        });
        client.startLocation();
    }

    public static void searchNearby(final Context context, final POLocation location, final OnPoiLoadedListener loadedListener,
                                    final OnReachEndListener endListener) {
        if (location == null) {
            return;
        }
        final int page = nearbyPage;
        if (page > 0 && page == loadingPage) {
            return;
        }
        loadingPage = page;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<POLocation> found = search(context, location, null, page, PAGE_SIZE);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingPage == page) {
                            loadingPage = -1;
                        }
                        if (page == 0) {
                            poiList.clear();
                        }
                        poiList.addAll(found);
                        nearbyPage = page + 1;
                        if (loadedListener != null) {
                            loadedListener.onPoiLoaded();
                        }
                        if (found.size() < PAGE_SIZE && endListener != null) {
                            endListener.onReachEnd();
                        }
                    }
                });
            }
        }).start();
    }

    /** One page of places around the location (in the city, when given); empty when the search fails. */
    public static List<POLocation> search(Context context, POLocation location, String city, int page, int pageSize) {
        List<POLocation> result = new ArrayList<POLocation>();
        try {
            PoiSearch.Query query = new PoiSearch.Query("", "", city == null ? "" : city);
            query.setPageNum(page);
            query.setPageSize(pageSize);
            PoiSearch search = new PoiSearch(context, query);
            search.setBound(new PoiSearch.SearchBound(new com.amap.api.services.core.LatLonPoint(
                    Double.parseDouble(location.latitude), Double.parseDouble(location.longitude)), RADIUS));
            PoiResult poiResult = search.searchPOI();
            if (poiResult != null && poiResult.getPois() != null) {
                for (PoiItem item : poiResult.getPois()) {
                    result.add(new POLocation(item));
                }
            }
        } catch (AMapException | NumberFormatException | NullPointerException e) {
            // no places
        }
        return result;
    }
}
