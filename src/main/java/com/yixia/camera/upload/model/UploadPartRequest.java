/*
 * Fluent builder describing one chunk to upload: the file, its byte offset and size, the part
 * number, and the upload id and key it belongs to, plus whether it is the final chunk. The with
 * methods return this so calls can be chained, while setLastPart returns nothing and must be a
 * separate statement.
 */
package com.yixia.camera.upload.model;

/**
 * 上传分片数据
 *
 */
public class UploadPartRequest {

    private String key;
    private String uploadId;
    private String file;
    private long fileOffset;
    private int partNumber;
    private long partSize;
    /**
     * Stays false until setLastPart is called, so a part counts as not last by default.
     */
    private boolean isLastPart;

    public UploadPartRequest withUploadId(String uploadId) {
        this.uploadId = uploadId;
        return this;
    }

    public UploadPartRequest withPartNumber(int partNumber) {
        this.partNumber = partNumber;
        return this;
    }

    public UploadPartRequest withPartSize(long partSize) {
        this.partSize = partSize;
        return this;
    }

    public UploadPartRequest withKey(String key) {
        this.key = key;
        return this;
    }

    public void setLastPart(boolean lastPart) {
        this.isLastPart = lastPart;
    }

    /**
     * Delegates to setFile so the chained setter and the plain setter store the path the same way.
     */
    public UploadPartRequest withFile(String file) {
        setFile(file);
        return this;
    }

    public UploadPartRequest withFileOffset(long fileOffset) {
        setFileOffset(fileOffset);
        return this;
    }


    public void setFileOffset(long fileOffset) {
        this.fileOffset = fileOffset;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public long getPartSize() {
        return partSize;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getKey() {
        return key;
    }

    public long getFileOffset() {
        return fileOffset;
    }

    public String getFile() {
        return file;
    }

    public boolean isLastPart() {
        return isLastPart;
    }
}
