package com.lorleria.uploadlibrary;

import java.net.URLEncoder;

/**
 * One file of an upload batch: its type code, its name, and its data (a local path string or the
 * bytes themselves). The type and name go to the server to get an upload path; the data stays
 * here.
 */
public class AliYunParamFileInfo {
    String filetype;
    String filename;
    transient Object fileData;

    public AliYunParamFileInfo(String filetype, String filename, String path) {
        this.filetype = filetype;
        this.filename = filename;
        this.fileData = path;
    }

    public AliYunParamFileInfo(String filetype, String filename, byte[] data) {
        this.filetype = filetype;
        this.filename = filename;
        this.fileData = data;
    }

    public String getFiletype() {
        return filetype;
    }

    public String getFilename() {
        return filename;
    }

    public Object getFileData() {
        return fileData;
    }

    public void URLEncode() {
        filetype = encode(filetype);
        filename = encode(filename);
    }

    private static String encode(String str) {
        if (str == null) {
            return null;
        }
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
            return str;
        }
    }
}
