package com.yixia.mprecord.editvideo.thumb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.commom.utils.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the first frame of a phone video in a grid cell: the frame is cut once into the cache
 * folder (named by the video's id) on a worker thread, then shown from there.
 */
public class LocalThumbLoader {

    /** A video of the phone's media store. */
    public static class VideoInfo {
        public long id;
        public String path;
    }

    private ExecutorService worker = Executors.newSingleThreadExecutor();

    public void loadThumbnail(final Activity activity, final File cacheDir, final SimpleDraweeView view,
                              final VideoInfo video, final int width, final int height) {
        if (worker == null || cacheDir == null) {
            return;
        }
        view.setTag(video.path);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final File thumb = new File(cacheDir, video.id + ".jpg");
                if (!thumb.exists()) {
                    Bitmap frame = ThumbnailUtils.createVideoThumbnail(video.path, MediaStore.Images.Thumbnails.MINI_KIND);
                    if (frame == null) {
                        return;
                    }
                    try (FileOutputStream out = new FileOutputStream(thumb)) {
                        frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
                    } catch (Exception e) {
                        return;
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cell may show another video by now.
                        if (video.path.equals(view.getTag())) {
                            ImageLoader.display(view, ImageLoader.getFileUri(thumb.getPath()), width, height);
                        }
                    }
                });
            }
        });
    }

    public void release() {
        if (worker != null) {
            worker.shutdownNow();
            worker = null;
        }
    }
}
