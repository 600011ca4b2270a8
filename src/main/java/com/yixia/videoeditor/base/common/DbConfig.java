package com.yixia.videoeditor.base.common;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.yixia.videoeditor.commom.db.DatabaseHelperProvider;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POChannelOper;
import com.yixia.videoeditor.po.POForward;
import com.yixia.videoeditor.po.POSearchHistory;
import com.yixia.videoeditor.po.POUpload;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.POUserLike;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.po.detail.CommentInfo;
import com.yixia.videoeditor.po.detail.CommentUser;

/** The app's own tables in its database: the user, uploads, forwards, likes, comments, cached videos and search history. */
public class DbConfig implements DatabaseHelperProvider.Config {

    private static final Class<?>[] TABLES = {POUser.class, POUpload.class, POForward.class, POChannelOper.class, POChannel.class,
            POUserLike.class, PORewardUpload.class, POSearchHistory.class, CommentInfo.class, CommentUser.class};

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) throws Exception {
        for (Class<?> table : TABLES) {
            TableUtils.createTableIfNotExists(connectionSource, table);
        }
    }

    /** Tables a newer version adds are made; those there stay with their rows. */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws Exception {
        onCreate(db, connectionSource);
    }
}
