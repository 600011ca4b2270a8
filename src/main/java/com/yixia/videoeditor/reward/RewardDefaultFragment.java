package com.yixia.videoeditor.reward;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.base.ui.BaseFragment;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.RewardApi;
import com.yixia.videoeditor.po.Reward.POReward;
import com.yixia.videoeditor.po.Reward.PORewardList;
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * The rewards (all of them here; the ones the user joined in {@code RewardJoinedFragment}): each
 * row its description and bonus, a tap opens the reward's page.
 */
public class RewardDefaultFragment extends BaseFragment {

    private final List<POReward> rewards = new ArrayList<POReward>();
    private ArrayAdapter<POReward> adapter;
    private TextView emptyView;

    /** Only the rewards the signed-in user joined. */
    protected boolean joinedOnly() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reward_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = (TextView) view.findViewById(R.id.nodata);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        adapter = new ArrayAdapter<POReward>(getActivity(), R.layout.reward_list_item, R.id.reward_desc, rewards) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                POReward reward = getItem(position);
                ((TextView) row.findViewById(R.id.reward_desc)).setText(reward.desc);
                ((TextView) row.findViewById(R.id.reward_bonus)).setText(reward.totalBonus);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), RewardDetailAvtivity2.class);
                intent.putExtra("rewardID", rewards.get(position).srwid);
                startActivity(intent);
            }
        });
        load();
    }

    private void load() {
        new AsyncTask<Void, Void, PORewardList>() {
            @Override
            protected PORewardList doInBackground(Void... params) {
                return RewardApi.getRewardList(getActivity(), VideoApplication.getToken(), joinedOnly(), false, "", 1, 20);
            }

            @Override
            protected void onPostExecute(PORewardList result) {
                if (!isAdded()) {
                    return;
                }
                rewards.clear();
                if (result != null && result.rewardList != null) {
                    rewards.addAll(result.rewardList);
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(rewards.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }
}
