package com.yixia.videoeditor.po;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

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
    /** The row view a `LeftSlideListView` hands its touches to (not serialized). */
    public transient com.yixia.videoeditor.ui.view.SlideView slideView;
    public String themeDownloadUrl;
    /** Local folder the theme is unpacked into. */
    public String themeFolder;
    /** Local path of the theme. */
    public String themeUrl;
    public String banner;
    /** Cover the theater store shows. */
    public String shop_icon;
    public String channel_pic;
    public String category;
    public int type;
    public int width;
    public int height;
    public int duration;
    public boolean isHasSound;
    /** Version of the theme. */
    public int update_at;

    /** Where the theme stands: on disk, downloading, waiting, or only listed by the server. */
    public static final int STATUS_DOWNLOADED = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_INTERRUPTED = 2;
    public static final int STATUS_ONLINE = 3;
    public static final int STATUS_WAITING = 4;
    /** Shipped in the app's assets. */
    public static final int STATUS_NEST = 5;
    /** themeType of the "no theme" entry. */
    public static final int TYPE_EMPTY = 99;
    /** themeName of the entry that opens the theme store. */
    public static final String THEME_STONE = "Stone";

    public int status = STATUS_ONLINE;
    /** Download progress, 0 to 100. */
    public int percent;
    /** Index in the list the theme is shown in. */
    public int position;
    /** Column of the theme in its row, where a list shows several a row. */
    public int positionY;
    /** Kind of theme (the download code of the screen it belongs to: 13 music, 15 MV music, 16 voice, ...). */
    public int themeType;
    /** Icon from the app's drawables, 0 for a downloaded icon. */
    public int themeIconResource;
    public String desc;
    /** Face theme: the picture shown whole, and the faces it has room for. */
    public String bigImage;
    public ArrayList<FaceImage> faceImageList;

    /** A face place of a face theme: its picture, its button and where they stand (in 480 wide). */
    public static class FaceImage implements Serializable {
        public String image;
        public String imageButtonIcon;
        public int x;
        public int y;
        public int faceImageWidth;
        public int imageButtonWidth;
    }
    /** Topic the theme joins a published video to. */
    public String topic;
    /** The theme's music: its file, name and the title shown. */
    public String musicPath;
    public String musicName;
    public String musicTitle;
    public String music;
    /** 0: the theme takes the recorded sound away; else it keeps it. */
    public int musicType;
    public int musicCategoryType;
    /** Music files of a theme that plays one of several, at random. */
    public ArrayList<String> musics;
    public String previewVideoPath;
    public String update_time;
    public long downloadtime;
    public boolean isUseed;
    public boolean isRecommend;
    public boolean isVoiceChange;
    public boolean isEmpty;
    public boolean isMv;
    public boolean isFilter;
    public boolean isWatermark;
    public boolean isPlaying;
    /** A paid theme: locked until bought. */
    public boolean isLock;
    public boolean isBuy;
    public int price;

    public POThemeSingle() {
    }

    /** A sticker or mask from the sticker lists, to be downloaded as a theme. */
    public POThemeSingle(POStick stick) {
        themeName = stick.key;
        themeDisplayName = stick.name;
        themeIcon = stick.icon_url;
        themeDownloadUrl = stick.download_url;
        themeFolder = stick.folder_path;
        category = stick.category;
        type = stick.type;
        width = stick.width;
        height = stick.height;
        duration = stick.duration;
        isHasSound = stick.isHasSound;
        update_at = stick.update_at;
        if (stick.isDownload) {
            status = STATUS_DOWNLOADED;
        }
    }

    /** A filling background as the server lists it. */
    public POThemeSingle(PoFilling filling) {
        sthid = filling.sthid;
        scid = filling.scid;
        themeName = filling.folder_name;
        themeDisplayName = filling.name;
        themeIcon = filling.ico;
        banner = filling.banner;
        channel_pic = filling.channel_pic;
        desc = filling.desc;
        music = filling.music;
        themeDownloadUrl = filling.downurl;
        update_at = filling.update_at;
        if (filling.localPath != null) {
            themeFolder = filling.localPath;
            status = STATUS_DOWNLOADED;
        }
    }

    /** The theme a caption is downloaded as: its folder name, title, icon and zip. */
    public static POThemeSingle getThemeByCaption(POCaption caption) {
        if (caption == null) {
            return null;
        }
        POThemeSingle theme = new POThemeSingle();
        theme.sthid = caption.sthid;
        theme.themeName = caption.folder_name;
        theme.themeDisplayName = caption.name;
        theme.themeIcon = caption.icon;
        theme.channel_pic = caption.channel_pic;
        theme.themeDownloadUrl = caption.downurl;
        return theme;
    }

    public boolean isDownloadedMusic() {
        return status == STATUS_DOWNLOADED;
    }

    public boolean isDownloadingMusic() {
        return status == STATUS_DOWNLOADING || status == STATUS_WAITING;
    }

    public boolean isNestMusic() {
        return status == STATUS_NEST;
    }

    public boolean isOnlineMusic() {
        return status == STATUS_ONLINE || status == STATUS_INTERRUPTED;
    }

    public boolean isEmpty() {
        return isEmpty || themeType == TYPE_EMPTY;
    }

    public boolean isMV() {
        return isMv;
    }

    public boolean isFilter() {
        return isFilter;
    }

    public boolean isWatermark() {
        return isWatermark;
    }

    public boolean isStoneTheme() {
        return THEME_STONE.equals(themeName);
    }

    public boolean isLocked() {
        return isLock && !isBuy;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isMultiMusic() {
        return musics != null && musics.size() > 1;
    }

    /** Picks another of the theme's music files at random as its music. */
    public void randomNextMusic(File mediaDir) {
        if (!isMultiMusic()) {
            return;
        }
        File folder = themeFolder != null ? new File(themeFolder) : new File(mediaDir, themeName);
        String next;
        do {
            next = new File(folder, musics.get(new Random().nextInt(musics.size()))).getPath();
        } while (next.equals(musicPath));
        musicPath = next;
    }

    /** Takes what the theme's files on disk tell (loaded after a download) into this entry. */
    public void update(POThemeSingle loaded) {
        if (loaded == null) {
            return;
        }
        themeFolder = loaded.themeFolder;
        themeUrl = loaded.themeUrl;
        if (loaded.musicPath != null) {
            musicPath = loaded.musicPath;
        }
        if (loaded.musics != null) {
            musics = loaded.musics;
        }
        if (themeIcon == null) {
            themeIcon = loaded.themeIcon;
        }
        isMv = isMv || loaded.isMv;
        isFilter = isFilter || loaded.isFilter;
        isWatermark = isWatermark || loaded.isWatermark;
        status = STATUS_DOWNLOADED;
    }
}
