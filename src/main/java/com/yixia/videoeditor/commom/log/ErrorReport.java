package com.yixia.videoeditor.commom.log;

import android.content.Context;

import com.yixia.videoeditor.commom.preference.PreferenceUtils;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一条错误/事件记录：创建即追加到本地错误日志文件，并给错误计数加一，
 * 由 {@link ErrorLogUtils#uploadLog(int)} 上传
 */
public class ErrorReport {

    public final String message;
    public final String userId;
    public final String text;
    public final String type;

    public ErrorReport(String message, String type) {
        this(message, "", "", type);
    }

    public ErrorReport(String message, String userId, String text, String type) {
        this.message = message;
        this.userId = userId;
        this.text = text;
        this.type = type;
        save();
    }

    private void save() {
        Context context = PreferenceUtils.appContext();
        if (context == null) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        StringBuilder line = new StringBuilder();
        line.append(time).append('\t').append(type).append('\t').append(message);
        if (userId != null && userId.length() > 0) line.append('\t').append(userId);
        if (text != null && text.length() > 0) line.append('\t').append(text.replace('\n', ' '));
        try {
            FileWriter w = new FileWriter(ErrorLogUtils.logFile(context), true);
            w.write(line.append('\n').toString());
            w.close();
            ErrorLogUtils.setErrorNum(ErrorLogUtils.getErrorNum() + 1);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
