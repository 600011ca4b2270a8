package com.yixia.vine.ui.feed;

import android.support.v4.app.Fragment;

import com.yixia.vine.api.FeedAPI;
import com.yixia.vine.api.result.FeedResult;
import com.yixia.vine.po.POChannel;
import com.yixia.vine.ui.base.SingleFragmentActivity;

import java.util.List;

/** 一条视频的接力（回复）视频列表，视频由 extra "scid" 给出 */
public class ThreadStartersActivity extends SingleFragmentActivity {

	@Override
	protected Fragment onCreatePane() {
		return new FragmentThreadStarters();
	}

	public static class FragmentThreadStarters extends FragmentVideoList<POChannel> {

		@Override
		public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			refresh();
		}

		@Override
		protected POChannel getVideoItem(int position) {
			return getItem(position);
		}

		@Override
		protected boolean hasPageEnd() {
			return true;
		}

		@Override
		protected List<POChannel> onPaged(int index, int pageSize) throws Exception {
			FeedResult result = FeedAPI.getThreadStarts(mToken, getArguments().getString("scid"), 0);
			return result != null ? result.result : null;
		}
	}
}
