package com.yixia.videoeditor.recorder.view;

import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * Geometry of a mask's matrix for {@link MaskEditorGroup}: the scale it holds, where the corners
 * of the content land, and the scale and turn a finger's move around a pivot makes.
 */
public class MatrixHelper {

    /** Scale along x and y, set by {@link #decompose}. */
    public float scaleX = 1f;
    public float scaleY = 1f;

    private final float[] values = new float[9];

    /** Takes the scale out of a matrix made of scales, turns and moves. */
    public void decompose(Matrix matrix) {
        matrix.getValues(values);
        scaleX = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
        scaleY = (float) Math.hypot(values[Matrix.MSKEW_X], values[Matrix.MSCALE_Y]);
    }

    /** Where the corners of a width x height content land: top-left, top-right, bottom-left, bottom-right (x, y each). */
    public float[] mapCorners(Matrix matrix, int width, int height) {
        float[] points = {0, 0, width, 0, 0, height, width, height};
        matrix.mapPoints(points);
        return points;
    }

    /** How much farther from pivot end is than start. */
    public float scaleRatio(PointF pivot, PointF start, PointF end) {
        float from = (float) Math.hypot(start.x - pivot.x, start.y - pivot.y);
        float to = (float) Math.hypot(end.x - pivot.x, end.y - pivot.y);
        return from == 0 ? 1f : to / from;
    }

    /** The turn, in degrees, from start to end around pivot. */
    public float angleBetween(PointF pivot, PointF start, PointF end) {
        double from = Math.atan2(start.y - pivot.y, start.x - pivot.x);
        double to = Math.atan2(end.y - pivot.y, end.x - pivot.x);
        return (float) Math.toDegrees(to - from);
    }
}
