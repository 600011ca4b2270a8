/*
 * Posts ad event records to the report host read from ConfigPreferences, and keeps unsent or
 * deferred records in SQLite for a later upload. A failed single report, or an idea flagged for
 * sync reporting, becomes a row in cachedata. activateBatch then posts every such row in one
 * request and deletes them only after success. Third-party tracking URLs get per-vendor device
 * parameters appended; failures go to cachedata_third, and each successful main report or
 * third-party hit re-sends the stored URLs.
 */
package com.yixia.sdk.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.yixia.db.DatabaseHelper;
import com.yixia.http.XHttp;
import com.yixia.http.XHttpCallback;
import com.yixia.http.XHttpClient;
import com.yixia.http.XHttpException;
import com.yixia.http.XHttpParams;
import com.yixia.http.XHttpRequest;
import com.yixia.http.XHttpResponse;
import com.yixia.sdk.model.CacheModel;
import com.yixia.sdk.model.IdeaList;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.util.AdIdHelper;
import com.yixia.util.ArrayUtils;
import com.yixia.util.ConfigPreferences;
import com.yixia.util.Device;
import com.yixia.util.LogUtils;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.crypto.Encryptor;

import java.util.ArrayList;
import java.util.List;

class ReportImpl extends Report {
    private final String TABLE_NAME = "cachedata";
    private final String TABLE_NAME_THIRD = "cachedata_third";
    private final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, qid TEXT, cid TEXT, aid TEXT, iid TEXT, costType TEXT, tid TEXT, time TEXT, state INTEGER)";
    private final String SQL_CREATE_TABLE_THIRD = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_THIRD + " (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, url TEXT)";
    /**
     * Format placeholders are table name, column name and column type, in that order.
     */
    private final String SQL_ADD_COLUMN = "ALTER TABLE %1$s ADD COLUMN %2$s %3$s";
    private final String COLUMN_TYPE = "TEXT";

    private Context context;
    private XHttpClient httpClient;
    private DatabaseHelper helper;
    private String userId;
    private XHttpParams miaoZhenPublicParams;
    private XHttpParams adMasterPublicParams;
    private XHttpParams guoShuangPublicParams;
    private String dongfengPublicParams;

    /**
     * Only one batch upload may be in flight. activateBatch sets this flag, and every callback or
     * exception path of that upload clears it.
     */
    private boolean reportingBatch = false;

    @Override
    public void init(Context context) {
        // The application context is kept so that a passed Activity is not held by this long-lived
        // singleton.
        this.context = context.getApplicationContext();
        // The user id is read once here, and every later report sends this value even if the
        // signed-in user changes afterwards.
        this.userId = UserManager.getInstance().getUserId();
        AdIdHelper.init(context);
        initDatabase();
        initHttpClient();
    }

    private void initDatabase() {
        // Database schema version 3; the callback below creates both tables on a fresh install and
        // migrates older schemas.
        helper = DatabaseHelper.create(context, DatabaseHelper.Config.create("", 3, new DatabaseHelper.Callback() {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Reopens a closed database through the helper before running the create
                // statements.
                if (!db.isOpen()) {
                    helper.onOpen(db);
                }
                db.execSQL(SQL_CREATE_TABLE);
                db.execSQL(SQL_CREATE_TABLE_THIRD);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Version 1 falls through so it also gets the columns added in version 2.
                switch (oldVersion) {
                    // The CREATE uses IF NOT EXISTS, so an existing table is left as it is and the
                    // ALTER statements below still run on it. An oldVersion other than 1 or 2
                    // makes no change.
                    case 1:
                        db.execSQL(SQL_CREATE_TABLE);
                    case 2:
                        db.execSQL(String.format(SQL_ADD_COLUMN, TABLE_NAME, "", COLUMN_TYPE));
                        // Adds the costType column that insert2Database writes and queryAll reads.
                        db.execSQL(String.format(SQL_ADD_COLUMN, TABLE_NAME, "costType", COLUMN_TYPE));
                        db.execSQL(String.format(SQL_ADD_COLUMN, TABLE_NAME, "", COLUMN_TYPE));
                }
            }

            // A downgrade leaves the schema unchanged.
            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            }
        }));
    }

    /**
     * Device identifiers are read and encrypted once, then packed into fixed parameter sets that
     * getThirdUrl reuses for every third-party hit. The raw MAC is kept next to its encrypted form
     * because the vendor sets use both.
     */
    private void initHttpClient() {
        httpClient = XHttp.getClient();
        String imei = Device.Ids.getImei(context);
        String encryptIMEI = Encryptor.encrypt(imei);
        String androidId = Device.Ids.getAndroidId(context);
        String encryptAndroidId = Encryptor.encrypt(androidId);
        String encryptMAC = Encryptor.encrypt(Device.Network.getMac(context));
        String gsMAC = Device.Network.getMac(context);
        String unique = ArrayUtils.getUniqueId(context);

        miaoZhenPublicParams = XHttpParams.create();
        miaoZhenPublicParams.put("", "2");
        miaoZhenPublicParams.put("", "0");
        miaoZhenPublicParams.put("", imei);
        miaoZhenPublicParams.put("", encryptIMEI);
        miaoZhenPublicParams.put("", encryptAndroidId);
        miaoZhenPublicParams.put("", encryptMAC);
        miaoZhenPublicParams.put("", gsMAC);
        miaoZhenPublicParams.put("nn", unique);

        adMasterPublicParams = XHttpParams.create();
        adMasterPublicParams.put("", "0");
        adMasterPublicParams.put("", encryptAndroidId);
        adMasterPublicParams.put("", gsMAC);
        adMasterPublicParams.put("", encryptIMEI);
        adMasterPublicParams.put("", Device.Oaid.getOaid());
        adMasterPublicParams.put("", unique);

        guoShuangPublicParams = XHttpParams.create();
        guoShuangPublicParams.put("gsandroidid", encryptIMEI);
        guoShuangPublicParams.put("gsimei", encryptAndroidId);
        guoShuangPublicParams.put("gsmac", gsMAC);
        guoShuangPublicParams.put("gsmac1", encryptMAC);
        guoShuangPublicParams.put("gsos", "0");

        // Appended to the tracking URL exactly as built, with no separator added in getThirdUrl.
        dongfengPublicParams = "" + androidId;

    }

    /**
     * One record is built from qid, iid, the type code, the current time in seconds, cid, aid and
     * costType, in that order. The record is posted with the user id.
     */
    @Override
    public void report(final String qid, final String cid, final String aid, final String iid, final String costType, final Type type) {
        String url = ConfigPreferences.getValues(ConfigPreferences.ReqPre.ReqHost, ConfigPreferences.ReqPre.ReqReport);
        String data = ArrayUtils.join(',', qid, iid, type.id, getTime(), cid, aid, costType);
        XHttpParams params = XHttpParams.create()
                .put("uid", userId)
                .put("data", data);

        try {
            httpClient.post(url, params, new XHttpCallback() {
                @Override
                public void onSuccess(XHttpRequest request, XHttpResponse response) {
                    // A working connection is the moment to flush the queued batch rows and retry
                    // the stored third-party URLs.
                    activateBatch();
                    reportAllThirdFailedUrl();
                }

                @Override
                public void onFailed(XHttpRequest request, XHttpResponse response) {
                    LogUtils.d(TAG, response.getMessage());
                    // The failed record is queued with state 0 for the next activateBatch. Its
                    // time is taken when the failure arrives, not when the event happened.
                    insert2Database(helper.getWritableDatabase(), qid, cid, aid, iid, costType, type, getTime(), 0);
                }

                @Override
                public void onError(XHttpRequest request, String error) {
                    LogUtils.d(TAG, error);
                    insert2Database(helper.getWritableDatabase(), qid, cid, aid, iid, costType, type, getTime(), 0);
                }

                @Override
                public void onRetry(XHttpRequest request, String error) {
                }
            });
        } catch (XHttpException e) {
            // Only logged: unlike onFailed and onError, this path stores no row, so the record is
            // not retried.
            LogUtils.error(TAG, "report.XHttpException", e);
        }
    }

    @Override
    public void putData2Batch(String qid, XResponseEntity.XIdeaEntity entity) {
        // Only IdeaData entries whose isSyncReport() is 1 are queued; a null or any other entity
        // is dropped without a trace.
        if (entity == null || !(entity instanceof IdeaList.IdeaData) || ((IdeaList.IdeaData) entity).isSyncReport() != 1) {
            return;
        }

        IdeaList.IdeaData idea = (IdeaList.IdeaData) entity;

        try {
            // Stored as a BATCH row (code 4) for activateBatch. Here the database comes from
            // getDatabase, so a missing database only logs the exception.
            insert2Database(helper.getDatabase(), qid, entity.getCid(), entity.getAdId(), entity.getIdeaId(), idea.getCostType(), Type.BATCH, getTime(), 0);
        } catch (DatabaseHelper.NullDataBaseException e) {
            LogUtils.log("putData2Batch", e);
        }
    }

    @Override
    public void putDataList2Batch(String qid, List<XResponseEntity.XIdeaEntity> entities) {
        // An empty list does nothing; otherwise each entity goes through the same filter in
        // putData2Batch.
        if (!ArrayUtils.isEmpty(entities)) {
            for (XResponseEntity.XIdeaEntity entity : entities) {
                putData2Batch(qid, entity);
            }
        }
    }

    /**
     * Whole seconds since the epoch; integer division drops the milliseconds, so 1999 ms gives 1.
     */
    private long getTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The lock together with the flag means a call during an in-flight upload returns at once. Its
     * rows wait in the table for the next call.
     */
    @Override
    public synchronized void activateBatch() {
        if (reportingBatch) return;
        reportingBatch = true;
        final List<CacheModel> wms = queryAll();

        if (ArrayUtils.isEmpty(wms)) {
            reportingBatch = false;
            return;
        }

        // Each row's data ends with '|'. The rows "A" and "B" give "A|B|", and the substring drops
        // the last pipe to leave "A|B"; the list is non-empty here, so the length is at least 1.
        StringBuilder sb = new StringBuilder();
        for (CacheModel wm : wms) {
            sb.append(wm.getData()).append("|");
        }

        String data = sb.toString().substring(0, sb.length() - 1);

        String url = ConfigPreferences.getValues(ConfigPreferences.ReqPre.ReqHost, ConfigPreferences.ReqPre.ReqReport);
        XHttpParams params = XHttpParams.create()
                .put("uid", userId)
                .put("data", data);

        try {
            httpClient.post(url, params, new XHttpCallback() {
                @Override
                public void onSuccess(XHttpRequest request, XHttpResponse response) {
                    // Only the rows read before the post are deleted, by id, so rows inserted
                    // while the upload ran stay for the next batch.
                    clearDatabase(wms);
                    reportingBatch = false;
                }

                @Override
                public void onFailed(XHttpRequest request, XHttpResponse response) {
                    LogUtils.d(TAG, "activateBatch.onFailed." + response.getMessage());
                    // The rows stay in the table, so the same records go out again on the next
                    // activateBatch.
                    reportingBatch = false;
                }

                @Override
                public void onError(XHttpRequest request, String error) {
                    LogUtils.d(TAG, "activateBatch.onFailed." + error);
                    reportingBatch = false;
                }

                @Override
                public void onRetry(XHttpRequest request, String error) {
                }
            });
        } catch (XHttpException e) {
            LogUtils.error(TAG, "activateBatch.XHttpException", e);
            reportingBatch = false;
        }
    }

    /**
     * Synchronized on this instance, so inserts are serialized with activateBatch. A null database
     * is skipped without an error, and a closed one is reopened through the helper first.
     */
    private synchronized void insert2Database(SQLiteDatabase db, String qid, String cid, String aid, String iid, String costType, Type type, long time, int state) {
        if (db != null) {
            if (!db.isOpen()) {
                helper.onOpen(db);
            }
            ContentValues cv = new ContentValues();
            cv.put("", qid);
            cv.put("", cid);
            cv.put("", aid);
            cv.put("", iid);
            cv.put("costType", costType);
            cv.put("", type.id);
            cv.put("time", String.valueOf(time));
            cv.put("state", state);
            db.insert(TABLE_NAME, null, cv);
        }
    }

    /**
     * Reads every cachedata row into CacheModel objects. If the database is unavailable the
     * exception is logged and an empty list comes back, which activateBatch treats as nothing to
     * send.
     */
    private List<CacheModel> queryAll() {
        Cursor cursor;
        List<CacheModel> wms = new ArrayList<CacheModel>();
        try {
            cursor = helper.getDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CacheModel wm = new CacheModel();
                    wm.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                    wm.setQid(cursor.getString(cursor.getColumnIndex("")));
                    wm.setCid(cursor.getString(cursor.getColumnIndex("")));
                    wm.setAid(cursor.getString(cursor.getColumnIndex("")));
                    wm.setIid(cursor.getString(cursor.getColumnIndex("")));
                    wm.setCostType(cursor.getString(cursor.getColumnIndex("costType")));
                    wm.setTid(cursor.getString(cursor.getColumnIndex("")));
                    wm.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    wm.setState(cursor.getInt(cursor.getColumnIndex("state")));
                    wms.add(wm);
                }
                cursor.close();
            }
        } catch (DatabaseHelper.NullDataBaseException e) {
            LogUtils.log("queryAll", e);
        }
        return wms;
    }

    /**
     * One delete per id. If getDatabase throws, the ids not yet deleted stay in the table and are
     * uploaded again.
     */
    private void clearDatabase(List<CacheModel> wms) {
        try {
            for (CacheModel wm : wms) {
                helper.getDatabase().delete(TABLE_NAME, "_id = ?", new String[]{String.valueOf(wm.getId())});
            }
        } catch (DatabaseHelper.NullDataBaseException e) {
            LogUtils.log("clearDatabase", e);
        }
    }

    @Override
    public void reportThird(String url, ThirdType type) {
        // An empty URL or a null vendor type is ignored.
        if (TextUtils.isEmpty(url) || type == null) {
            return;
        }

        try {
            // If building the URL throws, the exception is only printed and nothing is stored for
            // retry.
            reportThird(getThirdUrl(url, type));
        } catch (XHttpException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the URL unchanged. Stored URLs were decorated before they were saved, so resending
     * through this method adds no vendor parameters twice.
     */
    private void reportThird(final String url) {

        try {
            httpClient.get(url, new XHttpCallback() {
                @Override
                public void onSuccess(XHttpRequest request, XHttpResponse response) {
                    // Removes this URL if it was stored, then retries the others. Each further
                    // success starts another pass over what is left.
                    delThirdUrlFromDb(url);
                    reportAllThirdFailedUrl();
                }

                @Override
                public void onFailed(XHttpRequest request, XHttpResponse response) {
                    LogUtils.d(TAG, "reportThird.onFailed." + response.getMessage() + "." + request.getUrl());
                    // The full decorated URL is stored, so a retry sends exactly the same request.
                    saveThirdUrl2Db(url);
                }

                @Override
                public void onError(XHttpRequest request, String error) {
                    LogUtils.d(TAG, "reportThird.onFailed." + error + "." + request.getUrl());
                    saveThirdUrl2Db(url);
                }

                @Override
                public void onRetry(XHttpRequest request, String error) {
                }
            });
        } catch (XHttpException e) {
            LogUtils.error(TAG, "reportThird.XHttpException", e);
            saveThirdUrl2Db(url);
        }
    }

    private synchronized void saveThirdUrl2Db(String url) {
        SQLiteDatabase db = null;
        try {
            db = helper.getDatabase();

            ContentValues cv = new ContentValues();
            cv.put("url", url);
            db.insert(TABLE_NAME_THIRD, null, cv);
        } catch (DatabaseHelper.NullDataBaseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each stored URL is deleted before it is resent; reportThird inserts it again if the resend
     * fails, so the URL stays in the table once, not twice.
     */
    private void reportAllThirdFailedUrl() {
        List<String> wms = queryAllThirdFailedEntity();

        for (String entity : wms) {
            delThirdUrlFromDb(entity);
            reportThird(entity);
        }
    }

    /**
     * Collects the url column of every stored row. If the database is unavailable the error is
     * logged and an empty list comes back.
     */
    private ArrayList<String> queryAllThirdFailedEntity() {
        Cursor cursor;
        ArrayList<String> wms = new ArrayList<String>();
        try {
            cursor = helper.getDatabase().rawQuery("SELECT * FROM " + TABLE_NAME_THIRD, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    wms.add(cursor.getString(cursor.getColumnIndex("url")));
                }
                cursor.close();
            }
        } catch (DatabaseHelper.NullDataBaseException e) {
            LogUtils.log("queryAll", e);
        }

        return wms;
    }

    /**
     * The delete matches on the URL text, so all duplicate rows of that URL go together; the
     * result is true when at least one row was removed.
     */
    private boolean delThirdUrlFromDb(String url) {
        int delete = 0;
        try {
            delete = helper.getDatabase().delete(TABLE_NAME_THIRD, "url = ?", new String[]{url});
        } catch (DatabaseHelper.NullDataBaseException e) {
            e.printStackTrace();
        }

        return delete > 0;
    }

    /**
     * Each vendor uses its own separator. ADMASTER appends ',' plus the comma-joined set. MIAOZHEN
     * appends '&' plus the encoded query. DOUBLECLICK appends ';' plus key=value pairs joined by
     * ';'. GUOSHUANG appends '&' plus a query with a fresh millisecond timestamp ahead of the
     * shared set. DONGFENG appends its string directly.
     */
    private String getThirdUrl(String url, ThirdType type) throws XHttpException {
        switch (type) {
            case ADMASTER:
                url += "," + adMasterPublicParams.join(",", "");
                break;
            case MIAOZHEN:
                url += "&" + miaoZhenPublicParams.encode();
                break;
            case DOUBLECLICK:
                XHttpParams paramsMIND = XHttpParams.create();
                paramsMIND.put("", String.valueOf(System.currentTimeMillis()));
                paramsMIND.put("dc_rdid", AdIdHelper.getInstance().getId());
                paramsMIND.put("tag_for_child_directed_treatment", "0");
                // A limited advertising id gives dc_lat=1, otherwise 0.
                paramsMIND.put("dc_lat", AdIdHelper.getInstance().isLimited() ? "1" : "0");
                url += ";" + paramsMIND.join(";", "=");
                break;
            case GUOSHUANG:
                XHttpParams paramsMongoser = XHttpParams.create();
                paramsMongoser.put("", String.valueOf(System.currentTimeMillis()));
                paramsMongoser.addAll(guoShuangPublicParams);
                url += "&" + paramsMongoser.encode();
                break;
            case DONGFENG:
                url += dongfengPublicParams;
                break;
            // Every vendor has its own case above, so this only returns the URL unchanged.
            default:
                break;
        }

        return url;
    }

}
