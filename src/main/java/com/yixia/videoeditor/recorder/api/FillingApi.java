package com.yixia.videoeditor.recorder.api;

import android.content.Context;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POMVandMusicTitle;
import com.yixia.videoeditor.po.POStick;
import com.yixia.videoeditor.po.POStickType;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.POThemeWeather;
import com.yixia.videoeditor.po.PoFilling;
import com.yixia.videoeditor.recorder.xkx.MusicGroupItem;
import com.yixia.videoeditor.recorder.xkx.POGroupMusic;
import com.yixia.videoeditor.recorder.xkx.POXKXTitle;
import com.yixia.videoeditor.recorder.xkx.Theater.model.ThemeRecord;
import com.yixia.videoeditor.ui.record.xkx.OnlineMusicResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The recorder's material lists from the server: fillings, stickers, music and its groups, MV
 * themes, theater categories, the weather the weather themes show. Each answer has the form
 * {"status":200,"result":[...]}; a failed request gives null.
 */
public class FillingApi {

    private static JSONObject call(String name, Object... keyValues) {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        String resp = ApiClient.get(ApiClient.getBaseUrl() + name, params);
        if (resp == null || resp.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(resp);
            return json.optInt("status") == 200 ? json : null;
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    private static JSONArray result(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONArray array = json.optJSONArray("result");
        return array != null ? array : new JSONArray();
    }

    /** Fillings (backgrounds of imported pictures) of the given kind. */
    public static ArrayList<PoFilling> getFillings(Context context, int page, int per, int type) {
        JSONArray array = result(call("filling_list.json", "page", page, "per", per, "type", type));
        if (array == null) {
            return null;
        }
        ArrayList<PoFilling> list = new ArrayList<PoFilling>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new PoFilling(array.optJSONObject(i)));
        }
        return list;
    }

    /** Sticker categories. */
    public static ArrayList<POStickType> getStickTypes(String token, int page, int per) {
        JSONArray array = result(call("stick_types.json", "token", token, "page", page, "per", per));
        if (array == null) {
            return null;
        }
        ArrayList<POStickType> list = new ArrayList<POStickType>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new POStickType(array.optJSONObject(i)));
        }
        return list;
    }

    /** Stickers recommended for where the user is. */
    public static ArrayList<POStick> loadRecommendSticks(Context context, String location) {
        JSONArray array = result(call("stick_recommend.json", "location", location));
        if (array == null) {
            return null;
        }
        ArrayList<POStick> list = new ArrayList<POStick>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new POStick(array.optJSONObject(i), POStick.RECOMMEND_STICK));
        }
        return list;
    }

    /** Today's weather where the user is, for the weather themes. */
    public static POThemeWeather getWeather() {
        JSONObject json = call("weather.json");
        return json != null && json.optJSONObject("result") != null ? new POThemeWeather(json.optJSONObject("result")) : null;
    }

    /** Music (type "36": recommended) or MV themes the server lists. */
    public static ArrayList<POThemeSingle> getMusicList(Context context, boolean recommend, String token, int page, int per,
                                                        String type) {
        return themes(call("music_list.json", "token", token, "recommend", recommend ? 1 : 0, "page", page, "per", per,
                "type", type));
    }

    /** A theme store page: the themes of a category, per to a page (size: the store's row size). */
    public static ArrayList<POThemeSingle> loadThemes(Context context, int type, String category, int page, int per,
                                                      int size) {
        return themes(call("theme_list.json", "token", VideoApplication.getToken(), "type", type, "category", category,
                "page", page, "per", per, "size", size));
    }

    /** A page of the online music of the kind themeType. */
    public static OnlineMusicResult getOnlineMusic(Context context, String token, int page, int per, int themeType) {
        ArrayList<POThemeSingle> themes = themes(call("music_list.json", "token", token, "page", page, "per", per,
                "type", themeType));
        return themes == null ? null : new OnlineMusicResult(themes);
    }

    /** A page of the theater store's themes of a category. */
    public static ArrayList<POThemeSingle> getTheaterThemes(Context context, String token, int page, int per,
                                                            int category) {
        return themes(call("theme_list.json", "token", token, "category", category, "page", page, "per", per));
    }

    /** A theme store page of the kind type: the themes of a category (keyword: search words, or null). */
    public static ArrayList<POThemeSingle> getThemes(Context context, String keyword, String category, int page, int per,
                                                     int type) {
        return themes(call("theme_list.json", "token", VideoApplication.getToken(), "keyword", keyword, "type", type,
                "category", category, "page", page, "per", per));
    }

    public static ArrayList<POThemeSingle> getRecommendMvList(Context context, String token) {
        return themes(call("theme_recommend.json", "token", token));
    }

    private static ArrayList<POThemeSingle> themes(JSONObject json) {
        JSONArray array = result(json);
        if (array == null) {
            return null;
        }
        ArrayList<POThemeSingle> list = new ArrayList<POThemeSingle>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            POThemeSingle theme = new POThemeSingle();
            theme.sthid = o.optString("sthid", null);
            theme.themeName = o.optString("folder_name", o.optString("name"));
            theme.themeDisplayName = o.optString("name");
            theme.themeIcon = o.optString("ico", null);
            theme.themeDownloadUrl = o.optString("downurl", null);
            theme.musicName = theme.themeName;
            theme.musicTitle = o.optString("title", theme.themeDisplayName);
            theme.topic = o.optString("topic", null);
            theme.music = o.optString("music", null);
            theme.themeType = o.optInt("type", 0);
            theme.update_at = o.optInt("update_at");
            theme.isRecommend = o.optInt("recommend", 0) == 1;
            theme.position = i;
            list.add(theme);
        }
        return list;
    }

    /** The music and MV categories with their counts; key names the versions the app holds. */
    public static ArrayList<POMVandMusicTitle> getMusicTitles(Context context, String token, String key) {
        JSONArray array = result(call("music_titles.json", "token", token, "key", key));
        if (array == null) {
            return null;
        }
        ArrayList<POMVandMusicTitle> list = new ArrayList<POMVandMusicTitle>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            list.add(new POMVandMusicTitle(o.optString("type"), o.optInt("cnt"), o.optString("update_at"),
                    o.optBoolean("is_music")));
        }
        return list;
    }

    /** The theme store's titles (its tabs). */
    public static ArrayList<POXKXTitle> getTitles(Context context, String token) {
        return titles(call("theme_titles.json", "token", token));
    }

    /** The theme store's titles with how many themes each gained; key names the versions the app holds. */
    public static ArrayList<POXKXTitle> getTitleUpdates(Context context, String token, String key) {
        return titles(call("theme_title_updates.json", "token", token, "key", key));
    }

    private static ArrayList<POXKXTitle> titles(JSONObject json) {
        JSONArray array = result(json);
        if (array == null) {
            return null;
        }
        ArrayList<POXKXTitle> list = new ArrayList<POXKXTitle>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            list.add(new POXKXTitle(o.optString("typeid"), o.optInt("cnt"), o.optString("update_at"), false,
                    o.optString("typename")));
        }
        return list;
    }

    /** Whether themes of the kind came out since the user last looked. */
    public static boolean hasNewTheme(String token, int themeType) {
        return getNewThemeCount(token, themeType) > 0;
    }

    /** How many themes of the kind came out since the user last looked. */
    public static int getNewThemeCount(String token, int themeType) {
        JSONObject json = call("theme_new.json", "token", token, "type", themeType);
        return json == null ? 0 : json.optInt("result");
    }

    /** The music store's groups (its tabs). */
    public static ArrayList<MusicGroupItem> getMusicGroups(Context context, String token) {
        JSONArray array = result(call("music_groups.json", "token", token));
        if (array == null) {
            return null;
        }
        ArrayList<MusicGroupItem> list = new ArrayList<MusicGroupItem>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new MusicGroupItem(array.optJSONObject(i)));
        }
        return list;
    }

    /** The sub-groups of a music group, each with its music. */
    public static ArrayList<POGroupMusic> getMusicSubGroups(Context context, String token, int groupId) {
        JSONArray array = result(call("music_subgroups.json", "token", token, "group", groupId));
        if (array == null) {
            return null;
        }
        ArrayList<POGroupMusic> list = new ArrayList<POGroupMusic>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            POGroupMusic group = new POGroupMusic();
            group.sthid = o.optString("sthid", null);
            group.type = o.optInt("type");
            group.name = o.optString("name");
            group.update_at = o.optInt("update_at");
            JSONObject wrapper = new JSONObject();
            try {
                wrapper.put("status", 200);
                wrapper.put("result", o.optJSONArray("music"));
            } catch (org.json.JSONException e) {
                Logger.error(e);
            }
            group.music = themes(wrapper);
            list.add(group);
        }
        return list;
    }

    /** The theater store's categories, with their theme counts. */
    public static ArrayList<ThemeRecord> getTheaterCategories(Context context, String token) {
        JSONArray array = result(call("theater_categories.json", "token", token));
        if (array == null) {
            return null;
        }
        ArrayList<ThemeRecord> list = new ArrayList<ThemeRecord>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new ThemeRecord(array.optJSONObject(i)));
        }
        return list;
    }
}
