/*
 * Draws a bitmap, or a looping sequence of frames, under a Matrix, with a white outline and close
 * and rotate handles at the transformed top-left and bottom-right corners. The matrix is created
 * on the first draw to centre the bitmap, and each change goes through applyMatrix, which
 * recomputes bounds, corner points and handle rectangles from it. onTouchEvent picks a mode at
 * ACTION_DOWN from those rectangles and the corner polygon. Tapping the close handle removes the
 * view from its parent, the rotate handle scales and rotates around the centre, and the inside
 * drags. A touch outside hides the handles after release.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.utils.PhotoUtils;
import com.yixia.videoeditor.R;

import java.io.File;
import java.util.Arrays;

public class MaskEditorImage extends View {

    private Bitmap bitmap;
    private Bitmap closeBitmap, rotateBitmap;//关闭和旋转图标

    private RectF originalRect,closeRect,rotateRect;//界定原始图片Rect,界定关闭按钮,界定旋转按钮
    
    private RectF bounds;

    /**
     * touchMode is chosen at ACTION_DOWN: 1 for the rotate handle, 2 for the image interior, 3 for
     * outside; it starts at 0. width and height are the current bitmap's pixel size.
     */
    private int touchMode,width,height;

    /**
     * Transformed image corners and the gesture pivot, in view coordinates.
     */
    private PointF topLeft,topRight,bottomLeft,bottomRight,pivot;

    /**
     * Null until the next onDraw builds a centring matrix; setBitmap sets it back to null.
     */
    private Matrix matrix;
    private Paint paint;
    /**
     * Animation frames; when set, onDraw steps frameIndex and swaps bitmap about every 100 ms.
     */
    private Bitmap[] frames;
    private int frameIndex;

    /**
     * scale and rotation accumulate gesture factors and degrees; centerX/centerY hold the pivot
     * captured at ACTION_DOWN.
     */
    private float scale = 1.0f,rotation,centerX,centerY;//缩放比例,旋转角度,中心坐标

    private float touchX,touchY;
    private int activePointerId = -1;

    /**
     * 是否按下
     */
    private boolean touching;

    private boolean frozen;

    public enum PlayMode {
        ONCE, ONCE_TIME,
    }
    public MaskEditorImage(Context context) {
        super(context);
        init(context);
    }

    public MaskEditorImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaskEditorImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // bitmap is still null when constructors run, so the size stays 0 until a bitmap is set.
        this.width = bitmap != null ? bitmap.getWidth() : 0;
        this.height = bitmap != null ? bitmap.getHeight() : 0;
        bounds = new RectF();
        closeRect = new RectF();
        rotateRect = new RectF();
        originalRect = new RectF(0, 0, width, height);
        topLeft = new PointF();
        topRight = new PointF();
        bottomLeft = new PointF();
        bottomRight = new PointF();
        matrix = null;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3f);
        paint.setStyle(Paint.Style.STROKE);
        // The same close and drag handles MaskEditorGroup shows (mask_lay).
        closeBitmap = PhotoUtils.drawableToBitmap(getResources().getDrawable(R.drawable.recb_handle_close));
        rotateBitmap = PhotoUtils.drawableToBitmap(getResources().getDrawable(R.drawable.recb_handle));
    }

    /**
     * Null or empty arrays are ignored; the first frame becomes the shown bitmap.
     */
    public void setBitmaps(Bitmap[] bitmaps) {
        if (bitmaps != null && bitmaps.length != 0) {
            this.frames = bitmaps;
            setBitmap(bitmaps[0]);
        }
    }

    /**
     * Requires a non-null bitmap; geometry is reset and matrix cleared so the next draw recentres
     * it, while scale and rotation keep their accumulated values.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        bounds = new RectF();
        closeRect = new RectF();
        rotateRect = new RectF();
        originalRect = new RectF(0, 0, width, height);
        topLeft = new PointF();
        topRight = new PointF();
        bottomLeft = new PointF();
        bottomRight = new PointF();
        matrix = null;
        invalidate();
    }

    /**
     * A directory loads each decodable file as a frame and a plain file loads as one bitmap; empty
     * paths, missing files and empty directories change nothing.
     */
    public void setMaskImagePath(String path) {
        if (path == null || path.equals(""))
            return;
        File file = new File(path);
        if (file == null || !file.exists())
            return;
        if (file.isDirectory()) {
            String[] allFrames = file.list();
            if (allFrames == null || allFrames.length == 0)
                return;
            Arrays.sort(allFrames);
            Bitmap[] frameBps = new Bitmap[allFrames.length];
            int i = 0;
            // An exception inside the loop stops loading but keeps the frames decoded so far,
            // since i still counts them.
            try {
                for (String frame : allFrames) {
                    // Frames load in sorted name order; a failed decode is skipped.
                    Bitmap frameBp = BitmapFactory.decodeFile(new File(file, frame).getPath());
                    if (frameBp != null)
                        frameBps[i++] = frameBp;
                }
            } catch (Exception e) {
            }
            if (i == 0)
                return;
            // copyOf trims the array to the i decoded frames, so no null slot reaches the
            // animation.
            setBitmaps(Arrays.copyOf(frameBps, i));
        } else {
            try {
                Bitmap bp = BitmapFactory.decodeFile(path);
                if (bp != null) {
                    setBitmap(bp);
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    public void setMode() {
    }

    public float getScale() {
        return scale;
    }

    public float getAngle() {
        return rotation;
    }

    /**
     * Top-left of an unscaled, unrotated bitmap centred on the bounds centre; a 200-wide bitmap
     * centred at x=540 gives 440, with width/2 in integer division.
     */
    public float getX() {
        return bounds.centerX() - width / 2;
    }

    public float getY() {
        return bounds.centerY() - height / 2;
    }

    public float getLength() {
        return bounds.centerY() - width / 2;
    }

    /**
     * The first draw after a bitmap is set centres it; a 200x100 bitmap in a 1080x1920 view is
     * translated by (440,910), with the int subtraction and division done before the float
     * conversion.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled())
            return;
        if (matrix == null) {
            int screenW = getWidth();
            int screenH = getHeight();
            matrix = new Matrix();

            float x = (screenW - width) / 2;
            float y = (screenH - height) / 2;
            matrix.postTranslate(x, y);
            applyMatrix();
        }
        canvas.save();
        canvas.drawBitmap(bitmap, matrix, null);
        float[] matrix_value = new float[9];
        matrix.getValues(matrix_value);

        canvas.restore();

        // While a finger is down only the outline is drawn; afterwards the handles appear as well,
        // unless the gesture began outside the image (mode 3), in which case only the bitmap is
        // drawn.
        if (touching) {
            drawFrame(canvas);
        } else if (touchMode != 3) {
            drawFrame(canvas);
            canvas.save();
            // Each handle rect is centred on its corner, so rotating the canvas about that corner
            // turns the icon about its own centre to match the image.
            canvas.rotate(rotation, topLeft.x, topLeft.y);
            canvas.drawBitmap(closeBitmap, closeRect.left, closeRect.top, null);
            canvas.restore();
            canvas.save();
            canvas.rotate(rotation, bottomRight.x, bottomRight.y);
            canvas.drawBitmap(rotateBitmap, rotateRect.left, rotateRect.top,
                    null);
            canvas.restore();
        }
        // The index advances after drawing and wraps from the last frame to 0; the self-scheduled
        // redraw keeps the loop running at about 10 frames per second.
        if (frames != null && !frozen) {
            if (frameIndex >= (frames.length - 1))
                frameIndex = 0;
            else
                frameIndex++;
            bitmap = frames[frameIndex];

            postInvalidateDelayed(100);
        }
    }

    private void drawFrame(Canvas canvas) {
        canvas.drawLine(topLeft.x, topLeft.y, topRight.x, topRight.y, paint);
        canvas.drawLine(topRight.x, topRight.y, bottomRight.x, bottomRight.y,
                paint);
        canvas.drawLine(bottomRight.x, bottomRight.y, bottomLeft.x,
                bottomLeft.y, paint);
        canvas.drawLine(bottomLeft.x, bottomLeft.y, topLeft.x, topLeft.y, paint);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN: {
                touching = true;
                touchMode = 0;
                int idx = MotionEventCompat.getActionIndex(event);
                touchX = MotionEventCompat.getX(event, idx);
                touchY = MotionEventCompat.getY(event, idx);
                activePointerId = MotionEventCompat.getPointerId(event, idx);
                // The centre of the axis-aligned bounds equals the mapped bitmap centre, because
                // the transformed rectangle is symmetric about that point.
                centerX = bounds.centerX();
                centerY = bounds.centerY();
                pivot = new PointF(centerX, centerY);
                // Hit tests run in order close, rotate handle, interior, so a handle overlapping
                // the image takes priority.
                if (containsPoint(touchX, touchY, closeRect)) {
                    if (getParent() != null
                            && getParent() instanceof ViewGroup) {
                        ((ViewGroup) getParent()).removeView(this);
                    }
                    // Returning false after removal ends the gesture for this view.
                    return false;
                } else if (containsPoint(touchX, touchY, rotateRect)) {
                    touchMode = 1;
                } else if (isInsidePolygon(touchX, touchY)) {
                    touchMode = 2;
                } else {
                    touchMode = 3;
                }
                // 继续走移动处理
            }
            // Also reached from ACTION_DOWN, where the end point equals the start, so the scale is
            // 1, the angle 0 and the delta 0, leaving only the redraw.
            case MotionEvent.ACTION_MOVE: {
                int idx = MotionEventCompat.getActionIndex(event);
                int pid = MotionEventCompat.getPointerId(event, idx);
                if (pid == -1 || pid != activePointerId) {
                    break;
                }
                if (touchMode == 1) {
                    PointF start = new PointF(touchX, touchY);
                    // Uses the finger's distance and angle from the pivot; pivot (0,0), start
                    // (100,0) and end (0,150) give scale 1.5 and 90 degrees.
                    PointF end = new PointF(event.getX(), event.getY());
                    float s = scaleRatio(pivot, start, end);
                    scale *= s;
                    matrix.postScale(s, s, centerX, centerY);
                    float degree = angleBetween(pivot, start, end);
                    rotation += degree;
                    matrix.postRotate(degree, centerX, centerY);
                    applyMatrix();
                } else if (touchMode == 2) {
                    float dx = event.getX() - touchX;
                    float dy = event.getY() - touchY;
                    matrix.postTranslate(dx, dy);
                    applyMatrix();
                }
                invalidate();
                // Positions advance after every move, so each delta is measured from the previous
                // event rather than from the press.
                if (idx >= 0) {
                    touchX = MotionEventCompat.getX(event, idx);
                    touchY = MotionEventCompat.getY(event, idx);
                }
                break;
            }
            // ACTION_CANCEL goes to the default branch, which leaves touching and activePointerId
            // as they were.
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                touching = false;
                invalidate();
                break;

            default:
                return true;
        }
        return true;
    }

    /**
     * Drawing and hit tests read these derived fields rather than the matrix, so this must run
     * after every matrix change.
     */
    private boolean applyMatrix() {
        mapRect(matrix, bounds, originalRect);
        updateCorners();
        updateCloseRect();
        updateRotateRect();
        return true;
    }

    /**
     * Maps the bitmap's four corners by hand with the matrix's affine entries (scale, skew,
     * translate), ignoring perspective; a pure translation by (440,910) puts topRight at
     * (440+width, 910).
     */
    private void updateCorners() {
        float[] matrix_value = new float[9];
        matrix.getValues(matrix_value);

        topLeft.x = matrix_value[0] * 0 + matrix_value[1] * 0
                + matrix_value[2];
        topLeft.y = matrix_value[3] * 0 + matrix_value[4] * 0
                + matrix_value[5];

        topRight.x = matrix_value[0] * width + matrix_value[1] * 0
                + matrix_value[2];
        topRight.y = matrix_value[3] * width + matrix_value[4] * 0
                + matrix_value[5];

        bottomLeft.x = matrix_value[0] * 0 + matrix_value[1] * height
                + matrix_value[2];
        bottomLeft.y = matrix_value[3] * 0 + matrix_value[4] * height
                + matrix_value[5];

        bottomRight.x = matrix_value[0] * width + matrix_value[1] * height
                + matrix_value[2];
        bottomRight.y = matrix_value[3] * width + matrix_value[4] * height
                + matrix_value[5];
    }

    public void mapRect(Matrix matrix, RectF dst, RectF src) {

        matrix.mapRect(dst, src);
    }

    /**
     * The icon's size centred on topLeft; a 60px icon at (440,910) spans (410,880) to (470,940),
     * and updateRotateRect does the same at bottomRight.
     */
    private void updateCloseRect() {
        closeRect = new RectF(topLeft.x - closeBitmap.getWidth() * 1.0f / 2,
                topLeft.y - closeBitmap.getHeight() * 1.0f / 2, topLeft.x
                + closeBitmap.getWidth() * 1.0f / 2, topLeft.y
                + closeBitmap.getHeight() * 1.0f / 2);
    }

    private void updateRotateRect() {
        rotateRect = new RectF(bottomRight.x - rotateBitmap.getWidth()
                * 1.0f / 2, bottomRight.y - rotateBitmap.getHeight()
                * 1.0f / 2, bottomRight.x + rotateBitmap.getWidth()
                * 1.0f / 2, bottomRight.y + rotateBitmap.getHeight()
                * 1.0f / 2);

    }

    public boolean containsPoint(float x, float y, RectF rect) {
        return rect.contains(x, y);
    }

    // 点是否在多边形内部
    private boolean isInsidePolygon(float x, float y) {
        boolean inside = false;
        PointF point = new PointF(x, y);
        PointF[] pointsBounds = new PointF[]{topLeft, topRight, bottomRight,
                bottomLeft};
        // Casts a ray to the right of the point and counts edge crossings, where an odd count
        // means inside. Horizontal edges are skipped and each edge covers y in [min,max), so a
        // vertex on the ray counts once. For corners (0,0),(200,0),(200,100),(0,100) and point
        // (50,50), only the x=200 edge lies to the right, giving one crossing, so the point is
        // inside.
        int crossings = 0;
        for (int i = 0; i < pointsBounds.length; i++) {
            PointF start = pointsBounds[i];
            PointF end = pointsBounds[(i + 1) % pointsBounds.length];
            if (start.y != end.y && !(point.y < Math.min(start.y, end.y))
                    && !(point.y >= Math.max(start.y, end.y))) {
                double offset = (double) (point.y - start.y) * (end.x - start.x)
                        / (end.y - start.y);
                if (start.x + offset > point.x) {
                    crossings++;
                }
            }
        }
        return crossings % 2 == 1 ? true : inside;
    }

    // 计算角度
    private float angleBetween(PointF pivot, PointF start, PointF end) {
        // atan2 gives radians from the positive x-axis, and with y pointing down a positive
        // difference turns clockwise on screen. Crossing the negative x-axis can give, say, 179 to
        // -179 degrees, a result of -358, which postRotate treats as the same turn as +2.
        double a1 = Math.atan2(end.y - pivot.y, end.x - pivot.x);
        double a2 = Math.atan2(start.y - pivot.y, start.x - pivot.x);
        return (float) Math.toDegrees(a1 - a2);
    }

    private float scaleRatio(PointF pivot, PointF start, PointF end) {
        // Ratio of the finger's current distance from the pivot to its previous one; above 1
        // enlarges, below 1 shrinks.
        double last = Math.hypot(pivot.x - start.x, pivot.y - start.y);
        double now = Math.hypot(pivot.x - end.x, pivot.y - end.y);
        return (float) (now / last);
    }

}
