package com.yixia.upload.report;

/** What the upload SDK's error reports say of the device: the OS name the app gives at start. */
public class UploadErrorListener {

    private static String os;

    public static void setOs(String name) {
        os = name;
    }
}
