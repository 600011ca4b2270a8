// Stand-in for the SenseTime face SDK's STMobile106 (a tracked face with its 106 points); native SDK, not served.
package com.sensetime.stmobileapi;

import android.graphics.Rect;

public class STMobile106 {
    public Rect rect = new Rect();
    public float[] points_array = new float[0];
    public int ID;
    public float yaw;
    public float pitch;
    public float roll;
}
