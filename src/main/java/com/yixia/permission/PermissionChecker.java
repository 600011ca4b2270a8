package com.yixia.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests runtime permissions, and sorts the answers for a PermissionResultListener.
 */
public class PermissionChecker {

    public interface PermissionResultListener {
        void onPermissionsGranted(int requestCode, List<String> grantedList);

        /** Every permission asked for was granted. */
        void onPermissionsReady();

        void onPermissionsDenied(int requestCode, List<String> deniedList);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions; when the system says a reason should be shown first, the
     * rationale is shown and the request follows its OK.
     */
    public static void requestPermissions(final Activity activity, String rationale, final int requestCode, final String... permissions) {
        boolean explain = false;
        for (String permission : permissions) {
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (!explain) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionResultListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            listener.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            listener.onPermissionsDenied(requestCode, denied);
        } else if (!granted.isEmpty()) {
            listener.onPermissionsReady();
        }
    }

    /**
     * Tells the user the permissions are off; the positive button opens this app's settings page.
     */
    public static void showSettingsDialog(final Activity activity, String message, int positiveText, int negativeText,
                                          DialogInterface.OnClickListener negativeListener, List<String> deniedList) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }
}
