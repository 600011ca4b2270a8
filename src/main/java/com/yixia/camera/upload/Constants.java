package com.yixia.camera.upload;

/** Where the uploader's requests go (the api.server setting sends them to that server instead). */
public class Constants {

	public static final String S3_HOSTNAME = "http://upload.videoapp.example";
}
