package com.yixia.videoeditor.commom.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yixia.videoeditor.commom.api.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 本机的播放记录：播放超过 3 秒的视频 id（最新的在前，不重复）及累计播放次数
 */
public class DataUsageHelper {

    private static final String PREFS = "play_history";
    private static final String KEY_IDS = "ids";
    private static final String KEY_PLAYS = "plays";
    /** 最多保留的记录数 */
    private static final int MAX = 200;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static List<String> ids(Context context) {
        String s = prefs(context).getString(KEY_IDS, "");
        List<String> list = new ArrayList<String>();
        if (s.length() > 0) list.addAll(Arrays.asList(s.split(",")));
        return list;
    }

    private static void saveIds(Context context, List<String> ids, long plays) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            if (sb.length() > 0) sb.append(',');
            sb.append(id);
        }
        prefs(context).edit().putString(KEY_IDS, sb.toString()).putLong(KEY_PLAYS, plays).apply();
    }

    /** 记一次播放：移到最前，次数加一 */
    public static synchronized void recordPlayCount(String scid, Context context) {
        if (scid == null || scid.length() == 0 || context == null) return;
        List<String> ids = ids(context);
        ids.remove(scid);
        ids.add(0, scid);
        while (ids.size() > MAX) ids.remove(ids.size() - 1);
        saveIds(context, ids, prefs(context).getLong(KEY_PLAYS, 0) + 1);
    }

    /** 累计播放次数 */
    public static long getDataUsage(Context context) {
        return prefs(context).getLong(KEY_PLAYS, 0);
    }

    public static int getHistoryCount(Context context) {
        return ids(context).size();
    }

    public static synchronized void clearHistory(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static synchronized void deleteHistory(String scid, Context context) {
        List<String> ids = ids(context);
        if (ids.remove(scid)) saveIds(context, ids, prefs(context).getLong(KEY_PLAYS, 0));
    }

    /**
     * 第 page 页（从 1 起）的记录，每页 size 条，格式同视频列表接口：{"status":200,"result":[{"scid":..}]}；
     * 视频信息向服务器按 id 取（channels.json），取不到时只有 id
     */
    public String queryHistory(Context context, int page, int size) {
        List<String> ids = ids(context);
        JSONArray array = new JSONArray();
        int from = Math.max(0, (page - 1) * size);
        try {
            for (int i = from; i < ids.size() && i < from + size; i++) {
                array.put(new JSONObject().put("scid", ids.get(i)));
            }
            List<String> pageIds = ids.subList(Math.min(from, ids.size()), Math.min(from + size, ids.size()));
            String videos = pageIds.isEmpty() ? null : ApiClient.get(ApiClient.getBaseUrl() + "channels.json",
                    Collections.singletonMap("scids", TextUtils.join(",", pageIds)));
            if (ResponseUtils.isSuccess(videos)) {
                return videos;
            }
            return new JSONObject().put("status", 200).put("total", ids.size()).put("result", array).toString();
        } catch (Exception e) {
            return "";
        }
    }
}
