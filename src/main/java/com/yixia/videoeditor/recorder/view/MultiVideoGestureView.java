/*
 * Shows one image cell of a multi-part layout: it decodes a bitmap from a file path, fits it into
 * the cell, and lets the user pan it with one finger and zoom it with two, between the fitted size
 * and four times that size. onTouchEvent only records a draw mode and the pending step (drag
 * delta, pinch ratio, focus point) and invalidates; onDraw rebuilds the matrix for that mode and
 * writes back offsetX, offsetY, imageWidth and imageHeight, which the next touch step and
 * getCropX, getCropY and getScale read. setup sets viewWidth and viewHeight, on which fitting,
 * clamping and the hover border depend, so it should run before an image is drawn. A long press on
 * a cell with an image starts a platform drag, and a drop on another cell calls the source cell's
 * DragListener with both cells.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POMultiVideo;
import com.yixia.videoeditor.po.RecordMultiObject.VideoTemplate;

import java.lang.ref.WeakReference;

/**
 * 可放置图片的控件，
 * 可缩放，可移动
 */
public class MultiVideoGestureView extends RelativeLayout implements Animation.AnimationListener {

    /**
     * Placeholder background colours, chosen by colorIndex when the view has no image. Each entry
     * matches the BG_COLORS entry at the same index.
     */
    private static final int[] colors = {Color.rgb(0xF5, 0xE1, 0x5E),
            Color.rgb(0x57, 0xDA, 0xE2),
            Color.rgb(0x81, 0xF2, 0x4C),
            Color.rgb(0xE5, 0x8D, 0xFE),};

    public final static String[] BG_COLORS = {
            "F5E15E00",
            "57DAE200",
            "81F24C00",
            "E58DFE00",
    };

    private boolean attached;
    private String imagePath;
    private Bitmap bitmap;
    private Matrix matrix = new Matrix();

    /**
     * -1 in both means there is no earlier move point in the current gesture; ACTION_UP and
     * ACTION_POINTER_UP restore it.
     */
    private float lastX = -1, lastY = -1;
    /**
     * Position of the scaled image's top-left corner in view coordinates. Panning keeps it at or
     * below 0 with the image still reaching the right and bottom edges; drawInitial and drawScaled
     * may set it to centre the image.
     */
    private float offsetX, offsetY;
    private POMultiVideo.Frame frame;

    private View.OnClickListener singleTapListener;
    private View plusView;
    private int viewWidth, viewHeight;

    private void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    private boolean hasImage = false;
    private DragListener dropListener;
    public static interface DragListener {
      void onDrag(MultiVideoGestureView from, MultiVideoGestureView to);
    }

    /**
     * Installed on each cell by the constructor. Entering shows the hover border (draw mode 5);
     * exiting or the end of the drag returns to the plain matrix draw. On a drop, the local state
     * is the cell passed to startDrag in onLongPress, and that source cell's listener is called
     * with the source and this target. Returning true for every action, including the drag start,
     * keeps the view receiving the rest of the drag's events.
     */
    public View.OnDragListener dragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            MultiVideoGestureView self = (MultiVideoGestureView) v;
            if (self == null) {
                return true;
            }
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_ENTERED: {
                    self.drawMode = 5;
                    self.invalidate();
                }
                break;
                case DragEvent.ACTION_DRAG_EXITED: {
                    self.drawMode = MODE_DEFAULT;
                    self.invalidate();
                }
                break;
                case DragEvent.ACTION_DROP: {
                    MultiVideoGestureView view = (MultiVideoGestureView) event.getLocalState();
                    if (view != null) {
                        if (view.dropListener != null) {
                            view.dropListener.onDrag(view, self);
                        }
                    }
                }
                break;
                case DragEvent.ACTION_DRAG_ENDED: {
                    self.drawMode = MODE_DEFAULT;
                    self.invalidate();
                }
                break;
            }
            return true;
        }
    };

    private GestureDetectorCompat gestureDetector;
    private Paint borderPaint;

    public MultiVideoGestureView(Context context) {
        super(context);
        // A ViewGroup skips onDraw unless this flag is cleared, and the image is drawn in onDraw.
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(R.layout.view_multi_part, this);
        plusView = findViewById(R.id.video_multi_plus);
        // The handler supplies single taps and long presses, while onTouchEvent handles moves and
        // pinches itself.
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureHandler(this));
        setOnDragListener(dragListener);

        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(R.color.yellow));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtils.dp2px(context, 3.0f));
    }

    private VideoTemplate videoTemplate;

    public void setVideoTemplate(VideoTemplate video) {
        videoTemplate = video;
        if (videoTemplate != null && StringUtils.isNotEmpty(videoTemplate.imagePath)) {
            plusView.setVisibility(GONE);
        } else {
            plusView.setVisibility(VISIBLE);
        }
    }

    public VideoTemplate getVideoTemplate() {
        return videoTemplate;
    }

    public int getTemplateIndex() {
        return frame != null ? frame.index : 0;
    }

    public float getCropX() {
        float factor = 0;
        if (imageWidth > 0 && Math.abs(offsetX) > 0) {
            // Share of the scaled image width lying outside the view's left edge: offsetX -60 over
            // imageWidth 600 gives 0.1. Below 0.01 it counts as no crop, and it is capped at the
            // frame's width factor.
            factor = Math.abs(offsetX / imageWidth);
            // factor很小时候，可以认为没有裁剪
            if (factor < 0.01f) {
                factor = 0;
            }
            if (frame != null && factor > frame.wFactor) {
                factor = (float) frame.wFactor;
            }
        }
        return factor;
    }

    public float getCropY() {
        float factor = 0;
        if (imageHeight > 0 && Math.abs(offsetY) > 0) {
            // Same as getCropX for the vertical offset, capped at the frame's height factor.
            factor = Math.abs(offsetY / imageHeight);
            // factor很小时候，可以认为没有裁剪
            if (factor < 0.01f) {
                factor = 0;
            }
            if (frame != null && factor > frame.hFactor) {
                factor = (float) frame.hFactor;
            }
        }
        return factor;
    }

    public float getScale() {
        // Zoom relative to the fitted size: 1 right after drawInitial, plus the raw scale gained
        // since then. A frame narrower and shorter than the body lowers it by 1 minus the larger
        // factor; baseScale 0.5, scale 1.0 and factors 0.5 and 0.5 give 1.5 - 0.5 = 1.0.
        float factor = scale - baseScale + 1;

        if (frame != null && frame.wFactor < 1 && frame.hFactor < 1) {
            factor -= (1.0f - Math.max(frame.wFactor, frame.hFactor));
        }

        return factor;
    }

    public void setSingleTapListener(View.OnClickListener listener) {
        singleTapListener = listener;
    }

    public void setOnDragListener(DragListener listener) {
        dropListener = listener;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(final String path) {
        if (StringUtils.isEmpty(path)) {
            // An empty path recycles the bitmap but leaves it in the field; every draw checks
            // isRecycled before using it.
            hasImage = false;
            imagePath = "";
            recycleBitmap(bitmap);
            invalidate();
            plusView.setVisibility(VISIBLE);
            setBackgroundColor(colors[colorIndex]);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            plusView.setVisibility(GONE);
            hasImage = true;
            // The old bitmap is recycled only when the path changes or the bitmap is no longer
            // usable. A new bitmap is then decoded from the path.
            if (StringUtils.isEmpty(this.imagePath) || !StringUtils.equals(this.imagePath, path) || bitmap == null || bitmap.isRecycled()) {
                this.imagePath = path;
                recycleBitmap(bitmap);
                bitmap = BitmapFactory.decodeFile(path);
            }
            //重新加载同一个path的图片,此时应该重置
            drawMode = MODE_INITIAL;
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An event the detector reports as handled, such as the down that GestureHandler.onDown
        // accepts, ends here; the rest go on to pan and pinch handling.
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getActionMasked() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    // The distance when the second finger lands is the baseline for the first
                    // pinch step.
                    pinchDistance = pointerDistance(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    float distanceX, distanceY;
                    float currentX = event.getX();
                    float currentY = event.getY();
                    // The first move of a gesture only sets the origin, so its step is 0.
                    if (lastX == -1 && lastY == -1) {
                        lastX = currentX;
                        lastY = currentY;
                    }
                    drawMode = MODE_DRAG;
                    dragDx = currentX - lastX;
                    dragDy = currentY - lastY;
                    // A step is dropped whole, not shortened, if it would move the image's left
                    // edge past 0 or uncover its right side. With viewWidth 300, imageWidth 450
                    // and offsetX -100, a step of -80 gives -180 and 300 + 180 = 480 > 450, so
                    // dragDx becomes 0.
                    if (offsetX + dragDx > 0) {
                        dragDx = 0;
                    } else if (viewWidth - (offsetX + dragDx) > imageWidth) {
                        dragDx = 0;
                    }
                    if (offsetY + dragDy > 0) {
                        dragDy = 0;
                    } else if (viewHeight - (offsetY + dragDy) > imageHeight) {
                        dragDy = 0;
                    }
                    invalidate();
                    lastX = currentX;
                    lastY = currentY;
                } else if (event.getPointerCount() == 2) {
                    //双指
                    //动态更新focus,但是考虑到缩放时候,getX的不稳定性,有可能此次focus与上次focus会有很大跳跃
                    updateFocus(event);
                    // Spread or shrink is judged against the distance at the last applied step,
                    // not at the gesture's start.
                    double tmpSpan = pointerDistance(event);
                    if (tmpSpan > pinchDistance) {
                        drawMode = MODE_PINCH_SPREAD;
                    } else {
                        drawMode = MODE_PINCH_SHRINK;
                    }
                    if (drawMode == MODE_PINCH_SPREAD && scale < baseScale * 4 || drawMode == MODE_PINCH_SHRINK && scale > baseScale) {
                        //缩放范围限制在原始大小到4倍原始大小之间
                        float rate = (float) (tmpSpan / pinchDistance);
                        // scaleDelta keeps this step's ratio for drawScaled. With baseScale 0.5
                        // and scale 1.9, a spread ratio of 1.1 gives 2.09, clamped to 2.0;
                        // pinchDistance is updated only when a step is applied.
                        scaleDelta = rate;
                        scale *= rate;
                        if (scale > baseScale * 4) {
                            scale = baseScale * 4;
                        } else if (scale < baseScale) {
                            scale = baseScale;
                        }
                        invalidate();
                        pinchDistance = tmpSpan;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Clears the drag origin and the last drag and pinch steps for the next gesture, so
                // a later redraw does not apply them again. The matrix values read afterwards are
                // not used.
                lastX = -1;
                lastY = -1;
                dragDx = 0;
                dragDy = 0;
                scaleDelta = 1f;
                float[] values = new float[9];
                matrix.getValues(values);
                break;
        }
        return true;
    }

    /**
     * focusX and focusY hold the pinch midpoint; dragDx and dragDy hold the pending pan step that
     * drawDragged adds to the offsets.
     */
    private float focusX, focusY, dragDx, dragDy;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Modes 2 and 3 draw the same way; mode 5 is the drop-hover state set by dragListener and
        // adds a border. MODE_DEFAULT redraws with the last matrix without changing it.
        switch (drawMode) {
            case MODE_INITIAL:
                drawInitial(canvas);
                break;
            case MODE_DRAG:
                drawDragged(canvas);
                break;
            case MODE_PINCH_SPREAD:
            case MODE_PINCH_SHRINK:
                drawScaled(canvas);
                break;
            case MODE_DEFAULT:
                if (matrix != null && bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, matrix, null);
                }
                break;
            case 5:
                //for drag hover
                if (matrix != null && bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, matrix, null);
                }
                canvas.drawRect(0, 0, viewWidth, viewHeight, borderPaint);
                break;
        }
    }

    private void drawScaled(Canvas canvas) {
        // Scales from the origin, then translates. Along an axis where the previous scaled size is
        // smaller than the view, the image is centred; otherwise the offset keeps the image point
        // under the pinch midpoint in place: offset * r + focus * (1 - r). With offsetX -100,
        // focusX 150 and r 1.2 this is -120 - 30 = -150. The result is then clamped so no gap
        // opens at either edge.
        matrix.reset();
        matrix.postScale(scale, scale);
        if (bitmap != null && !bitmap.isRecycled()) {
            float picWidth = bitmap.getWidth() * scale;
            float picHeight = bitmap.getHeight() * scale;
            float dx, dy;
            if (imageWidth < viewWidth) {
                dx = (viewWidth - picWidth) / 2;
            } else {
                dx = offsetX * scaleDelta + focusX * (1 - scaleDelta);
                if (dx > 0) {
                    dx = 0;
                } else if (viewWidth - dx > picWidth) {
                    dx = viewWidth - picWidth;
                }
            }
            if (imageHeight < viewHeight) {
                dy = (viewHeight - picHeight) / 2;
            } else {
                dy = offsetY * scaleDelta + focusY * (1 - scaleDelta);
                if (dy > 0) {
                    dy = 0;
                } else if (viewHeight - dy > picHeight) {
                    dy = viewHeight - picHeight;
                }
            }
            // The offsets and scaled size written here feed the next drag clamp, zoom step and
            // crop getters.
            matrix.postTranslate(dx, dy);
            offsetX = dx;
            offsetY = dy;
            imageWidth = picWidth;
            imageHeight = picHeight;
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    private void drawDragged(Canvas canvas) {
        matrix.reset();
        // Each call adds the pending step to the offsets and keeps the current scale.
        float dx = offsetX + dragDx;
        float dy = offsetY + dragDy;
        matrix.postScale(scale, scale);
        matrix.postTranslate(dx, dy);
        offsetX = dx;
        offsetY = dy;
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    private void drawInitial(Canvas canvas) {
        if (bitmap != null) {
            // Fits the bitmap and sets baseScale and scale to the fitted ratio. drawMode is not
            // changed here, so while it stays MODE_INITIAL every redraw refits the image.
            matrix.reset();
            offsetX = 0;
            offsetY = 0;
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            //imageWidth和imageHeight都不大于控件尺寸
            if (imageWidth <= viewWidth && imageHeight <= viewHeight) {
                float rate;
                //高不小于宽; raised where needed so the height is covered too
                if (viewHeight >= viewWidth) {
                    // An image no larger than the view is enlarged by the larger of two ratios and
                    // anchored at the top-left. For a 300x400 view and a 200x100 bitmap the ratios
                    // are 400/200 = 2 and 400/100 = 4, so rate 4 gives 800x400.
                    rate = Math.max((float) viewHeight / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
                } else {
                    rate = Math.max((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
                }
                matrix.postTranslate(0, 0);
                matrix.postScale(rate, rate);
                offsetX = 0;
                offsetY = 0;
                baseScale = rate;
                scale = rate;
                this.imageWidth = imageWidth * rate;
                this.imageHeight = imageHeight * rate;
            } else if (imageWidth > viewWidth && imageHeight > viewHeight) {
                float rate;
                float dx;
                float dy;
                // Both sides larger: a view taller than wide scales the image width to the view
                // height and centres horizontally, so 800x600 into 300x400 gives rate 0.5, size
                // 400x300 and dx = (300 - 400) / 2 = -50; otherwise the width is scaled to the
                // view width and centred vertically.
                if (viewHeight > viewWidth) {
                    rate = viewHeight / (imageWidth * 1.0f);
                    matrix.postScale(rate, rate);
                    dx = (viewWidth - imageWidth * rate) / 2;
                    matrix.postTranslate(dx, 0);
                    offsetX = dx;
                    baseScale = rate;
                    scale = rate;
                } else {
                    rate = (float) viewWidth / (imageWidth * 1.0f);
                    matrix.postScale(rate, rate);
                    dy = (viewHeight - imageHeight * rate) / 2;
                    matrix.postTranslate(0, dy);
                    offsetY = dy;
                    baseScale = rate;
                    scale = rate;
                }
                this.imageWidth = imageWidth * rate;
                this.imageHeight = imageHeight * rate;
            } else if (imageHeight > viewHeight) {
                // Only taller than the view: the width is scaled to the view width and the image
                // centred vertically.
                float rate = viewWidth / (imageWidth * 1.0f);
                matrix.postScale(rate, rate);
                float dy = (viewHeight - imageHeight * rate) / 2;
                matrix.postTranslate(0, dy);
                offsetY = dy;
                baseScale = rate;
                scale = rate;
                this.imageWidth = imageWidth * rate;
                this.imageHeight = imageHeight * rate;
            } else {
                // Only wider: the height is scaled to the view height and the image centred
                // horizontally.
                float rate = viewHeight / (imageHeight * 1.0f);
                matrix.postScale(rate, rate);
                float dx = (viewWidth - imageWidth * rate) / 2;
                matrix.postTranslate(dx, 0);
                offsetX = dx;
                baseScale = rate;
                scale = rate;
                this.imageWidth = imageWidth * rate;
                this.imageHeight = imageHeight * rate;
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, matrix, null);
            }
        }
    }

    private int colorIndex;
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Lays the view out as the frame's cell of a square body bodySize wide, in the colour of
     * colorIndex. Cells smaller than the body keep gap from the body's edges and each other. With
     * withAnim the view moves and resizes to its cell over 300 ms; the first layout of the third
     * cell starts at the body's right edge. A null frame does nothing.
     */
    public void setup(int bodySize, int gap, int colorIndex, POMultiVideo.Frame frame, boolean withAnim) {
        if (frame == null) {
            return;
        }
        setBackgroundColor(colors[colorIndex]);
        this.colorIndex = colorIndex;
        // With bodySize 600, gap 4 and a frame at x 0.5, y 0, w 0.5, h 1, this gives left 304, top
        // 4, right 4, bottom 4, width 300 - 4 - 4 = 292 and height 600 - 4 - 4 = 592.
        int left = (int) (bodySize * frame.xFactor);
        int top = (int) (bodySize * frame.yFactor);
        int right = 0;
        int bottom = 0;
        int width = (int) (bodySize * frame.wFactor);
        int height = (int) (bodySize * frame.hFactor);
        if (frame.wFactor < 1 || frame.hFactor < 1) {
            left += gap;
            width -= gap;
            top += gap;
            height -= gap;
            if (frame.xFactor + frame.wFactor >= 1) {
                right += gap;
                width -= gap;
            }
            if (frame.yFactor + frame.hFactor >= 1) {
                bottom += gap;
                height -= gap;
            }
        } else {
            // A frame filling the body in both directions gets no gap.
            left = 0;
        }
        this.frame = frame;
        // The cell size used for fitting, pan limits and the hover border; it is the final size,
        // not the animated one.
        viewWidth = width;
        viewHeight = height;
        layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(width, height);
            if (colorIndex == 2) {
                layoutParams.leftMargin = bodySize;
            }
        }
        final RelativeLayout.LayoutParams params = layoutParams;
        // The animation starts from the current params, so a re-layout moves the cell from where
        // it was.
        final int[] from = {params.width, params.height, params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin};
        final int[] to = {width, height, left, top, right, bottom};
        if (withAnim) {
            setLayoutParams(params);
            Animation anim = new Animation() {
                @Override
                protected void applyTransformation(float t, Transformation transformation) {
                    // Each frame moves every size and margin linearly from from to to by t and
                    // re-applies the params.
                    params.width = from[0] + (int) ((to[0] - from[0]) * t);
                    params.height = from[1] + (int) ((to[1] - from[1]) * t);
                    params.setMargins(from[2] + (int) ((to[2] - from[2]) * t), from[3] + (int) ((to[3] - from[3]) * t),
                            from[4] + (int) ((to[4] - from[4]) * t), from[5] + (int) ((to[5] - from[5]) * t));
                    setLayoutParams(params);
                }
            };
            anim.setDuration(300);
            // This view's listener methods hide the plus view while an empty cell moves and fade
            // it back in over 100 ms afterwards.
            anim.setAnimationListener(this);
            startAnimation(anim);
        } else {
            params.width = width;
            params.height = height;
            params.setMargins(left, top, right, bottom);
            setLayoutParams(params);
        }
    }
    private double pinchDistance;
    private float imageWidth, imageHeight;
    private float scale, scaleDelta, baseScale;
    private static final int MODE_DEFAULT = 0;
    private static final int MODE_INITIAL = 1;
    private static final int MODE_PINCH_SPREAD = 2;
    private static final int MODE_PINCH_SHRINK = 3;
    private static final int MODE_DRAG = 4;
    private int drawMode = MODE_INITIAL;

    private double pointerDistance(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1; callers use it only with two pointers
        // down.
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        float diff_x = Math.abs(x0 - x1);
        float diff_y = Math.abs(y0 - y1);
        return Math.sqrt(diff_x * diff_x + diff_y * diff_y);
    }

    private void updateFocus(MotionEvent event) {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        focusX = (x0 + x1) / 2;
        focusY = (y0 + y1) / 2;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-applying the path decodes the bitmap again if onDetachedFromWindow recycled it, and
        // resets the image to its fitted position.
        attached = true;
        if (StringUtils.isNotEmpty(imagePath)) {
            setImagePath(imagePath);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        recycleBitmap(bitmap);
    }

    private static class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        /**
         * Held weakly so the detector does not keep the view reachable.
         */
        private final WeakReference<MultiVideoGestureView> viewRef;

        public GestureHandler(MultiVideoGestureView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Called only after the double-tap timeout rules out a second tap.
            MultiVideoGestureView view = viewRef.get();
            if (view != null && view.singleTapListener != null) {
                view.singleTapListener.onClick(view);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            MultiVideoGestureView view = viewRef.get();
            // Only a cell whose template has an image can be dragged; the view itself is the local
            // state that dragListener reads on drop.
            if (view != null && !view.isTemplateEmpty()) {
                ClipData data = ClipData.newPlainText("", "");
                view.startDrag(data, new ViewShadowBuilder(view), view, 0);
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (isTemplateEmpty()) {
            plusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (isTemplateEmpty()) {
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(100);
            plusView.setVisibility(View.VISIBLE);
            plusView.startAnimation(anim);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * True with no template or an empty image path; it gates dragging and the plus view during
     * animation.
     */
    public boolean isTemplateEmpty() {
        return videoTemplate == null || StringUtils.isEmpty(videoTemplate.imagePath);
    }

    private static class ViewShadowBuilder extends DragShadowBuilder {

        private final WeakReference<View> viewRef;

        public ViewShadowBuilder(View view) {
            super(view);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            canvas.scale(1.1f, 1.1f);
            super.onDrawShadow(canvas);
        }

        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
            final View view = viewRef.get();
            if (view != null) {
                // The shadow is 10% larger than the view, matching the canvas scale in
                // onDrawShadow, and is held at its centre under the finger.
                shadowSize.set((int) (view.getWidth() * 1.1f), (int) (view.getHeight() * 1.1f));
                shadowTouchPoint.set(shadowSize.x / 2, shadowSize.y / 2);
            }
        }
    }

}
