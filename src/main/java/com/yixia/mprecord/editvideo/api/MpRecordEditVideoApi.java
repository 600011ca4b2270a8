package com.yixia.mprecord.editvideo.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.yixia.mprecord.po.MpRecordMusic;
import com.yixia.mprecord.po.MpRecordNetFilter;
import com.yixia.videoeditor.commom.api.ApiClient;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * What the edit screen asks the server for: the background music and the filters it offers. Each
 * call posts on an I/O thread and answers on the main thread with the list of the answer's
 * "result", or an error when the answer's status is not 200.
 */
public class MpRecordEditVideoApi {

    private static final Gson GSON = new Gson();

    /** The music of one kind (type), newest first. */
    public Observable<List<MpRecordMusic>> getMusics(String token, int type) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("token", token);
        params.put("type", type);
        return list("record/music_list.json", params, new TypeToken<List<MpRecordMusic>>() {
        }.getType());
    }

    /** One page of the filters of a kind (type). */
    public Observable<List<MpRecordNetFilter>> getFilters(String token, int type, int pageSize, int page) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("token", token);
        params.put("type", type);
        params.put("per", pageSize);
        params.put("page", page);
        return list("record/filter_list.json", params, new TypeToken<List<MpRecordNetFilter>>() {
        }.getType());
    }

    private <T> Observable<List<T>> list(final String path, final Map<String, Object> params, final Type type) {
        return Observable.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() throws Exception {
                String body = ApiClient.post(ApiClient.getBaseUrl() + path, params);
                if (body == null) {
                    throw new IOException("no answer from " + path);
                }
                JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
                if (!answer.has("status") || answer.get("status").getAsInt() != 200) {
                    throw new IOException(path + " answered " + body);
                }
                JsonElement result = answer.get("result");
                return GSON.fromJson(result, type);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
