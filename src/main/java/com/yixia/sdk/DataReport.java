/*
 * Sends ad impression, click and video-complete events to the SDK host and keeps unsent ones in
 * the local database. Each single report posts one record to /v2/ad/impclick. Any successful
 * response first triggers batchReport, which posts all cached records joined by "|" and deletes
 * them only when the server answers code 0. A failed post or a non-zero code stores the record
 * through DBManager, while thirdStatistics separately sends a GET to a third-party link with
 * device parameters built once in the constructor. The DBManager comes from AdManager, so
 * AdManager.init must run before construction.
 */
package com.yixia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.yixia.sdk.db.DBManager;
import com.yixia.sdk.model.CacheModel;
import com.yixia.sdk.http.AsyncHttpClient;
import com.yixia.sdk.http.ResponseHandler;
import com.yixia.sdk.utils.MD5;
import com.yixia.sdk.utils.SDKUtils;
import com.yixia.sdk.utils.Trace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据上报：
 * 单次上报失败时将数据存入数据库；单次上报成功后，再将数据库中缓存的数据批量上报
 */

public class DataReport {
    public static final String TAG = "DataReport";
    private static AsyncHttpClient asyncHttpClient = HttpHelper.getHttpHelper().getAsyncHttpClient();
    private DBManager dbManager;
    /**
     * Device query suffix built once per instance; every pair starts with "&" and it is appended
     * directly to third-party paths.
     */
    private StringBuffer mZparams;

    private Context mContext;
    private static DataReport instance = null;

    private static final String EVENT_IMP = "1";
    private static final String EVENT_CLICK = "2";
    private static final String EVENT_VIDEO_COMPLETE = "3";

    public DataReport(Context context) {
        this.mContext = context;
        // Null if AdManager.init has not run yet, and every later cache read or write goes through
        // this reference.
        dbManager = AdManager.getAdManager().getDbManager();

        mZparams = new StringBuffer();
        // m1 and m2 carry MD5 hashes of the SDKUtils ids, while m1a carries the raw android id.
        mZparams.append("&rt=").append("2")
                .append("&mo=").append("0")
                .append("&m1=").append(MD5.getMD5(SDKUtils.getAndroidId(mContext)))
                .append("&m1a=").append(SDKUtils.getAndroidId(mContext))
                .append("&m2=").append(MD5.getMD5(SDKUtils.getImei(mContext)))
                .append("&m6=").append(SDKUtils.getMac6(mContext))
                .append("&nn=").append(SDKUtils.getAppPackageName(mContext));

    }


    public void impReportVideoComplete(String qid, String iid) {
        report(qid, iid, EVENT_VIDEO_COMPLETE);
    }

    public void impReport(String qid, String iid) {
        report(qid, iid, EVENT_IMP);
    }

    public void clickReport(String qid, String iid) {
        report(qid, iid, EVENT_CLICK);
    }

    /**
     * Sends one record "qid,iid,tid,time", e.g. "q1,i9,1,1700000000"; on network failure or a refusal it
     * is stored for batchReport.
     */
    public void report(final String qid, final String iid, final String tid) {
        StringBuffer buffer = new StringBuffer();
        //格式为：qid，iid，tid，time
        buffer.append(qid).append(",").append(iid).append(",").append(tid).append(",").append(getTime());
        String url = Constants.URLS.getHost() + "/v2/ad/impclick";
        Map<String, String> params = new HashMap<>();
        params.put("uid", AdManager.getUid());
        params.put("data", buffer.toString());
        asyncHttpClient.post(url, params, new ResponseHandler() {
            @Override
            public void onSuccess(byte[] bytes) {
                String ret = new String(bytes);
                batchReport();
                JSONObject object = null;
                try {
                    object = new JSONObject(ret);
                    // Defaults to a non-zero value so a response without "code" counts as a
                    // refusal and the record is cached.
                    int code = 100;
                    if (object.has("code")) {
                        code = object.getInt("code");
                    }
                    if (code == 0) {
                        object.has("data");
                    } else {
                        onFailure(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                CacheModel model = new CacheModel();
                model.setQid(qid);
                model.setIid(iid);
                model.setTid(tid);
                model.setState(0);
                model.setTime("" + getTime());
                dbManager.insertData(model);
            }
        });
    }

    /**
     * Whole seconds since the epoch; 12345678 ms becomes 12345.
     */
    public long getTime() {
        return System.currentTimeMillis() / 1000;
    }


    public void batchReport() {
        // Takes every cached row; the same list is later passed to deleteData, so exactly these
        // rows are removed.
        final List<CacheModel> list = dbManager.query();
        if (null == list || list.size() == 0) {
            return;
        }

        StringBuffer buffer = new StringBuffer();
        for (CacheModel cacheModel : list) {
            buffer.append(cacheModel.getData()).append("|");
        }
        // Drops the trailing "|": rows a and b give "a|b|" and then "a|b". The empty-list return
        // above keeps the length at least 1 here.
        String data = buffer.toString().substring(0, buffer.length() - 1);
        String url = Constants.URLS.getHost() + "/v2/ad/impclick";
        Map<String, String> params = new HashMap<>();
        params.put("uid", AdManager.getUid());
        params.put("data", data);
        asyncHttpClient.post(url, params, new ResponseHandler() {

            @Override
            public void onSuccess(byte[] bytes) {
                String ret = new String(bytes);
                JSONObject object = null;
                try {
                    object = new JSONObject(ret);
                    int code = 100;
                    if (object.has("code")) {
                        code = object.getInt("code");
                    }
                    // Rows stay in the database on any other code, on a parse error or on failure,
                    // and are sent again on the next successful single report.
                    if (code == 0) {
                        //清除数据库cache字段
                        dbManager.deleteData(list);
                        object.has("data");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                Trace.d(TAG, "批量上报失败");
            }
        });
    }

    /**
     * @param path 第三方链接
     */
    public void thirdStatistics(final String path) {
        // Null or empty links are skipped without a request.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final String url = path + mZparams.toString();
        asyncHttpClient.get(url, new ResponseHandler() {
            @Override
            public void onSuccess(byte[] bytes) {
                String ret = new String(bytes);
                Trace.d(TAG, "秒针上报成功 url" + "=" + url);
            }

            @Override
            public void onFailure(Throwable e) {
                Trace.d(TAG, "秒针上报失败 url" + "=" + url);
            }
        });
    }
}
