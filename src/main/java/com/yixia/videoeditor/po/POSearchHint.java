/*
 * Plain holder for one search hint entry, carrying a user's icon, suid, nickname, fan count and
 * verification level.
 */
package com.yixia.videoeditor.po;

/**
 * 搜索提示文字的po对象(指 热门搜索转词 )
 */
public class POSearchHint implements DontObs {
    public String icon;
    public String suid;
    public boolean specialShow; // 是否有特别用户
    public int fans;
    public String nick;
    public int talent_v;
}
