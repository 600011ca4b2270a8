/*
 * Plain holder for one option of a not-interested menu, with a selection flag that starts false.
 */
package com.yixia.videoeditor.po;

public class PONotLikeMenu implements DontObs {
	public String id;
	public String name;
	public String functionType;		//跳转类型
	public String nameType;			//类型名称
	public boolean isSelected = false;
}
