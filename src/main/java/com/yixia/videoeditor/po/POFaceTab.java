/*
 * Holds one category tab with its numeric id, display name and an update id.
 */
package com.yixia.videoeditor.po;

import java.io.Serializable;

public class POFaceTab implements DontObs, Serializable{
	public int category_id;
	public String category_name;
	public int update_id;

}
