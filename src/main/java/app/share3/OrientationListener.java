/*
 * Turns raw sensor angles into discrete screen rotations and tells one callback when the rotation
 * changes. Each angle is snapped to 0, 90 or 270 inside a ten-degree window; angles between
 * windows, unknown angles, repeats of the last rotation and the upside-down 180 are all dropped.
 */
package app.share3;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationListener extends OrientationEventListener {
    /**
     * Last reported rotation; it starts at 0, so an initial upright reading produces no callback.
     */
    public int lastRotation = 0;
    /**
     * Single receiver, may be null; setting a new one replaces the old.
     */
    public RotationCallback callback;

    public OrientationListener(Context context) {
        super(context);
    }

    public void setCallback(RotationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // 屏幕方向不确定的时候，忽略屏幕旋转
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        int rotation = 0;
        // Bounds are exclusive: 5 or 355 map to 0 and 85 to 90, while 10, 45 or 100 fall in a dead
        // zone and return early, which keeps jitter near a boundary from toggling the rotation.
        if (((orientation > 350) || (orientation < 10))) {
            rotation = RotationDegree.ROTATION_0;
        } else if (orientation > 80 && orientation < 100) {
            rotation = RotationDegree.ROTATION_90;
        } else if (orientation > 170 && orientation < 190) {
            rotation = 180;
        } else if (orientation > 260 && orientation < 280) {
            rotation = RotationDegree.ROTATION_270;
        } else {
            return;
        }
        // 和最后旋转的角度一样的时候，表示是同一方向，不发出通知
        if (lastRotation == rotation) {
            return;
        }
        // 屏幕上下翻转不通知
        if (rotation == 180) {
            return;
        }
        lastRotation = rotation;
        if (callback != null) {
            callback.onRotationChanged(rotation);
        }
    }

    public interface RotationCallback {
        void onRotationChanged(int rotation);
    }

    /**
     * Serves as a holder of constants and as the type annotation on
     * OrientationManager.setOrientation; it has no 180 member, matching the rotations this
     * listener reports.
     */
    public @interface RotationDegree {
        int ROTATION_0 = 0;
        int ROTATION_90 = 90;
        int ROTATION_270 = 270;
    }
}
