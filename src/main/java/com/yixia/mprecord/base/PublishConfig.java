package com.yixia.mprecord.base;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.yixia.mprecord.po.MpRecordMusic;
import com.yixia.mprecord.po.MpRecordNetFilter;
import com.yixia.videoeditor.commom.db.DatabaseHelperProvider;
import com.yixia.videoeditor.po.POCaption;
import com.yixia.videoeditor.po.POCaptionType;
import com.yixia.videoeditor.po.POMVandMusicTitle;
import com.yixia.videoeditor.po.PoFilling;
import com.yixia.videoeditor.po.ThemeSenseTimePO;
import com.yixia.videoeditor.po.themedb.POThemeMusic;
import com.yixia.videoeditor.po.themedb.POThemeMv;
import com.yixia.videoeditor.po.themedb.POThemeStarchaser;
import com.yixia.videoeditor.po.themedb.POThemeVoice;
import com.yixia.videoeditor.recorder.xkx.MusicGroupItem;
import com.yixia.videoeditor.recorder.xkx.PONoGroupMusicTitle;
import com.yixia.videoeditor.recorder.xkx.POSecondMusicTitle;
import com.yixia.videoeditor.recorder.xkx.POXKXTitle;
import com.yixia.videoeditor.recorder.xkx.Theater.model.ThemeRecord;

/**
 * The record and publish module's tables in the app database: the downloaded music and filters of
 * the edit screen, the theme store's titles, the caption screen's types and captions, the themes,
 * music groups and titles, theater records, fillings and face themes the recorder keeps.
 */
public class PublishConfig implements DatabaseHelperProvider.Config {

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) throws Exception {
        TableUtils.createTableIfNotExists(connectionSource, MpRecordMusic.class);
        TableUtils.createTableIfNotExists(connectionSource, MpRecordNetFilter.class);
        TableUtils.createTableIfNotExists(connectionSource, POXKXTitle.class);
        TableUtils.createTableIfNotExists(connectionSource, POCaptionType.class);
        TableUtils.createTableIfNotExists(connectionSource, POCaption.class);
        for (Class<?> table : new Class<?>[] {POThemeVoice.class, POThemeMusic.class, POThemeMv.class, POThemeStarchaser.class,
                POMVandMusicTitle.class, MusicGroupItem.class, PONoGroupMusicTitle.class, POSecondMusicTitle.class, ThemeRecord.class,
                PoFilling.class, ThemeSenseTimePO.class}) {
            TableUtils.createTableIfNotExists(connectionSource, table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws Exception {
        onCreate(db, connectionSource);
    }
}
