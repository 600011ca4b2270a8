/*
 * Fetches an ad configuration for one app key over HTTP and hands the response body, decoded as a
 * string, to a callback supplied by the caller. The constructor builds the query parameters once.
 * Each getAdConfig call issues a GET to the URL that Config resolves for the configuration
 * request. The anonymous handler sends transport errors and failed responses to onFailed, and
 * sends success to onSuccess.
 */
package com.yixia.sdk;

import com.yixia.http.XHttp;
import com.yixia.http.XHttpException;
import com.yixia.http.XHttpHandler;
import com.yixia.http.XHttpParams;
import com.yixia.http.XHttpRequest;
import com.yixia.http.XHttpResponse;
import com.yixia.sdk.config.Config;

public class AdConfig {

    /**
     * Built once in the constructor and reused by every request; it carries only app_id.
     */
    private XHttpParams params;

    public AdConfig(String appKey) {
        params = new XHttpParams();
        params.put("app_id", appKey);
    }

    public void getAdConfig(final ConfigCallBack callback) {
        // If issuing the request throws an XHttpException, the exception is only printed and the
        // callback is never told.
        try {
            XHttp.getClient()
                    .get(Config.getInstance().getString(Config.ReqPre.ReqDOMAIN, Config.ReqPre.ReqConf), params, new XHttpHandler() {
                        @Override
                        public void onRetry(XHttpRequest request, String msg) {

                        }

                        @Override
                        public void onError(XHttpRequest request, String error) {
                            if (callback != null) {
                                // Transport-level errors and non-success responses both reach the
                                // callback through onFailed.
                                callback.onFailed(error);
                            }
                        }

                        @Override
                        public void onFailed(XHttpRequest request, XHttpResponse response) {
                            if (callback != null) {
                                callback.onFailed(response.getMessage());
                            }
                        }

                        @Override
                        public void onSuccess(XHttpRequest request, XHttpResponse response) {
                            if (callback != null) {
                                // new String(byte[]) decodes the body with the platform's default
                                // charset.
                                callback.onSuccess(new String(response.getContent()));
                            }
                        }
                    });
        } catch (XHttpException e) {
            e.printStackTrace();
        }
    }

    public interface ConfigCallBack {
        void onSuccess(String result);

        void onError(String error);

        void onFailed(String failure);

    }
}
