package com.yixia.videoeditor.reward.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.ui.BackHelper;
import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.RewardDetailHeadBean;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.RewardApi;
import com.yixia.videoeditor.po.Reward.PORewardDetail;

/**
 * A reward's detail (arguments "srwid" and, when the list had it, "rewardDetailHeadBean"): its
 * description and bonus, loaded from the server. Without a reward to show, the holder is asked
 * to go back.
 */
public class FragmentRewardDetail extends BaseFragment {

    private BackHelper.BackListener backListener;
    private TextView descView;
    private TextView bonusView;

    public void setBackListener(BackHelper.BackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reward_list_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        descView = (TextView) view.findViewById(R.id.reward_desc);
        bonusView = (TextView) view.findViewById(R.id.reward_bonus);
        Bundle args = getArguments();
        final String srwid = args != null ? args.getString("srwid") : null;
        RewardDetailHeadBean head = args != null ? (RewardDetailHeadBean) args.getSerializable("rewardDetailHeadBean") : null;
        if (head != null) {
            descView.setText(head.getTitle());
        }
        if (srwid == null || srwid.length() == 0) {
            if (backListener != null) {
                backListener.onBack();
            }
            return;
        }
        new AsyncTask<Void, Void, PORewardDetail>() {
            @Override
            protected PORewardDetail doInBackground(Void... params) {
                return RewardApi.getRewardDetail(getActivity(), VideoApplication.getToken(), srwid);
            }

            @Override
            protected void onPostExecute(PORewardDetail detail) {
                if (detail != null && isAdded()) {
                    descView.setText(detail.desc);
                    bonusView.setText(detail.totalBonus);
                }
            }
        }.execute();
    }
}
