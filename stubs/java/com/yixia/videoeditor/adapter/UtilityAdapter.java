// Stand-in for the recorder's native bridge (FFmpeg and the GL filter parser in the app's own native
// libraries, which are not rebuilt): nothing is encoded, filtered or drawn; a run answers failure.
package com.yixia.videoeditor.adapter;

import android.content.Context;
import android.view.Surface;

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

    /** 0 on success; the stand-in runs nothing and answers -1. */
    public static int FFmpegRun(String tag, String command) {
        return -1;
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

    public static void FilterParserInit(String settings, Surface surface) {
    }

    public static void FilterParserFree() {
    }

    public static void FilterParserPause(boolean pause) {
    }

    public static void FilterParserSeek(int msec) {
    }

    /** Progress and lengths of the parser's run; always 0 here. */
    public static int FilterParserInfo(int key) {
        return 0;
    }

    public static String FilterParserStringInfo(String key) {
        return "";
    }

    public static void FilterParserScript(String script) {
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
