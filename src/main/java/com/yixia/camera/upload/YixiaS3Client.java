package com.yixia.camera.upload;

import com.yixia.camera.VCamera;
import com.yixia.camera.upload.model.PutObjectRequest;
import com.yixia.camera.upload.model.UploadIdResult;
import com.yixia.camera.upload.model.UploadModifyResult;
import com.yixia.camera.upload.model.UploadPartMergeResult;
import com.yixia.camera.upload.model.UploadPartRequest;
import com.yixia.camera.upload.model.UploadPartRequestResult;
import com.yixia.camera.upload.model.UploadPartResult;
import com.yixia.camera.upload.model.UploadRemoveResult;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.camera.util.FileUtils;
import com.yixia.camera.util.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;

public class YixiaS3Client {

	/**
	 * Maps HTTP verbs to status codes; reset() puts DELETE→204 here.
	 */
	private HashMap<String, Integer> verb_to_code = new HashMap<String, Integer>();

	/**
	 * Query values collected by the two PUT methods and handed to their result via setExtra;
	 * reset_intra assigns a fresh map afterwards instead of clearing this one.
	 */
	private HashMap<String, String> intra_query = new HashMap<String, String>();

	/**
	 * Header state written onto each PUT connection; its per-request part is cleared by
	 * reset_intra, the rest by reset().
	 */
	private Headers mHeaders = new Headers();

	/**
	 * Receives speed and progress reports from putUploadPart; may be null, in which case reports
	 * are dropped.
	 */
	private OnInfoListener mOnInfoListener;

	/**
	 * Calling reset here gives a new client empty header and query state and the DELETE entry in
	 * verb_to_code.
	 */
	public YixiaS3Client() {
		reset();
	}

	public void setOnInfoListener(OnInfoListener l) {
		mOnInfoListener = l;
	}

	/**
	 * Prepares a POST to video/modify.json that also sends title and location, with 10 s connect
	 * and read timeouts; the URL credentials come from VCamera, and the request is only configured
	 * here, then wrapped in the result.
	 */
	public static UploadModifyResult modifyUploaderVideoStatus(
			String access_token, String scid, int status, String title,
			String location_type, String location) throws HttpRequest.HttpRequestException {
		long startTime = System.currentTimeMillis();

		String url = String.format("%s/video/modify.json?source=%s&access_token=%s", Constants.S3_HOSTNAME,
				VCamera.getSinaConsumerKey(), VCamera.getSinaAccessToken());
		HttpRequest request = HttpRequest.post(url).connectTimeout(10000)
				.readTimeout(10000);

		HashMap<String, Object> form_params = new HashMap<String, Object>(10);

		form_params.put("scid", scid);
		// feed is always sent as 1, while the status, location type and location text are passed
		// through as given.
		form_params.put("feed", 1);
		form_params.put("title", title);

		form_params.put("token", VCamera.getUserToken());
		form_params.put("status", status);
		form_params.put("location", location_type);
		form_params.put("locationText", location);

		request.form(form_params);
		return new UploadModifyResult(request, url, "POST", startTime,
				form_params);
	}

	/**
	 * Shorter form of the modify call that sends only scid, feed, user token and status, with the
	 * same URL and timeouts.
	 */
	public static UploadModifyResult modifyUploaderVideoStatus(
			String access_token, String scid, int status)
			throws HttpRequest.HttpRequestException {
		long startTime = System.currentTimeMillis();
		String url = String.format("%s/video/modify.json?source=%s&access_token=%s", Constants.S3_HOSTNAME,
				VCamera.getSinaConsumerKey(), VCamera.getSinaAccessToken());

		HttpRequest request = HttpRequest.post(url).connectTimeout(10000)
				.readTimeout(10000);

		HashMap<String, Object> form_params = new HashMap<String, Object>(3);
		form_params.put("scid", scid);
		form_params.put("feed", 1);
		form_params.put("token", VCamera.getUserToken());
		form_params.put("status", status);

		request.form(form_params);
		return new UploadModifyResult(request, url, "POST", startTime,
				form_params);
	}

	/**
	 * Prepares a POST to video/create.json describing the whole video, with the given content type
	 * and a 10 s connect timeout, and wraps it in an upload-id result.
	 */
	public UploadIdResult getUploadId(PutObjectRequest putObjectRequest, String content_type) throws Exception {
		long startTime = System.currentTimeMillis();
		String url = String.format("%s/video/create.json?source=%s&access_token=%s", Constants.S3_HOSTNAME,
				VCamera.getSinaConsumerKey(), VCamera.getSinaAccessToken());

		HashMap<String, Object> form_params = new HashMap<String, Object>(10);

		// Produces a single underscore-joined value, such as android_<app version>_<OS
		// release>_<manufacturer>_<model>_<package>.
		form_params.put("device_name", String.format("android_%s_%s_%s_%s_%s", 
				VCamera.getAppVersionName(), 
				DeviceUtils.getReleaseVersion(), 
				DeviceUtils.getManufacturer(), 
				DeviceUtils.getDeviceModel(), 
				VCamera.getPackageName()));
		form_params.put("status", putObjectRequest.getVideoType());
		form_params.put("file_name", putObjectRequest.getFileName());
		form_params.put("title", putObjectRequest.getTitle());
		form_params.put("width", putObjectRequest.getWidth());
		form_params.put("token", VCamera.getUserToken());
		form_params.put("height", putObjectRequest.getHeight());
		form_params.put("ext",
				FileUtils.getFileExtension(putObjectRequest.getFileName()));

		// durations given in milliseconds are sent as seconds
		int videoLen = putObjectRequest.getDuration();
		// Worked cases: 15000 becomes 15, 1999 becomes 1 by integer division, and 999 is sent
		// unchanged as if already in seconds.
		if (videoLen >= 1000) {
			videoLen = videoLen / 1000;
		}

		form_params.put("video_len", videoLen);
		// The size is read from disk at call time; File.length gives 0 when the file does not
		// exist.
		form_params.put("file_size", new File(putObjectRequest.getFile())
				.length());
		form_params.put("offset_time", putObjectRequest.getOffsetTime());
		form_params.put("vend", VCamera.getVend());

		HttpRequest request = HttpRequest.post(url).connectTimeout(10000)
				.contentType(content_type);
		Set<String> keys = form_params.keySet();
		// Each entry is added as its own form field; no read timeout is set on this request.
		for (Object key : keys) {
			request.form((String) key, form_params.get(key));
		}

		return new UploadIdResult(request, url, "POST", startTime, form_params);
	}

	/**
	 * Prepares a GET to video/refresh_uploadid.json with every value in the query string, so no
	 * form parameters are passed to the result.
	 */
	public UploadIdResult refreshUploadId(String scid) throws Exception {
		long startTime = System.currentTimeMillis();
		String url = String.format("%s/video/refresh_uploadid.json?source=%s&access_token=%s&scid=%s&token=%s", Constants.S3_HOSTNAME,
				VCamera.getSinaConsumerKey(), VCamera.getSinaAccessToken(), scid, VCamera.getUserToken());

		HttpRequest request = HttpRequest.get(url);

		return new UploadIdResult(request, url, "GET", startTime, null);
	}

	/**
	 * Prepares a POST to video/finish_upload.json carrying scid, file size, user token and upload
	 * time, with 10 s timeouts.
	 */
	public UploadPartMergeResult mergeUploadParts(String scid,
			int video_type, long file_size, int upload_time) throws JSONException {
		long startTime = System.currentTimeMillis();
		String url = String.format("%s/video/finish_upload.json?source=%s&access_token=%s", Constants.S3_HOSTNAME,
				VCamera.getSinaConsumerKey(), VCamera.getSinaAccessToken());

		HttpRequest request = HttpRequest.post(url).connectTimeout(10000)
				.readTimeout(10000);

		HashMap<String, Object> form_params = new HashMap<String, Object>(10);
		form_params.put("scid", scid);
		form_params.put("file_size", file_size);
		form_params.put("token", VCamera.getUserToken());
		form_params.put("upload_time", upload_time);

		Set<String> keys = form_params.keySet();
		for (Object key : keys) {
			request.form((String) key, form_params.get(key));
		}

		return new UploadPartMergeResult(request, url, "POST", startTime,
				form_params);
	}

	/**
	 * Prepares a GET to video/block_url.json for one part number; the host, uploadUrl and uploadId
	 * of this result type are what putUploadPart reads.
	 */
	public UploadPartRequestResult getUploadPartInfo(String scid,
			int partnumber) throws HttpRequest.HttpRequestException, JSONException {
		long startTime = System.currentTimeMillis();
		String url = String.format("%s/video/block_url.json?source=%s&access_token=%s&scid=%s&number=%d&token=%s",
				Constants.S3_HOSTNAME, VCamera.getSinaConsumerKey(), VCamera.getSinaAccessToken(), scid, partnumber, VCamera.getUserToken());

		HttpRequest request = HttpRequest.get(url);

		return new UploadPartRequestResult(request, url, "GET", startTime, null);
	}

	/**
	 * Prepares a POST to video/delete.json with 5 s timeouts; scid travels both in the query
	 * string and in the form.
	 */
	public static UploadRemoveResult removeUploadVideo(String scid, int upload_time,
			long upload_size, long file_size) throws JSONException {
		long startTime = System.currentTimeMillis();
		String url = String.format("%s/video/delete.json?source=%s&access_token=%s&scid=%s", Constants.S3_HOSTNAME,
				VCamera.getSinaConsumerKey(), VCamera.getSinaAccessToken(), scid);

		HttpRequest request = HttpRequest.post(url).connectTimeout(5000)
				.readTimeout(5000);

		HashMap<String, Object> form_params = new HashMap<String, Object>(10);
		form_params.put("scid", scid);
		form_params.put("upload_time", upload_time);

		form_params.put("upload_size", upload_size);
		form_params.put("file_size", file_size);

		form_params.put("token", VCamera.getUserToken());

		Set<String> keys = form_params.keySet();
		for (Object key : keys) {
			request.form((String) key, form_params.get(key));
		}

		return new UploadRemoveResult(request, url, "POST", startTime,
				form_params);
	}

	

	/**
	 * Streams an entire file with PUT to request_url, after it passes through ApiClient.redirect,
	 * and returns the status code, status message and ETag.
	 */
	public UploadPartResult putUploadFile(String uploadId,
			String request_url, String file) throws Exception {

		long startTime = System.currentTimeMillis();
		URL url = new URL(com.yixia.videoeditor.commom.api.ApiClient.redirect(request_url));
		HttpURLConnection urlconn = (HttpURLConnection) url.openConnection();
		
		UploadPartResult result = new UploadPartResult(request_url, "PUT", startTime);
		
		// Content-Type is sent empty, and Content-Length is the whole file size, e.g. "2048" for a
		// 2 KB file.
		mHeaders.putHeaderIntra("Content-Type", "");
		mHeaders.putHeaderIntra("Content-Length", new StringBuilder(String.valueOf(FileUtils.getFileSize(file))).toString());
		
		
		intra_query.put("source", VCamera.getSinaConsumerKey());
		intra_query.put("access_token", VCamera.getSinaAccessToken());

		intra_query.put("token", VCamera.getUserToken());
		intra_query.put("uploadId", uploadId);
		
		// The result gets this map before reset_intra swaps the field to a new map, so these
		// values stay with the result.
		result.setExtra(intra_query);

		urlconn.setDoOutput(true);
		urlconn.setRequestMethod("PUT");
		
		// Headers must be applied before getOutputStream, because HttpURLConnection rejects
		// setRequestProperty once the connection is open.
		mHeaders.setRequestProperty(urlconn);

		
		// Clearing here makes the next PUT start with empty per-request headers and query values.
		reset_intra();

		OutputStream outputStream = urlconn.getOutputStream();

		InputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(file);
			byte[] buf = new byte[1024];
			int len;

			// Copies 1 KB at a time; on thread interruption the loop stops early, but the response
			// is still read below.
			while ((len = fileInputStream.read(buf)) != -1) {
				if (Thread.currentThread().isInterrupted())
					break;
				outputStream.write(buf, 0, len);
			}
			
			outputStream.flush();

		} catch (Exception e) {
			// The failure is rethrown after the finally block closes the file stream.
			throw e;
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
		
		// getResponseCode finishes the exchange and blocks until the server answers.
		result.httpCode = urlconn.getResponseCode();
		// httpBody receives the HTTP reason phrase, such as "OK", not the response body.
		result.httpBody = urlconn.getResponseMessage();
		result.etag = urlconn.getHeaderField("ETag");

		return result;
	}

	/**
	 * Sends one part of a file with PUT: it reads partSize bytes starting at the part's offset and
	 * sends them to the host plus upload path given by the block_url result, reporting speed and
	 * progress along the way.
	 */
	public UploadPartResult putUploadPart(UploadPartRequestResult requestResult, UploadPartRequest request, String contentType) throws Exception {

		String uploadId = requestResult.uploadId;
		String request_url = new StringBuilder(String.valueOf(requestResult.host)).append(requestResult.uploadUrl).toString();
		
		int partNumber = request.getPartNumber();
		
		String file = request.getFile();
		long offset = request.getFileOffset();
		long partSize = request.getPartSize();

		long startTime = System.currentTimeMillis();
		UploadPartResult result = new UploadPartResult(request_url, "PUT", startTime);
		
		HttpURLConnection urlconn = null;

		URL url = new URL(com.yixia.videoeditor.commom.api.ApiClient.redirect(request_url));
		urlconn = (HttpURLConnection) url.openConnection();
		
		mHeaders.putHeaderIntra("Content-Type", "");
		mHeaders.putHeaderIntra("Content-Length", new StringBuilder(String.valueOf(partSize)).toString());
		
		
		intra_query.put("uploadId", uploadId);
		// The part number and size are stored as strings because the query map holds only strings.
		intra_query.put("partNumber", "" + partNumber);

		intra_query.put("source", VCamera.getSinaConsumerKey());
		intra_query.put("access_token", VCamera.getSinaAccessToken());
		
		intra_query.put("token", VCamera.getUserToken());
		intra_query.put("partSize", new StringBuilder(String.valueOf(partSize)).toString());
		
		result.setExtra(intra_query);
		
		urlconn.setDoOutput(true);
		urlconn.setRequestMethod("PUT");
		
		mHeaders.setRequestProperty(urlconn);
		
		reset_intra();

		OutputStream outputStream = urlconn.getOutputStream();

		InputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(file);
			// The whole part is held in memory, and the int cast limits a part to int range.
			byte[] buf = new byte[(int) partSize];
			long totalLen = FileUtils.getFileSize(file);

			fileInputStream.skip(offset);
			// A single read fills the buffer; only the len bytes it returns are written, and
			// nothing is written at end of file or after an interrupt.
			int len = fileInputStream.read(buf);

			if (len != -1 && !Thread.currentThread().isInterrupted()) {
				outputStream.write(buf, 0, len);
			}
			
			outputStream.flush();

			// report upload speed (bytes per second) and overall progress (percent)
			long interTime = System.currentTimeMillis() - startTime;
			// Speed in bytes per second, e.g. 512000 bytes in 2000 ms gives 256000; the check
			// avoids dividing by zero when under 1 ms passes.
			if (interTime > 0) {
				onInfo(102, (long) (partSize * 1000.0 / interTime));
			}
			// Percent done uses the end of this part, e.g. offset 1000000, partSize 500000 and a
			// total of 3000000 give 50; an empty or missing file skips the report.
			if (totalLen > 0)
				onInfo(101, (offset + partSize) * 100 / totalLen);

			
		} catch (Exception e) {
			throw e;
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
		
		// As in putUploadFile, this reads the status code, reason phrase and ETag after the part
		// bytes are flushed.
		result.httpCode = urlconn.getResponseCode();
		result.httpBody = urlconn.getResponseMessage();
		result.etag = urlconn.getHeaderField("ETag");

		return result;
	}

	/**
	 * Clears request and per-request headers, swaps in a fresh query map and records DELETE→204.
	 */
	public void reset() {
		mHeaders.resetHeaderRequst();
		reset_intra();
		verb_to_code.put("DELETE", 204);
	}
	/**
	 * Assigns a new map rather than clearing the old one, so a map already handed to a result
	 * keeps its entries.
	 */
	private void reset_intra(){
		
		intra_query = new HashMap<String, String>();
		mHeaders.resetHeaderIntra();
	}
	/**
	 * Forwards to the listener with a null object and ignores the boolean it returns.
	 */
	private void onInfo(int info, long extra) {
		if (mOnInfoListener != null)
			mOnInfoListener.onInfo(info, extra, null);
	}
	
	/**
	 * Callback for upload reports; this class sends what=101 with a percent and what=102 with
	 * bytes per second.
	 */
	public static interface OnInfoListener {
		boolean onInfo(int what, long extra,Object object);
	}
	
	/**
	 * Error callback taking a code and a long detail value.
	 */
	public static interface OnErrorListener {
		boolean onError(int what, long extra);
	}

	
}
