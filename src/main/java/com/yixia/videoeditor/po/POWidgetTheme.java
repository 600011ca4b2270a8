/*
 * Describes one widget overlay with a name, size and animation value. Text widgets also read a
 * text box and an RGB text color from the JSON.
 */
package com.yixia.videoeditor.po;

import org.json.JSONObject;

/**
 *小部件
 */
public class POWidgetTheme implements DontObs {

    /**字体*/
    public static final int TYPE_TEXT=0;
    public static final int TYPE_FACE=1;

    public int icon;
    public int animation;
    public String name;
    public String input;
    public int width;
    public int height;
    public int type;

    public int textX,textY,textW,textH;
    public int textR,textG,textB;



	public POWidgetTheme(JSONObject data,int type) {
		this.type=type;
		this.name=data.optString("name");
		this.width=data.optInt("width");
		this.height=data.optInt("height");
		this.animation=data.optInt("animation");
        // Any type other than TYPE_TEXT skips the text box and color, which stay 0.
        if(type==POWidgetTheme.TYPE_TEXT){
            this.textX = data.optInt("textX");
            this.textY = data.optInt("textY");
            this.textW = data.optInt("textW");
            this.textH = data.optInt("textH");

            this.textR = data.optInt("textR");
            this.textG = data.optInt("textG");
            this.textB = data.optInt("textB");
        }

	}
	/**
	 * Sets only type; every other field keeps its default.
	 */
	public POWidgetTheme(int type){
		this.type=type;
	}
}
