/*
 * Mutable holder that groups a View with its position, child position, progress, id and a click
 * flag. It is read and written only through plain getter and setter pairs and contains no logic.
 */
package com.yixia.videoeditor.recorder.xkx;

import android.view.View;

import java.io.Serializable;

/**
 * @description view 结构
 */
public class ViewEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	private View view;
	private int position;
	private int progress;
	private long id;
	private boolean realClick;
	private int childPosition;
	
	
	public int getChildPosition() {
		return childPosition;
	}
	public void setChildPosition(int childPosition) {
		this.childPosition = childPosition;
	}
	public boolean isRealClick() {
		return realClick;
	}
	public void setRealClick(boolean realClick) {
		this.realClick = realClick;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public View getView() {
		return view;
	}
	public void setView(View view) {
		// Stores the reference as passed, without copying or checking it.
		this.view = view;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	
}
