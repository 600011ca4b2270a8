package com.yixia.miaopai.detial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.FeedBean;

/**
 * The detail page of one feed, given as "feedBean" (or only its "smid"): its description.
 */
public class DetailFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        Bundle args = getArguments();
        Object feed = args == null ? null : args.getSerializable("feedBean");
        if (feed instanceof FeedBean) {
            view.setText(((FeedBean) feed).getDescription());
        }
        return view;
    }
}
