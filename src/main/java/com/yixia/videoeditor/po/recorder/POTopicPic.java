/*
 * Serializable pair of a topic string and a picture string, kept as an element of
 * POSerializableList.
 */
package com.yixia.videoeditor.po.recorder;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;

/**
 * 支持序列化的话题数据结构
 * 
 */
public class POTopicPic implements DontObs,Serializable{
	private static final long serialVersionUID = 936499708825909649L;
	public String topic;
	public String pic;
	
}
