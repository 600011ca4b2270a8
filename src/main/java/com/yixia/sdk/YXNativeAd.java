/*
 * Requests native ad creatives for one ad group and hands the idea list straight to a
 * YXNativeAdListener, which does its own rendering. Extra targeting strings (star, topic, video
 * info, vid) are set beforehand and passed along on every loadAd call made by load.
 */
package com.yixia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.yixia.sdk.listener.YXNativeAdListener;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.ExtendParams;
import com.yixia.sdk.model.RedTarget;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.util.Logger;

public class YXNativeAd extends LoaderAd {
    private String posId;
    private AdSize adSize;
    private YXNativeAdListener listener;
    /**
     * These start as empty strings. setExtendParams and setVideoInfo turn null or empty input back
     * into an empty string, while setVid stores its argument as given, including null.
     */
    private String star="";
    private String topic="";
    private String videoInfo="";
    private String vid="";

    public YXNativeAd(Context context, String appId, String adGroupId, AdSize src, YXNativeAdListener callback) {
        super(context, appId,callback);
        this.posId = adGroupId;
        this.adSize = src;
        this.listener = callback;
    }

    @Override
    protected void onResponse(XResponseEntity response) {
        try {
            // The listener receives the list only when it is set and isActive() is false;
            // exceptions from it are logged.
            if (listener != null && !isActive()) {
                listener.onLoaded(response.getIdeaList());
            }
        } catch (Exception e) {
            Logger.e("onError", e);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void load(int i) {
        // The argument is forwarded to loadAd together with the slot id, the size and the current
        // extra parameters.
        super.loadAd(posId, adSize, i, videoInfo, topic, star, vid);
    }

    /**
     * 设置星语参数
     * @param extendParams
     */
    public void setExtendParams(ExtendParams extendParams){
        if (extendParams!=null){
            setExtendParams(extendParams.getStar(),extendParams.getTopic());
        }
    }

    /**
     * 设置星语参数
     * @param star
     * @param topic
     */
    public void setExtendParams(String star,String topic){
        this.star=TextUtils.isEmpty(star)?"":star;
        this.topic=TextUtils.isEmpty(topic)?"":topic;
    }

    /**
     * 设置红包参数
     * @param redTarget
     */
    public void setVideoInfo(RedTarget redTarget){
        if (redTarget==null){
           // With a null target, the current value is passed back through, so it stays unchanged.
           setVideoInfo(videoInfo);
        }else{
            setVideoInfo(redTarget.getParams());
        }
    }

    /**
     * 设置红包参数
     * @param data
     */
    public void setVideoInfo(String data) {
        this.videoInfo = TextUtils.isEmpty(data) ? "" : data;
    }

    /**
     * 设置视频id
     * @param vid
     */
    public void setVid(String vid){
        this.vid=vid;
    }

}
