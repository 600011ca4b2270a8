package com.yixia.videoeditor.ui.record.xkx.Theater.model;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.videoeditor.po.DontObs;

/** A theater theme kept on the phone (its category in type), shown before the server answers. */
public class LocalThemeRecord implements DontObs {
    @DatabaseField(generatedId = true)
    public long _id;
    @DatabaseField
    public int type;
    @DatabaseField
    public String sthid;
    @DatabaseField
    public String icon;
    @DatabaseField
    public String shopIcon;
    @DatabaseField
    public String previewVideoPath;
    @DatabaseField
    public String scid;
    @DatabaseField
    public String displayName;
    @DatabaseField
    public String name;
    @DatabaseField
    public String desc;
    @DatabaseField
    public String downloadUrl;
    @DatabaseField
    public int updateAt;
    @DatabaseField
    public String music;
}
