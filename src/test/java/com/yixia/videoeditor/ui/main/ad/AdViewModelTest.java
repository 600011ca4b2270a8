package com.yixia.videoeditor.ui.main.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.model.BannerInfo;
import app.model.ImageCacheInfo;
import cache.CacheManager;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class AdViewModelTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** A kept opening ad is offered with its image path; when the server serves no ad, the kept one goes. */
    @Test
    public void keptAdIsOfferedThenClearedWhenTheServerServesNone() throws Exception {
        FragmentActivity activity = screens.open(FragmentActivity.class);
        AdViewModel model = new ViewModelProvider(activity).get(AdViewModel.class);
        CacheManager.getInstance().putString("mp/ad/json/cache", "{\"id\":\"ad1\",\"imageUrlH\":\"http://127.0.0.1/ad/h.jpg\","
                + "\"imageUrlS\":\"http://127.0.0.1/ad/s.jpg\",\"imageUrlM\":\"http://127.0.0.1/ad/m.jpg\",\"imageUrlB\":\"http://127.0.0.1/ad/b.jpg\"}");
        BannerInfo kept = model.getCachedAd();
        File image = new File(model.getCachedImagePath(kept));
        image.getParentFile().mkdirs();
        assertTrue(image.createNewFile());

        MutableLiveData<ImageCacheInfo> data = model.getAdData();
        LiveServer.waitFor(() -> data.getValue() != null);
        ImageCacheInfo offered = data.getValue();
        assertEquals("ad1", offered.cacheBean.id);
        assertEquals(image.getPath(), offered.imageLocalUrl);

        ApiServer server = LiveServer.start();
        try {
            CompositeDisposable tasks = new CompositeDisposable();
            model.fetchAd(tasks);
            LiveServer.waitFor(() -> model.getCachedAd() == null);
            model.getAdData();
            LiveServer.waitFor(() -> data.getValue() == null);
            assertNull(data.getValue());
            assertFalse(CacheManager.getInstance().getString("mp/ad/json/cache", "").length() > 0);
        } finally {
            LiveServer.stop(server);
        }
    }
}
