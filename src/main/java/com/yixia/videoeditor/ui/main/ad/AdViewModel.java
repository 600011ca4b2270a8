/*
 * Caches one ad and its image between launches. fetchAd requests the ad, stores the returned
 * record as JSON under "mp/ad/json/cache" in CacheManager, and downloads its image through the
 * image pipeline into the external cache dir. getAdData rebuilds the record from that JSON and
 * publishes it with its local image path through LiveData. The JSON is the only shared state: the
 * image filename is recomputed from it each time by hashing a screen-dependent URL, so reader and
 * writer agree only while the display metrics select the same URL. A null response or a failed
 * request clears the cached record.
 */
package com.yixia.videoeditor.ui.main.ad;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.bootstrap.OpenScreenAdRequest;
import app.model.BannerInfo;
import app.model.ImageCacheInfo;
import share.ShareUtils;

import com.facebook.common.references.CloseableReference;

import util.AndroidUtils;
import util.AppExecutors;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import cache.CacheManager;

import image.ControllerFactory;

import app.json.adapter.GsonHolder;

import app.network.ApiClient;
import app.network.RequestCallback;

import app.report.EventReporter;

public class AdViewModel extends AndroidViewModel implements LifecycleObserver {
    /**
     * Created lazily by getAdData and then reused, so repeated calls post into the same LiveData
     * instance.
     */
    public MutableLiveData<ImageCacheInfo> adLiveData;

    public AdViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ImageCacheInfo> getAdData() {
        if (adLiveData == null) {
            adLiveData = new MutableLiveData<>();
        }

        // The path is derived from the cached record alone and the file itself is not checked
        // here; path is null only when no record is cached, which is the case that posts null.
        BannerInfo bannerInfo = getCachedAd();
        String path = getCachedImagePath(bannerInfo);

        ImageCacheInfo cacheInfo = new ImageCacheInfo();
        cacheInfo.imageLocalUrl = path;
        cacheInfo.cacheBean = bannerInfo;

        if (!TextUtils.isEmpty(path)) {
            // postValue, unlike setValue, may be called off the main thread; observers receive the
            // value on a later main-loop pass.
            adLiveData.postValue(cacheInfo);
        }
        else {
            adLiveData.postValue(null);
        }

        return adLiveData;
    }

    public void fetchAd(io.reactivex.rxjava3.disposables.CompositeDisposable disposable) {
        disposable.add(ApiClient.execute(new OpenScreenAdRequest(), new RequestCallback<BannerInfo>() {
            @Override
            public void onBeforeResult(int tag) {
            }

            @Override
            public void onSuccess(BannerInfo data) {
                if (data != null) {
                    HashMap params = new HashMap<>();
                    params.put("adId", data.getId());
                    EventReporter.report(1, "event_ad_sdk_request", params);

                    // The JSON is stored first, and downloadAdImage then names the file from the
                    // same record, which is exactly what getCachedImagePath derives later.
                    final String json = GsonHolder.gson.toJson(data);
                    CacheManager.getInstance().putString("mp/ad/json/cache", json);

                    downloadAdImage(data);
                }
                else {
                    // A null payload is handled like a failed request, so the previous ad is
                    // dropped.
                    clearCachedAd();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                clearCachedAd();
            }

            @Override
            public void onAfterResult(int tag) {
            }
        }));
    }

    public final void clearCachedAd() {
        // The old path has to be computed before the JSON key is removed, because it is derived
        // from the cached record.
        final String oldPath = getCachedImagePath(getCachedAd());
        if (oldPath == null) {
            return;
        }

        File oldFile = new File(oldPath);

        // The JSON record is removed only when the image file exists; with no file on disk, the
        // record stays in the cache.
        if (oldFile.exists()) {
            CacheManager.getInstance().remove("mp/ad/json/cache");
            oldFile.deleteOnExit();
        }
    }

    public final void downloadAdImage(BannerInfo data) {
        if (data == null) {
            return;
        }

        // The URL depends on screen shape and density, as chosen in getAdImageUrl.
        final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(getAdImageUrl(data))).build();
        final DataSource<CloseableReference<PooledByteBuffer>> dataSource = ControllerFactory.getInstance().fetchDecodedImage(imageRequest, getApplication());
        // Callbacks run on the default executor, so the file is written off the caller's thread; a
        // failed fetch is ignored and leaves any older cache as it is.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            public void onFailureImpl(@NonNull DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
            }

            @Override
            public void onNewResultImpl(@NonNull DataSource<CloseableReference<PooledByteBuffer>> _dataSource) {
                CloseableReference<PooledByteBuffer> result = _dataSource.getResult();
                if (result != null) {
                    // saveEncodedImage takes over this reference and closes it in its finally
                    // block.
                    saveEncodedImage(result, data);
                }
            }
        }, AppExecutors.getDefaultExecutor());
    }

    @Nullable
    public final BannerInfo getCachedAd() {
        // Reads the JSON written by fetchAd; the empty default applies when nothing has been
        // stored yet.
        final String json = CacheManager.getInstance().getString("mp/ad/json/cache", "");
        return GsonHolder.gson.fromJson(json, BannerInfo.class);
    }

    @Nullable
    public final String getCachedImagePath(BannerInfo cacheObject) {
        if (cacheObject == null) {
            return null;
        }

        final String adUrl = getAdImageUrl(cacheObject);
        // The same URL always gives the same hash, so the name stays stable across launches; the
        // .jpg suffix is fixed whatever format the image is actually encoded in.
        final String cacheFilename = getApplication().getExternalCacheDir() + "/" + ShareUtils.hash(adUrl) + ".jpg";
        return cacheFilename;
    }

    public final String getAdImageUrl(BannerInfo cacheObject) {
        final float screenHeight = AndroidUtils.getDisplayMetrics2(getApplication()).heightPixels;
        final float screenWidth = AndroidUtils.getDisplayMetrics2(getApplication()).widthPixels;
        final int densityDpi = getApplication().getResources().getDisplayMetrics().densityDpi;
        final String adUrl;

        // Example: 1080x2340 gives 2.17, above 17/9 ≈ 1.89, so the tall image is used. 720x1280
        // gives 1.78 and falls through to density: 320 dpi (DENSITY_XHIGH) lies in [320, 480) and
        // picks M, 480 and above picks B, and below 320 picks S.
        if ((screenHeight / screenWidth) >= (17.0 / 9.0)) {
            adUrl = cacheObject.getImageUrlH();
        }
        else if (densityDpi < DisplayMetrics.DENSITY_XHIGH) {
            adUrl = cacheObject.getImageUrlS();
        }
        else if (densityDpi >= DisplayMetrics.DENSITY_XHIGH && densityDpi < DisplayMetrics.DENSITY_XXHIGH) {
            adUrl = cacheObject.getImageUrlM();
        }
        else {
            adUrl = cacheObject.getImageUrlB();
        }
        return adUrl;
    }

    public final void saveEncodedImage(CloseableReference<PooledByteBuffer> encodedImage, BannerInfo cacheObject) {
        try {
            // An invalid reference or a closed buffer ends the method early; the finally block
            // still closes the reference.
            if (!encodedImage.isValid()) {
                return;
            }

            PooledByteBuffer buffer = encodedImage.get();
            final int streamLength = buffer.size();
            if (buffer.isClosed()) {
                return;
            }

            // The whole encoded buffer is copied into memory and then written in a single call.
            final byte[] bytes = new byte[streamLength];
            buffer.read(0, bytes, 0, streamLength);

            final String cacheFilename = getCachedImagePath(cacheObject);

            if (cacheFilename != null) {
                // Any earlier file with the same name is overwritten.
                final FileOutputStream fos = new FileOutputStream(cacheFilename);
                fos.write(bytes);
                fos.flush();
                fos.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            CloseableReference.closeSafely(encodedImage);
        }
    }
}
