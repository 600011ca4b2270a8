/*
 * Mutable holder for one upload's parameters. The constructor fixes the name, path, size, slice
 * count, multipart flag, keys, callback URL and frame size. Setters fill in the server, token,
 * storage type, chunk size, retry count, progress and listeners afterwards. Some getters apply
 * defaults or comparisons instead of returning raw fields, so callers should read chunk size and
 * storage type through them.
 */
package com.yixia.upload.model;

import com.yixia.upload.core.listener.UploadErrorListener;
import com.yixia.upload.core.listener.UploadListener;

import java.io.File;

public class PutObjectRequest {

	/**
	 * Enum names are lowercase, and their toString values are compared case-insensitively with
	 * storageType in isWeiboStorage and isQiniuStorage.
	 */
	public enum STORAGE_TYPE {
		s3, weibo, qiniu
	}

	private String bucket;
	private boolean enabled;
	private String region;
	private String contentType;
	private int timeout;
	private String uploadToken;
	private String serverUrl;
	/**
	 * Starts at -1 and stays there until setProgress is called; nothing else here changes it.
	 */
	private int progress = -1;
	private int retryCount;
	private String objectKey;
	private String displayName;
	/**
	 * Raw value; read it through getChunkSize, which substitutes a default for values of 1024 or
	 * less.
	 */
	private int chunkSize;
	/**
	 * Free-form string, not the enum; it is compared against the enum names ignoring case.
	 */
	private String storageType;

	private String name;
	private String filePath;
	private String remark;

	// 默认使用480x480的视频宽高
	private int width = 480;
	private int height = 480;
	private int sliceCount;
	private int offset;

	private long size;
	private boolean multipart = false;
	private String taskId;

	private UploadListener listener;
	/**
	 * Holds the error listener, set and read through setOptions and getOptions, separate from the
	 * progress listener.
	 */
	private UploadErrorListener options;
	
	private String accessKey;
    private String secretKey;
    private String callbackUrl;

	public PutObjectRequest(String name, String filePath, long size, int sliceCount, boolean multipart, String accessKey, String secretKey, String callbackUrl, int width, int height) {
		this.name = name;
		this.filePath = filePath;
		// remark starts empty rather than null, so getRemark returns "" until setRemark is called.
		this.remark = "";
		// A zero width or height means unset and falls back to 480; any other value, even a
		// negative one, is kept as given.
		if (width == 0) {
			this.width = 480;
		} else {
			this.width = width;
		}
		if (height == 0) {
			this.height = 480;
		} else {
			this.height = height;
		}
		this.offset = 0;
		this.sliceCount = sliceCount;
		this.size = size;
		this.multipart = multipart;
		this.accessKey = accessKey;
		this.secretKey = secretKey;
		this.callbackUrl = callbackUrl;
	}

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public long getSize() {
		return size;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}

	public String getObjectKey() {
		return objectKey;
	}

	public int getProgress() {
		return progress;
	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * Builds a File only to take the last path element, e.g. "/sdcard/v/a.mp4" gives "a.mp4"; a
	 * null filePath makes the File constructor throw NullPointerException.
	 */
	public String getFileName() {
		File f = new File(filePath);
		return f.getName();
	}

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getSliceCount() {
		return sliceCount;
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * Values above 1024 are returned as set; anything else, including the unset 0, yields 131072
	 * (128 * 1024). E.g. setChunkSize(512) reads back 131072, while setChunkSize(65536) reads back
	 * 65536.
	 */
	public int getChunkSize() {
		return chunkSize > 1024 ? chunkSize : 1024 * 128;
	}

	public void setChunkSize(int chunkSize) {
		this.chunkSize = chunkSize;
	}

	public void setStorageType(String storageType) {
		this.storageType = storageType;
	}

	/**
	 * True only when storageType equals "weibo" ignoring case; a null storageType gives false
	 * because equalsIgnoreCase(null) returns false.
	 */
	public boolean isWeiboStorage() {
		return STORAGE_TYPE.weibo.toString().equalsIgnoreCase(storageType);
	}

	/**
	 * Same rule for "qiniu"; both checks are false for "s3" or an unset type.
	 */
	public boolean isQiniuStorage() {
		return STORAGE_TYPE.qiniu.toString().equalsIgnoreCase(storageType);
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setListener(UploadListener listener) {
		this.listener = listener;
	}
	
	public void setOptions(UploadErrorListener options){
		this.options = options;
	}

	public UploadListener getListener() {
		return listener;
	}
	
	public UploadErrorListener getOptions() {
		return options;
	}
	public boolean isMultipart() {
		return multipart;
	}

	public String getUploadToken() {
		return uploadToken;
	}

	public void setUploadToken(String uploadToken) {
		this.uploadToken = uploadToken;
	}
	
	

	public String getAccessKey() {
		return accessKey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}
}
