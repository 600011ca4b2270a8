package com.yixia.utils.ad;

import com.google.gson.Gson;
import com.yixia.base.prefs.PrefUtils;
import com.yixia.data.DSPAd;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;

import java.io.File;

/**
 * The DSP start ad kept on the device: the ad as JSON under {@link #KEY_AD}, its image in the
 * cache dir; shown and clicked creatives are counted.
 */
public class DSPAdHelper {

    public static final String KEY_AD = "dsp_ad";

    private static final DSPAdHelper INSTANCE = new DSPAdHelper();

    public static DSPAdHelper getInstance() {
        return INSTANCE;
    }

    /** The kept ad; an empty one when none is kept. */
    public DSPAd getLocalAd() {
        DSPAd ad = new Gson().fromJson(PreferenceUtils.getString(KEY_AD, ""), DSPAd.class);
        return ad != null ? ad : new DSPAd();
    }

    public boolean hasValidAd(DSPAd ad) {
        return ad != null && ad.getSeatbids() != null && !ad.getSeatbids().isEmpty()
                && ad.getSeatbids().get(0).getExpire() > System.currentTimeMillis();
    }

    public File getLocalFile(DSPAd ad) {
        return new File(PreferenceUtils.appContext().getCacheDir(),
                "dsp_" + Integer.toHexString(String.valueOf(ad.getSeatbids().get(0).getAdm()).hashCode()));
    }

    public boolean isDownloaded(DSPAd ad) {
        return getLocalFile(ad).isFile();
    }

    public void markShown(DSPAd.SeatbidsBean bean) {
        PrefUtils.put("dsp_ad_shown", PreferenceUtils.getInt("dsp_ad_shown", 0) + 1);
    }

    public void markClicked(DSPAd.SeatbidsBean bean) {
        PrefUtils.put("dsp_ad_clicked", PreferenceUtils.getInt("dsp_ad_clicked", 0) + 1);
    }
}
