package com.yixia.miaopai.detial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.miaopai.detial.view.FeedDetialView;

/**
 * The detail page of one feed, given as "feedBean" (or only its "smid"): the feed's title, bar
 * and comments (FeedDetialView); "isCommentTop" scrolls to the comments once they load.
 */
public class DetailFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FeedDetialView view = new FeedDetialView(inflater.getContext());
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Object feed = args.getSerializable("feedBean");
        FeedBean feedBean;
        if (feed instanceof FeedBean) {
            feedBean = (FeedBean) feed;
        } else {
            feedBean = new FeedBean();
            feedBean.setSmid(args.getString("smid", ""));
        }
        view.setFirstPageWithCommentScrollTop(args.getBoolean("isCommentTop", false));
        view.setBaseData(this, feedBean);
        return view;
    }
}
