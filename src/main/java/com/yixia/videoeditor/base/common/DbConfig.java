package com.yixia.videoeditor.base.common;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.yixia.videoeditor.commom.db.DatabaseHelperProvider;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POChannelOper;
import com.yixia.videoeditor.po.PODrafts;
import com.yixia.videoeditor.po.POForward;
import com.yixia.videoeditor.po.POMessageTalk;
import com.yixia.videoeditor.po.POPrivateMessage;
import com.yixia.videoeditor.po.POSearchHistory;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.po.POUpload;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.POUserAt;
import com.yixia.videoeditor.po.POUserLike;
import com.yixia.videoeditor.po.Reward.PORewardUpload;

/**
 * The app's own tables in its database: the user, uploads, forwards, likes, cached videos, search
 * history, drafts, private messages, used topics and people @-ed.
 */
public class DbConfig implements DatabaseHelperProvider.Config {

    private static final Class<?>[] TABLES = {POUser.class, POUpload.class, POForward.class, POChannelOper.class, POChannel.class,
            POUserLike.class, PORewardUpload.class, POSearchHistory.class,
            PODrafts.class, POMessageTalk.class, POPrivateMessage.class, POTopic.class, POUserAt.class};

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
