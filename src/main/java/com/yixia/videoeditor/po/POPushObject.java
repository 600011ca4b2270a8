/*
 * Holds the fields of a push notification. init splits a payload of the form
 * type**action**notifyId into type, action and notifyId. hasPushError reports when action or
 * notifyId is still empty afterwards, and hasDimension tells whether a statistics dimension was
 * set.
 */
package com.yixia.videoeditor.po;

import com.yixia.videoeditor.commom.utils.StringUtils;

public class POPushObject{
    //payload type
    public String taskid;
    public String action;
    public String media_attachment;
    public String media_type;
    
    public int type=0;//类型
    public String notifyId;
    /** The newer payload (type**action**notifyId) and the push's statistics dimension. */
    public String action_v2;
    public String dimension;

    /** The payload named no action or no notification id to show it under. */
    public boolean hasPushError() {
        return StringUtils.isEmpty(action) || StringUtils.isEmpty(notifyId);
    }

    public boolean hasDimension() {
        return StringUtils.isNotEmpty(dimension);
    }

    /**
     * Splits on the literal "**", e.g. "3**open**42" gives type 3, action "open" and notifyId
     * "42". A payload with fewer parts leaves the later fields unchanged. The first part goes
     * through Integer.parseInt, so a non-numeric first part throws NumberFormatException.
     */
    public void init(String payload){
    	String temPayload = new String(payload);
    	if(StringUtils.isNotEmpty(temPayload)){
    		String[] temToken = temPayload.split("\\*\\*");
    		if(temToken != null && temToken.length > 0){
    			type = Integer.parseInt(temToken[0]);
    		}
    		if(temToken != null && temToken.length > 1)
    			action = temToken[1];
    		if(temToken != null &&  temToken.length > 2)
    			notifyId = temToken[2];
    	}
    }

	@Override
	public String toString() {
		// taskid is printed twice, under taskid and under task_id. action_v2 and dimension are not
		// included.
		return "POPushObject{" +
				"taskid='" + taskid + '\'' +
				", action='" + action + '\'' +
				", media_attachment='" + media_attachment + '\'' +
				", media_type='" + media_type + '\'' +
				", type='" + type + '\'' +
				", notifyId='" + notifyId + '\'' +
				", task_id='" + taskid + '\'' +
				'}';
	}
}
