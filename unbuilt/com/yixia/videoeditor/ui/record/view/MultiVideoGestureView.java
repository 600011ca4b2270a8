/*
 * One cell of a multi-part video layout: it shows a bitmap the user can pinch-zoom and pan inside
 * the cell, tap, and long-press to drag onto another cell. Touches go first to the
 * GestureDetectorCompat, which reports taps and starts the platform drag. Events it does not
 * consume update scale, offsets and dragState in onTouchEvent, and onDraw picks a drawing routine
 * by dragState. Those routines write offsets and content size back, and the next touch step is
 * clamped against them. applyFrame sets the cell size; getCropX, getCropY and getScale report the
 * result.
 */
package com.yixia.videoeditor.ui.record.view;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v4.view.GestureDetectorCompat;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POMultiVideo;
import com.yixia.videoeditor.po.RecordMultiObject;
import com.yixia.videoeditor.ui.record.animation.CropAnimation;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.StringUtils;

import java.lang.ref.WeakReference;

public class MultiVideoGestureView extends RelativeLayout implements Animation.AnimationListener {
    /**
     * scale is the current zoom; baseScale is the fit zoom chosen by drawInitial and is the lower
     * limit, with four times it as the upper limit.
     */
    private float scale;
    private float baseScale;
    /**
     * contentWidth and contentHeight are the scaled bitmap size, and offsetX and offsetY its
     * top-left corner in view pixels, as last written by a drawing routine.
     */
    private float contentWidth;
    private float contentHeight;
    private float offsetX;
    private float offsetY;

    /**
     * Midpoint of the two pinch pointers and their current distance, which is the reference for
     * the next scale step.
     */
    private float pinchFocusX;
    private float pinchFocusY;
    private double pinchDistance;
    private GestureDetectorCompat gestureDetector;
    private OnDropListener dragListener;
    /**
     * 背景色,
     */
    private static final int[] bgColors = new int[] {
            Color.rgb(245, 225, 94),
            Color.rgb(87, 218, 226),
            Color.rgb(129, 242, 76),
            Color.rgb(229, 141, 254),
    };
    /**
     * The same four colours as bgColors, in the same order, written as hex text.
     */
    public static final String[] colorHexCodes = new String[] {
            "F5E15E00",
            "57DAE200",
            "81F24C00",
            "E58DFE00",
    };

    private View.OnClickListener singleTapListener;
    private View plusButton;
    private String imagePath;
    private Bitmap bitmap;
    private boolean attached;
    private Matrix drawMatrix = new Matrix();
    /**
     * scaleStep is the zoom ratio of the last pinch move; lastTouchX and lastTouchY use -1 to mean
     * no previous point; dragDx and dragDy hold one pan step, already clamped.
     */
    private float scaleStep;
    private float lastTouchX = -1f;
    private float lastTouchY = -1f;
    private float dragDx;
    private float dragDy;
    /**
     * Shared platform drag callback: the view under a drag gets TOUCH_STATE_END so onDraw adds a
     * border, leaving or finishing the drag puts it back to TOUCH_STATE_DEFAULT, and a drop calls
     * the drag source's OnDropListener with source and target. The source is the local state
     * passed to startDrag in onLongPress. Returning true for every action, ACTION_DRAG_STARTED
     * included, keeps this view receiving the rest of the drag.
     */
    public OnDragListener dragHandler = new OnDragListener() {

        @Override
        public boolean onDrag(View v, DragEvent event) {
            MultiVideoGestureView target = (MultiVideoGestureView) v;
            switch (event.getAction()) {

            case DragEvent.ACTION_DRAG_ENTERED:
                if (target != null) {
                    target.dragState = TOUCH_STATE_END;
                    target.invalidate();
                }
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                if (target != null) {
                    target.dragState = TOUCH_STATE_DEFAULT;
                    target.invalidate();
                }
                break;
            case DragEvent.ACTION_DROP:
                if (target != null) {
                    MultiVideoGestureView source = (MultiVideoGestureView) event.getLocalState();
                    if (source != null && source.dragListener != null) {
                        source.dragListener.onDrop(source, target);
                    }
                }
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                if (target != null) {
                    target.dragState = TOUCH_STATE_DEFAULT;
                    target.invalidate();
                }
                break;
            }

            return true;
        }
    };
    private RelativeLayout.LayoutParams layoutParams;
    private int colorIndex;
    private RecordMultiObject.VideoTemplate videoTemplate;
    private int dragState = TOUCH_STATE_INIT;
    private static final int TOUCH_STATE_DEFAULT = 0;//按当前矩阵绘制
    private static final int TOUCH_STATE_INIT = 1;//默认显示状态有图片
    private static final int TOUCH_STATE_SCALING = 2;//缩放操作
    private static final int TOUCH_STATE_RETURNING = 3;//缩小到最大图片区域
    private static final int TOUCH_STATE_DRAGING = 4;//拖动
    private static final int TOUCH_STATE_END = 5;//拖放目标高亮边框
    private int viewWidth;
    private int viewHeight;
    private Paint borderPaint;
    private POMultiVideo.Frame frame;
    private boolean hasImage = false;

    public MultiVideoGestureView(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; this turns drawing on so the bitmap and border
        // appear.
        setWillNotDraw(false);

        LayoutInflater.from(context).inflate(R.layout.view_multi_part, this);
        plusButton = findViewById(R.id.video_multi_plus);
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureListener(this));

        // dragHandler is a View.OnDragListener, so this binds the platform drag callback, not the
        // OnDropListener overload below.
        this.setOnDragListener(dragHandler);

        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(R.color.yellow));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtils.dip2px(context, 3.0f));
    }

    public RecordMultiObject.VideoTemplate getVideoTemplate() {
        return videoTemplate;
    }

    public void setVideoTemplate(RecordMultiObject.VideoTemplate videoTemplate) {
        this.videoTemplate = videoTemplate;
        // The plus button shows only when there is no template or its imagePath is empty.
        if (this.videoTemplate != null && StringUtils.isNotEmpty(this.videoTemplate.imagePath)) {
            plusButton.setVisibility(View.GONE);
        } else {
            plusButton.setVisibility(View.VISIBLE);
        }
    }

    public int getTemplateIndex() {
        // Falls back to 0 until applyFrame has set a frame.
        return frame != null ? frame.index : 0;
    }

    public float getCropX() {
        // Horizontal crop start as a fraction of the scaled bitmap width: the size of offsetX over
        // contentWidth, snapped to 0 below 0.01 and capped at frame.wFactor. Example: offsetX -150
        // and contentWidth 1000 give 0.15; offsetX -5 gives 0.005 and so 0.
        if (contentWidth > 0 && Math.abs(offsetX) > 0) {
            float x = Math.abs(offsetX / contentWidth);
            if (x < 0.01f) {
                x = 0f;
            }
            if (frame != null) {
                x = x > frame.wFactor ? (float) frame.wFactor : x;
            }
            return x;
        }
        return 0f;
    }

    public float getCropY() {
        // Same as getCropX along the vertical axis, capped at frame.hFactor.
        if (contentHeight > 0 && Math.abs(offsetY) > 0) {
            float y = Math.abs(offsetY / contentHeight);
            if (y < 0.01f) {
                y = 0f;
            }
            if (frame != null) {
                y = y > frame.hFactor ? (float) frame.hFactor : y;
            }
            return y;
        }
        return 0f;
    }

    /**
     * 缩放比例
     */
    public float getScale() {

        // Zoom relative to the fit, so 1 right after drawInitial. For a frame smaller than full
        // size on both axes, 1 - max(wFactor, hFactor) is taken off. Example: scale 1.5 and
        // baseScale 0.75 give 1.75; with wFactor and hFactor 0.5 the result is 1.25.
        float scale2 = scale - baseScale + 1;

        if (frame != null && frame.wFactor < 1 && frame.hFactor < 1) {
            scale2 -= (1 - Math.max(frame.wFactor, frame.hFactor));
        }

        return scale2;
    }

    public void setSingleTapListener(View.OnClickListener listener) {
        this.singleTapListener = listener;
    }

    public void setOnDragListener(OnDropListener listener) {
        this.dragListener = listener;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        // Empty path: clear the image, recycle the bitmap and show the plus button over the cell
        // colour chosen by applyFrame.
        if (StringUtils.isEmpty(imagePath)) {
            hasImage = false;
            this.imagePath = "";
            recycleBitmap(bitmap);
            invalidate();
            plusButton.setVisibility(View.VISIBLE);
            this.setBackgroundColor(bgColors[colorIndex]);
        } else {
            this.setBackgroundColor(Color.TRANSPARENT);
            plusButton.setVisibility(View.GONE);
            hasImage = true;
            // The old bitmap is recycled only when the path changes or the bitmap is missing or
            // already recycled; the field keeps the reference either way, and every draw checks
            // isRecycled.
            if (StringUtils.isEmpty(this.imagePath) || !StringUtils.isEqual(this.imagePath, imagePath) || bitmap == null
                    || bitmap.isRecycled()) {
                this.imagePath = imagePath;
                recycleBitmap(bitmap);
            }

            // The next draw refits the bitmap and resets zoom and offsets.
            dragState = TOUCH_STATE_INIT;
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only events the detector does not consume reach the switch; ACTION_DOWN is consumed
        // because GestureListener.onDown returns true.
        if (gestureDetector == null || !gestureDetector.onTouchEvent(event)) {
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting a finger clears the pan seed and step and sets scaleStep back to 1, so a
                // redraw after the gesture does not apply an old step again.
                lastTouchX = -1f;
                lastTouchY = -1f;
                dragDx = 0;
                dragDy = 0;
                scaleStep = 1f;
                float[] array = new float[9];
                drawMatrix.getValues(array);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    // Starting span for the pinch; each later move is measured against it.
                    pinchDistance = spanDistance(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2) {
                    updateFocus(event);
                    double nextSpand = spanDistance(event);
                    // Spreading fingers means zoom in (SCALING), any other move means zoom out
                    // (RETURNING); onDraw sends both to drawFitted.
                    if (nextSpand > pinchDistance) {
                        dragState = TOUCH_STATE_SCALING;
                    } else {
                        dragState = TOUCH_STATE_RETURNING;
                    }

                    // Scale changes only while there is room in that direction; the step is the
                    // span ratio and the result is clamped between baseScale and four times it.
                    // Example: baseScale 0.5, scale 1.8 and a span going from 200 to 250 give step
                    // 1.25 and 2.25, clamped to 2.0. The reference span is updated only when a
                    // step is applied.
                    if ((dragState == TOUCH_STATE_SCALING && scale < baseScale * 4)
                            || (dragState == TOUCH_STATE_RETURNING && scale > baseScale)) {

                        scaleStep = (float) (nextSpand / pinchDistance);
                        scale *= scaleStep;

                        if (scale > baseScale * 4) {
                            scale = baseScale * 4;
                        } else if (scale < baseScale) {
                            scale = baseScale;
                        }

                        invalidate();
                        pinchDistance = nextSpand;
                    }
                } else if (event.getPointerCount() == 1) {

                    float x1 = event.getX();
                    float y1 = event.getY();
                    // The first move after a lift seeds the last point, so its step is 0.
                    if (lastTouchX == -1f && lastTouchY == -1f) {
                        lastTouchX = x1;
                        lastTouchY = y1;
                    }
                    dragState = TOUCH_STATE_DRAGING;
                    dragDx = x1 - lastTouchX;
                    dragDy = y1 - lastTouchY;

                    // A step is dropped whole, not shortened, if it would pull the bitmap's left
                    // edge right of 0 or its right edge inside the view. Example: viewWidth 300,
                    // contentWidth 400, offsetX -90 and dragDx -20 give 300 + 110 = 410 > 400, so
                    // dragDx becomes 0. The vertical check below works the same way.
                    if (offsetX + dragDx > 0) {
                        dragDx = 0;
                    } else {
                        if ((viewWidth - (offsetX + dragDx)) > contentWidth) {
                            dragDx = 0;
                        }
                    }

                    if (offsetY + dragDy > 0) {
                        dragDy = 0;
                    } else {
                        if ((viewHeight - (offsetY + dragDy)) > contentHeight) {
                            dragDy = 0;
                        }
                    }
                    invalidate();
                    lastTouchX = x1;
                    lastTouchY = y1;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            }

        }
        // Always claims the event so the view keeps receiving the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (dragState) {
        // DEFAULT redraws with the matrix left by the last routine; END does the same and adds a
        // yellow border of viewWidth by viewHeight.
        case TOUCH_STATE_DEFAULT:
            if (drawMatrix == null) {
                break;
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, drawMatrix, null);
            }
            break;
        case TOUCH_STATE_INIT:
            drawInitial(canvas);
            break;
        case TOUCH_STATE_SCALING:
        case TOUCH_STATE_RETURNING:
            drawFitted(canvas);
            break;
        case TOUCH_STATE_DRAGING:
            drawPanned(canvas);
            break;
        case TOUCH_STATE_END:
            if (drawMatrix == null) {
                break;
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, drawMatrix, null);
            }
            canvas.drawRect(0, 0, viewWidth, viewHeight, borderPaint);
            break;
        default:
            break;
        }
    }

    private void drawFitted(Canvas canvas) {
        drawMatrix.reset();
        // Scale first, then translate, so drawX and drawY are view pixels of the scaled bitmap's
        // top-left corner.
        drawMatrix.postScale(scale, scale);

        float drawX;
        float drawY;
        if (bitmap != null && !bitmap.isRecycled()) {
            float width2 = bitmap.getWidth() * scale;
            float height2 = bitmap.getHeight() * scale;
            // contentWidth here is still the previous size. A narrower image is centered;
            // otherwise the offset is scaled about the pinch focus, which keeps the content under
            // the fingers in place, then clamped so no gap opens at either side. Example: offsetX
            // -100, pinchFocusX 150 and scaleStep 1.2 give -120 - 30 = -150.
            if (contentWidth < viewWidth) {
                drawX = (viewWidth - width2) / 2;

            }
            else {
                drawX = offsetX * scaleStep + pinchFocusX * (1 - scaleStep);
                if (drawX > 0) {
                    drawX = 0;
                } else if (viewWidth - drawX > width2) {
                    drawX = viewWidth - width2;

                }
            }
            if (contentHeight < viewHeight) {
                drawY = (viewHeight - height2) / 2;
            } else {
                drawY = offsetY * scaleStep + pinchFocusY * (1 - scaleStep);

                if (drawY > 0) {
                    drawY = 0;
                } else if (viewHeight - drawY > height2) {
                    drawY = viewHeight - height2;

                }
            }

            // The new offsets and size become the base for the next pinch step and for pan
            // clamping.
            drawMatrix.postTranslate(drawX, drawY);
            offsetX = drawX;
            offsetY = drawY;
            contentWidth = width2;
            contentHeight = height2;
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, drawMatrix, null);
            }
        }
    }

    private void drawPanned(Canvas canvas) {
        drawMatrix.reset();

        // dragDx and dragDy were already clamped in onTouchEvent, so each redraw adds one step to
        // the offset. Lifting the finger clears the step, so a later redraw adds nothing.
        float transX = offsetX + dragDx;
        float transY = offsetY + dragDy;

        drawMatrix.postScale(scale, scale);
        drawMatrix.postTranslate(transX, transY);
        offsetX = transX;
        offsetY = transY;

        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, drawMatrix, null);
        }
    }

    private void drawInitial(Canvas canvas) {

        // Without a bitmap nothing is fitted, so scale and baseScale keep their previous values.
        if (bitmap == null) {
            return;
        }

        drawMatrix.reset();
        offsetX = 0;
        offsetY = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Bitmap fits inside the view: scale it up to cover, anchored at the top-left. Example:
        // view 400x300 and bitmap 200x100 take the second case, max(2, 3) = 3, so the image is
        // 600x300 and the offsets stay 0.
        if (width <= viewWidth && height <= viewHeight) {
            float scale = 0;
            if (viewHeight >= viewWidth) {
                // Both scales start from the bitmap width and are raised when needed so the height
                // is covered too.
                scale = Math.max(viewHeight / (float) bitmap.getWidth(), viewHeight / (float) bitmap.getHeight());
            } else {
                scale = Math.max(viewWidth / (float) bitmap.getWidth(), viewHeight / (float) bitmap.getHeight());
            }
            drawMatrix.postTranslate(0, 0);
            drawMatrix.postScale(scale, scale);
            offsetX = 0;
            offsetY = 0;
            // The local scale hides the field, so this stores only baseScale; the field is set
            // from baseScale after the branches.
            scale = baseScale = scale;
            contentWidth = width * baseScale;
            contentHeight = height * baseScale;
        } else if (width > viewWidth && height > viewHeight) {
            if (viewHeight > viewWidth) {
                float scale = viewHeight / (width * 1.0f);
                drawMatrix.postScale(scale, scale);

                float x = (viewWidth - width * scale) / 2;
                drawMatrix.postTranslate(x, 0);
                offsetX = x;
                scale = baseScale = scale;
            } else {
                float scale = viewWidth / (width * 1.0f);
                drawMatrix.postScale(scale, scale);

                float y = (viewHeight - height * scale) / 2;
                drawMatrix.postTranslate(0, y);
                offsetY = y;
                scale = baseScale = scale;
            }
            contentWidth = width * baseScale;
            contentHeight = height * baseScale;
        } else if (height > viewHeight) {
            {
                // 居中裁剪
                float scale = viewWidth / (width * 1.0f);
                // Only taller than the view: the width is scaled to viewWidth and the overflow is
                // split top and bottom. Example: view 400x300 and bitmap 200x600 give scale 2, a
                // 400x1200 image and offsetY -450.
                drawMatrix.postScale(scale, scale);

                float y = (viewHeight - height * scale) / 2;
                drawMatrix.postTranslate(0, y);
                offsetY = y;
                scale = baseScale = scale;
            }
            contentWidth = width * baseScale;
            contentHeight = height * baseScale;
        } else {
            // Only wider than the view: the height is scaled to viewHeight and the image is
            // centered horizontally.
            float scale = viewHeight / (height * 1.0f);
            drawMatrix.postScale(scale, scale);
            float x = (viewWidth - width * scale) / 2;
            drawMatrix.postTranslate(x, 0);
            offsetX = x;
            scale = baseScale = scale;
            contentWidth = width * baseScale;
            contentHeight = height * baseScale;
        }

        // Zoom restarts at the fit, so the pinch limits are measured from here.
        this.scale = baseScale;
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, drawMatrix, null);
        }
    }

    /**
     * Distance between the first two pointers; onTouchEvent calls this and updateFocus only with
     * exactly two pointers down.
     */
    private double spanDistance(MotionEvent event) {
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    private void updateFocus(MotionEvent event) {
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        pinchFocusX = (x1 + x2) / 2;
        pinchFocusY = (y1 + y2) / 2;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // setImagePath with the same path sets dragState back to TOUCH_STATE_INIT, so a reattached
        // cell refits on its next draw.
        if (StringUtils.isNotEmpty(imagePath)) {
            setImagePath(imagePath);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        this.recycleBitmap(this.bitmap);
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Holds the view weakly; once the view is gone each callback does nothing.
     */
    private static class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private final WeakReference<MultiVideoGestureView> viewRef;

        public GestureListener(MultiVideoGestureView view) {
            viewRef = new WeakReference<MultiVideoGestureView>(view);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            MultiVideoGestureView view = viewRef.get();
            if (view != null && view.singleTapListener != null) {
                view.singleTapListener.onClick(view);
            }
            return super.onSingleTapConfirmed(motionEvent);
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            super.onLongPress(motionEvent);
            MultiVideoGestureView view = viewRef.get();
            // Only a cell whose template has an image can be dragged; the view itself is the local
            // state that dragHandler reads back as the drop source.
            if (view != null && !view.hasNoTemplateImage()) {
                ClipData data = ClipData.newPlainText("", "");
                GestureDragShadowBuilder builder = new GestureDragShadowBuilder(view);
                view.startDrag(data, builder, view, 0);
            }
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }
    }

    /**
     * Drag shadow 10% larger than the view, held by its center. Example: a 200x100 view gives a
     * 220x110 shadow touched at (110, 55).
     */
    private static class GestureDragShadowBuilder extends View.DragShadowBuilder {
        private final WeakReference<View> viewRef;

        public GestureDragShadowBuilder(View view) {
            super(view);
            viewRef = new WeakReference<View>(view);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // Scaling the canvas before the default drawing enlarges the view's image to fill the
            // larger shadow.
            canvas.scale(1.1f, 1.1f);
            super.onDrawShadow(canvas);
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            View view = viewRef.get();
            if (view != null) {
                outShadowSize.set((int) (view.getWidth() * 1.1f), (int) (view.getHeight() * 1.1f));
                outShadowTouchPoint.set(outShadowSize.x / 2, outShadowSize.y / 2);
            }
        }
    }

    /**
     * Called on the drag source's listener when the source is dropped on a target cell.
     */
    public interface OnDropListener {
        public void onDrop(MultiVideoGestureView source, MultiVideoGestureView target);
    }

    public void applyFrame(int marginOriginal, int splitGap, int colorIndex, final POMultiVideo.Frame frame,
                           boolean withAnim) {

        if (frame != null) {
            // colorIndex indexes bgColors, so it has to be 0 to 3.
            this.setBackgroundColor(bgColors[colorIndex]);

            this.colorIndex = colorIndex;
            // Frame factors are fractions of marginOriginal. A frame smaller than full size gets
            // splitGap on its left and top, and on its right or bottom only where it reaches that
            // edge. Example: marginOriginal 600, splitGap 4 and frame x 0.5, y 0, w 0.5, h 1 give
            // left 304, top 4, right 4, bottom 4 and size 292x592.
            int leftMargin = (int) (marginOriginal * frame.xFactor);
            int topMargin = (int) (marginOriginal * frame.yFactor);
            int rightMargin = 0;
            int bottomMargin = 0;
            int width = (int) (marginOriginal * frame.wFactor);
            int height = (int) (marginOriginal * frame.hFactor);
            if (frame.wFactor < 1 || frame.hFactor < 1) {
                leftMargin += splitGap;
                width -= splitGap;

                topMargin += splitGap;
                height -= splitGap;

                if (frame.xFactor + frame.wFactor >= 1) {
                    rightMargin += splitGap;
                    width -= splitGap;
                }

                if (frame.yFactor + frame.hFactor >= 1) {
                    bottomMargin += splitGap;
                    height -= splitGap;
                }

            } else {
                leftMargin = 0;
            }

            this.frame = frame;
            // viewWidth and viewHeight drive fitting, pan clamping and the border; until
            // applyFrame runs they are 0.
            viewWidth = width;
            viewHeight = height;
            layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            // New params are created only when the view has none; colorIndex 2 then starts with a
            // left margin of marginOriginal, which the non-animated path overwrites.
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(width, height);

                switch (colorIndex) {
                case 2:
                    layoutParams.leftMargin = marginOriginal;
                    break;
                }
            }

            if (withAnim) {
                // Animated path: CropAnimation gets the target size and margins over 300 ms, and
                // this view listens to it to handle the plus button.
                CropAnimation anim = new CropAnimation(this, layoutParams, width, height, topMargin,
                        leftMargin, bottomMargin, rightMargin);
                anim.setDuration(300);
                anim.setAnimationListener(this);
                this.startAnimation(anim);
            } else {
                layoutParams.leftMargin = leftMargin;
                layoutParams.topMargin = topMargin;
                layoutParams.rightMargin = rightMargin;
                layoutParams.bottomMargin = bottomMargin;
                this.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Hides the plus button while the cell moves and fades it back in over 100 ms at the end,
        // only for cells without a template image.
        if (hasNoTemplateImage()) {
            plusButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (hasNoTemplateImage()) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(100);
            plusButton.setVisibility(View.VISIBLE);
            plusButton.startAnimation(alphaAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public boolean hasNoTemplateImage() {
        // Looks only at the template, not at the imagePath set through setImagePath.
        return videoTemplate == null || StringUtils.isEmpty(videoTemplate.imagePath);
    }
}
