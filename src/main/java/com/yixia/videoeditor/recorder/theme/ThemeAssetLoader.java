package com.yixia.videoeditor.recorder.theme;

import android.content.Context;
import android.content.res.AssetManager;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ZipUtils;
import com.yixia.videoeditor.po.POStick;
import com.yixia.videoeditor.po.POThemeSingle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Themes on disk. A theme is a folder named after the theme (themeName) holding
 * themeName.json (its names and ids), its icon, its music and the files the engine reads. The
 * themes shipped with the app come as zips under the assets' "theme" folder and are unpacked into
 * the theme directory once (AssertService); downloaded ones are unpacked under "Downloads".
 */
public class ThemeAssetLoader {

    /** Folder of the app's assets holding the shipped theme zips. */
    private static final String ASSET_THEME_DIR = "theme";
    private static final String[] MUSIC_EXTENSIONS = {".mp3", ".m4a", ".aac", ".wav"};

    /** Unpacks every theme zip shipped in the assets into themeDir. */
    public static void extractAssets(Context context, File themeDir) throws IOException {
        if (themeDir == null) {
            return;
        }
        themeDir.mkdirs();
        AssetManager assets = context.getAssets();
        String[] names = assets.list(ASSET_THEME_DIR);
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (!name.endsWith(".zip")) {
                continue;
            }
            File zip = new File(themeDir, name);
            try (InputStream in = assets.open(ASSET_THEME_DIR + "/" + name);
                 OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            ZipUtils.unzip(zip.getPath(), themeDir.getPath());
            zip.delete();
        }
    }

    /** The folder the themes of baseDir live in, made if missing; null when it can't be made. */
    public static File getThemeDirectory(Context context, File baseDir) {
        if (baseDir == null) {
            return null;
        }
        if (!baseDir.exists() && !baseDir.mkdirs()) {
            return null;
        }
        return baseDir;
    }

    /**
     * The themes in dir/group, one per folder, in the order of the string array orderRes (names
     * not in it come after, by name); orderRes <= 0 keeps folder-name order.
     */
    public static ArrayList<POThemeSingle> loadThemes(Context context, File dir, String group, int orderRes) {
        ArrayList<POThemeSingle> themes = new ArrayList<POThemeSingle>();
        File groupDir = group == null ? dir : new File(dir, group);
        File[] folders = groupDir.listFiles();
        if (folders == null) {
            return themes;
        }
        Arrays.sort(folders);
        for (File folder : folders) {
            if (folder.isDirectory()) {
                POThemeSingle theme = parseTheme(dir, folder);
                if (theme != null) {
                    themes.add(theme);
                }
            }
        }
        if (orderRes > 0 && context != null) {
            final List<String> order = Arrays.asList(context.getResources().getStringArray(orderRes));
            java.util.Collections.sort(themes, (a, b) -> rank(order, a.themeName) - rank(order, b.themeName));
        }
        for (int i = 0; i < themes.size(); i++) {
            themes.get(i).position = i;
        }
        return themes;
    }

    private static int rank(List<String> order, String name) {
        int i = order.indexOf(name);
        return i < 0 ? order.size() : i;
    }

    /** Group (under the theme folder) of the music shipped with the app. */
    private static final String MUSIC_ASSETS = "MusicAssets";

    /** The music shipped with the app (unpacked under dir/MusicAssets). */
    public static ArrayList<POThemeSingle> loadMusic(Context context, File dir) {
        ArrayList<POThemeSingle> music = loadThemes(context, dir, MUSIC_ASSETS, -1);
        for (POThemeSingle theme : music) {
            theme.status = POThemeSingle.STATUS_NEST;
            if (theme.musicName == null) {
                theme.musicName = theme.themeName;
            }
        }
        return music;
    }

    /** The music a video made of pictures gets when none is chosen: the first shipped one, or null. */
    public static POThemeSingle loadDefaultTheme(Context context, File dir) {
        ArrayList<POThemeSingle> music = loadMusic(context, dir);
        return music.isEmpty() ? null : music.get(0);
    }

    /** The stickers (masks) of dir/group, one per folder, in the order of orderRes. */
    public static ArrayList<POStick> loadSticks(Context context, File dir, String group, int orderRes) {
        ArrayList<POStick> sticks = new ArrayList<POStick>();
        for (POThemeSingle theme : loadThemes(context, dir, group, orderRes)) {
            sticks.add(new POStick(theme));
        }
        return sticks;
    }

    /** The downloaded themes of dir/group, by themeName. */
    public static HashMap<String, POThemeSingle> loadDownloadedThemes(Context context, File dir, String group) {
        HashMap<String, POThemeSingle> map = new HashMap<String, POThemeSingle>();
        for (POThemeSingle theme : loadThemes(context, dir, group, -1)) {
            map.put(theme.themeName, theme);
        }
        return map;
    }

    /** The folder of the theme named themeName under dir (itself or one group down), or null. */
    public static File findThemeDir(Context context, File dir, String themeName, int themeType) {
        if (dir == null || themeName == null) {
            return null;
        }
        File folder = new File(dir, themeName);
        if (folder.isDirectory()) {
            return folder;
        }
        File[] groups = dir.listFiles();
        if (groups != null) {
            for (File group : groups) {
                folder = new File(group, themeName);
                if (folder.isDirectory()) {
                    return folder;
                }
            }
        }
        return null;
    }

    /** The folder path of the theme named themeName under dir (itself or one group down), or "". */
    public static String getThemeFolder(Context context, File dir, String themeName) {
        File folder = findThemeDir(context, dir, themeName, 0);
        return folder == null ? "" : folder.getAbsolutePath();
    }

    /** The folder path of theme downloaded under dir/Downloads, or "" when it is not there. */
    public static String getLocalThemeFolder(Context context, File dir, POThemeSingle theme, String category) {
        File folder = findThemeDir(context, new File(dir, "Downloads"), theme.themeName, theme.themeType);
        return folder == null ? "" : folder.getAbsolutePath();
    }

    /** The theme named themeName downloaded under dir, or null when it is not there. */
    public static POThemeSingle findTheme(Context context, File dir, String themeName, int themeType) {
        File folder = findThemeDir(context, dir, themeName, themeType);
        return folder == null ? null : parseTheme(dir, folder);
    }

    /** A downloaded theme of the mask type, read like any theme folder. */
    public static POThemeSingle loadMaskTypeTheme(File themeDir, File folder, POThemeSingle info) {
        return parseTheme(themeDir, folder);
    }

    /** A downloaded mask: the given stick (or a new one) now held in folder. */
    public static POStick loadMaskTheme(File themeDir, File folder, POStick stick) {
        if (stick == null) {
            stick = new POStick();
            stick.key = folder.getName();
        }
        stick.folder_path = folder.getPath();
        stick.isDownload = true;
        return stick;
    }

    /**
     * Reads a theme folder: its json (themeName.json) for names and ids, its icon and its music
     * files. Null when the folder is missing.
     */
    public static POThemeSingle parseTheme(File themeDir, File folder) {
        if (folder == null || !folder.isDirectory()) {
            return null;
        }
        POThemeSingle theme = new POThemeSingle();
        theme.themeName = folder.getName();
        theme.themeDisplayName = folder.getName();
        theme.themeFolder = folder.getPath();
        theme.themeUrl = folder.getPath();
        theme.status = POThemeSingle.STATUS_DOWNLOADED;
        File json = new File(folder, folder.getName() + ".json");
        if (json.exists()) {
            try {
                JSONObject config = new JSONObject(FileUtils.readFile(json).toString());
                theme.themeDisplayName = config.optString("themeDisplayName", theme.themeDisplayName);
                theme.sthid = config.optString("sthid", null);
                theme.topic = config.optString("topic", null);
                theme.musicName = config.optString("musicName", null);
                theme.musicTitle = config.optString("musicTitle", null);
                theme.themeType = config.optInt("themeType", theme.themeType);
                theme.musicType = config.optInt("musicType", theme.musicType);
                theme.isMv = config.optBoolean("isMv", theme.isMv);
                theme.isFilter = config.optBoolean("isFilter", theme.isFilter);
                theme.isWatermark = config.optBoolean("isWatermark", theme.isWatermark);
                String music = config.optString("musicPath", null);
                if (music != null) {
                    theme.musicPath = new File(folder, music).getPath();
                }
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        File icon = new File(folder, "icon.png");
        if (icon.exists()) {
            theme.themeIcon = "file://" + icon.getPath();
        }
        String[] files = folder.list();
        if (files != null) {
            Arrays.sort(files);
            for (String name : files) {
                for (String ext : MUSIC_EXTENSIONS) {
                    if (name.toLowerCase().endsWith(ext)) {
                        if (theme.musics == null) {
                            theme.musics = new ArrayList<String>();
                        }
                        theme.musics.add(name);
                    }
                }
            }
        }
        if (theme.musicPath == null && theme.musics != null) {
            theme.musicPath = new File(folder, theme.musics.get(0)).getPath();
        }
        return theme;
    }

    /** Keeps the theme's ids and chosen music in its json, where parseTheme reads them back. */
    public static void saveThemeConfig(File themeDir, POThemeSingle theme) {
        if (theme == null || theme.themeFolder == null) {
            return;
        }
        File folder = new File(theme.themeFolder);
        try {
            JSONObject config = new JSONObject();
            config.put("themeDisplayName", theme.themeDisplayName);
            config.put("sthid", theme.sthid);
            config.put("topic", theme.topic);
            config.put("musicName", theme.musicName);
            config.put("musicTitle", theme.musicTitle);
            config.put("themeType", theme.themeType);
            config.put("musicType", theme.musicType);
            config.put("isMv", theme.isMv);
            config.put("isFilter", theme.isFilter);
            config.put("isWatermark", theme.isWatermark);
            if (theme.musicPath != null) {
                config.put("musicPath", new File(theme.musicPath).getName());
            }
            if (theme.musics != null) {
                config.put("musics", new JSONArray(theme.musics));
            }
            try (OutputStream out = new FileOutputStream(new File(folder, folder.getName() + ".json"))) {
                out.write(config.toString().getBytes("UTF-8"));
            }
        } catch (JSONException | IOException e) {
            Logger.error(e);
        }
    }

    /** The "no theme" entry that heads a theme list of the given size. */
    public static POThemeSingle createEmptyTheme(Context context, int count) {
        POThemeSingle theme = new POThemeSingle();
        theme.themeName = context.getString(R.string.empty_theme_displayname);
        theme.themeDisplayName = theme.themeName;
        theme.themeType = POThemeSingle.TYPE_EMPTY;
        theme.isEmpty = true;
        theme.isMv = true;
        theme.status = POThemeSingle.STATUS_NEST;
        theme.position = 0;
        return theme;
    }
}
