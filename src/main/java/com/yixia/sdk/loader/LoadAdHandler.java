/*
 * Turns a successful JSON reply into an XResponseEntity through JsonParse and passes it to the
 * final typed handleSuccess, which posts it.
 */
package com.yixia.sdk.loader;

import com.yixia.http.XHttpRequest;
import com.yixia.http.XHttpResponse;
import com.yixia.sdk.model.XResponseEntity;

import org.json.JSONObject;

public abstract class LoadAdHandler extends LoadHandler<XResponseEntity> {


    @Override
    protected void handleSuccess(XHttpRequest request, XHttpResponse response, JSONObject json) throws Exception {
        handleSuccess(request, response, JsonParse.json2Response(json));
    }
}
