/*
 * Shows edit playback on a drag surface backed by the shared YXVideoEditInterface singleton. init
 * must run first, because it sets the editor, the handler and the clip list, and it builds the
 * native scene only when the singleton's mPlayCount shows no other holder. Rendering begins in
 * surfaceCreated, which then tells the PlayCallback the view is prepared. A PlayHandler polls
 * playback position every 40 ms while playing. Native file-write progress and completion are
 * posted to the same handler, so the listener is called from its looper. release undoes init by
 * counting down the shared mPlayCount and destroying the native editor when the last holder
 * leaves.
 */
package com.yixia.mprecord.editvideo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.yixia.mprecord.util.BitmapLoader;
import com.yixia.mprecord.util.EditSettings;
import com.yixia.videoedit.nativeAPI.IYXVideoEditCallBack;
import com.yixia.videoedit.nativeAPI.YXVideoEditInterface;
import com.yixia.videoeditor.ProxyApplication;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MpRecordEditVideoPlayView extends MpRecordDragSurfaceView implements SurfaceHolder.Callback, IYXVideoEditCallBack, YXVideoEditInterface.IYXPlayCallback {

    private float duration;
    /**
     * isCompiling is set by cancelProgressMessages to suppress a late completion message, and
     * compile clears it.
     */
    private boolean isPlaying = false, isCompiling;
    private String[] videoPaths;
    private SurfaceHolder surfaceHolder;
    private YXVideoEditInterface videoEditor;
    private PlayHandler progressHandler;
    private PlayCallback listener;
    private int videoWidth, videoHeight;
    private Context context2;

    public MpRecordEditVideoPlayView(Context context) {
        super(context);
        context2 = context;
    }

    public MpRecordEditVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        context2 = context;
    }

    public MpRecordEditVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void FileWriteProgress(int progress) {
        // Message code 100 carries write progress in arg1 to the handler, which forwards it to
        // onWriteProgress.
        Message msg = new Message();
        msg.what = 100;
        msg.arg1 = progress;
        progressHandler.sendMessage(msg);
    }

    @Override
    public void FileWriteComplete() {
        // Message code 101 signals completion; it is skipped after cancelProgressMessages so a
        // cancelled export reports no completion.
        if (!isCompiling)
            progressHandler.sendEmptyMessage(101);
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Uses the holder stored by init, not the parameter, and sizes the renderer with the width
        // and height passed to init.
        Surface surface = this.surfaceHolder.getSurface();
        videoEditor.renderInit(surface, videoWidth, videoHeight);
        if (listener != null)
            listener.onPrepared();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Pausing before tearing down the renderer, and removing code 102, stops the progress poll
        // from querying a player with no surface.
        videoEditor.pause();
        videoEditor.renderDestroy();
        progressHandler.removeMessages(102);
    }

    public int getVideoRealWidth() {
        // Opens a thumbnail getter on the first clip only just to read its dimension, then
        // releases it right away.
        videoEditor.initThumbnailGetter(videoPaths[0], 0, 0);
        int videoWidth = videoEditor.getThumbnailVideoWidth();
        videoEditor.releaseThumbnailGetter();
        return videoWidth;
    }

    public int getVideoRealHeaght() {
        videoEditor.initThumbnailGetter(videoPaths[0], 0, 0);
        int videoHeight = videoEditor.getThumbnailVideoHeight();
        videoEditor.releaseThumbnailGetter();
        return videoHeight;
    }

    public float getDuration() {
        return duration;
    }

    public void init(String[] videoPaths, PlayCallback listener, int videoWidth, int videoHeight, float videoOutRadio) {
        this.videoPaths = videoPaths;
        this.listener = listener;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        progressHandler = new PlayHandler(this);
        videoEditor = YXVideoEditInterface.getInstance();
        videoEditor.setPlaybackCallback(this);
        videoEditor.SetVideoEditCallBack(this);

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);

        // Empty music and MV slots are passed so the scene starts with video clips only.
        String musics[] = new String[]{"", ""};
        String mv_infos[][] = new String[][]{{""}, {""}, {""}};
        // mPlayCount is shared through the singleton: only the first holder builds the scene, and
        // every init adds one, which release later takes back.
        if (videoEditor.mPlayCount <= 0)
            videoEditor.createScene(videoPaths, musics, mv_infos, 4);
        videoEditor.setVideoOutRadio(videoOutRadio);
        videoEditor.mPlayCount++;

        // Duration is read once here and used as the bound for progress polling and thumbnail
        // spacing.
        duration = videoEditor.getSequenceDuration();
    }

    public void setTrimIn(int track, float output) {
        videoEditor.setTrimIn(track, output);
    }

    public void setTrimOut(int track, float input) {
        videoEditor.setTrimOut(track, input);
    }

    public void play(float startTime, float endtime, int repeat, int speed) {
        isPlaying = true;
        videoEditor.play(startTime, endtime, repeat, speed);
        // Starts the self-rescheduling progress poll (code 102); pause and surfaceDestroyed remove
        // it.
        progressHandler.sendEmptyMessage(102);
    }

    public void changeFilter(String filterPath, String filterFile) {
        // Filters are applied per clip, with indices 0 to videoPaths.length - 1 matching the clips
        // passed to createScene.
        for (int i = 0; i < videoPaths.length; i++) {
            videoEditor.changeFilter(i, filterPath, filterFile);
        }
    }

    public void changeMVFilter(String filterPath, String filterFile) {
        videoEditor.changeMVFilter(filterPath, filterFile);
    }

    public void pause() {
        // The null check lets pause be called before init without failing.
        if (videoEditor != null) {
            isPlaying = false;
            videoEditor.pause();
            progressHandler.removeMessages(102);
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void notifyPlayCompleted() {
        if (listener != null)
            listener.onPlayCompleted();
    }

    public void setVolume(float volume, boolean isSrc) {
        // When isSrc is false the video track is set to 0 whatever volume is passed.
        if (isSrc) {
            videoEditor.setVideoVolume(volume);
        } else {
            videoEditor.setVideoVolume(0);
        }
    }

    public void setMusicVolume(float volume) {
        videoEditor.setBackGroundMusicVolume(volume);
    }

    public void addBackgroundMusic(String musicPath) {
        videoEditor.addSingleBackGroundMusic(musicPath, -1, -1);
    }

    public void deleteBackgroundMusic() {
        videoEditor.deleteBackGroundMusic();
    }

    public void release() {
        // Reference count example: two views call init, giving 2; the first release drops it to 1
        // and the second destroys the editor and resets to 0. The callbacks are cleared in both
        // branches.
        if (videoEditor.mPlayCount == 1) {
            videoEditor.destroy();
            videoEditor.mPlayCount = 0;
        } else {
            videoEditor.mPlayCount--;
            if (videoEditor.mPlayCount <= 0)
                videoEditor.mPlayCount = 0;
        }
        videoEditor.SetVideoEditCallBack(null);
        videoEditor.setPlaybackCallback(null);
    }

    public void seek(float time, int quality, int seekStyle) {
        isPlaying = false;
        videoEditor.seek(time, 0, quality, seekStyle);
    }

    public void setVideoMode(int mode) {
        for (int i = 0; i < videoPaths.length; i++) {
            videoEditor.setClipFitMode(i, mode);
        }
    }

    public void setVideoBackGround(String path) {
        for (int i = 0; i < videoPaths.length; i++) {
            videoEditor.setClipBgImgPath(i, path);
        }
    }

    /**
     * The frame size comes from the first clip's first frame and falls back to 368x640 when
     * loading throws or returns null.
     */
    public List<Bitmap> getThumbnails(int count, int thumbWidth, int thumbHeight) {
        List<Bitmap> list = new ArrayList<Bitmap>();

        float center = 0;
        int videoWidth = 368;
        int videoHeight = 640;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapLoader.loadVideoFrame(videoPaths[0]);
        } catch (Exception e) {

        }
        if (bitmap != null) {
            videoHeight = bitmap.getHeight();
            videoWidth = bitmap.getWidth();
        }
        // Portrait or square frames get an offset of (height/width - 1) / 2; for 368x640 that is
        // about 0.37, while landscape frames keep 0.
        if (videoHeight >= videoWidth) {
            center = (((float) videoHeight / (float) videoWidth) - 1) / 2;
        }
        int[] outlen = new int[2];
        float duration = getDuration();
        // Thumbnails are spaced evenly: duration 10 with count 5 gives 2, so thumbnail 3 is
        // requested at 3 * 2 * 1,000,000 = 6,000,000. A count of 0 skips the loop and returns an
        // empty list.
        float spaceTime = duration / count;
        // The buffer allows 4 bytes per pixel and is reused for every frame; each Bitmap copies it
        // out, so earlier thumbnails are unaffected.
        byte[] yuv_vector = new byte[videoWidth * videoHeight * 4];
        videoEditor.initThumbnailGetter(videoPaths[0], videoWidth, videoHeight);
        for (int i = 0; i < count;
             i++) {
            videoEditor.getPartialThumbnail(yuv_vector, outlen,
                    (int) (i * spaceTime * 1000000), center, 1);
            // Each bitmap takes the size the native getter wrote into outlen, so it may differ
            // from the requested frame size.
            Bitmap thumbnail = Bitmap.createBitmap(outlen[0], outlen[1],
                    Bitmap.Config.ARGB_8888);
            ByteBuffer buf = ByteBuffer.wrap(yuv_vector);
            buf.position(0);
            thumbnail.copyPixelsFromBuffer(buf);
            list.add(thumbnail);
        }
        YXVideoEditInterface.getInstance().releaseThumbnailGetter();
        return list;
    }

    public float getCurrentTime() {
        return videoEditor.getCurrentPlayProgress();
    }

    public void compile(float inputStart, float inputEnd, String outputPath, int intervalTime, int outputFrameRate) {
        // Clears the cancel flag so this export's completion is reported again; the encoder choice
        // comes from the stored edit settings.
        isCompiling = false;
        videoEditor.setUseHardwareEncoding(EditSettings.getInstance(ProxyApplication.getInstance()).useHardwareEncoding());
        videoEditor.setTrackFitMode(1);
        videoEditor.compile(inputStart, inputEnd, outputPath, intervalTime, outputFrameRate);
    }

    public void cancelProgressMessages() {
        if (progressHandler != null) {
            // Raising isCompiling also blocks any completion callback that arrives after the
            // queued messages are removed.
            isCompiling = true;
            progressHandler.removeMessages(100);
            progressHandler.removeMessages(101);
        }
    }

    /**
     * Holds the view weakly so delayed poll messages do not keep a detached view alive.
     */
    static class PlayHandler extends Handler {
        WeakReference<MpRecordEditVideoPlayView> viewRef;

        PlayHandler(MpRecordEditVideoPlayView view) {
            viewRef = new WeakReference<MpRecordEditVideoPlayView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            MpRecordEditVideoPlayView view = viewRef.get();
            // Code 102 reschedules itself every 40 ms and reports the position only while it is
            // below duration; reaching duration or losing the view ends the loop.
            if (msg.what == 102) {
                if (view != null) {
                    float currentPosition = view.videoEditor.getCurrentPlayProgress();
                    if (currentPosition < view.getDuration()) {
                        sendEmptyMessageDelayed(102, 40);
                        if (view.listener != null)
                            view.listener.onProgress(currentPosition);
                    }
                }
            } else if (msg.what == 100) {
                if (view.listener != null)
                    view.listener.onWriteProgress(msg.arg1);
            } else if (msg.what == 101) {
                if (view.listener != null)
                    view.listener.onWriteComplete();
            }
        }
    }

    /**
     * Implemented by the screen that hosts playback; progress values are the native play position,
     * and write events come from compile.
     */
    public interface PlayCallback {
        void onPrepared();

        void onProgress(float time);

        void onPlayCompleted();

        void onWriteProgress(int progress);

        void onWriteComplete();

    }
}
