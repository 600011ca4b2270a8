// Stand-in for the SenseAR SDK's click locator, which maps a touch on the view to the material's
// clickable region in the frame. The regions come from the native frame info (absent), so this
// stand-in keeps the position text and finds no link.
package com.sensetime.sensear.tracking;

import android.graphics.Point;
import android.graphics.PointF;

public class PositionCalculator {
    private String position;

    public void parsePosition(String position) {
        this.position = position;
    }

    /** Returns the link at screenPos, or null; the stand-in finds none and leaves imagePos as is. */
    public String calculate(int[] trackInfo, int[] imageSize, Point viewSize, PointF screenPos, PointF imagePos) {
        return null;
    }
}
