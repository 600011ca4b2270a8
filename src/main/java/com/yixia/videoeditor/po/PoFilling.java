/*
 * Holds one theme entry that ORMLite can store, built either from its JSON description or from a
 * POThemeSingle. The two constructors fill different fields: only the JSON one reads desc and
 * music, and only the POThemeSingle one sets localPath, taken from themeUrl. Both leave the three
 * IslocalFilling flags false.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 分割图
 */
public class PoFilling implements DontObs,Serializable {

    @DatabaseField
    public String banner;
    @DatabaseField
    public String ico;
    @DatabaseField
    public String sthid;
    @DatabaseField
    public String scid;

    @DatabaseField()
    public String channel;

    @DatabaseField
    public String channel_pic;

    @DatabaseField
    public String name;

    @DatabaseField
    public String music;

    @DatabaseField
    public String folder_name;

    @DatabaseField
    public String desc;

    @DatabaseField
    public int update_at;
    @DatabaseField
    public String downurl;
    @DatabaseField
    public String localPath;

    @DatabaseField
    public boolean IslocalFilling;

    @DatabaseField
    public boolean IslocalFillingOther;
    @DatabaseField
    public boolean IslocalFillingBack;

    public PoFilling() {
    }

    public PoFilling(JSONObject data) {
        this.sthid = data.optString("sthid");
        // The JSON key "icon" is stored in ico.
        this.ico = data.optString("icon");
        this.banner = data.optString("banner");
        this.channel_pic = data.optString("channel_pic");
        this.scid = data.optString("scid");
        this.name = data.optString("name");
        this.folder_name = data.optString("folder_name");
        this.desc = data.optString("desc");
        this.music = data.optString("music");
        this.downurl = data.optString("downurl");
        this.update_at = data.optInt("update_at");
        // Already false by default; IslocalFillingOther and IslocalFillingBack are not touched and
        // stay false.
        IslocalFilling = false;

    }

    public PoFilling(POThemeSingle data) {
        this.sthid = data.sthid;
        this.ico = data.themeIcon;
        this.banner = data.banner;
        this.channel_pic = data.channel_pic;
        this.scid = data.scid;
        this.name = data.themeName;
        this.folder_name = data.themeFolder;
        this.downurl = data.themeDownloadUrl;
        this.update_at = data.update_at;
        // The theme's themeUrl becomes localPath, a field the JSON constructor leaves null.
        this.localPath = data.themeUrl;
        IslocalFilling = false;
    }
}
