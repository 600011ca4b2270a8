/*
 * ORMLite row for one message in a notification-centre conversation, linking the logged-in user's
 * suid to the other user's suid. Every field is a column, and _id is generated by the database on
 * insert.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;

/**
 * 通知中心--对话表PO
 */

public class POMessageTalk implements DontObs {
    
    @DatabaseField(generatedId=true)
    public long _id;
    
    // 当前登陆用户的UID
    @DatabaseField
    public String loginUserSuid;
	
    // 对方用户的UID
    @DatabaseField
    public String suid;

    @DatabaseField
    public String message;

    @DatabaseField
    public long messageTime;

    @DatabaseField
    public String smid;
    
    /**
     * V视频标识
     */
    @DatabaseField
    public int talentV;

    /**
     * 消息属性标识
     */
    @DatabaseField
    public int messageFlag;
    
    @DatabaseField
    public String icon;
    
    /**
     * 消息类型
     */
    @DatabaseField
    public int messageTpye;
    
    

}
