/*
 * Hosts a single video-list fragment for the one channel passed in the intent extras under
 * "channel". createFragment reads that channel and newInstance stores it in the fragment's
 * arguments. In onViewCreated, the fragment adds the channel to its list and calls loadData, and
 * loadChannels hands back that list, so the page shows only that channel. showList then forces the
 * content view visible and hides the loading and empty views.
 */
package com.yixia.videoeditor.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.home.videolist.VideoListFragment;

import java.util.ArrayList;
import java.util.List;

public class ForwardDetailActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		POChannel channel = (POChannel) getIntent().getExtras().getSerializable("channel");
		return newInstance(channel);
	}

	public static ForwardDetailFragment newInstance(POChannel channel) {
		ForwardDetailFragment fragment = new ForwardDetailFragment();
		Bundle b = new Bundle();
		b.putSerializable("channel", channel);
		fragment.setArguments(b);
		return fragment;
	}

	public static final class ForwardDetailFragment extends VideoListFragment<POChannel> implements View.OnClickListener {

		List<POChannel> channels = new ArrayList<POChannel>();

		@Override
		public VideoListAdapter createAdapter() {
			return null;
		}

		@Override
		public POChannel getItem(int position) {
			return null;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.forward_detail_waterfall, null);

			return view;
		}

		@Override
		protected View createHeaderView() {
			return null;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// titleLeft comes from the base fragment; its clicks reach onClick, which calls
			// goBack.
			titleLeft.setOnClickListener(this);

			Bundle b = getArguments();
			POChannel channel = (POChannel) b.getSerializable("channel");

			channels.add(channel);

			loadData();
		}

		@Override
		protected List<POChannel> loadChannels(int page, int pageSize) throws Exception {
			// Returns the same list whatever page and pageSize are requested.
			return channels;
		}

		@Override
		protected void showList() {
			super.showList();
			loaded = true;
			contentView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titleLeft:
				goBack();
				break;

			default:
				break;
			}
		}

	}
}
