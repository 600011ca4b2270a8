/*
 * Holds the image path and the name of one theme choice. Each setter takes any string, null
 * included, and stores it as given.
 */
package com.lorleria.muse.data;

/**
 *
 * @ClassName: ThemeItemInfo
 * @Description: 创建主题项目entity
 *
 *
 */

public class ThemeItemInfo{
	
	//图片路径
	private String strImageUrl;

	//主题名称
	private String strThemeName;

	public String getStrImageUrl() {
		return strImageUrl;
	}

	public void setStrImageUrl(String strImageUrl) {
		this.strImageUrl = strImageUrl;
	}

	public String getStrThemeName() {
		return strThemeName;
	}

	public void setStrThemeName(String strTheme) {
		this.strThemeName = strTheme;
	}
	
}
