package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yixia.videoeditor.recorder.po.MediaObject.MediaPart;

/**
 * The photo being edited in the photo preview: one finger moves it, two fingers zoom it (1 to 3
 * times). When a move ends the listener hears how far the photo was moved (as a share of the
 * view's width) and the photo's matrix; when a zoom ends, the zoom. A photo keeps the crop, zoom
 * and rotation its part holds.
 */
public class TouchImageView extends ImageView {

    public interface OnScrollCompleteListener {
        void onCropChanged(float crop, float[] matrixValue);
    }

    public interface OnScaleCompleteListener {
        void onScaleChanged(float scale);
    }

    private static final float MAX_SCALE = 3f;

    private OnScrollCompleteListener scrollListener;
    private OnScaleCompleteListener scaleListener;
    private ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX;
    private boolean moved;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (scaleListener != null) {
                    scaleListener.onScaleChanged(scale);
                }
            }
        });
    }

    public void setScrollCompleteListener(OnScrollCompleteListener listener) {
        this.scrollListener = listener;
    }

    public void setScaleCompleteListener(OnScaleCompleteListener listener) {
        this.scaleListener = listener;
    }

    /** The preview's size in pixels. */
    public void setViewLayout(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    /** Shows the part's photo (bitmap) with the move, zoom and rotation the part holds. */
    public void setMediaPart(MediaPart part, Bitmap bitmap) {
        setImageBitmap(bitmap);
        scale = part != null && part.scale >= 1f ? Math.min(MAX_SCALE, part.scale) : 1f;
        setScaleX(scale);
        setScaleY(scale);
        setTranslationX(part != null && part.isCrop && getWidth() > 0 ? part.crop * getWidth() : 0);
        setRotation(part != null ? part.rotation : 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    float dx = Float.isNaN(lastX) ? 0 : event.getRawX() - lastX;
                    lastX = event.getRawX();
                    if (dx != 0) {
                        setTranslationX(getTranslationX() + dx);
                        moved = true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                lastX = Float.NaN;
                break;
            case MotionEvent.ACTION_UP:
                if (moved && scrollListener != null && getWidth() > 0) {
                    float[] values = new float[9];
                    Matrix matrix = new Matrix(getImageMatrix());
                    matrix.postTranslate(getTranslationX(), 0);
                    matrix.getValues(values);
                    scrollListener.onCropChanged(getTranslationX() / getWidth(), values);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
