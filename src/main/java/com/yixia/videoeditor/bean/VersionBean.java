package com.yixia.videoeditor.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The newest app version the server offers: its number, where to download it, the MD5 the
 * downloaded file must have, and how the prompt is shown. apkPath is filled locally once the file is
 * downloaded and checked.
 */
public class VersionBean implements Serializable {
    @SerializedName("version")
    private String version;
    @SerializedName("downloadUrl")
    private String downloadUrl;
    @SerializedName("md5")
    private String md5;
    @SerializedName("showType")
    private int showType;
    private String apkPath;

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public int getShowType() {
        return showType;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }
}
