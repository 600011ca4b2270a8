/*
 * Describes one cached music item stored through ORMLite. Each @DatabaseField becomes a column in
 * a table named after the class, and the database assigns _id when the row is inserted.
 */
package com.yixia.videoeditor.po.cache;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.videoeditor.po.DontObs;

public class POCacheMusic implements DontObs{
	@DatabaseField(generatedId = true)
    public long _id;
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
    public String name;
    @DatabaseField
    public String folder_name;
    @DatabaseField
    public String sthid;
    @DatabaseField
    public String type;
    @DatabaseField
    public String downurl;
    /**
     * update_at has no default, so it reads 0 until it is set.
     */
    @DatabaseField
    public int update_at;
}
