package com.yixia.videoeditor.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import com.yixia.videoeditor.po.POFullViewBean;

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

    /** Page page (from 1) of count 360° videos; an empty list when the server answers nothing usable. */
    public static List<POFullViewBean.ResultBean.ListBean> loadFullViewList(int page, int count) {
        JSONObject json = ChannelApi2.call("get_full_view_list", ChannelApi2.params("page", page, "count", count), false);
        JSONObject data = json == null ? null : json.optJSONObject("data");
        if (data == null) {
            return new ArrayList<POFullViewBean.ResultBean.ListBean>();
        }
        return new Gson().fromJson(data.toString(), POFullViewBean.ResultBean.class).getList();
    }
}
