/*
 * Runs a search screen for videos, users and topics. What shows below the search box depends on
 * its text: an empty box shows recent search history, and a non-empty box shows a suggestion list.
 * Submitting a keyword calls search(), which records it in the history store and calls refresh().
 * The paging base class then calls loadData, which queries three search APIs and caches the user
 * and topic results in fields. onDataLoaded rebuilds three header views from those fields, while
 * the video results fill the waterfall grid through getView. The flags suppressTextChange,
 * isRefresh and isNewSearch are shared state, and static accessors expose them and other private
 * members to any code holding a FragmentSearch.
 */
package com.yixia.videoeditor.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POSearchHistory;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.fragment.warterfall.FragmentWaterFallPagePull;
import com.yixia.videoeditor.ui.home.LiveActivity;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelApi;
import unnamed.DensityUtils;
import unnamed.HistoryItemClickListener;
import unnamed.HitItemClickListener;
import unnamed.ListResult;
import unnamed.LoginChecker;
import unnamed.LoginHelper;
import unnamed.NetworkUtils;
import unnamed.PageStatistics;
import unnamed.ScreenUtils;
import unnamed.SearchHistoryDao;
import unnamed.SearchKeyListener;
import unnamed.StringUtils;
import unnamed.SuggestTask;
import unnamed.TopicApi;
import unnamed.TopicClickListener;
import unnamed.UserApi2;
import unnamed.UserClickListener;
import unnamed.VerifiedBadgeBinder;
import unnamed.VideoItemHolder;
import unnamed.ViewHolderUtils;

/**
 * 搜索好友和视频的页面
 *
 */
public class SearchActivity extends SingleFragmentActivity {

	/**
	 * Every branch returns a new FragmentSearch, but only a non-empty "KeyWords" extra gives it an
	 * argument Bundle. An absent or empty extra leaves getArguments() null, which initViews treats
	 * as a request to show search history.
	 */
	@Override
	protected Fragment createFragment() {
		Bundle bundle = null;
		if (getIntent() != null) {
			String keywords = getIntent().getStringExtra("KeyWords");
			if (StringUtils.isNotEmpty(keywords)) {
				FragmentSearch fragmentSearch = new FragmentSearch();
				bundle = new Bundle();
				bundle.putString("KeyWords", keywords);
				fragmentSearch.setArguments(bundle);
				return fragmentSearch;
			} else {
				FragmentSearch fragmentSearch = new FragmentSearch();
				return fragmentSearch;
			}
		} else {
			FragmentSearch fragmentSearch = new FragmentSearch();
			return fragmentSearch;
		}
	}

	/**
	 * 搜索视频、用户和话题
	 *
	 */
	public static class FragmentSearch extends FragmentWaterFallPagePull<POChannel> implements
			TextWatcher, View.OnClickListener {

		/**
		 * 搜索关键字
		 */
		private String keyword = "";
		/**
		 * 判断搜索状态，是否新搜索
		 */
		private boolean isNewSearch = false;
		/**
		 * 判断搜索状态，是否正在搜索中
		 */
		private boolean isSearching = false;
		/**
		 * 搜索历史记录数据集合
		 */
		private ArrayList<POSearchHistory> historyList = new ArrayList<POSearchHistory>();

		/**
		 * 搜索到匹配关键字的结果
		 */
		private ArrayList<POUser> userList = new ArrayList<POUser>();

		/**
		 * Result sizes from the latest load, recomputed in onDataLoaded. clearSearchResults zeroes
		 * channelCount and userCount but leaves topicCount as it was.
		 */
		private int userCount = 0;
		private int channelCount = 0;
		private int topicCount = 0;
		/*
         * 标签
         */
		private TextView videoLabel;
		private TextView userLabel;
		private TextView topicLabel;
		/**
		 * 用户和话题容器
		 */
		private LinearLayout userContainer;
		private LinearLayout topicContainer;
		/**
		 * 搜索结果分组布局
		 */
		private View userLayout;
		private View videoLayout;
		private View topicLayout;
		/**
		 * One params object is shared by every user cell that bindUserRow creates; its width is
		 * overwritten before each cell is given it.
		 */
		private RelativeLayout.LayoutParams itemLayoutParams;
		/**
		 * 历史搜索记录界面
		 */
		private ListView historyListView;
		/**
		 * 搜索提示列表
		 */
		private ListView hitListView;
		/**
		 * 返回按钮
		 */
		private TextView cancelButton;
		/**
		 * 搜索按钮
		 */
		private TextView searchButton;
		/**
		 * Kept for the life of the view; resetSearchState uses it to delete all history rows of
		 * the "search_friendAndVideo" type.
		 */
		private SearchHistoryDao<POSearchHistory> historyDao;
		/**
		 * loadData replaces these result fields only while isRefresh is set, and onDataLoaded
		 * reads them to decide which header sections appear.
		 */
		private ListResult<POChannel> channelResult;
		private ListResult<POUser> userResult;
		private ListResult<POTopic> topicResult;

		/**
		 * 搜索记录适配器
		 */
		private HistoryAdapter historyAdapter;


		private EditText searchEditText;
		/**
		 * While true, afterTextChanged ignores edits. onClick sets it around search() so that
		 * search's own setText does not switch the screen to the suggestion list.
		 */
		private boolean suppressTextChange;



		private UserAdapter userAdapter;      //用户

		/**
		 * Static accessors that read or write private fields, or call private methods, on a given
		 * fragment; each setter returns the value it stored.
		 */
		public static TextView getSearchButton(FragmentSearch search) {
			return search.searchButton;
		}

		public static ListResult setUserResult(FragmentSearch search, ListResult userResult) {
			search.userResult = userResult;
			return userResult;
		}

		public static boolean setSuppressTextChange(FragmentSearch search, boolean suppressTextChange) {
			search.suppressTextChange = suppressTextChange;
			return suppressTextChange;
		}

		public static HistoryAdapter getHistoryAdapter(FragmentSearch search) {
			return search.historyAdapter;
		}

		public static ListResult setChannelResult(FragmentSearch search, ListResult channelResult) {
			search.channelResult = channelResult;
			return channelResult;
		}

		public static boolean setNewSearch(FragmentSearch search, boolean isNewSearch) {
			search.isNewSearch = isNewSearch;
			return isNewSearch;
		}

		public static void resetSearch(FragmentSearch search) {
			search.resetSearchState();
		}

		public static boolean setRefresh(FragmentSearch search, boolean isRefresh) {
			search.isRefresh = isRefresh;
			return isRefresh;
		}

		public static void requestSearchFocus(FragmentSearch search) {
			search.requestSearchFocusInternal();
		}

		public static UserAdapter getUserAdapter(FragmentSearch search) {
			return search.userAdapter;
		}

		public static String getKeyword(FragmentSearch search) {
			return search.keyword;
		}

		public static ArrayList getUserList(FragmentSearch search) {
			return search.userList;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflated without attaching to container, because the fragment manager adds the
			// returned view itself.
			return inflater.inflate(R.layout.activity_search, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			initViews(view);
		}

		/**
		 * 初始化界面布局
		 */
		protected void initViews(View view) {
			// Wires every view and listener. The listener fields are assigned at declaration, so
			// they already exist when this runs.
			historyDao = new SearchHistoryDao<POSearchHistory>();
			searchEditText = ((EditText) view.findViewById(android.R.id.edit));
			itemLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			searchButton = (TextView) view.findViewById(R.id.search_button);
			cancelButton = (TextView) view.findViewById(R.id.cancel);
			historyListView = (ListView) view
					.findViewById(R.id.search_history_listview);
			historyListView.setOnItemClickListener(historyItemClickListener);
			historyAdapter = new HistoryAdapter(getActivity(),
					historyList);
			historyListView.setAdapter(historyAdapter);
			hitListView = (ListView) view
					.findViewById(R.id.search_hit_listview);
			hitListView.setOnItemClickListener(hitItemClickListener);
			userAdapter = new UserAdapter(getActivity(), userList); //用户
			hitListView.setAdapter(userAdapter);

			searchEditText.setTextColor(getResources().getColor(R.color.text_gray));
			searchEditText.setHighlightColor(getResources().getColor(R.color.text_gray2));
			searchButton.setOnClickListener(this);
			searchEditText.addTextChangedListener(this);
			cancelButton.setOnClickListener(this);
			// 搜索框回车键监听
			searchEditText.setOnKeyListener(new SearchKeyListener(this));

			// With a "KeyWords" argument, setText fires afterTextChanged, which opens the
			// suggestion list rather than running a search. Without arguments, search("") fills
			// the history list instead.
			if (getArguments() != null) {
				String text = getArguments().getString("KeyWords");
				if (StringUtils.isNotEmpty(text)) {
					searchEditText.setText(text);
					searchEditText.setSelection(text.length());
				}
			} else {
				search("");
			}
		}

		/**
		 * Called on every load. The old headers are removed and fresh ones inflated, so user and
		 * topic rows bound by an earlier search do not pile up. Headers are re-added in the fixed
		 * order user, topic, video.
		 */
		private void initItemViews() {
			listView.removeHeaderView(topicLayout);
			listView.removeHeaderView(userLayout);
			listView.removeHeaderView(videoLayout);
			this.userLayout = LayoutInflater.from(getActivity()).inflate(
					R.layout.search_item_user_layout, null);
			this.userLabel = (TextView) userLayout.findViewById(R.id.lab_user);
			this.userContainer = (LinearLayout) userLayout.findViewById(R.id.search_user_relativelayout);

			this.topicLayout = LayoutInflater.from(getActivity()).inflate(R.layout.search_item_topic_layout,null);
			this.topicLabel = (TextView) topicLayout.findViewById(R.id.lab_topic);
			this.topicContainer = (LinearLayout) topicLayout.findViewById(R.id.search_user_relativelayout);
			this.videoLayout = LayoutInflater.from(getActivity()).inflate(R.layout.search_item_video_layout,null);
			this.videoLabel = (TextView) videoLayout.findViewById(R.id.lab_video);

			listView.addHeaderView(userLayout);
			listView.addHeaderView(topicLayout);
			listView.addHeaderView(videoLayout);
		}

		/**
		 * 重置搜索
		 */
		private void resetSearchState() {
			// Deletes the stored history rows of this search type and empties the in-memory copy.
			// The adapter is then notified so the history list redraws empty.
			historyDao.delete(POSearchHistory.class,
					"searchType", "search_friendAndVideo");
			isNewSearch = true;
			userResult = null;
			channelResult = null;
			historyList.clear();
			historyAdapter.notifyDataSetChanged();
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// The nodata case re-runs refresh(); onDataLoaded registers this listener on the empty
			// view.
			switch (v.getId()) {
			case R.id.nodata:
				refresh();
				break;
			case R.id.search_button:
				try {
					// Suppress text callbacks before search() calls setText, and force a fresh
					// page-one load so refresh() clears old results and loadData overwrites the
					// cached results.
					suppressTextChange = true;
					isNewSearch = true;
					isRefresh = true;
					String text= searchEditText.getText().toString();
					// An empty box does nothing here, unlike search(""), which would reload
					// history.
					if(!StringUtils.isEmpty(text)) {
						search(text);
					}
					// Hides the keyboard and moves focus off the edit text onto the search button.
					getActivity().getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
									| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

					requestSearchFocusInternal();
				} finally {
					// Reset in finally so later typing is always handled again, even if search()
					// throws.
					suppressTextChange = false;
				}
				break;
			case R.id.cancel:
				closePage();
				break;
			default:
				break;
			}
		}

		private void requestSearchFocusInternal() {
			searchButton.setFocusable(true);
			searchButton.setFocusableInTouchMode(true);
			searchButton.requestFocus();
			searchButton.requestFocusFromTouch();
		}

		@Override
		public void refresh() {
			// Old results are wiped only on a refresh of page 1; loads of later pages append to
			// the list.
			if (isRefresh) {
				if (page == 1) {
					clearSearchResults();
				}
			}

			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}

			super.refresh();
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			VideoItemHolder holder;
			// Standard view recycling with a VideoItemHolder kept in the view's tag.
			if (view == null && layoutInflater != null) {
				view = layoutInflater.inflate(R.layout.video_item_small, null);
				holder = new VideoItemHolder(view);
				view.setTag(holder);
			} else {
				holder = (VideoItemHolder) view.getTag();
			}
			// The waterfall list counts header views in its positions, so they are added before
			// asking for the column. For example, with three headers, item 4 is asked about at
			// sequence 7.
			final int sequence = listView.getHeaderViewsCount() + position;
			final int index = listView.getColumnIndex(sequence);
			POChannel channel = getItem(position);
			bindVideoItem(channel, position, index, holder);
			return view;
		}

		protected void bindVideoItem(final POChannel channel, int position, int index, VideoItemHolder holder) {
			if (getActivity() == null || channel == null || holder == null) {
				return;
			}
			// Padding in dp is (left, top, right, bottom). Items 0 and 1 form the first row and
			// get 4 on top. Later items get 2 on top. The left column gets 4 left and 2 right, and
			// the right column gets 2 left and 4 right. Two adjacent cells thus leave a 4dp gap,
			// matching the 4dp outer margins.
			if(position == 0){
				holder.layout.setPadding(DensityUtils.dipToPx(getActivity(), 4), DensityUtils.dipToPx(getActivity(), 4),
						DensityUtils.dipToPx(getActivity(), 2), DensityUtils.dipToPx(getActivity(), 2));
			} else if(position == 1) {
				holder.layout.setPadding(DensityUtils.dipToPx(getActivity(), 2), DensityUtils.dipToPx(getActivity(), 4),
						DensityUtils.dipToPx(getActivity(), 4), DensityUtils.dipToPx(getActivity(), 2));
			} else {
				if(index == 0){
					holder.layout.setPadding(DensityUtils.dipToPx(getActivity(), 4), DensityUtils.dipToPx(getActivity(), 2),
							DensityUtils.dipToPx(getActivity(), 2), DensityUtils.dipToPx(getActivity(), 2));
				} else {
					holder.layout.setPadding(DensityUtils.dipToPx(getActivity(), 2), DensityUtils.dipToPx(getActivity(), 2),
							DensityUtils.dipToPx(getActivity(), 4), DensityUtils.dipToPx(getActivity(), 2));
				}

			}
			VerifiedBadgeBinder.bindChannel(getActivity(), holder, channel);

			VerifiedBadgeBinder.bindLiveStatus(getActivity(), holder.statusIcon, holder.statusText, holder.infoText, channel.liveStatus, channel.ext_finish_time, channel.length, channel.liveAudience, false);

		}
		/**
		 * 清空所有搜索结果
		 */
		private void clearSearchResults() {
			// Empties each cached item list before dropping its reference, then clears the grid
			// data and notifies the adapter. topicResult is not touched here; loadData replaces
			// it.
			channelCount = 0;
			userCount = 0;
			if (channelResult != null && channelResult.items != null) {
				channelResult.items.clear();
				channelResult = null;
			}
			if (userResult != null && userResult.items != null) {
				userResult.items.clear();
				userResult = null;
			}
			if (dataList != null) {
				dataList.clear();
				notifyAdapter();
			}

		}

		/**
		 * 加载搜索历史
		 */
		private void loadSearchHistory() {
			// Reads at most 10 stored entries of this search type, ordered by updatetime; the loop
			// also caps at 10. Callers clear historyList first, since this method only appends.
			List<POSearchHistory> list = historyDao
					.query(POSearchHistory.class, "searchType",
							"search_friendAndVideo", "updatetime", false,
							10);

			for (int i = 0; i < list.size()
					&& i < 10; i++) {
				POSearchHistory search = list.get(i);
				historyList.add(search);
			}
			// A trailing entry holding the "clear history" label is added only when there is real
			// history. HistoryAdapter draws whatever is last as that clear row.
			if (historyList.size() > 0) {
				historyList.add(new POSearchHistory(getString(R.string.square_search_history_clean)));
			}
			historyAdapter.notifyDataSetChanged();
		}

		/**
		 * 搜索
		 */

		public void search(String keyword) {
			// Without network the method returns before touching keyword or the box text.
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				LoginHelper.showNetworkError();
				return;
			}

			// The flag is set and cleared within this one call, so it only blocks a nested call
			// made while search() is still running, for example from a listener fired by setText.
			if (isSearching) {
				return;
			}
			isSearching = true;
			
			this.keyword = keyword;
			// Unless suppressTextChange is set, this fires afterTextChanged. A call from
			// onBackPressed therefore also runs that callback's history-reload branch.
			searchEditText.setText(keyword);
			SearchHistoryDao<POSearchHistory> dao = new SearchHistoryDao<POSearchHistory>();

			if (StringUtils.isEmpty(keyword)) {
				historyList.clear();
				loadSearchHistory();
			} else {
				listView.setVisibility(View.VISIBLE);
				historyListView.setVisibility(View.GONE);
				hitListView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				ScreenUtils.hideSoftInput(getActivity(), searchEditText);
				searchEditText.setSelection(searchEditText.getText().length());

				// refresh() starts the load through the base class before the keyword is written
				// to history.
				refresh();

				// Upsert keyed on keyword and search type. A repeated keyword only gets a new
				// updatetime, which moves it up when history is ordered by time.
				POSearchHistory search = (POSearchHistory) dao.queryFirst(
						POSearchHistory.class, "keys", keyword,
						"searchType", "search_friendAndVideo");
				if (search == null) {
					search = new POSearchHistory();
					search.keys = keyword;
					search.searchType = "search_friendAndVideo";
					search.updatetime = System.currentTimeMillis();
					dao.insert(search);
				} else {
					search.updatetime = System.currentTimeMillis();
					dao.update(search);
				}
				PageStatistics.onSearch(getActivity());
			}

			isSearching = false;
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Detaches the watcher so a destroyed view's edit text cannot call back into this
			// fragment.
			if (searchEditText != null) {
				searchEditText.removeTextChangedListener(this);
			}
		}

		@Override
		protected List<POChannel> loadData(int skip, int limit)
				throws Exception {
			// skip and limit are not used; paging comes from the page, pageSize and cursor fields
			// kept by the base class. Three searches run one after another. The user search asks
			// for 20 per page and the topic search passes its arguments in a different order, with
			// 0 as its second argument.
			ListResult<POChannel> result = ChannelApi.search(cursor, StringUtils.encode(keyword), this.page, this.pageSize);
			ListResult<POUser> userResult = UserApi2.search(StringUtils.encode(keyword), cursor, this.page, 20);

			ListResult<POTopic> topicResult = TopicApi.search(StringUtils.encode(keyword), 0, this.pageSize, this.page);

			// Only a refresh replaces the cached user and topic results; later pages contribute
			// video items alone. The old topic list is emptied before being replaced.
			if(isRefresh) {
				this.channelResult = result;
				this.userResult = userResult;
				if(this.topicResult!= null && this.topicResult.items.size() > 0){
					this.topicResult.items.clear();
				}
				this.topicResult = topicResult;
			}
			// A null channel result becomes an empty list, so the base class always receives a
			// list.
			return result != null ? result.items : new ArrayList<POChannel>(0);
		}

		@Override
		public boolean onBackPressed() {
			// With a keyword present, back clears the search and shows history instead of leaving
			// the screen.
			if (StringUtils.isEmpty(keyword)) {
				return super.onBackPressed();
			} else {
				search("");
				return true;
			}
		}

		/**
		 * 绑定用户
		 */
		private void bindUserRow(LinearLayout con) {
			// Lays users out in a single row that fits the screen width minus 30dp of padding,
			// with 50dp cells and 15dp spacing. In px at density 1 with a 406px screen, leftWidth
			// is 376, columns is 376/65 = 5 and the remainder is 51. Since 51 > 50, the width
			// becomes 376/6 = 62. With a 360px screen, the remainder is 5 and the width is 330/5 =
			// 66.
			if(userResult == null || userResult.items == null || userResult.items.size() == 0) {
				return;
			}
			LinearLayout searchuserLayout = (LinearLayout) con.findViewById(R.id.search_user_layout);
			ImageView arrow = (ImageView) con.findViewById(R.id.arrow_right);
			arrow.setOnClickListener(userClickListener);
			int itemWidth = DensityUtils.dipToPx(getActivity(), 50);
			int leftWidth = ScreenUtils.getScreenWidth((Context) getActivity()) - DensityUtils.dipToPx(getActivity(), 30);        //去除两边Padding
			int spaceWidth = DensityUtils.dipToPx(getActivity(), 15);
			int columns = leftWidth / (itemWidth + spaceWidth);
			if (leftWidth % (spaceWidth + itemWidth) > itemWidth) {
				itemWidth = leftWidth / (columns + 1);
			} else {
				itemWidth = leftWidth / columns;
			}
			List<POUser> users = userResult.items;
			int size = userResult.items.size();
			if (users != null && users.size() > 0) {
				for (int i = 0; i < size; i++) {
					final POUser user = users.get(i);
					// At most `columns` users are shown, and the loop stops at the first null
					// entry.
					if (user == null || i >= columns) {
						break;
					}
					View convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.search_item_user, null);
					itemLayoutParams.width = itemWidth;
					convertView.setLayoutParams(itemLayoutParams);
					UserHolder holder = new UserHolder(convertView);
					VerifiedBadgeBinder.bindVerified(holder.verifiedIcon, user.org_v, user.sinaV);
					if (StringUtils.isNotEmpty(user.icon)) {
						holder.avatar.setImageURI(Uri.parse(user.icon));
					}
					holder.nickname.setText(user.nickname);
					// Each cell carries its index as the plain tag and the POUser under a keyed
					// tag, so userClickListener can read either.
					convertView.setTag(i);
					convertView.setOnClickListener(userClickListener);
					convertView.setTag(R.id.search_user_item_onclicklistener, user);
					searchuserLayout.addView(convertView);
				}
			}
			// The "more" arrow is hidden when there are fewer users than fit in the row.
			if (size < columns) {
				arrow.setVisibility(View.GONE);
			}

		}

		/**
		 * 绑定话题
		 */

		private void bindTopicRow(LinearLayout con) {
			// Shows at most the first three topics, each wrapped in '#'. On reaching a fourth
			// topic it reveals the "more" link, tagged 100, and returns. Callers must pass a
			// non-null topicResult; onDataLoaded checks this before calling.
			LinearLayout.LayoutParams topicItemLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout topicLayout = (LinearLayout) con.findViewById(R.id.search_topic_layout);
			TextView more = (TextView) con.findViewById(R.id.more_topic);

			List<POTopic> topics = topicResult.items;

			if(topics!= null && topics.size()>0){
				for(int j=0;j < topics.size();j++){
					if(j == 3){
						more.setVisibility(View.VISIBLE);
						more.setTag(100);
						more.setOnClickListener(topicClickListener);
						return;
					}else{
						more.setVisibility(View.GONE);
						topicLayout.setVisibility(View.VISIBLE);
						final POTopic topic = topics.get(j);
						View itemView = LayoutInflater.from(getActivity()).inflate(
								R.layout.search_item_topic, null);
						itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
						TopicHolder holder = new TopicHolder(itemView);
						holder.title.setText("#" + topic.content +"#");
						itemView.setTag(topic);
						itemView.setOnClickListener(topicClickListener);
						topicLayout.addView(itemView,topicItemLayoutParams);
					}
				}
			}else{
				topicLayout.setVisibility(View.GONE);
			}

		}

		/**
		 * Click handlers built with a reference to this fragment, assigned at construction so
		 * initViews and the bind methods can attach them.
		 */
		private AdapterView.OnItemClickListener historyItemClickListener = new HistoryItemClickListener(this);
		private AdapterView.OnItemClickListener hitItemClickListener = new HitItemClickListener(this);
		private View.OnClickListener userClickListener = new UserClickListener(this);
		private View.OnClickListener topicClickListener = new TopicClickListener(this);


		@Override
		protected void onDataLoaded(List<POChannel> channels) {
			// The base class handles the list first. Nothing here runs once the fragment has no
			// activity or when p() is false.
			super.onDataLoaded(channels);
			if (getActivity() == null || !p()) {
				return;
			}
			initItemViews();
			emptyView.setVisibility(View.GONE);

			// All three results null means no search data at all. The empty view then shows a
			// request-error text if errorMessage is set, otherwise the no-result text, and tapping
			// it retries through onClick.
			if (channelResult == null && userResult == null && topicResult == null) {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setOnClickListener(this);
				if(StringUtils.isNotEmpty(errorMessage)){
					emptyView.setText(R.string.reqeust_error);
				}else{
					emptyView.setText(R.string.search_no_result);
				}
				listView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.GONE);
				if (channelResult != null && channelResult.items != null) {
					channelCount = channelResult.items.size() > 0 ? channelResult.items.size() : 0;
				}
				if (userResult != null && userResult.items != null) {
					userCount = userResult.items.size() > 0 ? userResult.items.size() : 0;
				}

				// Counts are refreshed from whichever results are present; a null result keeps its
				// previous count.
				if (topicResult != null ) {
					topicCount = topicResult.items.size()>0? topicResult.items.size():0;
				}

				// Results that exist but are all empty hide the list; the empty view keeps
				// whatever text it last had.
				if (channelCount == 0 && userCount == 0 && topicCount==0) {
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
				} else {
					if(userCount <= 0 && channelCount <= 0 && topicCount<=0){
						listView.setVisibility(View.GONE);
					} else {
						listView.setVisibility(View.VISIBLE);
						// Each section with items is shown and bound, and each empty one is
						// removed from the list's headers, so only sections with data take space
						// above the grid.
						if (userResult != null
								&& userResult.items != null && userResult.items.size() > 0) {
							userLayout.setVisibility(View.VISIBLE);
							userLabel.setVisibility(View.VISIBLE);
							userContainer.setVisibility(View.VISIBLE);
							bindUserRow(userContainer);
						} else {
							listView.removeHeaderView(userLayout);
							userLayout.setVisibility(View.GONE);
						}
						if (topicResult != null && topicResult.items != null && topicResult.items.size() > 0) {
							topicLayout.setVisibility(View.VISIBLE);
							topicLabel.setVisibility(View.VISIBLE);
							bindTopicRow(topicContainer);
						} else {
							listView.removeHeaderView(topicLayout);
							topicLayout.setVisibility(View.GONE);
						}
						if (channelCount > 0) {
							videoLayout.setVisibility(View.VISIBLE);
							videoLabel.setVisibility(View.VISIBLE);
						} else {
							videoLayout.setVisibility(View.GONE);
							listView.removeHeaderView(videoLayout);
						}
					}
					// Cleared only after a non-empty result set has been displayed.
					this.isNewSearch = false;
				}
			}
		}

		@Override
		protected void onDataLoadedWithMessage(List<POChannel> channels, String message) {
			super.onDataLoadedWithMessage(channels, message);
		}

		@Override
		protected void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
			try{
				// Bounds-checked against dataList because a tap position beyond the data is
				// ignored.
				if (dataList != null && dataList.size() > 0 &&
						position < dataList.size()) {
					final POChannel channel = getItem(position);
					if (channel != null) {
						// liveStatus 1 opens the live page, and only after the login check passes.
						// Any other value opens the detail page with a "fromPage" extra of 10007.
						if (channel.liveStatus == 1) {
							// 正在直播,去直播详情
							if (LoginChecker.checkLogin(getActivity())) {
								Intent intent = new Intent(getActivity(), LiveActivity.class);
								intent.putExtra("scid", channel.scid);
								intent.putExtra("liveState", channel.liveStatus);
								getActivity().startActivity(intent);// 去直播详情页
							}
						} else {
							// 已结束直播,去回放详情
							Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
							intent.putExtra("scid", channel.scid);
							intent.putExtra("fromPage", 10007);
							getActivity().startActivity(intent);// 去回放详情页
						}
					}
				}
			} catch(Exception e){
				// Any failure while opening the next screen is printed and swallowed, leaving the
				// user on the results.
				e.printStackTrace();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		/**
		 * 输入框内容变化监听器
		 *
		 * @param text
		 *            输入框内显示的内容串
		 */
		@Override
		public void afterTextChanged(Editable text) {
			// Skipped while search() or onClick is setting the text itself.
			if (suppressTextChange) {
				return;
			}
			// keyword follows every edit, even without a search, so loadData and onBackPressed see
			// the latest text.
			keyword = text.toString();
			if (StringUtils.isNotEmpty(text.toString())) {
				listView.setVisibility(View.GONE);
				historyListView.setVisibility(View.GONE);
				hitListView.setVisibility(View.VISIBLE);
				// Non-empty text shows the suggestion list and starts a lookup. Empty text hides
				// results and reloads history into a freshly cleared list.
				startSuggestTask();
			} else { // 搜索框内容为空时，显示搜索历史
				historyList.clear();
				listView.setVisibility(View.GONE);
				hitListView.setVisibility(View.GONE);
				historyListView.setVisibility(View.VISIBLE);
				loadSearchHistory();
				emptyView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
			}
		}



		/**
		 * 开始执行搜索提示任务
		 */
		private void startSuggestTask() {
			// A new task is started on each qualifying edit; tasks already running are not
			// cancelled here.
			new SuggestTask(this).executeTask(new Void[0]);
		}

		/**
		 * 搜索记录适配器
		 *
		 */
		public class HistoryAdapter extends BaseAdapter {

			private Context context;
			private List<POSearchHistory> histories;

			/**
			 * Keeps the fragment's own historyList object, so editing that list and calling
			 * notifyDataSetChanged is enough to redraw.
			 */
			public HistoryAdapter(Context context, List<POSearchHistory> histories) {
				this.context = context;
				this.histories = histories;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The cached view's tag is the TextView itself, since it is the only child this
				// adapter changes.
				TextView tv_text = null;
				final POSearchHistory regionInfo = histories.get(position);
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.search_item_prompt, null);
					tv_text = (TextView) convertView
							.findViewById(R.id.tv_history);
					convertView.setTag(tv_text);
				} else {
					tv_text = (TextView) convertView.getTag();
				}
				// Type 0, the last row, is the clear-history entry, drawn centred with the clean
				// icon. Type 1 is a normal history keyword, drawn left-aligned with the history
				// icon.
				final int type = getItemViewType(position);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				switch (type) {
				case 0:// 清除搜索记录列表
					params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
					tv_text.setLayoutParams(params);
					tv_text.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.clean_history, 0, 0, 0);
					tv_text.setCompoundDrawablePadding(DensityUtils.dipToPx(context, 8));
					tv_text.setPadding(DensityUtils.dipToPx(context, 18), DensityUtils.dipToPx(context, 15),
							DensityUtils.dipToPx(context, 15), DensityUtils.dipToPx(context, 15));
					tv_text.setGravity(Gravity.CENTER_HORIZONTAL);
					tv_text.setText(regionInfo.keys);
					break;
				case 1:// 搜索记录列表
					tv_text.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.search_history, 0, 0, 0);
					tv_text.setCompoundDrawablePadding(DensityUtils.dipToPx(context, 8));
					tv_text.setPadding(DensityUtils.dipToPx(context, 18), DensityUtils.dipToPx(context, 15),
							DensityUtils.dipToPx(context, 15), DensityUtils.dipToPx(context, 15));
					tv_text.setGravity(Gravity.LEFT);
					tv_text.setText(regionInfo.keys);
					break;
				default:
					break;
				}
				return convertView;
			}

			@Override
			public int getViewTypeCount() {
				return 2;
			}

			@Override
			public int getItemViewType(int position) {
				// The last position is always treated as the clear row. loadSearchHistory appends
				// that row last whenever the list holds any history.
				if (position == getCount() - 1) {
					return 0;
				}
				return 1;
			}

			@Override
			public int getCount() {
				return this.histories.size();
			}

			@Override
			public Object getItem(int position) {
				return this.histories.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

		}

		public class UserAdapter extends BaseAdapter {

			private Context context;
			private List<POUser> users;

			/**
			 * Backs the suggestion list using the fragment's userList object, so changes made
			 * through getUserList appear after the adapter is notified.
			 */
			public UserAdapter(Context context, List<POUser> users) {
				this.context = context;
				this.users = users;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv_text = null;
				final POUser user = users.get(position);
				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.search_item_prompt, null);
				}
				// Each row shows only a padded nickname, and the row layout is shared with the
				// history list.
				tv_text = (TextView) ViewHolderUtils.get(convertView,
						R.id.tv_history);
				tv_text.setPadding(DensityUtils.dipToPx(context, 18), DensityUtils.dipToPx(context, 15), DensityUtils.dipToPx(context, 15), DensityUtils.dipToPx(context, 15));
				if (user != null && StringUtils.isNotEmpty(user.nickname)) {
					tv_text.setText(user.nickname);
				}

				return convertView;
			}

			@Override
			public int getCount() {
				return this.users.size();
			}

			@Override
			public Object getItem(int position) {
				return this.users.get(position);
			}

			@Override
			public int getViewTypeCount() {
				return 1;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

		}
	}

	/**
	 * 话题绑定容器
	 *
	 *
	 */
	static class TopicHolder {

		public TextView title;

		/**
		 * Holds the title view that bindTopicRow fills with '#'-wrapped topic text.
		 */
		public TopicHolder(View convertView) {

			this.title = (TextView) convertView.findViewById(R.id.tv_topic);
		}
	}

	/*
	* 用户绑定
	* */
	static class UserHolder {
		public SimpleDraweeView avatar;
		public ImageView verifiedIcon;
		public TextView nickname;

		/**
		 * Caches the avatar, verified badge and nickname views of one user cell, looked up once
		 * per inflated cell in bindUserRow.
		 */
		public UserHolder(View userView) {
			avatar = (SimpleDraweeView) userView.findViewById(R.id.icon);
			verifiedIcon = (ImageView) userView.findViewById(R.id.v);
			nickname = (TextView) userView.findViewById(R.id.nickname);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
