/*
 * Builds a theme description from one of three sources: a camera ThemeObject, a series entry, or a
 * theme's JSON config. toThemeObject turns it back into a fresh ThemeObject. The JSON path fills
 * mask animation timing, hand-drawn image widgets and an optional weather widget. The predicate
 * methods then classify the theme by those fields: a positive gifMaskRepeatCount marks a GIF mask,
 * and a non-empty images list marks a manual GIF. Inherited ThemeObject fields carry the playback
 * data, while the fields declared here hold display and classification data.
 */
package com.yixia.vine.po;

import com.yixia.camera.ThemeObject;
import com.yixia.vine.log.Logger;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class POTheme extends ThemeObject{

	public int index;//单个系列专题. 小专题对应的顺序
	/** 主题图标资源 */
	public int themeIconResource;

	/** 系列标题 */
	public String themeName;
	/** 中文名称 */
	public String themeDisplayName;
	/** 封面 */
	public String themeIcon;
	/** 是否需要单独添加配乐 */
	public boolean isMusic;
	/** 是否处理角度遮罩判断 */
	public boolean isMask;
	/** gif遮罩重复次数，大于0表示gif */
	public int gifMaskRepeatCount;
	/** 音效，小于0表示无 */
	public int soundEffect = -1;

	/**
	 * Name that isOriginalTheme compares against with a case-sensitive equals.
	 */
	public static final String THEME_ORIGINAL = "Original";

	public POTheme() {
	}

	/**
	 * Copies into this object's own watermark and image lists, so adding to or removing from them
	 * here leaves theme's lists unchanged; the widget elements themselves are shared.
	 */
	public POTheme(ThemeObject theme) {
		volumn = theme.volumn;
		audio = theme.audio;
		video = theme.video;
		frameDuration = theme.frameDuration;
		frameCount = theme.frameCount;
		if (theme.watermarkes != null) {
			for (String s : theme.watermarkes) {
				watermarkes.add(s);
			}
		}
		if (theme.images != null && theme.images.size() > 0) {
			for (ImageWidget img : theme.images) {
				images.add(img);
			}
		}
		if (theme.weather != null) {
			weather = theme.weather;
		}
	}

	/**
	 * Copies only the three display fields. Everything else keeps its default, so soundEffect
	 * stays -1 and isGif, isManualGif and isWeather report false for the new object.
	 */
	public POTheme(POThemeSeries.SingleTheme singleTheme) {
		themeName = singleTheme.themeName;
		themeDisplayName = singleTheme.themeDisplayName;
		themeIcon = singleTheme.themeIcon;
	}

	/**
	 * 解析json数据
	 * 
	 * @param json
	 */
	public POTheme(JSONObject json) {
		themeName = json.optString("themeName");
		// Only the display name is trimmed; themeName is kept as given, so isOriginalTheme matches
		// only an exact "Original".
		themeDisplayName = StringUtils.trim(json.optString("themeDisplayName"));
		isMusic = json.optBoolean("isMusic");
		isMask = json.optBoolean("isMask");
		if (json.has("mask")) {// 如果包含遮罩层的遮罩
			JSONObject maskObject = json.optJSONObject("mask");
			if (maskObject != null) {
				if (maskObject.has("animation")) {// 如果包含动画
					JSONObject anima = maskObject.optJSONObject("animation");
					if (anima != null) {
						frameCount = anima.optInt("frame");
						// frameTime is multiplied by 1000 and truncated toward zero, so 0.0667
						// becomes 66. A missing key gives NaN from optDouble, which the int cast
						// turns into 0.
						frameDuration = (int) (anima
								.optDouble("frameTime") * 1000);
					}
				}
			}
		}
		gifMaskRepeatCount = json.optInt("gifMaskRepeatCount");
		// A missing key falls back to -1, matching the field default, so isSoundEffect stays
		// false; an explicit 0 counts as a sound effect.
		soundEffect = json.optInt("soundEffect", -1);
		if (json.has("images")) {// 如果包含手绘层的遮罩
			JSONArray imgArray = json.optJSONArray("images");
			if (imgArray != null && imgArray.length() > 0) {
				for (int i = 0, j = imgArray.length(); i < j; i++) {
					JSONObject img = imgArray.optJSONObject(i);
					// Entries that are not JSON objects are skipped instead of failing the whole
					// parse.
					if (img != null) {
						ImageWidget imageWidget = new ImageWidget();
						imageWidget.name = img.optString("name");
						imageWidget.x = img.optInt("x");
						imageWidget.y = img.optInt("y");
						imageWidget.width = img.optInt("width");
						imageWidget.height = img.optInt("height");
						imageWidget.animation = img.optInt("animation");
						// Both values go through optString, so a JSON number and a numeric string
						// both reach toFloat as text.
						imageWidget.begin = ConvertToUtils.toFloat(img
								.optString("begin"));
						imageWidget.duration = ConvertToUtils.toFloat(img
								.optString("duration"));
						imageWidget.endX = img.optInt("endX");
						imageWidget.endY = img.optInt("endY");
						imageWidget.repeat = img.optInt("repeat");
						images.add(imageWidget);
					}
				}
			}
		}
		if (json.has("weather")) {// 遮罩层天气数据
			JSONObject w = json.optJSONObject("weather");
			if (w != null) {
				// A weather widget is created only when "weather" holds an object, so isWeather
				// tells whether the config had one.
				weather = new WeatherWidget();
				weather.version = w.optInt("version");
				weather.y = w.optInt("y");
				weather.x = w.optInt("x");
			}
		}
	}

	/**
	 * The returned object gets fresh lists, but its ImageWidget elements and its weather widget
	 * are the same instances held here.
	 */
	public ThemeObject toThemeObject() {
		ThemeObject mObject = new ThemeObject();
		mObject.volumn = volumn;
		mObject.audio = audio;
		mObject.video = video;
		mObject.frameDuration = frameDuration;
		mObject.frameCount = frameCount;
		if (watermarkes != null) {
			for (String s : watermarkes) {
				mObject.watermarkes.add(s);
			}
		}
		if (images != null && images.size() > 0) {
			for (ImageWidget img : images) {
				mObject.images.add(img);
			}
		}

		try {
			if (weather != null) {
				mObject.weather = weather;
			}
		} catch (NoSuchFieldError e) {
			Logger.e(e);
		}
		return mObject;
	}

	public boolean isGif() {
		return gifMaskRepeatCount > 0;
	}

	/**
	 * Images come from the JSON "images" array or from a copied ThemeObject, so any single widget
	 * makes this true.
	 */
	public boolean isManualGif() {
		return images != null && images.size() > 0;
	}

	public boolean isSoundEffect() {
		return soundEffect >= 0;
	}

	public boolean isWeather() {
		return weather != null;
	}

	public boolean isOriginalTheme() {
		return THEME_ORIGINAL.equals(themeName);
	}
}
