/*
 * Builds and sends ad requests. init gathers device and app facts into a Request and sets the
 * shared public parameters, which each request then carries. Single-slot loads go out as GET to an
 * endpoint chosen by ad type, while batch loads POST a PayloadCodec-converted JSON body whose
 * per-slot arrays come from AdsModel entries. setChannel and debugMode change the shared
 * parameters for later requests, and init must run first because httpClient is only assigned
 * there.
 */
package com.yixia.sdk.loader;

import android.content.Context;
import android.text.TextUtils;

import com.yixia.codec.PayloadCodec;
import com.yixia.http.XHttp;
import com.yixia.http.XHttpClient;
import com.yixia.http.XHttpException;
import com.yixia.http.XHttpParams;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.AdsModel;
import com.yixia.sdk.model.Request;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.util.ArrayUtils;
import com.yixia.util.Brand;
import com.yixia.util.ConfigPreferences;
import com.yixia.util.Device;
import com.yixia.util.Identity;
import com.yixia.util.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class LoaderImpl extends Loader {

    private String channel = null;
    private XHttpParams publicParams = new XHttpParams();
    private XHttpClient httpClient;
    private Request mRequest = new Request();

    @Override
    public void init(Context context, String appid) {
        Context appCtx = context.getApplicationContext();
        // loadAd and loadAds use httpClient with no null check, so init has to be called before
        // either.
        httpClient = XHttp.getClient();
        initPublicParams(appCtx, appid);
        updateConfig();
    }

    private void initPublicParams(Context context, String appid) {
        buildRequest(context, appid);
        // env starts as "1"; debugMode switches it to "0", and buildReqJson copies the current
        // value into the batch body.
        publicParams.add("env", "1");
    }

    @Override
    public void setChannel(String channel) {
        this.channel = channel;
        // Replacing instead of adding lets a second call update the "c" value; the field copy also
        // feeds the "channel" key of batch bodies.
        if (publicParams.contains("c")) {
            publicParams.replace("c", channel);
        } else {
            publicParams.add("c", channel);
        }
    }

    /**
     * debug mode flag
     */
    @Override
    public void debugMode() {
        if (publicParams.contains("env")) {
            publicParams.replace("env", "0");
        } else {
            publicParams.add("env", "0");
        }
    }

    private void updateConfig() {
    }

    @Override
    public void loadAd(AdType type, XHttpParams params, LoadAdHandler handler) {
        // A null argument gets a fresh set so the public parameters can still be added.
        if (params == null) {
            params = new XHttpParams();
        }
        params.addAll(publicParams);
        String url = getBaseUrl(type);
        try {
            httpClient.get(url, params, handler);
        } catch (XHttpException e) {
            LogUtils.error("Loader", "loadAd", e);
            // If the task cannot be queued, onFailed runs directly on the calling thread rather
            // than through the handler, with ERROR_PUTTASK and -1 for both codes.
            handler.onFailed(new LoadHandler.EResp(url, LoadHandler.EResp.ERROR_PUTTASK, -1, -1, e.getMessage()));
        }
    }

    /**
     * One cid's ads for an ad view: type 3 asks the film (video) endpoint, any other type the
     * image one. The answer comes to the callback on the calling thread's looper.
     */
    @Override
    public void loadAd(final LoadCallback callback, String cid, AdSize size, int type, String redTarget, String topic, String star) {
        XHttpParams params = new XHttpParams();
        params.add("cid", cid);
        params.add("type", String.valueOf(type));
        // Size goes out as width*height, for example 640*360, or empty when null; the text IDs go
        // out as empty strings when null or empty.
        params.add("size", size == null ? "" : size.getWidth() + "*" + size.getHight());
        params.add("red_target", TextUtils.isEmpty(redTarget) ? "" : redTarget);
        params.add("topic_id", TextUtils.isEmpty(topic) ? "" : topic);
        params.add("star_id", TextUtils.isEmpty(star) ? "" : star);
        loadAd(type == 3 ? AdType.VIDEO : AdType.NATIVE, params, new LoadAdHandler() {
            @Override
            public void onSuccess(SResp<XResponseEntity> resp) {
                callback.onSuccess(resp.url, resp.entity);
            }

            @Override
            public void onFailed(EResp resp) {
                callback.onFailed(resp.url, resp.errCode);
            }
        });
    }

    @Override
    public void loadAds(List<AdsModel> adsModels, LoadAdsHandler handler) {
        // The request JSON, converted by PayloadCodec, is sent as the "p" value together with the
        // public parameters by POST to the ads endpoint.
        String postContent = PayloadCodec.getInstance().convert(buildReqJson(adsModels));
        final String url = ConfigPreferences.getValues(ConfigPreferences.ReqPre.ReqHost, ConfigPreferences.ReqPre.ReqAds);
        try {
            XHttpParams params = new XHttpParams();
            params.add("p", postContent);
            params.addAll(publicParams);
            httpClient.post(url, params, handler);
        } catch (XHttpException e) {
            LogUtils.error("Loader", "loadAd", e);
            handler.onFailed(new LoadHandler.EResp(url, LoadHandler.EResp.ERROR_PUTTASK, -1, -1, e.getMessage()));
        }
    }

    /**
     * BANNER, NATIVE and SPLASH share the ReqGetAd path, VIDEO and LIVE share the ReqFilmAd path,
     * and any other type yields an empty URL.
     */
    private String getBaseUrl(AdType type) {
        String returnUrl = "";
        switch (type) {
            case BANNER:
                returnUrl = ConfigPreferences.getValues(ConfigPreferences.ReqPre.ReqHost, ConfigPreferences.ReqPre.ReqGetAd);
                break;
            case NATIVE:
                returnUrl = ConfigPreferences.getValues(ConfigPreferences.ReqPre.ReqHost, ConfigPreferences.ReqPre.ReqGetAd);
                break;
            case SPLASH:
                returnUrl = ConfigPreferences.getValues(ConfigPreferences.ReqPre.ReqHost, ConfigPreferences.ReqPre.ReqGetAd);
                break;
            case VIDEO:
                returnUrl = ConfigPreferences.getValues(ConfigPreferences.ReqPre.ReqHost, ConfigPreferences.ReqPre.ReqFilmAd);
                break;
            case LIVE:
                returnUrl = ConfigPreferences.getValues(ConfigPreferences.ReqPre.ReqHost, ConfigPreferences.ReqPre.ReqFilmAd);
                break;
        }
        return returnUrl;
    }


    /**
     * Common fields go in first; then the five arrays are filled in step, so index i of cids,
     * sizes, star_ids, topic_ids and vdatas all describe adsModels[i]. For two models, one sized
     * 320*50 and one with no size, sizes becomes ["320*50",""]. An empty list yields only the
     * common fields, and after an exception whatever was put so far is still returned.
     */
    private String buildReqJson(List<AdsModel> adsModels) {
        JSONObject object = new JSONObject();
        try {
            object.put("app_id", mRequest.getAppid());
            object.put("app", mRequest.getApp());
            object.put("sv",mRequest.getSv());
            object.put("uid",mRequest.getUid());
            object.put("mt",mRequest.getMt());
            object.put("mr",mRequest.getMr());
            object.put("os",mRequest.getOs());
            object.put("osv",mRequest.getOsv());
            object.put("net",mRequest.getNet());
            object.put("a3",mRequest.getA3());
            object.put("channel", channel);
            object.put("env", publicParams.get("env"));
            if (ArrayUtils.isEmpty(adsModels)){
                return object.toString();
            }
            JSONArray starIdsArray = new JSONArray();
            JSONArray topicIdsArray = new JSONArray();
            JSONArray cidArray = new JSONArray();
            JSONArray sizeArray = new JSONArray();
            JSONArray dArray = new JSONArray();
            for (int i = 0; i < adsModels.size(); i++) {
                AdsModel data = adsModels.get(i);
                starIdsArray.put(i, TextUtils.isEmpty(data.getStar_id()) ? "" : data.getStar_id());
                topicIdsArray.put(i,TextUtils.isEmpty(data.getTopic_id()) ? "" : data.getTopic_id());
                cidArray.put(i,TextUtils.isEmpty(data.getCid()) ? "" : data.getCid());
                sizeArray.put(i,data.getSize() == null ?"" : data.getSize().getWidth() +"*"+data.getSize().getHight());
                dArray.put(i, TextUtils.isEmpty(data.getD()) ? "" : data.getD());
            }
            object.put("star_ids",starIdsArray);
            object.put("topic_ids",topicIdsArray);
            object.put("cids",cidArray);
            object.put("sizes",sizeArray);
            object.put("vdatas",dArray);
        } catch (Exception e) {
            LogUtils.error("Loader", "buildReqJson", e);
        }
        return object.toString();
    }

    /**
     * sv and os are fixed strings here, and a3 is the device ID followed directly by the model
     * name with no separator.
     */
    private void buildRequest(Context context, String appid) {
        Context app = context.getApplicationContext();
        mRequest.setAppid(appid);
        mRequest.setApp(ArrayUtils.getAppName(app));
        mRequest.setSv("2.2.1");
        mRequest.setUid(Identity.getUid());
        mRequest.setMt(Device.Info.getModel());
        mRequest.setMr(Brand.getName(app));
        mRequest.setOs("3");
        mRequest.setOsv(String.valueOf(Device.Info.getSdkVersion()));
        mRequest.setNet(Device.Network.getType(app));
        mRequest.setA3(Device.Info.getDeviceId() + Device.Info.getModel());
    }


}
