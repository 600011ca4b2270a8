/*
 * Started service that fetches the gift list and caches each gift's webp animation on disk,
 * recording the unpacked directory in GiftDao. onStartCommand passes the isClean flag and the
 * device IP to GiftListRequest. A successful reply goes to downloadGifts, which runs on a worker
 * thread. There, each gift with a webp URL is downloaded as a zip, unzipped into a directory named
 * by the URL hash, and that path is written to the database. The service stops itself with the
 * start id once the list has been walked.
 */
package tv.garvoza.play.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import tv.garvoza.base.net.DownloadListener;
import tv.garvoza.base.net.FileDownloadRequest;
import tv.garvoza.base.util.FileCacheUtil;
import tv.garvoza.base.util.HashUtil;
import tv.garvoza.base.util.ZipUtil;
import tv.garvoza.gift.net.GiftListRequest;
import tv.garvoza.play.bean.GiftBean;
import tv.garvoza.play.bean.GiftResponseBean;
import tv.garvoza.play.db.GiftDao;
import tv.garvoza.play.util.NetworkUtils;

public class DownloadGiftServer extends Service {

    private GiftDao giftDao;

    @Override
    public void onCreate() {
        super.onCreate();
        giftDao = GiftDao.getInstance(getApplicationContext());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Super is called first only to get the default return mode, which is returned after the
        // request is sent.
        int i = super.onStartCommand(intent, flags, startId);
        boolean isClean = false;
        if (intent != null) {
            // isClean defaults to false, including on a restart with a null intent.
            isClean = intent.getBooleanExtra("isClean", false);
        }
        requestGiftList(startId, isClean);
        return i;
    }

    private void requestGiftList(final int startId, boolean isClean) {
        new GiftListRequest(getApplicationContext()) {
            @Override
            public void onFinish(boolean success, String result, Object o) {
                onGiftList(success, result, (GiftResponseBean) o);
            }

            public void onGiftList(boolean success, String result, GiftResponseBean giftResponseBean) {
                // A failed request ends here without touching the cache or the database.
                if (success) {
                    downloadGifts(giftResponseBean.getList(), startId);
                }
            }
        }.request(NetworkUtils.getIpAddress(this), isClean);
    }

    private void downloadGifts(final List<GiftBean> giftBeans, final int startId) {
        if (giftBeans == null) {
            // stopSelf(startId) stops the service only if this is the latest start; a newer start
            // keeps it running.
            stopSelf(startId);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // All gifts share one gift directory under the app cache directory.
                File file = new File(new FileCacheUtil().getCacheDir(DownloadGiftServer.this), "/gift/");
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        return;
                    }
                }
                for (GiftBean giftBean : giftBeans) {
                    if (!TextUtils.isEmpty(giftBean.getWebpurl())) {
                        downloadGiftWebp(file.getPath(), giftBean);
                    }
                }
                stopSelf(startId);
            }
        }.start();
    }

    /**
     * Synchronized on the service, so gifts are checked and handed to a download one at a time.
     */
    private synchronized void downloadGiftWebp(String parent, final GiftBean giftBean) {
        try {
            if (giftBean != null && !TextUtils.isEmpty(giftBean.getWebpurl())) {
                final File file = new File(parent, HashUtil.hash(giftBean.getWebpurl()));
                // An existing directory means the gift was unpacked before, so its path is stored
                // again without downloading.
                if (file.exists()) {
                    giftDao.setWebp(giftBean.getGiftid(), file.getPath());
                } else {
                    File zipFile = new File(file.getPath() + ".zip");
                    if (zipFile.exists()) {
                        // deleteOnExit only schedules removal when the VM exits; the new download
                        // targets the same zip path.
                        zipFile.deleteOnExit();
                    }
                    final ZipUtil zipUtil = new ZipUtil();
                    new FileDownloadRequest() {
                        @Override
                        public String getRequestUrl() {
                            return giftBean.getWebpurl();
                        }
                    }.download(null, zipFile, new DownloadListener() {
                        @Override
                        public void onProgress(long percent) {

                        }

                        @Override
                        public void onLength(long len) {

                        }

                        @Override
                        public void onFinish(boolean success) {
                            // The target directory is created if needed before unpacking. A failed
                            // download leaves the database unchanged.
                            if (success && (file.exists() || file.mkdirs())) {
                                zipUtil.unzip(zipFile.getPath(), file);
                                if (zipFile.delete()) {
                                    zipFile.deleteOnExit();
                                }
                                // The path is recorded after unzip returns and the zip has been
                                // deleted.
                                giftDao.setWebp(giftBean.getGiftid(), file.getPath());
                            }
                        }
                    });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
