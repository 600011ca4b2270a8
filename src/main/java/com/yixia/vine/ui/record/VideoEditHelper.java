/*
 * Reads the text and face theme lists from JSON arrays in the app assets and turns each array
 * entry into a POWidgetTheme, tagged 0 for text and 1 for faces. Both methods return an empty list
 * rather than null when the asset is empty or the JSON fails to parse.
 */
package com.yixia.vine.ui.record;

import android.content.Context;

import com.yixia.vine.po.POWidgetTheme;
import com.yixia.vine.utils.ResourceUtils;
import com.yixia.vine.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑视频 分类处理
 */
public class VideoEditHelper {
	/**
	 * 获取所有字体 
	 */
	public static ArrayList<POWidgetTheme> getAllThemeText(Context context) {
		ArrayList<POWidgetTheme> list = new ArrayList<POWidgetTheme>();
		String jsonData = ResourceUtils.getTextFromAssets(context, "theme/text/TextTheme.json");
		JSONArray array;
		if (StringUtils.isNotEmpty(jsonData)) {
			try {
				array = new JSONArray(jsonData);
				if (array != null) {
					int len = array.length();
					for (int i = 0; i < len; i++) {
						JSONObject themeJson = array.optJSONObject(i);
						list.add(new POWidgetTheme(themeJson, 0));
					}
					return list;
				}
			} catch (JSONException e) {
				// Parse errors are only logged, and the caller then gets the empty list.
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 获取所有表情包
	 */
	public static ArrayList<POWidgetTheme> getAllThemeFace(Context context) {
		ArrayList<POWidgetTheme> list = new ArrayList<POWidgetTheme>();
		String jsonData = ResourceUtils.getTextFromAssets(context, "theme/face/ImageTheme.json");
		JSONArray array;
		if (StringUtils.isNotEmpty(jsonData)) {
			try {
				array = new JSONArray(jsonData);
				if (array != null) {
					int len = array.length();
					for (int i = 0; i < len; i++) {
						JSONObject themeJson = array.optJSONObject(i);
						POWidgetTheme item = new POWidgetTheme(themeJson, 1);
						// Only entries whose name ends in .png are kept, so the result can be
						// shorter than the array.
						if (item.name.endsWith(".png")) {
							list.add(item);
						}
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
