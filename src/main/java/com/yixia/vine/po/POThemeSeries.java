/*
 * Holds one downloadable theme series parsed from server JSON, with its per-theme entries and
 * client-side download state. The JSON constructor keeps the raw text in json and builds a
 * SingleTheme for each element of series_themes. buildByDefault instead makes a built-in series
 * from app resources and marks it as already downloaded. status takes one of the STATUS_
 * constants; progress and mDownloadTask are not set by anything here.
 */
package com.yixia.vine.po;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.yixia.videoeditor.R;
import com.yixia.vine.os.AsyncTask;
import com.yixia.vine.utils.ConvertToUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系列专题
 * 
 */
public class POThemeSeries {

	/**
	 * Initial state before any download; every new instance starts here.
	 */
	public static final int STATUS_INIT = -1;
	/** 下载中 */
	public static final int STATUS_ING = 0;
	/** 下载完成，但未使用 */
	public static final int STATUS_DONE = 1;
	/** 下载完成，正在使用 */
	public static final int STATUS_USE = 2;

	/** 当前专题的下载状态 */
	public int status = STATUS_INIT;
	/** id */
	public String sthid;
	/** 专题名称 */
	public String name;
	/** 专题列表小图标 */
	public String icon;
	/** 专题详情大图 */
	public String img;
	/** 是否是推荐专题 */
	public boolean is_recommend;
	/** 下载地址 */
	public String downurl;
	/** 作者 */
	public String author;
	/** 描述 */
	public String desc;
	/** 更新时间 */
	public long updated_at;
	/** 创建时间 */
	public long created_at;
	/** 修改时间(显示的具体时间) */
	public String update_time_show;
	/** 创建时间(显示的具体时间) */
	public String create_time_show;
	/** 使用次数 */
	public int use_count;

	/**
	 * Set in this class only by buildByDefault; server series carry an icon URL in icon instead.
	 */
	public Drawable iconDrawable;
	/** 存储系列专题中，各专题的数据 */
	public ArrayList<SingleTheme> series_themes = new ArrayList<SingleTheme>();

	public String json;// 原始json数据

	public int progress; // 下载进度
	public AsyncTask<Void, Integer, File> mDownloadTask;

	public POThemeSeries() {
	}

	public POThemeSeries(JSONObject obj) {
		json = obj.toString();
		sthid = obj.optString("sthid");
		name = obj.optString("name");
		icon = obj.optString("icon");
		img = obj.optString("img");
		is_recommend = obj.optBoolean("is_recommend");
		downurl = obj.optString("downurl");

		author = obj.optString("author");
		desc = obj.optString("desc");

		// updated_at is read as text and converted, while created_at uses optLong directly, so the
		// two timestamps accept different JSON forms.
		updated_at = ConvertToUtils.toLong(obj.optString("updated_at"));
		created_at = obj.optLong("created_at");
		update_time_show = obj.optString("update_time_show");
		create_time_show = obj.optString("create_time_show");
		use_count = obj.optInt("use_count");

		JSONArray json_series_themes = obj.optJSONArray("series_themes");
		if (null != json_series_themes) {
			for (int i = 0, len = json_series_themes.length(); i < len; i++) {
				// Every element must be a JSON object: optJSONObject returns null otherwise, and
				// the SingleTheme constructor reads from its argument without a check.
				SingleTheme singleTheme = new SingleTheme(
						json_series_themes.optJSONObject(i));
				series_themes.add(singleTheme);
			}
		}

	}

	public static POThemeSeries buildByDefault(Context context) {
		POThemeSeries po = new POThemeSeries();
		// The built-in series gets the fixed id "default" and has no download URL or theme
		// entries.
		po.sthid = "default";
		po.iconDrawable = context.getResources().getDrawable(
				R.drawable.theme_manager_default);
		po.name = context.getString(R.string.theme_default);
		po.desc = context.getString(R.string.theme_default_desc);
		// Marked as downloaded, since its resources already ship with the app.
		po.status = STATUS_DONE;

		return po;
	}

	/**
	 * 系列专题内每个专题的详细信息
	 * 
	 */
	public static final class SingleTheme {
		/** 系列标题 */
		public String themeName;
		/** 中文名称 */
		public String themeDisplayName;
		/** 封面 */
		public String themeIcon;
		/** 主题背景下载地址 */
		public String themeDownloadUrl;
		/** 更新时间 */
		public long themeUpdateAt;
		/** 是否有下载任务正在进行中 */
		public boolean hasDownloading;

		public SingleTheme() {
		}

		/**
		 * 解析json数据
		 * 
		 * @param jst
		 */
		public SingleTheme(JSONObject jst) {
			// JSON keys differ from the field names. folder_name becomes themeName, which POTheme
			// copies and isOriginalTheme compares; name becomes the display name.
			themeName = jst.optString("folder_name");
			themeDisplayName = jst.optString("name");
			themeIcon = jst.optString("icon");
			themeDownloadUrl = jst.optString("downurl");
			themeUpdateAt = ConvertToUtils.toLong(jst.optString("update_at"));
		}
	}
}
