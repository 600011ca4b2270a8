/*
 * Previews an edited video sequence on this surface by driving a shared native edit engine. init
 * stores the clip paths and size, registers the surface and playback callbacks, and builds the
 * scene only when the engine's use counter is zero. It then bumps the counter and reads the
 * sequence duration; release lowers the counter and destroys the engine for the last user.
 * surfaceCreated starts the engine's renderer on the surface. play starts playback plus a handler
 * that polls the position every 40 ms for the listener.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.yixia.videoedit.nativeAPI.YXVideoEditInterface;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.mprecord.editvideo.ui.MpRecordDragSurfaceView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class EditPlayView extends MpRecordDragSurfaceView implements SurfaceHolder.Callback,
        YXVideoEditInterface.IYXPlayCallback {

    /**
     * Used only by setVoiceTheme to look up the voice-change names in string resources.
     */
    private Context context;

    /**
     * The clip files. Thumbnail and real-size reads use only the first entry; the per-clip setters
     * loop over them all.
     */
    private String[] paths;

    /**
     * Sequence length, read once in init. It is compared with the engine's play position, and
     * getThumbnails multiplies it by 1E06 for frame times.
     */
    private float duration;

    private boolean playing = false;

    private PlaybackListener playCallback;

    private int videoWidth, videoHeight;

    private YXVideoEditInterface videoEdit;

    private SurfaceHolder holder;

    private String filterPath;

    private EditPlayView.PlaybackHandler progressHandler;

    public interface PlaybackListener {

        void onProgress(float time);

        void onSurfaceReady();

        void onPlayCompleted();
    }


    /**
     * Holds the view weakly, so queued messages do not keep it alive. Each message reads the
     * position, schedules the next poll 40 ms later and reports the position, and polling stops
     * once the position reaches duration.
     */
    static class PlaybackHandler extends Handler {

        WeakReference<EditPlayView> viewRef;

        PlaybackHandler(EditPlayView v) {
            viewRef = new WeakReference<EditPlayView>(v);
        }


        @Override
        public void handleMessage(Message msg) {
            EditPlayView playView = viewRef.get();
            if (playView != null) {
                float currentPlayProgress = playView.videoEdit.getCurrentPlayProgress();
                // For example, with a duration of 10.0 a position of 10.0 ends polling without a
                // final onProgress.
                if (currentPlayProgress < playView.duration) {
                    sendEmptyMessageDelayed(0, 40);
                    if (playView.playCallback != null)
                        playView.playCallback.onProgress(currentPlayProgress);
                }

            }
        }
    }


    public EditPlayView(Context context) {
        super(context);
        this.context = context;
    }

    public EditPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EditPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Uses the holder fetched in init, together with the video size given to init.
        Surface surface = this.holder.getSurface();
        videoEdit.renderInit(surface, videoWidth, videoHeight);
        if (playCallback != null)
            playCallback.onSurfaceReady();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The surface is gone, so playback, rendering and any queued progress polls are all
        // stopped.
        videoEdit.pause();
        videoEdit.renderDestroy();
        progressHandler.removeMessages(0);
    }

    public int getVideoRealWidth() {
        // Opens a thumbnail reader on the first clip just to read its size, then releases it.
        videoEdit.initThumbnailGetter(paths[0], 0, 0);
        int vw = videoEdit.getThumbnailVideoWidth();
        videoEdit.releaseThumbnailGetter();
        return vw;
    }

    public int getVideoRealHeaght() {
        videoEdit.initThumbnailGetter(paths[0], 0, 0);
        int vh = videoEdit.getThumbnailVideoHeight();
        videoEdit.releaseThumbnailGetter();
        return vh;
    }

    public float getDuration() {
        return duration;
    }

    public void init(String[] paths, PlaybackListener callback, int width, int height,
                     int videoMode) {

        this.paths = paths;
        this.playCallback = callback;
        this.videoWidth = width;
        this.videoHeight = height;

        progressHandler = new PlaybackHandler(this);

        videoEdit = YXVideoEditInterface.getInstance();
        videoEdit.setPlaybackCallback(this);

        holder = getHolder();
        holder.addCallback(this);

        // The scene is created with empty music and config strings; setMusic adds music later.
        String[] music = {"", ""};
        String[][] config = {{""}, {""}, {""}};

        // The engine is shared, so only an init that finds the counter at zero builds a scene.
        // Later ones reuse it along with its original paths and mode.
        if (videoEdit.mPlayCount <= 0)
            videoEdit.createScene(paths, music, config, videoMode);

        // Each init has to be matched by one release.
        videoEdit.mPlayCount++;


        duration = videoEdit.getSequenceDuration();

        filterPath = new File(VideoApplication.getInstance().getThemeDir(), "Common/filter").getAbsolutePath();

    }

    /**
     * 裁剪视频
     *
     * @param indexClip 第几个clip
     * @param time      裁剪点时间
     */
    public void setTrimIn(int indexClip, float time) {

        videoEdit.setTrimIn(indexClip, time);

    }

    public void setTrimOut(int indexClip, float time) {

        videoEdit.setTrimOut(indexClip, time);

    }

    @Override
    public void notifyPlayCompleted() {
        if (playCallback != null)
            playCallback.onPlayCompleted();
    }

    public void setVolume(float volume, boolean enable) {
        // When disabled, the volume is set to 0 and the given value is ignored.
        if (enable)
            videoEdit.setVideoVolume(volume);
        else
            videoEdit.setVideoVolume(0f);
    }

    public void setMusicVolume(float volume) {
        videoEdit.setBackGroundMusicVolume(volume);
    }

    public void release() {

        // The last user, with the counter at 1, destroys the engine and zeroes the counter. For
        // example, two inits give 2; the first release leaves 1 and the second destroys the
        // engine.
        if (videoEdit.mPlayCount == 1) {
            videoEdit.destroy();
            videoEdit.mPlayCount = 0;
        } else {
            videoEdit.mPlayCount--;
        }
    }

    /** Plays the sequence from startTime to endTime (seconds) into width x height; progress is polled. */
    public void play(float startTime, float endTime, int width, int height) {
        videoEdit.play(startTime, endTime, width, height);
        // Polls once right away; pause removes any pending polls.
        progressHandler.sendEmptyMessage(0);
    }

    public void pause() {
        videoEdit.pause();
        progressHandler.removeMessages(0);
    }

    /** false keeps the original sound's volume and mutes it; true gives it back. */
    public void setVolume(boolean open) {
        if (open) {
            videoEdit.setVideoVolume(savedVolume);
        } else {
            // Saves the current volume before muting, so a later call with true restores it.
            savedVolume = videoEdit.getVideoVolume();
            videoEdit.setVideoVolume(0f);
        }
    }

    private float savedVolume;

    /** The voice theme's sound filter on each of the clipCount clips; the empty theme clears it. */
    public void setVoiceTheme(POThemeSingle voiceTheme, int clipCount) {
        String filter = "";
        String name = voiceTheme.themeDisplayName;
        // The display name is compared with localized resource strings, so it matches only text
        // drawn from the same resources.
        if (name.equals(context.getString(R.string.voicechange_goddess))) {
            filter = "audio sound touch goddess";
        } else if (name.equals(context.getString(R.string.voicechange_loli))) {
            filter = "audio sound touch lolita";
        } else if (name.equals(context.getString(R.string.voicechange_men))) {
            filter = "audio sound touch uncle";
        } else if (name.equals(context.getString(R.string.voicechange_monster))) {
            filter = "audio sound touch monster";
        }
        // clipCount, not paths.length, decides how many clips receive the filter.
        for (int i = 0; i < clipCount; i++) {
            videoEdit.changeAudioFilter(i, filter);
        }
    }

    public void setMusic(String musicPath) {
        videoEdit.addSingleBackGroundMusic(musicPath, -1, -1);
    }

    public void clearMusic() {
        videoEdit.deleteBackGroundMusic();
    }

    /** The MV theme in the folder themePath over the video. */
    public void setTheme(String themePath) {
        videoEdit.applyTheme(themePath);
    }

    public void seekTo(float time, int start, int end) {
        videoEdit.seek(time, 0, start, end);
    }

    public void setVideoMode(int mode) {
        // Applies the fit mode to every clip in paths.
        for (int i = 0; i < paths.length; i++) {
            videoEdit.setClipFitMode(i, mode);
        }
    }

    public void setVideoBackGround(String path) {
        for (int i = 0; i < paths.length; i++) {
            videoEdit.setClipBgImgPath(i, path);
        }
    }

    public List<Bitmap> getThumbnails(int count, int width, int height) {
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        // Sample times are evenly spaced. For example, a duration of 10 with count 5 gives an
        // interval of 2, so frames are read at 0, 2000000, 4000000, 6000000 and 8000000. A count
        // of 0 runs no iterations and returns an empty list.
        float interval = duration / count;
        // One buffer of 4 bytes per pixel, matching ARGB_8888, is reused for every frame. Each
        // bitmap copies the pixels out before the next read.
        byte[] bytes = new byte[width * height * 4];
        videoEdit.initThumbnailGetter(paths[0], width, height);
        for (int i = 0; i < count; i++) {
            videoEdit.getThumbnail(bytes, (int) (i * interval * 1E06F));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes).position(0));
            bitmaps.add(bitmap);
        }
        YXVideoEditInterface.getInstance().releaseThumbnailGetter();
        return bitmaps;
    }

    public Bitmap getCurrentFrame(int width, int height) {
        // The engine fills width * height * 4 bytes with the current frame, which is then copied
        // into a new ARGB_8888 bitmap.
        byte[] bytes = new byte[width * height * 4];
        videoEdit.getCurrentFrameData(bytes, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes).position(0));
        return bitmap;
    }
}
