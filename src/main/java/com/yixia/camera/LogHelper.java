package com.yixia.camera;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The camera SDK's log file in the video cache folder: what each upload request did and the
 * encoder commands that failed. Kept only in debug mode (VCamera.setDebugMode).
 */
public class LogHelper {

	/** One HTTP request of the uploader, as the log keeps it. */
	public static class RequestInfo {
		public String requestIP;
		public String requestURL;
		public int httpCode;
		public String httpBody;
		public long requestStartTime;
		public long requestEndTime;
		public long requestTime;
		public String extra;
		public int receiveSize;

		@Override
		public String toString() {
			return String.format("url=%s&ip=%s&code=%d&time=%d&size=%d&%s&body=%s", requestURL, requestIP, httpCode,
					requestTime, receiveSize, extra, httpBody);
		}
	}

	private final String fileName;
	private Writer writer;

	public LogHelper(String fileName) {
		this.fileName = fileName;
	}

	public void start() {
		if (VCamera.isLog() && VCamera.getVideoCachePath() != null) {
			try {
				writer = new FileWriter(new File(VCamera.getVideoCachePath(), fileName), true);
			} catch (IOException e) {
				writer = null;
			}
		}
	}

	public void log(RequestInfo info) {
		if (info != null) {
			log(info.toString());
		}
	}

	public void log(String line) {
		if (writer != null) {
			try {
				writer.write(System.currentTimeMillis() + " " + line + "\n");
			} catch (IOException e) {
				stop();
			}
		}
	}

	public void stop() {
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
			}
			writer = null;
		}
	}

	/** Keeps an encoder command that failed. */
	public static void copyFFmpegLog(String command) {
		LogHelper helper = new LogHelper("log_ffmpeg.log");
		helper.start();
		helper.log(command);
		helper.stop();
	}
}
