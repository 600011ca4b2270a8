/*
 * Serializable holder that attaches one topic string to an effect; the topic stays null until
 * assigned.
 */
package com.yixia.videoeditor.po.recorder;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;

/**
 * 特效扩展，存储话题
 * 
 */
public class POEffctExtend implements DontObs,Serializable{
	private static final long serialVersionUID = 6021209305102894186L;
	public String topic;
	
}
