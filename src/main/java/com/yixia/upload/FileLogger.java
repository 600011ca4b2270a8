package com.yixia.upload;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The upload log: in debug mode each line goes to logcat and, when a temp dir is set, to the named
 * file in it.
 */
public class FileLogger {
    private static final String TAG = "Upload";
    private final String fileName;

    public FileLogger(String fileName) {
        this.fileName = fileName;
    }

    /** Marks the start of one enqueue in the log. */
    public void begin() {
        log("----");
    }

    public void log(String msg) {
        if (!UserSession.isDebug()) {
            return;
        }
        Log.d(TAG, msg);
        String dir = UserSession.getTempDir();
        if (dir == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter w = new FileWriter(new File(dir, fileName), true)) {
            w.write(time + " " + msg + "\n");
        } catch (IOException e) {
            Log.w(TAG, "log file not written", e);
        }
    }
}
