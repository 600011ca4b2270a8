/*
 * Builds a FrameLayout that holds one full-size rendering surface, a TextureViewImpl or a
 * SurfaceViewImpl chosen by the usedTextureView XML attribute. It forwards frame rate, render
 * mode, the auto-release flag, the drawing cache and the renderer to that surface. Every
 * constructor parses the attributes before calling initView, because initView reads the parsed
 * fields. Touch events go to the renderer given to setRenderer.
 */
package com.melsatra.insta360.sdk.render.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.renderer.PanoramaRenderer;

public class PanoramaView extends FrameLayout {

    /**
     * These four fields are set only from XML attributes; a view built without attributes, or with
     * one left out, keeps the Java default of 0 or false, so frameRate is then 0 rather than 60.
     */
    private float frameRate;
    private int renderMode;
    private boolean usedTextureView;
    private boolean nonAutoRelease;
    private PanoramaSurface surfaceView;

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
        initView(context);
    }

    public PanoramaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PanoramaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        parseAttributes(context, attrs);
        initView(context);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Looping over getIndex visits only the attributes actually set in XML, so the
            // fallback values in the getters below rarely apply.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PanoramaView);
            int count = typedArray.getIndexCount();
            for (int i = 0; i < count; i++) {
                int key = typedArray.getIndex(i);
                if (key == R.styleable.PanoramaView_frameRate) {
                    frameRate = typedArray.getFloat(i, 60);
                } else if (key == R.styleable.PanoramaView_renderMode) {
                    renderMode = typedArray.getInt(i, 0);
                } else if (key == R.styleable.PanoramaView_usedTextureView) {
                    usedTextureView = typedArray.getBoolean(i, false);
                } else if (key == R.styleable.PanoramaView_nonAutoRelease) {
                    nonAutoRelease = typedArray.getBoolean(i, false);
                }
            }
            // The TypedArray is returned to the system pool here and must not be read afterwards.
            typedArray.recycle();
        }
    }

    @Override
    public void setDrawingCacheEnabled(boolean enabled) {
        // The call goes to the surface child; while surfaceView is still null it is dropped.
        if (surfaceView != null) {
            surfaceView.setDrawingCacheEnabled(enabled);
        }
    }

    @Override
    public Bitmap getDrawingCache() {
        return surfaceView != null ? surfaceView.getDrawingCache() : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true whatever the renderer does keeps the rest of the gesture (moves and the
        // final up) coming to this view.
        super.onTouchEvent(event);
        if (renderer != null) {
            renderer.handleTouch(event);
        }
        return true;
    }

    /**
     * Kept here as well as on the surface so onTouchEvent can reach it.
     */
    private PanoramaRenderer renderer;

    private void initView(Context context) {
        // The surface type is fixed at construction; setting usedTextureView later cannot switch
        // it.
        surfaceView = usedTextureView ? new TextureViewImpl(context) : new SurfaceViewImpl(context);
        ((View) surfaceView).setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        this.addView((View) surfaceView, params);
        surfaceView.setNonAutoRelease(nonAutoRelease);
        // These pass the parsed values, so an absent frameRate attribute sends 0 to the surface.
        setFrameRate(frameRate);
        setRenderMode(renderMode);
    }

    public PanoramaRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(PanoramaRenderer renderer) {
        // The field must be set first, because setSurfaceRenderer reads this.renderer rather than
        // its parameter.
        this.renderer = renderer;
        setSurfaceRenderer(renderer);
    }

    public void setFrameRate(double frameRate) {
        surfaceView.setFrameRate(frameRate);
    }

    public void setRenderMode(int rendermode) {
        surfaceView.setRenderMode(rendermode);
    }

    private void setSurfaceRenderer(PanoramaRenderer renderer) {
        // Uses the field, not the parameter, so a caller must assign this.renderer beforehand, as
        // setRenderer does.
        surfaceView.setPanoramaRenderer(this.renderer);
    }

}
