package com.lorleria.muse.net;

import com.google.gson.Gson;

/**
 * The Gson the MV maker reads and writes its stored JSON with.
 */
public class GsonUtil {

	public static Gson createGson() {
		return new Gson();
	}
}
