// Stand-in for the native video-edit engine behind YXVideoEditInterface (libVideoEdit with ffmpeg
// and openh264, not in the tree), as a Robolectric shadow registered in
// src/test/resources/robolectric.properties, so the program and every test run over it. It draws
// and decodes nothing; natives not named here do nothing and answer 0/false/null.
package com.yixia.videoedit.nativeAPI;

import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

import com.yixia.mprecord.po.MpRecordMedia;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A scene is its clips, one a file, each with its length, trim range (seconds) and filter; the
 * sequence is the trimmed clips end to end. Play moves the position on the clock up to the end asked for;
 * compile writes the output as the clips' files joined and reports 100 and the end. A recording
 * runs on the clock up to its maximum and, stopped, writes its file as one time stamp per 40 ms
 * frame and answers its length.
 */
@Implements(value = YXVideoEditInterface.class, isInAndroidSdk = false)
public class EditEngineStandIn {

    private static class Clip {
        String path;
        float length;
        float trimIn;
        float trimOut;
        String filter = "";
    }

    @RealObject
    private YXVideoEditInterface engine;
    private final List<Clip> clips = new ArrayList<>();
    private float position;
    private float playEnd;
    private long playStart = -1;
    private String recordPath;
    private float recordMax;
    private long recordStart;

    @Implementation
    protected boolean createScene(String[] sources, String[] musics, String[][] fonts, int perfLevel, int sdvid) {
        clips.clear();
        for (String path : sources) {
            if (path != null && !path.isEmpty()) {
                Clip clip = new Clip();
                clip.path = path;
                clip.length = lengthOf(path);
                clip.trimOut = clip.length;
                clips.add(clip);
            }
        }
        position = 0;
        playStart = -1;
        return !clips.isEmpty();
    }

    @Implementation
    protected boolean startRecording(String savePath, float secMaxRecord, float secMinRecord) {
        recordPath = savePath;
        recordMax = secMaxRecord;
        recordStart = SystemClock.elapsedRealtime();
        return true;
    }

    /** Writes the take's frames into its file and answers its length in seconds. */
    @Implementation
    protected float stopRecording(boolean stopClip) {
        long length = Math.min(SystemClock.elapsedRealtime() - recordStart, (long) (recordMax * 1000));
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(recordPath))) {
            for (long frame = 0; frame < length; frame += 40) {
                out.writeLong(frame);
            }
        } catch (IOException e) {
            return 0;
        }
        return length / 1000f;
    }

    /**
     * A file's length in seconds: the recorder's measure of its take (the part of the media object
     * the record screen saves beside its takes), else what the platform's retriever reads.
     */
    static float lengthOf(String path) {
        File[] objects = new File(path).getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.endsWith(".obj"));
        for (File object : objects == null ? new File[0] : objects) {
            MpRecordMedia media = MpRecordMedia.readFile(object.getPath());
            for (MpRecordMedia.MediaPart part : media == null ? new ArrayList<MpRecordMedia.MediaPart>() : media.mediaList) {
                if (path.equals(part.mediaPath)) {
                    return part.duration / 1000f;
                }
            }
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms) / 1000f;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    @Implementation
    protected void destroy() {
        clips.clear();
        playStart = -1;
    }

    @Implementation
    protected float getSequenceDuration() {
        float duration = 0;
        for (Clip clip : clips) {
            duration += clip.trimOut - clip.trimIn;
        }
        return duration;
    }

    @Implementation
    protected int getClipNumbers() {
        return clips.size();
    }

    @Implementation
    protected String getClipFilePath(int index) {
        return clips.get(index).path;
    }

    @Implementation
    protected float getClipRealDuration(int index) {
        return clips.get(index).length;
    }

    @Implementation
    protected float getClipTrimIn(int index) {
        return clips.get(index).trimIn;
    }

    @Implementation
    protected float getClipTrimOut(int index) {
        return clips.get(index).trimOut;
    }

    @Implementation
    protected float getClipSequenceIn(int index) {
        float in = 0;
        for (int i = 0; i < index; i++) {
            in += clips.get(i).trimOut - clips.get(i).trimIn;
        }
        return in;
    }

    @Implementation
    protected float getClipSequenceOut(int index) {
        return getClipSequenceIn(index) + clips.get(index).trimOut - clips.get(index).trimIn;
    }

    /** The clip's filter from now on, by the name the engine knows it by; "" is none. */
    @Implementation
    protected boolean changeFilter(int index, String filterName, String filterParams) {
        if (index < 0 || index >= clips.size()) {
            return false;
        }
        clips.get(index).filter = filterName == null ? "" : filterName;
        return true;
    }

    @Implementation
    protected String getClipFilterName(int index) {
        return clips.get(index).filter;
    }

    @Implementation
    protected boolean setTrimIn(int index, float trimIn) {
        Clip clip = clips.get(index);
        clip.trimIn = Math.max(0, Math.min(trimIn, clip.trimOut));
        return true;
    }

    @Implementation
    protected boolean setTrimOut(int index, float trimOut) {
        Clip clip = clips.get(index);
        clip.trimOut = Math.max(clip.trimIn, Math.min(trimOut, clip.length));
        return true;
    }

    @Implementation
    protected void play(float start, float end, int width, int height) {
        position = start;
        playEnd = end;
        playStart = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void pause() {
        position = getCurrentPlayProgress();
        playStart = -1;
    }

    @Implementation
    protected void seek(float time, int width, int height, int filterType) {
        playStart = -1;
        position = time;
    }

    @Implementation
    protected float getCurrentPlayProgress() {
        return playStart < 0 ? position : Math.min(playEnd, position + (SystemClock.uptimeMillis() - playStart) / 1000f);
    }

    /** Writes path as the clips' files joined, then tells the callback 100 and the end. */
    @Implementation
    protected void compile(float start, float end, String path, int width, int height) {
        new File(path).getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            for (Clip clip : clips) {
                if (new File(clip.path).isFile()) {
                    out.write(Files.readAllBytes(new File(clip.path).toPath()));
                }
            }
        } catch (IOException e) {
            return;
        }
        ReflectionHelpers.callInstanceMethod(engine, "FileWriteProgress", ClassParameter.from(int.class, 100));
        ReflectionHelpers.callInstanceMethod(engine, "FileWriteComplete");
    }
}
