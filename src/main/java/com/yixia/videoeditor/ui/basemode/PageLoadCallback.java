/*
 * Lets a video list fragment hand page results to its request as a paged-list result callback.
 * Each constructor binds the callback to a given fragment through a qualified super call, passing
 * whether the load is a refresh and the function that receives the results.
 */
package com.yixia.videoeditor.ui.basemode;

import ad.paster.FeedItem;

import videoadapter.VideoPlayAdapter;

import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.yixia.module.common.bean.ContentMediaVideoBean;

import org.jetbrains.annotations.Nullable;

import feed.PagedListFragment;

import model.PageResult;

import java.util.Collection;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class PageLoadCallback extends PagedListFragment<VideoPlayAdapter, LinearLayoutManager>.PageResultCallback {

    public PageLoadCallback(VideoListFragment fragment, Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> callback,
            boolean refresh) {
        // The parent is an inner class of PagedListFragment, so the enclosing fragment must be
        // named in the super call.
        fragment.super(refresh, callback);
    }

    @Override
    public void onSuccess(@Nullable PageResult<FeedItem> result) {
        // Adds nothing of its own; all result handling is left to the parent.
        super.onSuccess(result);
    }

    /**
     * Raw-typed variant that takes the fragment as its base type and the same two arguments in
     * swapped order.
     */
    public PageLoadCallback(PagedListFragment fragment, boolean refresh, Function2 callback) {
        fragment.super(refresh, callback);
    }
}
