package com.yixia.videoeditor.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import tv.garvoza.base.bean.LiveBean;

/**
 * The live rooms of the live tab, a page at a time, from the live service's list.
 */
public class FeedDataLoader {

    /** Page page (from 1) of count rooms; an empty list when the server answers nothing usable. */
    public static List<LiveBean> loadLiveList(int page, int count, Context context) {
        JSONObject json = ChannelApi2.call("get_live_list", ChannelApi2.params("page", page, "count", count), false);
        JSONArray data = json == null ? null : json.optJSONArray("data");
        if (data == null) {
            return new ArrayList<LiveBean>();
        }
        return new Gson().fromJson(data.toString(), new TypeToken<List<LiveBean>>() {
        }.getType());
    }
}
