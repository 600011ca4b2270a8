package com.yixia.videoeditor.po;

import com.yixia.videoeditor.commom.utils.AdverDbManager;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A start-screen (or message-page) ad: whether to show it, the picture or video (fileType 1) and
 * where it was saved, how long it shows, and where a tap leads (type: category, stpid, suid, scid,
 * in_url, out_url or srwid, with data as the id or address).
 */
public class POAds implements DontObs, Serializable {

    /** When an ad was last shown; timeInterval hours must pass before the next one. */
    public static long adver_show_lasttime;

    public boolean isShowAd;
    public int isShowAdIcon;
    public boolean isShowMessageAd;
    public int fileType;
    public String url;
    public String pic;
    public String mp4Url;
    public String sdcardPath;
    /** Seconds the ad stays on screen. */
    public int showTime;
    /** Hours between two showings. */
    public int timeInterval;
    public long downloadTime;
    public String type;
    public String data;
    public String urlMessageType;
    public String urlMessageData;

    public POAds() {
    }

    /**
     * The ad of the given kind (0: the start ad, 1: the message-page ad) as last saved from the
     * ad server; none saved: nothing to show.
     */
    public POAds(int kind) {
        POAds saved = new AdverDbManager().getLastAds();
        if (saved == null) {
            return;
        }
        isShowAd = kind == 1 ? saved.isShowMessageAd : saved.isShowAd;
        fileType = saved.fileType;
        url = saved.url;
        pic = saved.pic;
        mp4Url = saved.mp4Url;
        sdcardPath = saved.sdcardPath;
        showTime = saved.showTime;
        type = saved.type;
        data = saved.data;
    }

    /** The ad in the ad server's answer ({"result": {...}}), saved at sdcardPath once downloaded. */
    public POAds(JSONObject response, String sdcardPath) {
        JSONObject ad = response.optJSONObject("result");
        if (ad == null) {
            ad = response;
        }
        isShowAd = ad.optBoolean("isShowAd");
        isShowAdIcon = ad.optInt("isShowAdIcon");
        isShowMessageAd = ad.optBoolean("isShowMessageAd");
        fileType = ad.optInt("fileType");
        url = ad.optString("url");
        pic = ad.optString("pic");
        mp4Url = ad.optString("mp4Url");
        showTime = ad.optInt("showTime");
        timeInterval = ad.optInt("timeInterval");
        type = ad.optString("type");
        data = ad.optString("data");
        urlMessageType = ad.optString("urlMessageType");
        urlMessageData = ad.optString("urlMessageData");
        this.sdcardPath = sdcardPath;
    }
}
