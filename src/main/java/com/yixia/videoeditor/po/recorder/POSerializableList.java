/*
 * Wraps a list of topic and picture pairs so that the whole list can be serialized as one object.
 */
package com.yixia.videoeditor.po.recorder;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 只用来支持序列化的List
 * 
 */
public class POSerializableList implements DontObs,Serializable{
	private static final long serialVersionUID = -1443189720540378383L;
	public ArrayList<POTopicPic> list;
}
