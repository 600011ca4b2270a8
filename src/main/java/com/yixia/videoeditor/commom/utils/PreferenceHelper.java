package com.yixia.videoeditor.commom.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yixia.videoeditor.commom.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 未登录时在本机记下的赞：按用户（未登录为空串）保存赞过的视频 id，
 * 登录后由接口数据代替
 */
public class PreferenceHelper {

    private static final String PREFS = "local_likes";

    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    public PreferenceHelper() {
        Context context = PreferenceUtils.appContext();
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /** 赞过的视频 id，最新的在前 */
    public List<String> getLikedIds(String uid) {
        String ids = prefs.getString(key(uid), "");
        List<String> list = new ArrayList<String>();
        if (ids.length() > 0) list.addAll(Arrays.asList(ids.split(",")));
        return list;
    }

    public int getLikedCount(String uid) {
        return getLikedIds(uid).size();
    }

    public boolean isLiked(String uid, String scid) {
        return scid != null && getLikedIds(uid).contains(scid);
    }

    public void save() {
        editor.apply();
    }

    private static String key(String uid) {
        return "liked_" + (uid == null ? "" : uid);
    }
}
