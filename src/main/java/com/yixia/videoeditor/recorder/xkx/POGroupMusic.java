/*
 * Serializable record of one music group: its id string, type, name, update time, a new flag and
 * its tunes.
 */
package com.yixia.videoeditor.recorder.xkx;

import com.yixia.videoeditor.po.POThemeSingle;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * 音乐分组
 * 
 */
public class POGroupMusic implements Serializable {
    private static final long serialVersionUID = 6344898161555655130L;
    public String sthid;
    public int type;
    public String name;
    public int update_at;
    /** 是否为新添加的音乐 **/
    public boolean isNew = false;

    public ArrayList<POThemeSingle> music;
}
