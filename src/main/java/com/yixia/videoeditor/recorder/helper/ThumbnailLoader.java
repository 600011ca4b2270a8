package com.yixia.videoeditor.recorder.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes the thumbnails of the phone's videos for the import lists, one at a time off the main
 * thread: each is written once as a jpg in the cache folder (named by the video's id) and shown in
 * the view, if the view was not asked for another item since (list rows are reused).
 */
public class ThumbnailLoader {

    /** A video or folder the lists show; loaded is set once its thumbnail is made. */
    public static class MediaItemBase {
        public long id;
        public String path;
        public int rotation;
        public boolean loaded;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    /** The item each view was last asked for. */
    private final Map<SimpleDraweeView, MediaItemBase> requested = new WeakHashMap<SimpleDraweeView, MediaItemBase>();

    public synchronized void load(Context context, final File cacheDir, final SimpleDraweeView view, final MediaItemBase item) {
        if (item == null || item.path == null || view == null) {
            return;
        }
        requested.put(view, item);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final File thumb = makeThumbnail(cacheDir, item);
                if (thumb == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.loaded = true;
                        if (requested.get(view) == item) {
                            view.setImageURI(Uri.fromFile(thumb));
                        }
                    }
                });
            }
        });
    }

    /** Pending loads are dropped; a later load starts again. */
    public synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private static File makeThumbnail(File cacheDir, MediaItemBase item) {
        File thumb = new File(cacheDir, "thumb_" + (item.id > 0 ? String.valueOf(item.id) : String.valueOf(item.path.hashCode())) + ".jpg");
        if (thumb.exists()) {
            return thumb;
        }
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Video.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            if (cacheDir != null) {
                cacheDir.mkdirs();
            }
            out = new FileOutputStream(thumb);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return thumb;
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
