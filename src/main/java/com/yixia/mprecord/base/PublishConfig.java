package com.yixia.mprecord.base;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.yixia.mprecord.po.MpRecordMusic;
import com.yixia.mprecord.po.MpRecordNetFilter;
import com.yixia.videoeditor.commom.db.DatabaseHelperProvider;
import com.yixia.videoeditor.po.POCaption;
import com.yixia.videoeditor.po.POCaptionType;
import com.yixia.videoeditor.recorder.xkx.POXKXTitle;

/**
 * The record and publish module's tables in the app database: the downloaded music and filters of
 * the edit screen, the theme store's titles, and the caption screen's types and captions.
 */
public class PublishConfig implements DatabaseHelperProvider.Config {

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) throws Exception {
        TableUtils.createTableIfNotExists(connectionSource, MpRecordMusic.class);
        TableUtils.createTableIfNotExists(connectionSource, MpRecordNetFilter.class);
        TableUtils.createTableIfNotExists(connectionSource, POXKXTitle.class);
        TableUtils.createTableIfNotExists(connectionSource, POCaptionType.class);
        TableUtils.createTableIfNotExists(connectionSource, POCaption.class);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws Exception {
        onCreate(db, connectionSource);
    }
}
