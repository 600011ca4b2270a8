package com.yixia.sdk.loader;

import com.yixia.sdk.model.AdsModel;
import com.yixia.sdk.model.AdsTuple;

import java.util.Arrays;
import java.util.List;

/**
 * Batch loads for YXMultipleAd: the placements go in one request through Loader.loadAds and the
 * answer comes to the LoadCallback as a tuple, an error code, or the per-cid error lines.
 */
public class AdLoader {

    private static final AdLoader instance = new AdLoader();

    public static AdLoader getInstance() {
        return instance;
    }

    public void load(final LoadCallback callback, AdsModel... models) {
        Loader.getInstance().loadAds(Arrays.asList(models), new LoadAdsHandler() {
            @Override
            public void onError(List<String> infos) {
                callback.onErrors(infos);
            }

            @Override
            public void onSuccess(SResp<AdsTuple> resp) {
                callback.onSuccess(resp.url, resp.entity);
            }

            @Override
            public void onFailed(EResp resp) {
                callback.onError(resp.url, resp.errCode);
            }
        });
    }
}
