package com.yixia.videoeditor.po;

import java.io.Serializable;

/**
 * 指引页选择大分类bean
 */

public class GuidePoCategory implements DontObs,Serializable {
	/** POCategory bean */
	public POCategory poCategory;
	/** 选中状态 */
	public boolean isSelect;
	/** 底子(左上角) */
	public int image;
}
