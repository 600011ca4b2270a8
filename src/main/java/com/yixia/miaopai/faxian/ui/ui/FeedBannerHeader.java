package com.yixia.miaopai.faxian.ui.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.yixia.miaopai.faxian.ui.api.DiscoveryApi;
import com.yixia.miaopai.faxian.ui.callback.DiscoveryCallback;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.wrapper.ItemAdapter;

import java.util.List;

/**
 * The head of the discovery list: shown again over the first rows whenever the list starts anew.
 */
public class FeedBannerHeader {

    private final ItemAdapter adapter;

    public FeedBannerHeader(Context context, DiscoveryCallback fragment, DiscoveryApi api, RecyclerView recyclerView,
                            ItemAdapter adapter, List<BaseItemData> items) {
        this.adapter = adapter;
    }

    public void addHeader() {
        adapter.notifyDataSetChanged();
    }
}
