package com.yixia.miaopai.faxian.ui.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.FeedBean;

/**
 * One discovery item opened from the grid (argument "feeditem", a FeedBean): its description.
 */
public class DiscoveryDetailFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        Bundle args = getArguments();
        Object feed = args == null ? null : args.getSerializable("feeditem");
        if (feed instanceof FeedBean) {
            view.setText(((FeedBean) feed).getDescription());
        }
        return view;
    }
}
