/*
 * Shows a bitmap that this view owns and recycles, and remembers the file path or resource id it
 * came from, so the pixels can be freed while the view is off-window and decoded again when it
 * returns. Each setter decodes or takes a bitmap and hands it to displayBitmap. displayBitmap
 * swaps it for the result of BitmapUtils.convertBitmap, recycles the previous instance and shows
 * the new one. The source is recorded only when that succeeds, and the detach and attach callbacks
 * use it to free and reload.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.BitmapUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;

/**
 * 优化的ImageView
 *
 */
public class AmeliorateImageView extends ImageView {

    /**
     * File path to reload on attach; empty when the image did not come from a file.
     */
    private String imagePath;

    /**
     * Resource id to reload on attach; -1 means none, and only values above zero trigger a reload.
     */
    private int resourceId;

    /**
     * Bitmap currently owned by this view; each replacement recycles the previous one first.
     */
    private Bitmap bitmap;

    public AmeliorateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmeliorateImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The passed bitmap becomes owned by this view and is recycled later, so callers must not
        // draw it after this call. Clearing path and resource means nothing is reloaded on attach,
        // and detach leaves this bitmap alone.
        recycleBitmap(); // 释放之前的bitmap
        bitmap = bm;
        if (displayBitmap()) {
            imagePath = "";
            resourceId = -1;
        }
    }

    /** 设置图片 */
    public void setImagePath(String path) {
        Bitmap decoded = null;
        // Out-of-memory is caught so a failed decode keeps the current bitmap instead of
        // crashing.
        try {
            decoded = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            Logger2.error(e);
        } catch (Exception e) {
            Logger2.error(e);
        }
        if (decoded == null) return;
        recycleBitmap(); // 释放之前的bitmap
        bitmap = decoded;
        if (displayBitmap()) {
            imagePath = path;
            resourceId = -1;
        }
    }

    /** 设置图片 */
    @Override
    public void setImageResource(int resId) {
        Bitmap decoded = null;
        try {
            decoded = BitmapFactory.decodeResource(getResources(), resId);
        } catch (OutOfMemoryError e) {
            Logger2.error(e);
        } catch (Exception e) {
            Logger2.error(e);
        }
        // A failed decode returns here, leaving the current bitmap and the recorded source
        // untouched.
        if (decoded == null) return;
        recycleBitmap(); // 释放之前的bitmap
        bitmap = decoded;
        if (displayBitmap()) {
            imagePath = "";
            resourceId = resId;
        }
    }
    
    /**
     * Returns true only when the converted bitmap was produced and shown; on false the callers
     * leave the recorded source unchanged.
     */
    private boolean  displayBitmap() {
        if (bitmap == null || bitmap.isRecycled()) return false;

        try {
            Bitmap newCurrent = BitmapUtils.convertBitmap(bitmap);
            if (newCurrent == null || newCurrent.isRecycled()) return false;
            // Recycles the pre-conversion bitmap still held in the field before the field takes
            // the converted one.
            recycleBitmap(); // 释放掉原来的bitmap
            bitmap = newCurrent;
            if (bitmap != null && !bitmap.isRecycled()) {
                super.setImageBitmap(bitmap);
            }
            return true;
        } catch (OutOfMemoryError e) {
            Logger2.error(e);
        } catch (Exception e) {
            Logger2.error(e);
        }
        
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Path is checked before resource, and the setters keep only one of them set, so at most
        // one reload runs.
        if (StringUtils.isNotEmpty(imagePath)) {// 重新获取bitmap进行显示
            setImagePath(imagePath); // 如果有图片重走一遍设置的逻辑
        } else if (resourceId > 0) {
            setImageResource(resourceId); // 如果是本地资源重新获取bitmap
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees pixel memory while off-window when it can be reloaded; onAttachedToWindow restores it.
        if (StringUtils.isNotEmpty(imagePath) || resourceId > 0) {
            recycleBitmap(); // 释放掉bitmap
        }
    }

    /** 释放bitmap的内存 */
    public void recycleBitmap() {
        // Nulling the field makes repeated calls, such as detach followed by a setter, do nothing.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) { bitmap.recycle(); }
            bitmap = null;
        }
    }
}
