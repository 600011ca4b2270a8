package com.yixia.videoeditor.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.yixia.videoeditor.po.POLocation;
import com.yixia.videoeditor.ui.base.list.BaseListFragment2;
import com.yixia.videoeditor.ui.helper.LocationHelper;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The publish screen's place picker locates the phone through Android's location service and finds the places near the fix, nearest first, and lists them. */
@RunWith(RobolectricTestRunner.class)
public class NearbyAddressActivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        screens.close();
        System.clearProperty("api.server");
        server.stop();
        // the fix a case leaves would be the next case's
        ReflectionHelpers.setStaticField(LocationHelper.class, "lastLocation", null);
    }

    @Test
    public void findsThePlacesNearThePhonesFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2600);
        fix.setLongitude(120.1530);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);

        NearbyAddressActivity activity = screens.open(NearbyAddressActivity.class);
        BaseListFragment2<?> list = (BaseListFragment2<?>) activity.getFragment();
        for (int i = 0; i < 200 && (LocationHelper.getPoiList().isEmpty() || list.isEmpty()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("30.26", LocationHelper.getLastLocation().latitude);
        List<POLocation> places = LocationHelper.getPoiList();
        assertEquals(2, places.size());
        assertEquals("Broken Bridge", places.get(0).name);
        assertEquals("Lakeside Park", places.get(1).name);
        assertEquals(2, list.getCount());
        assertEquals("Broken Bridge", ((POLocation) list.getItem(0)).name);
    }

    @Test
    public void hidesTheProgressWhenThePhoneHasNoFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);

        NearbyAddressActivity activity = screens.open(NearbyAddressActivity.class);
        BaseListFragment2<?> list = (BaseListFragment2<?>) activity.getFragment();
        assertNotNull(list.progressDialog);
        LiveServer.waitFor(() -> !list.progressDialog.isShowing());
    }
}
