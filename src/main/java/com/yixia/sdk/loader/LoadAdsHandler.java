/*
 * Turns a successful ads JSON response into an AdsTuple keyed by cid and hands it to the typed
 * handleSuccess overload. Before that, any error codes in the JSON are joined as text and
 * delivered to onError through the inherited handler, so onError runs wherever that handler posts.
 * An empty response list becomes CodeException 1000105 instead of a tuple.
 */
package com.yixia.sdk.loader;

import android.util.Pair;

import com.yixia.exception.CodeException;
import com.yixia.http.XHttpRequest;
import com.yixia.http.XHttpResponse;
import com.yixia.sdk.model.AdsTuple;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class LoadAdsHandler extends AdsResponseHandler<AdsTuple> {

    public abstract void onError(List<String> infos);

    private void reportErrors(JSONObject jobj) {
        List<Pair<String, Integer>> errors = JsonParse.parseErrorCodes(jobj);
        if (!ListUtil.isEmpty(errors)) {
            final List<String> infos = new ArrayList<>();
            for (Pair<String, Integer> p : errors) {
                // A pair ("a", 7) becomes "a----7".
                infos.add(p.first + "----" + p.second);
            }
            if (!ListUtil.isEmpty(infos)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onError(infos);
                    }
                });
            }
        }
    }

    @Override protected void handleSuccess(XHttpRequest request, XHttpResponse response, JSONObject jobj) throws CodeException {
        AdsTuple ads = buildAds(jobj);
        handleSuccess(request, response, ads);
    }

    private AdsTuple buildAds(JSONObject jobj) throws CodeException {
        // Errors are posted first, so they are still reported when the list turns out empty and
        // the exception is thrown.
        reportErrors(jobj);
        List<XResponseEntity> tmps = JsonParse.parseResponses(jobj);
        if (!ListUtil.isEmpty(tmps)) {
            AdsTuple.AdsTupleImpl ads = new AdsTuple.AdsTupleImpl();
            for (XResponseEntity tmp : tmps) {
                ads.put(tmp.getCid(), tmp);
            }
            return ads;
        } else {
            throw new CodeException(1000105, "cid list is empty");
        }
    }
}
