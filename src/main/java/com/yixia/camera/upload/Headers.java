package com.yixia.camera.upload;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/** Headers of the uploader's requests: lasting ones, and ones kept for the next request only. */
public class Headers {

	private final HashMap<String, String> request = new HashMap<String, String>();
	private final HashMap<String, String> intra = new HashMap<String, String>();

	public void putHeaderIntra(String name, String value) {
		intra.put(name, value);
	}

	/** Puts every header on the connection; a per-request one wins over a lasting one. */
	public void setRequestProperty(HttpURLConnection connection) {
		for (Map.Entry<String, String> e : request.entrySet()) {
			connection.setRequestProperty(e.getKey(), e.getValue());
		}
		for (Map.Entry<String, String> e : intra.entrySet()) {
			connection.setRequestProperty(e.getKey(), e.getValue());
		}
	}

	public void resetHeaderRequst() {
		request.clear();
		intra.clear();
	}

	public void resetHeaderIntra() {
		intra.clear();
	}
}
