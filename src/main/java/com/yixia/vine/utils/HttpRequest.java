package com.yixia.vine.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 基于 HttpURLConnection 的链式 HTTP 请求。设置了系统属性 api.server 时，
 * 请求发往该地址（保留路径和参数），不论代码给的主机是什么。
 */
public class HttpRequest {

	/** 请求失败时抛出 */
	public static class HttpRequestException extends RuntimeException {
		public HttpRequestException(IOException cause) {
			super(cause);
		}
	}

	/** 下载进度回调，progress 为百分比 */
	public interface OnReceiveProgress {
		void onProgress(int progress);

		void onStopProgress(int progress);

		boolean needCancel();
	}

	private final HttpURLConnection connection;
	private boolean uncompress;
	private boolean formStarted;
	private int rangeStart;
	private OutputStream output;

	public HttpRequest(String url, String method) {
		try {
			connection = (HttpURLConnection) new URL(redirect(url)).openConnection();
			connection.setRequestMethod(method);
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}

	static String redirect(String url) {
		String server = System.getProperty("api.server");
		if (StringUtils.isEmpty(server)) {
			return url;
		}
		int start = url.indexOf("://");
		int path = start < 0 ? -1 : url.indexOf('/', start + 3);
		return server + (path < 0 ? "/" : url.substring(path));
	}

	public static HttpRequest get(String url) {
		return new HttpRequest(url, "GET");
	}

	public static HttpRequest get(CharSequence url, Map<?, ?> params, boolean encode) {
		StringBuilder sb = new StringBuilder(url);
		if (params != null && !params.isEmpty()) {
			sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(query(params));
		}
		return get(sb.toString());
	}

	public static HttpRequest post(String url) {
		return new HttpRequest(url, "POST");
	}

	private static String query(Map<?, ?> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<?, ?> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = e.getValue() == null ? "" : e.getValue().toString();
			sb.append(e.getKey()).append('=').append(StringUtils.encode(value));
		}
		return sb.toString();
	}

	public HttpRequest header(String name, String value) {
		connection.setRequestProperty(name, value);
		return this;
	}

	public HttpRequest acceptGzipEncoding() {
		return header("Accept-Encoding", "gzip");
	}

	public HttpRequest uncompress(boolean uncompress) {
		this.uncompress = uncompress;
		return this;
	}

	public HttpRequest connectTimeout(int timeout) {
		connection.setConnectTimeout(timeout);
		return this;
	}

	public HttpRequest readTimeout(int timeout) {
		connection.setReadTimeout(timeout);
		return this;
	}

	/** 断点续传的起点 */
	public HttpRequest setRange(int start) {
		rangeStart = start;
		return header("Range", "bytes=" + start + "-");
	}

	/** application/x-www-form-urlencoded 表单 */
	public HttpRequest form(Map<?, ?> params) {
		try {
			if (!formStarted) {
				formStarted = true;
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				output = connection.getOutputStream();
			}
			output.write(query(params).getBytes("UTF-8"));
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
		return this;
	}

	public int code() {
		try {
			return connection.getResponseCode();
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}

	public boolean ok() {
		return code() == HttpURLConnection.HTTP_OK;
	}

	public int contentLength() {
		code();
		return connection.getContentLength();
	}

	private InputStream stream() throws IOException {
		if (output != null) {
			output.close();
			output = null;
		}
		InputStream in = code() < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
		if (in != null && uncompress && "gzip".equals(connection.getContentEncoding())) {
			in = new GZIPInputStream(in);
		}
		return in;
	}

	public String body() {
		try {
			InputStream in = stream();
			if (in == null) {
				return "";
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}

	/** 写入文件（有 Range 时追加），按百分比回调进度，needCancel 为真时停止 */
	public HttpRequest receive(File file, OnReceiveProgress progress) {
		return receive(file, progress, rangeStart);
	}

	/** offset 为文件中已有的字节数，进度按整个文件计 */
	public HttpRequest receive(File file, OnReceiveProgress progress, int offset) {
		rangeStart = offset;
		try {
			InputStream in = stream();
			int status = code();
			if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
				if (in != null) {
					in.close();
				}
				throw new HttpRequestException(new IOException("HTTP " + status));
			}
			long total = rangeStart + Math.max(connection.getContentLength(), 0);
			long done = rangeStart;
			int last = -1;
			FileOutputStream out = new FileOutputStream(file, rangeStart > 0);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					if (progress != null && progress.needCancel()) {
						progress.onStopProgress(last);
						return this;
					}
					out.write(buf, 0, n);
					done += n;
					int percent = total > 0 ? (int) (done * 100 / total) : 0;
					if (progress != null && percent != last) {
						last = percent;
						progress.onProgress(percent);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (progress != null && total <= 0) {
				progress.onProgress(100);
			}
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
		return this;
	}
}
