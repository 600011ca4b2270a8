/*
 * Fetches theme series from two endpoints: a paged list and the detail of a single series. Both
 * send the platform name "android" and the caller's version, add the token only when it is not
 * empty, and parse the JSON reply into POThemeSeries objects. Errors during the request or the
 * parsing are logged, and the caller receives null or whatever was built before the failure.
 */
package com.yixia.vine.api;

import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POThemeSeries;
import com.yixia.vine.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专题
 */
public class ThemeAPI extends BaseAPI {

	private static final String URL_THEME = "v2_theme.json";
	private static final String URL_THEME_INFO = "v2_themeinfo.json";

	/**
	 * Returns null when the response is empty. If an element of the "result" array is not an
	 * object, the loop stops and the items parsed so far are returned.
	 */
	public static DataResult<POThemeSeries> getThemes(String token, int page, int pageSize, String version) {
		DataResult<POThemeSeries> result = null;

		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			if(!StringUtils.isEmpty(token)){
				params.put("token", token);
			}
			params.put("page", page);
			params.put("per", pageSize);
			params.put("os", "android");
			params.put("version", version);
			String json = getRequestString("http://api.videoapp.example/m/" + URL_THEME, params);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				result = new DataResult<POThemeSeries>(jsonObject);
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				if (jsonArray != null) {
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						result.result.add(new POThemeSeries(jsonArray.getJSONObject(index)));
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}

		return result;
	}

	/**
	 * The id is sent under the key "sthid". The map is filled before the try block, so it is
	 * outside the exception handling.
	 */
	public static POThemeSeries getThemeSeries(String token, String stpid, String version) {
		POThemeSeries result = null;
		HashMap<String, Object> params = new HashMap<String, Object>();
		if(!StringUtils.isEmpty(token)){
			params.put("token", token);
		}
		params.put("sthid", stpid);
		params.put("os", "android");
		params.put("version", version);
		try {
			String json = getRequestString("http://api.videoapp.example/m/" + URL_THEME_INFO, params);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				// Here "result" is read as a single object, not an array, and the whole series is
				// built from it.
				result = new POThemeSeries(jsonObject.optJSONObject("result"));
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return result;
	}

}
