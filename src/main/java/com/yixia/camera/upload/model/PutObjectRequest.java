/*
 * Mutable description of one upload job. The file path and key are fixed at construction; cover,
 * timing, server, scid, upload id and part number are set later through setters. It also carries
 * YixiaS3Client's info and error listeners, so whoever runs the upload can report progress and
 * failure through the same object. Width, height, offset time and video type have no setters here,
 * so readers always see the constructor's defaults, and the title stays empty until setTitle
 * replaces it.
 */
package com.yixia.camera.upload.model;

import com.yixia.camera.upload.YixiaS3Client;

import java.io.File;

public class PutObjectRequest {

    private YixiaS3Client.OnInfoListener mOnInfoListener;
    private YixiaS3Client.OnErrorListener mOnErrorListener;
    private long startTime = 0;
    private int duration;
    private String coverPath;
    private String uploadId;
    private String key;
    private String file;
    private String autoUri;
    private String server;
    private String scid;
    private String title;
    private int width;
    private int height;
    private int offset_time;
    private int video_type;
    /**
     * Starts at -1 until setPartNumber is called, so readers can tell an unassigned part number
     * from part zero.
     */
    private int partNumber = -1;

    /**
     * Fixes the key, file path and start time; the title defaults to empty, the size to 480 by
     * 480, and offset time and video type to 0.
     */
    public PutObjectRequest(String key, String file, long startTime) {
        this.key = key;
        this.file = file;
        this.startTime = startTime;
        title = "";
        width = 480;
        height = 480;
        offset_time = 0;
        video_type = 0;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    public String getAutoUri() {
        return autoUri;
    }

    public void setAutoUri(String autoUri) {
        this.autoUri = autoUri;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public String getScid() {
        return scid;
    }

    public String getServer() {
        return server;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public String getFile() {
        return file;
    }

    /**
     * Returns only the last path segment, for example video.mp4 from /sdcard/a/video.mp4; new File
     * throws NullPointerException if file is null.
     */
    public String getFileName() {
        File f = new File(file);
        return f.getName();
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getVideoType() {
        return video_type;
    }

    public int getOffsetTime() {
        return offset_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnInfoListener(YixiaS3Client.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(YixiaS3Client.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public YixiaS3Client.OnInfoListener getOnInfoListener() {
        return mOnInfoListener;
    }

    public YixiaS3Client.OnErrorListener getOnErrorListener() {
        return mOnErrorListener;
    }
}
