package com.yixia.videoeditor.commom.download;

/**
 * 下载失败的原因
 */
public class DownloadError {

    public static final int NETWORK = 1;
    public static final int STORAGE = 2;
    public static final int SERVER = 3;

    public final int code;
    public final String message;

    public DownloadError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
