/*
 * ORMLite row for one private message, storing its text, its send time and the profile details
 * shown with it (icon, suid, login, nickname, verification flags). Every field is a column, and
 * _id is generated on insert.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;

/**
 * 私信 po对象
 */
public class POPrivateMessage implements DontObs {
    
    @DatabaseField(generatedId=true)
    public long _id;

    @DatabaseField
    public String message;

    @DatabaseField
    public long sendTime;

    @DatabaseField
    public String icon;

    @DatabaseField
    public int talentV;

    @DatabaseField
    public String suid;
    
    @DatabaseField
    public String login;

    @DatabaseField
    public boolean isV;
    
    @DatabaseField
    public String nickName;
}
