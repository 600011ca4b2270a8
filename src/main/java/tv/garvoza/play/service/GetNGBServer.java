/*
 * Started service that refreshes the stored websocket URL lists for each URL in the urls extra. A
 * worker thread builds an NGBDao, clears it, then issues one GetNGBWSURLRequest per URL. Each
 * successful, non-null reply is stored with its source URL. The urls field carries the list from
 * onStartCommand to that thread.
 */
package tv.garvoza.play.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.List;

import tv.garvoza.play.db.NGBDao;
import tv.garvoza.play.net.GetNGBWSURLRequest;

public class GetNGBServer extends Service {
    private NGBDao ngbDao;
    private List<String> urls;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null){
            // A null intent returns 0, the START_STICKY_COMPATIBILITY value, without touching the
            // database.
            return 0;
        }
        urls = intent.getStringArrayListExtra("urls");
        // A missing or empty list leaves the previous data in place; only a non-empty list clears
        // it.
        if (urls != null && urls.size() > 0) {
            loadDaoAndClear();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void loadDaoAndClear() {
        new Thread() {
            @Override
            public void run() {
                ngbDao = new NGBDao(GetNGBServer.this.getApplicationContext());
                // Clearing happens before the requests, so old entries are gone even if every
                // request later fails.
                ngbDao.clear();

                requestAllWsUrls();
            }
        }.start();
    }

    private void requestAllWsUrls(){
        for (String url : urls) {
            requestWsUrl(url);
        }
    }

    private void requestWsUrl(final String url) {
        new GetNGBWSURLRequest() {
            @Override
            public void finish(boolean success, String[] wsurls) {
                if (success && wsurls != null) {
                    ngbDao.add(url, wsurls);
                }
            }
        }.start(url);
    }
}
