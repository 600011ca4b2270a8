package com.yixia.utils.ad;

import com.google.gson.Gson;
import com.yixia.data.SplashAd;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;

import java.io.File;

/**
 * The app's own start ad kept on the device: the ad as JSON under {@link #KEY_AD}, its image in
 * the cache dir; valid once the image is there.
 */
public class SplashAdHelper {

    public static final String KEY_AD = "splash_ad";

    private static final SplashAdHelper INSTANCE = new SplashAdHelper();

    public static SplashAdHelper getInstance() {
        return INSTANCE;
    }

    public SplashAd getSplashAd() {
        return new Gson().fromJson(PreferenceUtils.getString(KEY_AD, ""), SplashAd.class);
    }

    public File getImageFile(SplashAd ad) {
        return new File(PreferenceUtils.appContext().getCacheDir(),
                "splash_" + Integer.toHexString(String.valueOf(ad.getImage_url_b()).hashCode()));
    }

    public boolean isValid(SplashAd ad) {
        return ad != null && getImageFile(ad).isFile();
    }
}
