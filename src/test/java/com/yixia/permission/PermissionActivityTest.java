package com.yixia.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import tv.garvoza.play.Screens;

/** A permission request answers through the GrantedCallback when granted, and a settings dialog when denied. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void grantedRequestCallsBackAndDeniedOneOffersSettings() {
        PermissionActivity activity = screens.open(PermissionActivity.class);
        final int[] granted = {0};
        activity.checkAndRequestPermissions(() -> granted[0]++, R.string.perm_tip, activity.cameraPermission);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(291, request.requestCode);
        activity.onRequestPermissionsResult(291, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, granted[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.onRequestPermissionsResult(291, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, granted[0]);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void alreadyGrantedPermissionCallsBackAtOnce() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionActivity activity = screens.open(PermissionActivity.class);
        final int[] granted = {0};
        activity.checkAndRequestPermissions(() -> granted[0]++, R.string.perm_tip, activity.cameraPermission);
        assertEquals(1, granted[0]);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
