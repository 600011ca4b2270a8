package com.yixia.videoeditor.ui.location;

import com.yixia.videoeditor.po.POLocation;
import com.yixia.videoeditor.ui.helper.LocationHelper;

/**
 * The place the app last located (LocationHelper's), for pages that show where the user is.
 */
public class LocationManager {

    /** A page told when the user's place was changed. */
    public interface LocationCallback {
        void onLocationUpdated();
    }

    /** The last located place, or null before any. */
    public static POLocation getCurrentLocation() {
        return LocationHelper.getLastLocation();
    }
}
