/*
 * Splash screen that, when it is the task root or was opened with data, records launch info, lays
 * itself out full screen and requests the splash config. The response is saved to the local cache
 * table. Any other instance finishes at once. Both the success and the failure path of the request
 * update the shared UpRefreshBean and report it through DeliverManager: status 1 on success, or 2
 * with the error message on failure. When Logger debug is on, it also logs every cached row.
 */
package com.yixia.videoeditor.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;
import com.yixia.base.net.call.ApiCallback;
import com.yixia.base.net.call.ApiClientFactory;
import com.yixia.base.net.call.ResultCallback;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.base.utils.Logger;
import com.yixia.bean.feed.base.UpRefreshBean;
import com.yixia.deliver.DeliverEventKeys;
import com.yixia.deliver.refresh.constant.RefreshConstants;
import com.yixia.deliver.statistics.DeliverManager;
import com.yixia.insdb.cachedata.CacheData;
import com.yixia.insdb.cachedata.CacheDataDao;
import com.yixia.insdb.cachedata.CacheType;
import com.yixia.utils.antiaddiction.AddictionManager;
import com.yixia.videoeditor.home.api.HomeApi;

import java.util.List;

public class SplashActivity extends BaseSplashActivity {
    private long startTime;
    private HomeApi cacheDao;
    private ApiCallback netService;
    private UpRefreshBean upRefreshBean;

    @Override
    public boolean isCheckAddi() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // An instance that is not the root of its task and has no intent data finishes with no
        // setup, so none of the fields below get set.
        if (!isTaskRoot() && getIntent().getData() == null) {
            finish();
        } else {
            MobclickAgent.onEventValue(this, "Splash_page", DeliverEventKeys.EVENT_PARAMS, 1);
            upRefreshBean = UpRefreshBean.getInstance();
            netService = ApiClientFactory.getClient();
            // requestSplashConfig skips the request when this service is null.
            cacheDao = netService.create(HomeApi.class);

            DeliverManager.getInstance().setLaunchTime(System.currentTimeMillis());
            DeliverManager.getInstance().setLaunchType(1);
            //设置全屏模式，
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            showLocalDspAd();

            resetLaunchTime();

            if (Logger.getIsDebug()) {
                loadSdkAd();
            }
            if (UserManager.getInstance().isLogin()) {
                AddictionManager.getInstance().requestSyncKidCfg();
            }
        }

    }

    /**
     * 更新当前数据组装对象
     */
    public void updateRefreshBean(int usePublicNwt, int usePrivateNwt, int isUsePublicNetwork) {
        // Argument order changes here: the bean's setter gets isUsePublicNetwork second and
        // usePrivateNwt third.
        if (upRefreshBean != null) {
            upRefreshBean.setRefreshBean(usePublicNwt, isUsePublicNetwork, usePrivateNwt);
        }
    }

    public void updateRefreshStatus(int status, String releaseVer) {
        if (upRefreshBean != null) {
            // Reports right after setting the status, so each call sends one refresh event.
            upRefreshBean.setRefreshStatusBea(status, releaseVer);
            DeliverManager.getInstance().reportRefresh(upRefreshBean);
        }
    }


    private void resetLaunchTime() {
        requestSplashConfig();
    }


    private void requestSplashConfig() {
        if (cacheDao != null) {
            cacheDao.requestData(10, 1).enqueue(new ResultCallback() {
                @Override
                public void onComplete(Object result) throws Exception {
                    // The cast expects the response to arrive as a String; any other type throws
                    // here.
                    handleResult((String) result);
                }

                public void handleResult(String result) throws Exception {
                    updateRefreshBean(1, 1, RefreshConstants.USE_PUBLIC_NETWORK);
                    updateRefreshStatus(1, "");
                    // Stored under SPLASH_CONFIG with an empty token, so each success rewrites the
                    // row for that pair.
                    saveCache(CacheType.SPLASH_CONFIG, result, "");

                }

                @Override
                public void onFailed(Throwable e) {
                    super.onFailed(e);
                    updateRefreshBean(1, 1, RefreshConstants.USE_PUBLIC_NETWORK);
                    // Status 2 carries the exception message, which getMessage may return as null.
                    updateRefreshStatus(2, e.getMessage());
                }
            });
        }
    }

    public void saveCache(int type, String info, String token) {
        if (Logger.getIsDebug()) {
            Log.e("cachelog", "获取缓存json 数据 == ");
        }
        try {
            CacheDataDao dao = new CacheDataDao(CacheData.class);
            // Matches rows on both type and token; when several match, only the first is updated
            // and the rest stay as they are.
            List<CacheData> list = dao.getQueryBuilder().where().eq("type", type).and().eq("token", token).query();
            if (list != null) {
                if (list.size() == 0) {
                    CacheData model = new CacheData();
                    model.type = type;
                    model.data = info;
                    model.token = token;
                    dao.insert(model);
                } else if (list.size() > 0) {
                    CacheData model = list.get(0);
                    model.type = type;
                    model.data = info;
                    model.token = token;
                    dao.update(model);

                }

            }
        } catch (Exception e) {
            // Any database error is logged and the save is dropped.
            Logger.e("cachelog", "缓存json 数据异常" + e.toString());
        }
    }

    /**
     * Only reads the cache table and logs each row's token and data; onCreate calls it only when
     * Logger debug is on.
     */
    public void loadSdkAd() {
        try {
            CacheDataDao dao = new CacheDataDao(CacheData.class);
            List<CacheData> list = dao.getQueryBuilder().query();
            for (int i = 0; i < list.size(); i++) {
                Logger.e("cachelog", "已更新缓存json数据 == "
                        + " \n token =  " + list.get(i).token + "\n" + list.get(i).data);

            }

        } catch (Exception e) {

        }
    }

}
