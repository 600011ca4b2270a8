package com.yixia.videoeditor.home.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.PODoubleFeed;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;

import java.util.List;

/**
 * A feed page of two columns: each row (PODoubleFeed) holds a feed on the left and one on the
 * right, a tap on either opens it (openFeed). Pulled down it loads again, at the end the next page
 * while hasNextPage says one may come; after each load the empty view follows (updateEmptyView).
 */
public abstract class HomeBaseFragment extends FragmentPagePull<PODoubleFeed> {

    /** An extra parameter the page's feed request carries. */
    protected String extraParam = "";
    /** The page the running load asks for, from 1. */
    protected int currentPage = 1;
    /** The running load came from a pull. */
    protected boolean isRefreshing;

    protected abstract void openFeed(POFeed feed, int position);

    /** Whether another page may follow the ones loaded. */
    protected boolean hasNextPage() {
        return true;
    }

    /** A pull asked for the feeds again. */
    public void onRefresh() {
    }

    /** The first page loads once the page's views are there. */
    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    public void refresh() {
        onRefresh();
        super.refresh();
    }

    @Override
    protected void onPreLoad() {
        super.onPreLoad();
        currentPage = pageIndex;
        isRefreshing = refreshing;
    }

    @Override
    protected void onDataLoaded(List<PODoubleFeed> items, String errorMessage) {
        super.onDataLoaded(items, errorMessage);
        if (!hasNextPage()) {
            hasMore = true;
        }
        updateEmptyView();
        isRefreshing = false;
    }

    /** The empty view shows when no row came, the loading view goes. */
    protected void updateEmptyView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** Taps are taken by each feed of a row. */
    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_double_feed_item, parent, false);
        }
        PODoubleFeed row = getItem(position);
        PODoubleFeed.POFeedArr feeds = row == null ? null : row.poFeedDoubleArr;
        bindFeed(convertView.findViewById(R.id.double_feed_left), feeds == null ? null : feeds.poFeed1, position * 2);
        bindFeed(convertView.findViewById(R.id.double_feed_right), feeds == null ? null : feeds.poFeed2, position * 2 + 1);
        return convertView;
    }

    private void bindFeed(View cell, final POFeed feed, final int index) {
        if (feed == null || feed.channel == null) {
            cell.setVisibility(View.INVISIBLE);
            cell.setOnClickListener(null);
            return;
        }
        cell.setVisibility(View.VISIBLE);
        SimpleDraweeView cover = (SimpleDraweeView) cell.findViewById(R.id.double_feed_cover);
        String pic = feed.channel.getPic();
        if (pic != null && pic.length() > 0) {
            cover.setImageURI(pic);
        }
        ((TextView) cell.findViewById(R.id.double_feed_title)).setText(StringUtils.isNotEmpty(feed.channel.ftitle) ? feed.channel.ftitle : feed.channel.title);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeed(feed, index);
            }
        });
    }
}
