/*
 * Pairs a comment list with a total held as text. Both start non-null, as an empty string and an
 * empty list.
 */
package com.yixia.videoeditor.po.detail;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comment implements DontObs,Serializable{

	public String total="";
	public List<CommentInfo> comment=new ArrayList<CommentInfo>();
}
