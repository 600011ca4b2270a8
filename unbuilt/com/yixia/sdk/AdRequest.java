/*
 * Builds an encrypted ad request URL, fetches it with an asynchronous HTTP client, then decrypts
 * and parses the JSON reply and reports the outcome to listeners held by an ad view. The view and
 * the ad type are fields set through setters, and both must be in place before sendRequest,
 * because URL building reads them on the calling thread. The reply path is onSuccess, then a code
 * check, then handleRequestSuccess, which calls responseParser and then the view's listeners.
 * Every failure, whether from transport, a server code, parsing or an empty list, goes through
 * handleRequestFailure, which chooses callbacks by the view's concrete class. The callbacks read
 * the view field when the reply arrives, not when the request was sent.
 */
package com.yixia.sdk;

import android.text.TextUtils;

import com.yixia.sdk.http.AsyncHttpClient;
import com.yixia.sdk.http.ResponseHandler;
import com.yixia.sdk.listener.BaseListener;
import com.yixia.sdk.listener.LiveListener;
import com.yixia.sdk.listener.SplashListener;
import com.yixia.sdk.listener.VideoListener;
import com.yixia.sdk.utils.SDKUtils;
import com.yixia.sdk.utils.Trace;
import com.yixia.sdk.view.AdBaseView;
import com.yixia.sdk.view.LiveAd;
import com.yixia.sdk.view.SplashAd;
import com.yixia.sdk.view.VideoAd;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告请求器
 */

public class AdRequest {
    /**
     * Tag passed to every Trace log call in this class.
     */
    private static final String TAG = "AdRequest";
    /**
     * Taken from HttpHelper in the constructor and used only by sendRequest.
     */
    private AsyncHttpClient asyncHttpClient;
    /**
     * Chooses the endpoint in buildReqUrl: banner, native and splash use getad; video and live use
     * filmad. Any other value, including null, builds no endpoint.
     */
    private AdType adType;
    /**
     * Supplies extend params, target params, channel and listeners, and receives the parsed qid.
     * It is read again inside the asynchronous callbacks, so replacing it before a reply lands
     * sends that reply to the new view.
     */
    private AdBaseView mAdBaseView;

    public AdType getAdType() {
        return adType;
    }

    /**
     * Must be set before sendRequest, because buildReqUrl branches on it.
     */
    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    /**
     * The client is fetched once, so all requests made through this instance share it.
     */
    public AdRequest() {
        this.asyncHttpClient = HttpHelper.getHttpHelper().getAsyncHttpClient();
    }

    /**
     * The view must be set before any request, because URL building and result reporting both
     * dereference it without a null check.
     */
    public void setmAdBaseView(AdBaseView mAdBaseView) {
        this.mAdBaseView = mAdBaseView;
    }

    /**
     * Delegates to sendRequest(); the view set with setmAdBaseView() must already be present,
     * since URL building reads it.
     */
    public void doSendRequest(Request request) {
        sendRequest(request);
    }

    /**
     * 发送请求接口，使用视图控制是那个广告类型
     *
     * @param request
     */
    public void sendRequest(Request request) {
        // Build the URL before sending; buildReqUrl dereferences mAdBaseView, so a null view
        // throws here on the calling thread.
        final String url = buildReqUrl(request);
        // The handler is an anonymous inner class, so it reaches the enclosing mAdBaseView and
        // adType fields when the HTTP call completes.
        asyncHttpClient.get(url, new ResponseHandler() {
            @Override
            public void onSuccess(byte[] bytes) {
                // Decodes the raw bytes with the platform default charset before decryption.
                String ret = new String(bytes);
                // The response body is decrypted with the same AES helper that encrypts the
                // request parameters.
                String decrypt = SDKUtils.getAesCrypt().decrypt(ret);
                Trace.d(TAG, "解密前: " + ret);
                Trace.d(TAG, "解密后: " + decrypt);
                // If the decrypted text is not valid JSON, the exception is only printed, and no
                // listener is told anything.
                JSONObject object = null;
                try {
                    object = new JSONObject(decrypt);
                    // A reply without "code", or with a non-zero code that is not in the report
                    // table, produces no listener callback at all.
                    if (object.has("code")) {
                        int code = object.getInt("code");
                        if (code == 0) {
                            // The same decrypted text is passed on and parsed a second time by
                            // responseParser.
                            handleRequestSuccess(decrypt);
                        } else if (ErrorCode.getReportErrorCode().containsKey(code)) {
                            // The table value is cast to String, so a non-String entry would throw
                            // ClassCastException here, outside the JSONException catch.
                            String msg = (String) ErrorCode.getReportErrorCode().get(code);
                            Throwable throwable = new Throwable(msg);
                            handleRequestFailure(throwable);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Transport-level errors skip decryption and go straight to the failure callbacks.
                handleRequestFailure(e);
            }
        });

    }

    /**
     * 构建请求地址，可附加扩展参数：&star=x&topic=yyy,星球和主题
     *
     * @param request
     */

    private String buildReqUrl(Request request) {
        String url = null;
        StringBuffer buffer = new StringBuffer();
        // Request arguments are encrypted as a whole and later URL-encoded, so they appear as one
        // opaque "p" value.
        String params = request.toRequestArgs();
        String p = SDKUtils.getAesCrypt().encrypt(params);
        Trace.d(TAG, "加密前: " + params);
        Trace.d(TAG, "加密后: " + p);
        String topic = null;
        String star = null;
        // Optional star/topic values come from the view and are appended after the type-specific
        // URL.
        ExtendParams extendParams = mAdBaseView.getExtendParams();
        if (null != extendParams) {
            star = extendParams.getStar();
            topic = extendParams.getTopic();
        }
        /**
         * 开屏/banner/信息流/
         */
        if (adType == AdType.BANNER || adType == AdType.NATIVE || adType == AdType.SPLASH) {
            // Example: with encrypted text p, the result is host + "/v2/ad/getad?p=" + the
            // URL-encoded p, and star or topic may follow.
            url = Constants.URLS.getHost() + "/v2/ad/getad?p=" + encoder(p);
        } else if (adType == AdType.VIDEO || adType == AdType.LIVE) {
            // Video and live also send the view's target parameters, encrypted separately as "d",
            // plus the view's channel unencoded.
            String params2 = mAdBaseView.getRedTargetParams();
            Trace.d("dEncBefore = ", params2);
            String d = SDKUtils.getAesCrypt().encrypt(params2);
            // Both encrypted values are URL-encoded, because encrypted output can contain
            // characters such as '+', '/' and '='; the channel is not encoded.
            url = Constants.URLS.getHost() + "/v2/ad/filmad?p=" + encoder(p) + "&d=" + encoder(d) + "&c=" + mAdBaseView.getChannel();
        }

        // For any other adType url stays null, and StringBuffer appends the literal text "null".
        buffer.append(url);
        if (!TextUtils.isEmpty(star)) {
            // star and topic are appended raw, without URL encoding, so values containing '&' or
            // '=' change the query.
            buffer.append("&star=").append(star);
        }
        if (!TextUtils.isEmpty(topic)) {
            buffer.append("&topic=").append(topic);
        }
        // Logs only the base URL, so the appended star and topic do not appear in this line.
        Trace.d(TAG, "url = " + url);
        Trace.d(TAG, "toString" + request.toString());
        return buffer.toString();
    }


    /**
     * Splash, video and live listeners are told the load failed and then told the ad closed;
     * banner and feed only get onLoadFailed.
     */
    private void handleRequestFailure(Throwable e) {
        // With no listener set, failures are dropped silently, and so are the close callbacks that
        // splash, video and live views would otherwise get.
        if (mAdBaseView.getListener() == null) {
            return;
        }
        if (mAdBaseView instanceof SplashAd) {
            //开屏
            SplashListener listener = (SplashListener) ((SplashAd) mAdBaseView).getListener();
            // The cast assumes the view's listener has the matching type.
            listener.onLoadFailed(e);
            listener.onAdClosed();
        } else if (mAdBaseView instanceof VideoAd) {
            //视频广告
            VideoListener listener = (VideoListener) ((VideoAd) mAdBaseView).getListener();
            listener.onLoadFailed(e);
            listener.onAdClosed();
        } else if (mAdBaseView instanceof LiveAd) {
            //直播广告
            LiveListener liveListener = (LiveListener) ((LiveAd) mAdBaseView).getListener();
            liveListener.onLoadFailed(e);
            liveListener.onAdClosed();
        } else {
            //banner/feed
            BaseListener baseListener = (BaseListener) mAdBaseView.getListener();
            baseListener.onLoadFailed(e);
        }

    }

    /**
     * Called only for code 0. Success with ideas reaches both the BaseListener and the optional
     * data receive listener; anything else becomes a failure callback.
     */
    private void handleRequestSuccess(String json) {
        // In practice this is not reached through sendRequest, because the text has already parsed
        // as a JSON object.
        if (TextUtils.isEmpty(json)) {
            handleRequestFailure(new Throwable("创意列表为空"));
            return;
        }
        try {
            // responseParser catches its own JSON errors, so the response returned here may have a
            // null qid or a null idea list instead of throwing.
            Response response = responseParser(json);
            // 解析完毕后，需要将广告qid传出
            mAdBaseView.setQid(response.getQid());
            // 如果界面设置的mListener不为null才去提交服务器解析的广告信息
            if (mAdBaseView.getListener() != null) {
                List<Response.Idea> idea_list = response.getIdea_list();
                // A null list happens when idea_list is missing, holds the text "null", or fails
                // to parse, and it is reported the same way as an empty list.
                if (null != idea_list && idea_list.size() != 0) {
                    // 汇报广告信息
                    BaseListener baseListener = (BaseListener) mAdBaseView.getListener();
                    baseListener.onLoadSucceeded(idea_list);

                    // The data listener is called only after onLoadSucceeded, and only when the
                    // list is non-empty.
                    if (mAdBaseView.getmDataReceiveListener() != null) {
                        mAdBaseView.getmDataReceiveListener().onSucceed(response);
                    }
                } else {
                    handleRequestFailure(new Throwable("创意列表为空"));
                }
            }
        } catch (Exception e) {
            // Catches every Exception, so a ClassCastException on the listener, or an exception
            // thrown inside a listener callback, is also reported as a parse error.
            handleRequestFailure(new Throwable("广告解析错误"));
        }
    }

    /**
     * Returns an empty string if UTF-8 encoding is reported as unsupported.
     */
    private static String encoder(String args) {
        // Starts as "" so that a failed encoding yields an empty parameter value rather than null.
        String s = "";
        try {
            s = URLEncoder.encode(args, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 解析结果
     *
     * @param result 返回的json数据
     */
    private Response responseParser(String result) {
        // Every field starts unset and is filled only for keys that are present, so absent keys
        // keep the Response defaults.
        Response response = new Response();
        try {
            JSONObject object = new JSONObject(result);
            // Without a "data" key, the returned response has neither a qid nor an idea list.
            if (object.has("data")) {

                // If "data" is not an object, getJSONObject throws, and the catch below returns
                // the still-empty response.
                JSONObject jsonObject = object.getJSONObject("data");
                //qid
                if (null != jsonObject && jsonObject.has("qid")) {
                    response.setQid(jsonObject.getString("qid"));
                }

                //idea_list

                if (null != jsonObject && jsonObject.has("idea_list")) {
                    // A literal "null" idea_list returns early, leaving the idea list unset rather
                    // than empty.
                    if (jsonObject.getString("idea_list").equalsIgnoreCase("null")) {
                        return response;
                    }

                    // If idea_list is some other non-array value, this throws, and the list is
                    // left unset.
                    JSONArray idea_list = jsonObject.getJSONArray("idea_list");
                    List<Response.Idea> ideaList = new ArrayList<>();
                    // An empty array still produces an empty list, which handleRequestSuccess
                    // treats as a failure.
                    if (null != idea_list && idea_list.length() != 0) {
                        // The list is attached only after the loop ends, so a JSONException at any
                        // idea discards every idea parsed before it.
                        for (int i = 0; i < idea_list.length(); i++) {
                            JSONObject ideaObject = idea_list.getJSONObject(i);
                            Response.Idea idea = new Response.Idea();
                            if (ideaObject.has("idea_id")) {
                                idea.setIdea_id(ideaObject.getString("idea_id"));
                            }
                            if (ideaObject.has("describe")) {
                                idea.setDescribe(ideaObject.getString("describe"));
                            }
                            if (ideaObject.has("source_type")) {
                                idea.setSource_type(ideaObject.getInt("source_type"));
                            }
                            //秒
                            if (ideaObject.has("seconds")) {
                                ideaObject.getDouble("seconds");
                                // Seconds are rounded up: 2.1 becomes 3; a value that rounds to 0
                                // is raised to 3.
                                int seconds = (int) Math.ceil(ideaObject.getDouble("seconds"));
                                // Examples: 0.0 and -0.4 both round up to 0 and become 3, while
                                // -1.5 rounds up to -1 and is kept.
                                if (seconds == 0) {
                                    seconds = 3;
                                }
                                idea.setSeconds(seconds);
                            }
                            //广告ID
                            if (ideaObject.has("ad_id")) {
                                idea.setAd_id(ideaObject.getString("ad_id"));
                            }
                            //是否广告
                            if (ideaObject.has("is_ad")) {
                                // getInt also accepts numeric strings such as "1" and throws for
                                // other text, which ends parsing of the whole list.
                                idea.setIs_ad(ideaObject.getInt("is_ad"));
                            }


                            //分享内容和图片
                            if (ideaObject.has("share_icon")) {
                                idea.setShareicon(ideaObject.getString("share_icon"));
                            }
                            if (ideaObject.has("share_text")) {
                                idea.setSharetext(ideaObject.getString("share_text"));
                            }


                            if (ideaObject.has("is_sync_report")) {
                                idea.setIs_sync_report(ideaObject.getInt("is_sync_report"));
                            }
                            if (ideaObject.has("button_text")) {
                                idea.setButton_text(ideaObject.getString("button_text"));
                            }
                            if (ideaObject.has("idea_title")) {
                                idea.setIdea_title(ideaObject.getString("idea_title"));
                            }
                            if (ideaObject.has("ad_type_id")) {
                                idea.setAd_type_id(ideaObject.getInt("ad_type_id"));
                            }

                            //广告目标类型
                            if (ideaObject.has("target_type")) {
                                idea.setTarget_type(ideaObject.getInt("target_type"));
                            }
                            //广告目标值
                            if (ideaObject.has("target_value")) {
                                idea.setTarget_value(ideaObject.getString("target_value"));
                            }

                            //url图片地址
                            if (ideaObject.has("source_img_url")) {
                                idea.setSource_img_url(ideaObject.getString("source_img_url"));
                            }
                            //视频地址
                            if (ideaObject.has("source_video_url")) {
                                idea.setSource_video_url(ideaObject.getString("source_video_url"));
                            }

                            /**
                             * 秒针内部类
                             */
                            if (ideaObject.has("miaozhen")) {
                                Response.Idea.MiaozhenBean miaozhenBean = new Response.Idea.MiaozhenBean();
                                // A "miaozhen" value that is not an object throws and ends parsing
                                // of the whole list.
                                JSONObject miaozhen = ideaObject.getJSONObject("miaozhen");
                                if (miaozhen.has("img_click_url")) {
                                    miaozhenBean.setImg_click_url(miaozhen.getString("img_click_url"));
                                }
                                if (miaozhen.has("img_imp_url")) {
                                    miaozhenBean.setImg_imp_url(miaozhen.getString("img_imp_url"));
                                }
                                if (miaozhen.has("video_auto_url")) {
                                    miaozhenBean.setVideo_auto_url(miaozhen.getString("video_auto_url"));
                                }
                                if (miaozhen.has("video_over_url")) {
                                    miaozhenBean.setVideo_over_url(miaozhen.getString("video_over_url"));
                                }
                                if (miaozhen.has("video_show_url")) {
                                    miaozhenBean.setVideo_show_url(miaozhen.getString("video_show_url"));
                                }

                                idea.setMiaozhen(miaozhenBean);
                            }
                            ideaList.add(idea);
                        }
                    }

                    //注意：此处可能存在数组的长度==0；直接添加上去了；还需要进行判断、
                    response.setIdea_list(ideaList);
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned even after a caught JSONException, holding whatever fields were set before the
        // error.
        return response;


    }


}
