package com.yixia.videoeditor.commom.prefs;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yixia.videoeditor.po.POStick;
import com.yixia.videoeditor.po.POStickType;

import java.util.ArrayList;

/**
 * SharedPreferences 读写，见 {@link com.yixia.videoeditor.commom.preference.PreferenceUtils}
 */
public class SharedPrefs extends com.yixia.videoeditor.commom.preference.PreferenceUtils {

    // 贴纸: the categories from the server, the recommended and the recently used stickers, kept
    // between visits as lists under their own names
    public static ArrayList<POStickType> getStickTypes() {
        String json = getString("stick_types", "");
        if (json.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<ArrayList<POStickType>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveStickTypes(ArrayList<POStickType> types) {
        putString("stick_types", new Gson().toJson(types == null ? new ArrayList<POStickType>() : types));
    }

    public static void saveRecommendSticks(ArrayList<POStick> sticks) {
        saveStickList("RecommendStick", sticks);
    }

    public static ArrayList<POStick> getRecentSticks() {
        return getStickList("RecentStick");
    }

    public static void saveRecentSticks(ArrayList<POStick> sticks) {
        saveStickList("RecentStick", sticks);
    }

    /** The mask stickers kept from the server, before the bundled ones. */
    public static ArrayList<POStick> getCachedMaskSticks() {
        return getStickList("MaskFilter");
    }

    /** The stickers already on the phone, from every category kept. */
    public static ArrayList<POStick> getDownloadedSticks() {
        ArrayList<POStick> downloaded = new ArrayList<POStick>();
        ArrayList<POStickType> types = getStickTypes();
        if (types != null) {
            for (POStickType type : types) {
                for (POStick stick : getStickList(type.folderName)) {
                    if (stick.isDownload) {
                        downloaded.add(stick);
                    }
                }
            }
        }
        return downloaded;
    }
}
