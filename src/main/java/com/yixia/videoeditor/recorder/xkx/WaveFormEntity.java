/*
 * Serializable holder for one path string, read and written through a single getter and setter.
 */
package com.yixia.videoeditor.recorder.xkx;

import java.io.Serializable;

/**
 * @description 波形结构
 */
public class WaveFormEntity implements Serializable{
	
	private static final long serialVersionUID = -6594069568795041848L;
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
}
