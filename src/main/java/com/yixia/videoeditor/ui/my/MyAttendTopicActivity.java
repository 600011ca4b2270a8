/*
 * Shows, in a waterfall grid, the channels a user has under one topic, as the only fragment of a
 * SingleFragmentActivity. When its view is created, the fragment reads user id, topic title, topic
 * id and a fromMy flag from its arguments, sets up the title bar, and starts loading if the
 * network is up. The BaseChannelListFragment hooks do the rest: loadChannels fetches a page,
 * bindItem pads and fills each cell, and onItemClick opens a video list.
 */
package com.yixia.videoeditor.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.ChannelJsonParser;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.find.topic.TopicActivity3;
import com.yixia.videoeditor.ui.home.ChannelViewBinder;
import com.yixia.videoeditor.ui.home.ChannelViewHolder;
import com.yixia.videoeditor.ui.home.BaseChannelListFragment;
import com.yixia.videoeditor.ui.home.videolist.VideoListActivity;
import com.yixia.videoeditor.ui.view.waterfall.WaterFallListView;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyAttendTopicActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new MyAttendTopicFragment();
    }

    public static final class MyAttendTopicFragment extends BaseChannelListFragment {

        /**
         * Filled from the "suid" argument in onViewCreated, which reads getArguments() with no
         * null check, so the fragment needs an arguments bundle before its view is created.
         */
        private String userId;

        private String topicTitle;
        
        private String topicId;
        
        private boolean fromMy;

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            userId = getArguments().getString("suid");
            topicTitle = getArguments().getString("title");
            topicId=getArguments().getString("stpId");
            fromMy = getArguments().getBoolean("fromMy");
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });

            // When fromMy is set, the topic title becomes the title, capped at 8 ems, and the
            // all-videos button opens the topic; otherwise a fixed title string is used and the
            // button is left as the layout sets it.
            if (fromMy) {
                allVideosButton.setVisibility(View.VISIBLE);
                allVideosButton.setText(R.string.all_videos);
                allVideosButton.setOnClickListener(topicClickListener);
                titleText.setText(topicTitle);
                titleText.setMaxEms(8);
            } else {
                titleText.setText(R.string.attendaopic_video);
            }

            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                loadData();
            } else {
                NetworkErrorHandler.showNetworkError();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.my_attendtopic_waterfall_list, container, false);
            return rootView;
        }


        @Override
        protected void bindItem(int index, int position, ChannelViewHolder holder) {
            // Outer edges get 4 dp and inner edges 2 dp, so adjacent cells add up to a 4 dp gap.
            // Index 0 and 1 form the top row with 4 dp on top; later items use position 0 for the
            // wide left edge and any other position for the wide right edge. For example, index 5
            // at position 1 gets left 2, top 2, right 4, bottom 2 dp.
            POChannel channel = getItem(index);
            if (index == 0) {
                holder.container.setPadding(DensityUtils.dp2px(getActivity(), 4.0F), DensityUtils.dp2px(getActivity(), 4.0F),
                        DensityUtils.dp2px(getActivity(), 2.0F), DensityUtils.dp2px(getActivity(), 2.0F));
            } else if (index == 1) {
                holder.container.setPadding(DensityUtils.dp2px(getActivity(), 2.0F), DensityUtils.dp2px(getActivity(), 4.0F),
                        DensityUtils.dp2px(getActivity(), 4.0F), DensityUtils.dp2px(getActivity(), 2.0F));
            } else if (position == 0) {
                holder.container.setPadding(DensityUtils.dp2px(getActivity(), 4.0F), DensityUtils.dp2px(getActivity(), 2.0F),
                        DensityUtils.dp2px(getActivity(), 2.0F), DensityUtils.dp2px(getActivity(), 2.0F));
            } else {
                holder.container.setPadding(DensityUtils.dp2px(getActivity(), 2.0F), DensityUtils.dp2px(getActivity(), 2.0F),
                        DensityUtils.dp2px(getActivity(), 4.0F), DensityUtils.dp2px(getActivity(), 2.0F));
            }
            ChannelViewBinder.bind(getActivity(), holder, channel);
        }

        @Override
        protected void onItemClick(POChannel base, int position) {
            // Hands VideoListActivity the list built by getChannelsFrom(position), cast to
            // Serializable for the extra; the tapped channel is not passed on its own.
            Intent intent = new Intent(getActivity(), VideoListActivity.class);
            intent.putExtra("list", (Serializable) getChannelsFrom(position));
            startActivity(intent);
        }

        @Override
        protected List<POChannel> loadChannels(int offset, int count) throws Exception {
            // offset and count are ignored, and paging comes from the inherited page and pageSize
            // fields. A null or empty result becomes a new empty list, so callers always get a
            // non-null list.
            List<POChannel> channels = ChannelJsonParser.getTopicChannels(userId, topicId, this.page, this.pageSize);
            if (channels == null || channels == null || channels.size() <= 0) {
                return new ArrayList<POChannel>(0);
            } else {
                return channels;
            }
        }

        @Override
        protected void onListLoaded(List<POChannel> channels) {
            super.onListLoaded(channels);
            // After the base class handles the list, this goes on only while the fragment is
            // attached, hasLoaded is set and the network is up; it then resets the list view's
            // state and asks for data again through loadData.
            if (!this.isAdded() || getActivity() == null || !this.hasLoaded
                    || !NetworkUtils.isNetworkAvailable(getActivity()))//界面已经不存在
                return;
            listView.resetState();
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                loadData();
            } else {
                NetworkErrorHandler.showNetworkError();
            }

        }
        
        /**
         * Built when the fragment is constructed, so it exists by the time onViewCreated attaches
         * it; it sends topicId under "stpId", the same key the fragment reads its own topic id
         * from.
         */
        private View.OnClickListener topicClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TopicActivity3.class);
                intent.putExtra("stpId", topicId);
                MyAttendTopicFragment.this.startActivity(intent);
            }
        };

    }
    
}
