package com.yixia.videoeditor.po;

import java.io.Serializable;

/**
 * One theme (filter, sticker set, filling or music) as the server lists it and as it is kept once
 * downloaded: its names, icon, download address and local folder.
 */
public class POThemeSingle implements DontObs, Serializable {
    /** Theme id. */
    public String sthid;
    public String scid;
    /** Folder name of the theme. */
    public String themeName;
    public String themeDisplayName;
    /** 贴纸类主题里的贴纸 */
    public java.util.ArrayList<POStick> stickList;
    public String themeIcon;
    public String themeDownloadUrl;
    /** Local folder the theme is unpacked into. */
    public String themeFolder;
    /** Local path of the theme. */
    public String themeUrl;
    public String banner;
    public String channel_pic;
    public String category;
    public int type;
    public int width;
    public int height;
    public int duration;
    public boolean isHasSound;
    /** Version of the theme. */
    public int update_at;
}
