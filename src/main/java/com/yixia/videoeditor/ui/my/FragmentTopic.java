/*
 * Shows a paged, pull-to-refresh list of the topics a user takes part in, each row holding the
 * topic title, a hint line and a grid of video thumbnails. loadPage fetches a page through
 * FriendCache and hands the returned user to the parent fragment, which is cast to
 * FragmentMyPageTab when isMyTab is set and to FragmentOtherPageTab otherwise. onDataLoaded then
 * syncs the ChannelAdapter's selected tab and user and adds an empty-list footer when needed.
 * getView builds thumbnail layouts on demand and keeps them in a TopicHolder so recycled rows
 * reuse them. Clicks open TopicActivity for a topic, VideoDetailActivity1 for a thumbnail, or
 * MyAttendTopicActivity for the fourth thumbnail, which binding rewrites as a "more" entry.
 */
package com.yixia.videoeditor.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.result.TopicResult;
import com.yixia.videoeditor.api.FriendCache;
import com.yixia.videoeditor.po.POAttendTopic;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.ui.find.TopicActivity;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class FragmentTopic extends FragmentPagePull<POAttendTopic> {

	/**
	 * Adapter passed the list view and tabSwitchListener; it is released in onDestroy and
	 * re-synced with tab and user whenever this page becomes visible or loads data.
	 */
	private ChannelAdapter topicAdapter;
	private String userId;
	/**
	 * Index of this page in the parent's ViewPager, read from the "position" argument.
	 */
	private int position;
	/**
	 * Chooses which parent fragment type every getParentFragment() cast in this class assumes, and
	 * the footer padding and hint text used.
	 */
	private boolean isMyTab;
	private TopicResult topicResult;
	/**
	 * Empty-list hint, created lazily in isNetworkAvailable and re-attached on each load.
	 */
	private TextView footerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the container passed in is not used as the root.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_pull_and_down, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// All three arguments must be set by whoever creates this fragment; getArguments() is read
		// here without a null check.
		position = getArguments().getInt("position");
		userId = getArguments().getString("suid");
		isMyTab = getArguments().getBoolean("isMyTab");
		topicAdapter = new ChannelAdapter(getActivity(),(ListView) listView,
				tabSwitchListener);
		// Starts the first page load as soon as the view exists.
		refresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (topicAdapter != null) {
			topicAdapter.release();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && topicAdapter != null) {
			topicAdapter.setSelectedTab(position);
			// The user is taken from the parent each time the page becomes visible, so a tab that
			// loaded earlier picks up a user fetched by another tab.
			topicAdapter.setUser(!isMyTab ? ((FragmentOtherPageTab) getParentFragment()).getUser() : ((FragmentMyPageTab) getParentFragment()).currentUser());
		}
	}

	@Override
	protected void onItemClicked(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

	}

	@Override
	protected void onPostLoad() {
		super.onPostLoad();
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	protected List<POAttendTopic> loadPage(int pageIndex, int limit)
			throws Exception {
		// Uses the fragment's own pageIndex and limit fields rather than the method parameters.
		topicResult = FriendCache.getAttendTopics(userId,
				this.pageIndex, this.limit);
		// Any user in the response is pushed up so the parent can show the profile: setUser on
		// another user's page, saveUser on the own page.
		if (topicResult != null && topicResult.user != null
				&& !isMyTab) {
			((FragmentOtherPageTab) getParentFragment()).setUser(topicResult.user);
		} else if(topicResult != null && topicResult.user != null
				&& isMyTab) {
			((FragmentMyPageTab) getParentFragment()).saveUser(topicResult.user);
		}
		if(topicResult != null && topicResult.topics != null && topicResult.topics.size()>0){
			return topicResult.topics;
		}else{
			// An empty list rather than null is returned when the response or its topics are
			// missing.
			return new ArrayList<POAttendTopic>(0);
		}
	}

	@Override
	protected void onDataLoaded(List<POAttendTopic> datas, String where) {
		super.onDataLoaded(datas, where);
		if (isAdded()) {
			// Runs before the adapter sync so the footer reflects this load's list.
			refreshEmptyView(datas);
			if (topicAdapter != null && !isMyTab) {
				topicAdapter.setSelectedTab(position);
				topicAdapter.setUser(((FragmentOtherPageTab) getParentFragment()).getUser());
				((FragmentOtherPageTab) getParentFragment()).setupInviteButton();
			} else {
				topicAdapter.setSelectedTab(position);
				topicAdapter.setUser(((FragmentMyPageTab) getParentFragment()).currentUser());
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicHolder holder;
		POAttendTopic data = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.my_attend_topic_item, null);
			holder = new TopicHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TopicHolder) convertView.getTag();
			// This position tag is later replaced by bindTopicText, which tags topicText with the
			// topic itself.
			holder.topicText.setTag(position);
		}
		// topicClickListener reads the topic back from this tag.
		holder.topicContainer.setTag(data);
		holder.topicContainer.setOnClickListener(topicClickListener);
		// 做是否是当前用户的话题的提示
		if (!isMyTab) {
			holder.topicDetail.setText(R.string.my_attend_topic_tips);
		} else {
			holder.topicDetail.setText(R.string.my_attend_topic_tips_me);
		}
		setTags(holder,position);
		// 绑定话题
		bindTopicText(data, holder);
		// 绑定图片
		bindChannels(data, holder);
		return convertView;
	}

	private void bindChannels(POAttendTopic data, TopicHolder holder) {
		// Every channel of the topic gets a thumbnail; rows with more than four spill onto further
		// four-wide lines.
		int count = data.channels.size();
		// 复用已有的图片，不够时新建
		for (int i = 0; i < count; i++) {
			// Thumbnails already created for a recycled row are reused by index, so only the
			// shortfall is inflated; e.g. a row that showed 2 images and now needs 5 reuses 0-1
			// and creates 2-4.
			if (i < holder.imageRows.size() && holder.imageRows.size() > 0) {
				((SimpleDraweeView) (holder.imageRows.get(i)).getChildAt(0))
						.setImageURI(ImageUrlUtils.getUri(data.channels.get(i)
								.getPic()));
			} else {
				addChannelImage(holder, i, count, data.channels.get(i).getPic());
			}
			// 第四条显示更多
			if(i==3){
				// This changes the model itself, so the fourth channel stays marked "more" on
				// later binds and its click opens the topic's full list instead of a video.
				data.channels.get(i).channel_type = "more";
				data.channels.get(i).ftitle = data.stpid;
			}
			// channelClickListener reads the channel back from this tag.
			holder.imageRows.get(i).setTag(data.channels.get(i));
		}
		// Both passes hide views left over from a previous, larger binding of a recycled row.
		updateRowVisibility(holder, count);
		updateImageVisibility(holder, count);
	}

	/**
	 * 更新行的视图是否显示
	 */
	private void updateRowVisibility(TopicHolder holder, int imageCount) {
		if (imageCount > 0) {
			holder.rowLayouts.get(0)
					.setVisibility(View.VISIBLE);
		}
		List<LinearLayout> columns = holder.columnLayouts;
		if (columns != null && columns.size() > 0) {
			for (int i = 0; i < columns.size(); i++) {
				int row = (imageCount) / 4;
				holder.columnLayouts.get(i).setVisibility(
						i <= row ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * 更新图像的视图是否显示
	 */
	private void updateImageVisibility(TopicHolder holder, int imageCount) {
		List<RelativeLayout> imageRow = holder.imageRows;
		if (imageRow != null && imageRow.size() > 0) {
			for (int i = 0; i < imageRow.size(); i++) {
				holder.imageRows.get(i).setVisibility(
						i < imageCount ? View.VISIBLE : View.GONE);
				// Extra images from a longer earlier binding are hidden rather than removed, so
				// they can be reused.
				holder.imageRows.get(i).setVisibility(
						i < imageCount ? View.VISIBLE: View.GONE);
				if(i==3){
					// Reveals the overlay layer that addImage hid, marking the fourth thumbnail as
					// the "more" entry.
					holder.imageRows.get(i).getChildAt(1).setVisibility(View.VISIBLE);
				}
				// Set for every image, including hidden ones, so reused images keep working once
				// shown again.
				holder.imageRows.get(i).setOnClickListener(channelClickListener);
			}
		}
	}
	
	private LinearLayout createLinearLayout(int orientation){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(orientation);
		layout.setLayoutParams(lp);
		return layout;
	}
	
	/**
	 * Row layouts are vertical and are added directly under attentionVideos.
	 */
	private void addRow(TopicHolder holder) {
		LinearLayout layout = createLinearLayout(LinearLayout.VERTICAL);
		holder.rowLayouts.add(layout);
		holder.attentionVideos.addView(layout);
	}
	
	/**
	 * Each column is a horizontal line of up to four images, and every column is nested in the
	 * first row layout.
	 */
	private void addColumn(TopicHolder holder){
		LinearLayout layout = createLinearLayout(LinearLayout.HORIZONTAL);
		holder.columnLayouts.add(layout);
		LinearLayout parent = holder.rowLayouts.get(0);
		parent.addView(layout);
	}
	
	private void addImage(TopicHolder holder,int current, String url){
		RelativeLayout  imgLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.my_attendtopic_img_item, null);
		SimpleDraweeView image = (SimpleDraweeView) imgLayout.findViewById(R.id.img);
		// Child 1 of the inflated item is the overlay that updateImageVisibility shows only on the
		// fourth image.
		RelativeLayout bg = (RelativeLayout) imgLayout.getChildAt(1);
		bg.setVisibility(View.GONE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(DensityUtils.dp2px(getActivity(), 11),DensityUtils.dp2px(getActivity(), 9), 0, 0);
		// Sizes four square images per screen width after five 11dp gaps; e.g. a 1080px screen at
		// 3x density gives (1080 - 5*33)/4 = 228px per side.
		lp.width = (ScreenUtils.getScreenWidth((Context) getActivity())-DensityUtils.dp2px(getActivity(), 11)*5)/4;
    	lp.height = lp.width;
    	image.setImageURI(ImageUrlUtils.getUri(url));
		image.setLayoutParams(lp);
		// The overlay gets the same size and margins so it covers the image exactly.
		bg.setLayoutParams(lp);
		holder.imageRows.add(imgLayout);
		LinearLayout parent = holder.columnLayouts.get(current);
		parent.addView(imgLayout);
	}
	
	private void addChannelImage(TopicHolder holder, int current, int count, String url) {
		if(holder.rowLayouts.size()==0){
			addRow(holder);
			addColumn(holder);
			addImage(holder,0, url);
		}else{
			int row = (current)/4;//一排需要放四个
			if(holder.rowLayouts.size()>0&&holder.rowLayouts.size()>row){
				if(holder.columnLayouts.size()>0&&holder.columnLayouts.size()>row){
					addImage(holder,row, url);
				}else{
					addColumn(holder);
					addImage(holder,row, url);
				}
			}else{
				addRow(holder);
				addColumn(holder);
				addImage(holder,row, url);
			}
		}
	}
	
	private void onChannelClick(View view) {
		// The tag is the POChannel set in bindChannels; for the "more" entry ftitle holds the
		// topic's stpid.
		POChannel channel = (POChannel) view.getTag();
		if(StringUtils.equals(channel.channel_type,"more")){
			Intent intent = new Intent(getActivity(),MyAttendTopicActivity.class);
			intent.putExtra("suid", userId);
			intent.putExtra("stpId", channel.ftitle);
			startActivity(intent);
		}else{
			openVideoDetail(channel);
		}
	}

	private void openVideoDetail(POChannel channel) {
		if (channel != null) {
			Intent intent = new Intent(getActivity(),
					VideoDetailActivity1.class);
			intent.putExtra("channel", channel);
			startActivity(intent);
		}
	}

	private void bindTopicText(POAttendTopic data, TopicHolder holder) {
		if (data != null && holder != null) {
			String topic = data.topic;
			holder.topicText.setText(topic);
			holder.topicText.setTag(data);
		}
	}

	/**
	 * 设置位置的标签
	 */
	private void setTags(TopicHolder holder, int position) {
		// topicText's tag is overwritten afterwards by bindTopicText; attentionVideos keeps the
		// position.
		holder.topicText.setTag(position);
		holder.attentionVideos.setTag(position);
	}

	/**
	 * Holds the fixed views of a row plus the thumbnail layouts created at runtime; the three
	 * lists grow only, so a recycled row keeps every image it ever needed.
	 */
	private class TopicHolder {
		private TextView topicText;
		private TextView topicDetail;
		private RelativeLayout topicContainer;
		private LinearLayout attentionVideos;
		private ArrayList<RelativeLayout> imageRows = new ArrayList<RelativeLayout>();
		private ArrayList<LinearLayout> columnLayouts = new ArrayList<LinearLayout>();
		private ArrayList<LinearLayout> rowLayouts = new ArrayList<LinearLayout>();
		

		public TopicHolder(View view) {
			topicText = (TextView) view.findViewById(R.id.topic);
			topicDetail = (TextView) view.findViewById(R.id.topic_detail);
			topicContainer = (RelativeLayout) view
					.findViewById(R.id.rl_all_topic);
			attentionVideos = (LinearLayout) view
					.findViewById(R.id.attention_videos);
			columnLayouts = new ArrayList<LinearLayout>();
			rowLayouts = new ArrayList<LinearLayout>();
		}
	}

	/**
	 * 视图切换的监听
	 */
	private View.OnClickListener tabSwitchListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			if (v != null && v.getTag() != null) {
				// The tag must be an Integer page index set by the adapter; false switches pages
				// without smooth scrolling.
				int position = (Integer) v.getTag();// 获取位置
				if (!isMyTab) {
					((FragmentOtherPageTab) getParentFragment()).getViewPager().setCurrentItem(
							position, false);
				} else {
					((FragmentMyPageTab) getParentFragment()).getViewPager().setCurrentItem(
							position, false);
				}
			}
		}
	};

	/**
	 * 视频图片点击监听
	 */
	private View.OnClickListener channelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Thumbnail items are added into column LinearLayouts, so this lets through taps on
			// them and ignores any view placed elsewhere.
			if (v.getParent() instanceof LinearLayout) {
				onChannelClick(v);
			}
		}
	};

	/**
	 * 话题点击事件
	 */
	private View.OnClickListener topicClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// The tag is the POAttendTopic set on topicContainer in getView.
			POAttendTopic data = (POAttendTopic) v.getTag();
			Intent intent = new Intent(getActivity(), TopicActivity.class);
			intent.putExtra("stpId", data.stpid);
			intent.putExtra("referPageId", referPageId);
			startActivity(intent);
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// Only the visible, attached page drives the parent's title bar, so hidden pages in the
		// pager do not overwrite it.
		if (topicAdapter != null && getUserVisibleHint()&&isAdded()) {
			if(!isMyTab){
				topicAdapter.updateTitleBar(((FragmentOtherPageTab) getParentFragment()).titleLayout,((FragmentOtherPageTab) getParentFragment()).titleText,((FragmentOtherPageTab) getParentFragment()).titleLine );
			}else{
				topicAdapter.updateTitleBar(((FragmentMyPageTab) getParentFragment()).titleLayout,((FragmentMyPageTab) getParentFragment()).titleText,((FragmentMyPageTab) getParentFragment()).titleLine );
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);
		// Reloads the list when the channel-deletion broadcast arrives, so a removed video's
		// thumbnail disappears.
		if (data != null && data instanceof Intent) {
			Intent intent = (Intent) data;
			if (StringUtils.isNotEmpty(intent.getAction())
					&& intent.getAction().equals(
							"com.yixia.videoeditor.broadcast.activity.del.channel")) {
				refresh();
			}
		}
	}

	/**
	 * 是否本人
	 * @return
	 */
	protected boolean isOwnProfile() {
		// An empty or null userId is never treated as the current account.
		if(StringUtils.isNotEmpty(userId))
			return userId.equals(VideoApplication.getSuid());
		return false;
	}
	
	/**
	 * 列表为空时显示底部提示
	 */
	private void refreshEmptyView(List<POAttendTopic> items) {
		isNetworkAvailable();
		// Removing first keeps the footer from being attached twice across repeated loads.
		if(footerView != null&&listView!=null){
			((PullRefreshAndLoadMoreListView)listView).removeFooterView(footerView);
		}
		setFooterText();
		adjustFooterPadding();
		// The footer is attached only when the loaded list is null or empty.
		if(items == null||(items!=null&&items.size()==0)){
			((PullRefreshAndLoadMoreListView)listView).addFooterView(footerView);
		}
	}

	/**
	 * 创建底部提示视图
	 */
	private void isNetworkAvailable() {
		// Creates and styles the footer once; later calls reuse it.
		if (footerView == null) {
			footerView = new TextView(getActivity());
			footerView.setBackgroundColor(getResources().getColor(
					R.color.new_bac_color));
			footerView.setTextColor((getActivity().getResources()
					.getColor(R.color.assist_black_color)));
			footerView.setTextSize(14);
			footerView.setGravity(Gravity.CENTER_HORIZONTAL);
		}
	}

	private void adjustFooterPadding() {
		if(isMyTab){
			// Pushes the hint down by a quarter of the screen height on the own page and a fifth
			// otherwise; e.g. 1920px gives 480px or 384px.
			footerView.setPadding(5, ScreenUtils.getScreenHeight(getActivity()) / 4, 5, 5);
		}else {
			footerView.setPadding(5, ScreenUtils.getScreenHeight(getActivity()) / 5, 5, 5);
		}
	}
	
	private void setFooterText(){
		// Sets the attend_topic_nothing message on the footer.
		if (isOwnProfile()) {
			footerView.setText(R.string.attend_topic_nothing);
		} else {
			footerView.setText(R.string.attend_topic_nothing);
		}
	}

}
