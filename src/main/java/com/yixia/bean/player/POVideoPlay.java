/*
 * Serializable holder of five public string fields (name, scheme, path, host and sign) with no
 * behavior of its own.
 */
package com.yixia.bean.player;

import java.io.Serializable;

/**
 * 播放器相关
 */
public class POVideoPlay implements Serializable{
	private static final long serialVersionUID = 1L;
	public String name;
	public String scheme;
	public String path;
	public String host;
	public String sign;
}
