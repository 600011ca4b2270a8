/*
 * Hosts one list fragment that loads channel pages from ChannelApi2 and shows them in a dark
 * pull-to-refresh, load-more list. The activity hands the base class a new LoadFragment from
 * finishWithSlide, and it hides the guide when it finishes. The fragment inflates its layout and
 * colours the loading panel in onCreateView, then styles the title and list in onViewCreated once
 * the base class has set up its views. In onDataLoaded it shows or hides the list and guide, and
 * it re-adds or removes its footer depending on whether a load-more page came back empty.
 */
package com.yixia.videoeditor.ui.home.videolist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.ChannelApi2;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.guide.GuideManager;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.videoplay.fragment.BaseListFragment;

import java.util.List;

public class VideoListLoadActivity extends SingleFragmentActivity {

	@Override
	protected Fragment finishWithSlide() {
		// Each call builds a new LoadFragment; no instance is cached.
		return findHostActivity();
	}

	private LoadFragment findHostActivity() {
		return new LoadFragment();
	}

	@Override
	public void finish() {
		super.finish();
		// Hides the guide that onDataLoaded may have shown, on every finish.
		GuideManager.hideGuide();
	}

	public static class LoadFragment extends BaseListFragment implements View.OnClickListener {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.video_list_load_activity, null);
			footerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_black_footer, null);
			loadingLayout = (RelativeLayout) contentView.findViewById(R.id.loading);
			loadingTips = (TextView) contentView.findViewById(R.id.loading_tips);
			
			loadingLayout.setBackgroundColor(getResources().getColor(R.color.color_121318));
			loadingTips.setTextColor(getResources().getColor(R.color.color_444444));
			
			return contentView;
		}

		@Override
		protected List<POChannel> loadChannels(int direct, int item) throws Exception {
			// Ignores direct and item: the page is chosen by the inherited page and pageSize
			// fields, and only the response's result list is returned.
			return ChannelApi2.getChannelList(page, pageSize).result;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// Called after super so that the inherited title views and listView exist; listView is
			// cast to PullRefreshAndLoadMoreListView here and in onDataLoaded, so it must be that
			// type.
			initViews();
		}

		View blackFooter;

		private void initViews() {
			// noDataView may be absent, so it is wired only when present; titleLeft and titleRight
			// are used without a check.
			if (noDataView != null)
				noDataView.setOnClickListener(this);

			titleRight.setVisibility(View.GONE);
			titleLeft.setOnClickListener(this);

			titleRight.setVisibility(View.GONE);
			titleRight.setImageResource(R.drawable.topic_collection_share_selector);
			titleRight.setOnClickListener(this);
			((PullRefreshAndLoadMoreListView)listView).setHeaderBackground(getResources().getColor(R.color.color_121318));
			((PullRefreshAndLoadMoreListView)listView).setHeaderTextColor(getResources().getColor(R.color.color_444444));
			((PullRefreshAndLoadMoreListView)listView).setFooterBackground(getResources().getColor(R.color.color_121318));
		}

		private View footerView;
		private RelativeLayout loadingLayout;
		private TextView loadingTips;

		@Override
		protected void onDataLoaded(List<POChannel> result, String resultSrc) {
			super.onDataLoaded(result, resultSrc);

			// 如果有结果直接显示数据
			if (result == null || (result != null && result.size() == 0) || StringUtils.isNotEmpty(resultSrc)) {
				// A null result, an empty result or a non-empty resultSrc each hide the list; only
				// a non-empty result with no resultSrc shows the list and the guide.
				listView.setVisibility(View.GONE);
			
			} else {
				listView.setVisibility(View.VISIBLE);
			
				GuideManager.showGuide(getActivity());
			}

			// 没有更多数据时用黑色footer替换加载footer
			if (isLoadMore && (result == null || result.size() <= 0)) {
				((PullRefreshAndLoadMoreListView)listView).stopLoadMore();
				((PullRefreshAndLoadMoreListView)listView).removeFooterView(blackFooter);
				((PullRefreshAndLoadMoreListView)listView).removeFooterView(footerView);
				((PullRefreshAndLoadMoreListView)listView).addFooterView(footerView);
			
			} else {
				((PullRefreshAndLoadMoreListView)listView).removeFooterView(footerView);
			}
		}

		@Override
		public void onClick(View v) {
			// Only titleLeft and nodata are handled; a tap on titleRight, which is registered too,
			// falls through with no action.
			switch (v.getId()) {
			case R.id.titleLeft:
				// 返回
				goBack();
				break;
			case R.id.nodata:
				// 无数据时点击刷新
				reload();
				break;
			}
		}

		/**
		 * 加入底部黑色footer
		 */
		protected void addBlackFooter() {
			// blackFooter is inflated on the first call and reused after that; each call still
			// adds it to listView.
			if (blackFooter == null) {
				blackFooter = LayoutInflater.from(getContext()).inflate(R.layout.video_list_black_footer, null);
			}

			listView.addFooterView(blackFooter);
		}

	}
}
