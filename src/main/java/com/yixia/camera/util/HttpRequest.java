package com.yixia.camera.util;

import com.yixia.videoeditor.commom.api.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The camera SDK's chained HTTP request over HttpURLConnection. The address goes through
 * ApiClient.redirect, so the api.server setting sends it to that server whatever host is named.
 */
public class HttpRequest {

	/** A request that failed on the network. */
	public static class HttpRequestException extends RuntimeException {
		public HttpRequestException(IOException cause) {
			super(cause);
		}
	}

	private final HttpURLConnection connection;
	private OutputStream output;

	public HttpRequest(String url, String method) {
		try {
			connection = (HttpURLConnection) new URL(ApiClient.redirect(url)).openConnection();
			connection.setRequestMethod(method);
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}

	public static HttpRequest get(String url) {
		return new HttpRequest(url, "GET");
	}

	public static HttpRequest post(String url) {
		return new HttpRequest(url, "POST");
	}

	public HttpURLConnection getConnection() {
		return connection;
	}

	public HttpRequest connectTimeout(int timeout) {
		connection.setConnectTimeout(timeout);
		return this;
	}

	public HttpRequest readTimeout(int timeout) {
		connection.setReadTimeout(timeout);
		return this;
	}

	public HttpRequest contentType(String contentType) {
		connection.setRequestProperty("Content-Type", contentType);
		return this;
	}

	/** Adds the pairs to the url-encoded form body. */
	public HttpRequest form(Map<?, ?> params) {
		for (Map.Entry<?, ?> e : params.entrySet()) {
			form(String.valueOf(e.getKey()), e.getValue());
		}
		return this;
	}

	public HttpRequest form(String name, Object value) {
		try {
			if (output == null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				output = connection.getOutputStream();
			} else {
				output.write('&');
			}
			output.write((URLEncoder.encode(name, "UTF-8") + "="
					+ URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8")).getBytes("UTF-8"));
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
		return this;
	}

	public int code() {
		try {
			if (output != null) {
				output.close();
				output = null;
			}
			return connection.getResponseCode();
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}

	public String body() {
		try {
			InputStream in = code() < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
			if (in == null) {
				return "";
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}
}
