// Stand-in for the recorder's native bridge (FFmpeg and the GL filter parser in the app's own native
// libraries, which are not rebuilt), as a device's encoder that does the least: nothing is filtered
// or drawn; a run writes its output from its input (a copy, "concat:a|b" parts joined) and the
// parser's export writes outputv from inputva or its inputimage pictures, then reports 100; a camera
// run (inputva=texid:) is ended by info key 7 or the script "config render finishencode", which writes
// its outputv (a take pattern's %d dropped) for the recorder's takes; "getfreemem" is the free share
// of the memory.
package com.yixia.videoeditor.adapter;

import android.content.Context;
import android.view.Surface;

import com.yixia.videoeditor.recorder.helper.RecorderConfig;
import com.yixia.videoeditor.recorder.po.MediaObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilityAdapter {

    /** Key of a native notice: the filter parser's buffer state. */
    public static final int NOTIFYKEY_BUFFERSTATE = 1;

    /** Hears the native side's notices (key, value). */
    public interface OnNativeListener {
        void ndkNotify(int key, int value);
    }

    private static OnNativeListener listener;

    public static boolean isInitialized() {
        return false;
    }

    public static void FFmpegInit(Context context, String settings) {
    }

    public static void startEncodingLog(boolean debug) {
    }

    public static void registerNativeListener(OnNativeListener nativeListener) {
        listener = nativeListener;
    }

    /** 0 on success: the last argument (the output) written from the first -i input; -1 when no input file is there. */
    public static int FFmpegRun(String tag, String command) {
        List<String> args = new ArrayList<>();
        Matcher arg = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(command);
        while (arg.find()) {
            args.add(arg.group(1) != null ? arg.group(1) : arg.group(2));
        }
        int input = args.indexOf("-i") + 1;
        if (input == 0 || input >= args.size() - 1) {
            return -1;
        }
        List<String> parts = new ArrayList<>();
        for (String part : args.get(input).replaceFirst("^concat:", "").split("\\|")) {
            if (new File(part).isFile()) {
                parts.add(part);
            }
        }
        return !parts.isEmpty() && write(args.get(args.size() - 1), parts) ? 0 : -1;
    }

    /** Writes output as the given files joined (read first: the output may be one of them). */
    private static boolean write(String output, List<String> inputs) {
        File file = new File(output);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            ByteArrayOutputStream joined = new ByteArrayOutputStream();
            for (String input : inputs) {
                joined.write(Files.readAllBytes(new File(input).toPath()));
            }
            Files.write(file.toPath(), joined.toByteArray());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean FFmpegIsRunning(String tag) {
        return false;
    }

    public static void FFmpegKill(String tag) {
    }

    public static int FFmpegVideoGetTransTime(int index) {
        return 0;
    }

    public static int VideoGetMetadataRotate(String path) {
        return 0;
    }

    public static int SoundEffect(String in, String out, float tempoChange, float pitch, int pitchSemitone) {
        return -1;
    }

    public static void initFilterParser() {
    }

    public static void freeFilterParser() {
    }

    /** The parser's progress (0..100) and the length in ms of the last run's settings. */
    private static int progress;
    private static int length;
    /** The outputv of the camera run going on, null when none. */
    private static String recording;

    /**
     * Starts a run of "key=value;" settings; with no surface it is an export, which writes outputv
     * (and the outputi screenshots) from the inputva video or the inputimage pictures that are
     * there and ends at once; with the camera's texture as inputva it is a camera run, ended by key 7 or finishencode.
     */
    public static void FilterParserInit(String settings, Surface surface) {
        progress = 0;
        recording = null;
        Matcher seconds = Pattern.compile("length\\s*=\\s*([0-9.]+)").matcher(settings);
        length = seconds.find() ? (int) (Float.parseFloat(seconds.group(1)) * 1000) : 0;
        Matcher output = Pattern.compile("outputv\\s*=\\s*\"?([^\";]+)").matcher(settings);
        if (surface != null || !output.find()) {
            return;
        }
        if (settings.contains("inputva=texid:")) {
            recording = output.group(1).trim().replace("%d", "");
            return;
        }
        List<String> inputs = new ArrayList<>();
        Matcher input = Pattern.compile("(?:inputva|inputimage)\\s*=\\s*\"?([^\"; ]+)").matcher(settings);
        while (input.find()) {
            if (new File(input.group(1)).isFile()) {
                inputs.add(input.group(1));
            }
        }
        Matcher shots = Pattern.compile("outputi\\s*=\\s*\\d+:([^;]+)").matcher(settings);
        if (write(output.group(1).trim(), inputs) && (!shots.find() || write(shots.group(1).trim(), inputs))) {
            progress = 100;
        }
    }

    public static void FilterParserFree() {
    }

    public static void FilterParserPause(boolean pause) {
    }

    public static void FilterParserSeek(int msec) {
    }

    /** Key 4: the run's progress; key 5: its length in ms; key 7 ends a camera run; 0 for the others. */
    public static int FilterParserInfo(int key) {
        if (key == 7 && recording != null) {
            endRecording();
        }
        return key == 4 ? progress : key == 5 ? length : 0;
    }

    /**
     * Writes the camera run's outputv from the takes of the media object the recorder keeps beside
     * it (key.obj): their length at the recorder's bitrate, nothing drawn; then reports 100.
     */
    private static void endRecording() {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(recording.replaceFirst("\\.mp4$", ".obj")))) {
            long ms = ((MediaObject) in.readObject()).getDuration();
            Files.write(new File(recording).toPath(), new byte[(int) (ms * RecorderConfig.getVideoBitrate() / 8000)]);
            progress = 100;
        } catch (IOException | ClassNotFoundException e) {
        }
    }

    public static String FilterParserStringInfo(String key) {
        Runtime memory = Runtime.getRuntime();
        return key.equals("getfreemem") ? (memory.maxMemory() - memory.totalMemory() + memory.freeMemory()) * 100 / memory.maxMemory() + "%" : "";
    }

    public static void FilterParserScript(String script) {
        if (script.endsWith("finishencode") && recording != null) {
            endRecording();
        }
    }

    /** The texture to draw; the input texture is passed through. */
    public static int FilterParserTexParseEx(float[] textureCoords, int textureId, float ratio, int width, int height) {
        return textureId;
    }

    public static int FilterPlayerInit(String settings, Surface surface) {
        return 0;
    }

    public static boolean FilterPlayerFree(int handle) {
        return true;
    }

    /** Size of the frames of a snapshot file; left at 0. */
    public static void GetDataHW(String path, int[] widthHeight) {
    }

    /** The next frame of a snapshot file into buffer; nothing is read. */
    public static void GetData(String path, int[] buffer) {
    }

    public static int[] RenderGetDataArgb(float scale) {
        return new int[0];
    }

    public static int PostAutoTestParams() {
        return -1;
    }
}
