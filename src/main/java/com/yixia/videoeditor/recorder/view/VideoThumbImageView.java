/*
 * Shows a video thumbnail image and keeps the frame's time, index and position alongside its file
 * path. It starts pending and stops being pending only when loadThumb finds the file and hands its
 * URI to ImageLoader, so a caller can retry loadThumb until that happens.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;

import java.io.File;

public class VideoThumbImageView extends SimpleDraweeView {

    private int thumbTime;

    private int thumbIndex;

    private int thumbPosition;

    private String thumbPath;

    private boolean pending;

    public VideoThumbImageView(Context context, String coverPath, int thumbTime, int index, int position) {
        super(context);
        this.thumbTime = thumbTime;
        this.thumbPath = coverPath;
        pending = true;
        thumbIndex = index;
        thumbPosition = position;
    }

    public int getThumbPosition() {
        return thumbPosition;
    }

    public int getThumbIndex() {
        return thumbIndex;
    }
    public String getThumbPath(){
        return thumbPath;
    }

    /**
     * Stricter than the check in loadThumb: the file must also be readable and non-empty.
     */
    public boolean isThumbValid() {
        File file = new File(thumbPath);
        return file.exists() && file.canRead() && file.length() > 0;
    }

    public boolean isPending() {
        return pending;
    }

    /**
     * Does nothing while the file is absent, leaving pending true so a later call can try again.
     */
    public void loadThumb() {
        if (FileUtils.exists(thumbPath)) {
            ImageLoader.display(this, ImageLoader.getFileUri(thumbPath));
            pending = false;
        }
    }
}
