package com.lorleria.muse.common;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Shared values of the MV maker: the music group list kept as JSON for the tabs, and the URL
 * coding the server's fields use.
 */
public class Constants {

	private static String strTabSortjson;

	public static String getStrTabSortjson() {
		return strTabSortjson;
	}

	public static void setStrTabSortjson(String json) {
		strTabSortjson = json;
	}

	/** Decodes a UTF-8 URL-encoded field; null stays null, a malformed value is returned as is. */
	public static String URLDecode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	/** URL-encodes a field as UTF-8; null stays null. */
	public static String URLEncode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}
}
