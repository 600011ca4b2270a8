package com.yixia.videoeditor.commom.log;

import android.content.Context;

import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地错误日志：计数与上传
 */
public class ErrorLogUtils {

    private static final String KEY_ERROR_NUM = "error_num";

    static File logFile(Context context) {
        return new File(context.getFilesDir(), "error_log.txt");
    }

    public static int getErrorNum() {
        return PreferenceUtils.getInt(KEY_ERROR_NUM, 0);
    }

    public static void setErrorNum(int num) {
        PreferenceUtils.putInt(KEY_ERROR_NUM, num);
    }

    /** 在后台线程上传本地错误日志（界面线程上调用时用） */
    public static void uploadLogAsync(final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadLog(type);
            }
        }, "error-log-upload").start();
    }

    /**
     * 上传本地错误日志（type 为日志类别，0 为错误日志）；上传成功后清空文件与计数
     */
    public static boolean uploadLog(int type) {
        Context context = PreferenceUtils.appContext();
        if (context == null) return false;
        File file = logFile(context);
        if (!file.isFile() || file.length() == 0) return false;
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            in.close();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("type", type);
            params.put("log", new String(data, 0, n, "UTF-8"));
            if (ApiClient.post(ApiClient.getBaseUrl() + "log/upload.json", params) == null) return false;
            file.delete();
            setErrorNum(0);
            return true;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }
}
