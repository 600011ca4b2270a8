/*
 * Describes a text or face widget theme. The JSON constructor reads name, size and animation for
 * both types, but reads the text box position and RGB colour only for TYPE_TEXT. createNormalText
 * builds a default text theme from a drawable resource.
 */
package com.yixia.vine.po;

import com.yixia.videoeditor.R;

import org.json.JSONObject;

public class POWidgetTheme {

	public static final int TYPE_TEXT = 0;

	public static final int TYPE_FACE = 1;

	public int type;

	public int icon;

	public String name;

	public int width;

	public int height;

	public int animation;

	public int textX;

	public int textY;

	public int textW;

	public int textH;

	public int textR;

	public int textG;

	public int textB;

	public String input;

	public POWidgetTheme(int type) {
		this.type = type;
	}

	/**
	 * For TYPE_FACE, the text fields stay 0. jsonObject must not be null. Any type other than
	 * TYPE_TEXT skips the text fields.
	 */
	public POWidgetTheme(JSONObject jsonObject, int type) {
		this.type = type;
		this.name = jsonObject.optString("name");
		this.width = jsonObject.optInt("width");
		this.height = jsonObject.optInt("height");
		this.animation = jsonObject.optInt("animation");

		if (type == TYPE_TEXT) {
			this.textX = jsonObject.optInt("textX");
			this.textY = jsonObject.optInt("textY");
			this.textW = jsonObject.optInt("textW");
			this.textH = jsonObject.optInt("textH");
			this.textR = jsonObject.optInt("textR");
			this.textG = jsonObject.optInt("textG");
			this.textB = jsonObject.optInt("textB");
		}
	}

	/**
	 * Only type and icon are set. name is null and every size and colour field is 0.
	 */
	public static POWidgetTheme createNormalText() {
		POWidgetTheme result = new POWidgetTheme(TYPE_TEXT);
		result.type = TYPE_TEXT;
		result.icon = R.drawable.text_theme_0;
		return result;
	}

}
