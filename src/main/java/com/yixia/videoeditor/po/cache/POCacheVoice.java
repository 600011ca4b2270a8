/*
 * Stores one cached voice item with ORMLite. It has the columns of POCacheMusic plus a music
 * column.
 */
package com.yixia.videoeditor.po.cache;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.videoeditor.po.DontObs;

public class POCacheVoice  implements DontObs{
	/**
	 * The database numbers rows through generatedId, so a new object keeps _id at 0 until it is
	 * created.
	 */
	@DatabaseField(generatedId = true)
    public long _id;
    @DatabaseField
    public String name;
    @DatabaseField
    public String icon;
    @DatabaseField
    public String desc;
    @DatabaseField
    public String banner;
    @DatabaseField
    public String channel;
    @DatabaseField
    public String channel_pic;
    @DatabaseField
    public String scid;
    @DatabaseField
    public String music;//背景音乐
    @DatabaseField
    public String folder_name;
    @DatabaseField
    public String sthid;
    @DatabaseField
    public String type;
    @DatabaseField
    public String downurl;
    @DatabaseField
    public int update_at;
}
