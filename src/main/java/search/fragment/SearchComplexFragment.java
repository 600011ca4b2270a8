/*
 * Shows combined search results for the current keyword. loadData sends one request, and on
 * success it fills a users section and a videos section with at most three items each. A section
 * shows its more indicator when its list holds over three items, and the divider appears only when
 * both sections are visible. Tapping a section asks the parent SearchResultHost to switch tab, and
 * tapping an item opens the user page or the video detail page. A topic label appears when the
 * keyword from the activity-scoped SearchKeywordViewModel matches a remote config zone. Follow,
 * like and favorite events update the adapters through helper classes.
 */
package search.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import decoration.EdgeSpacingDecoration;
import decoration.VerticalSpacingDecoration;

import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.ui.widgets.LoadingWidget;
import com.yixia.module.search.ui.R;
import com.yixia.module.search.ui.widgets.SearchComplexWidget;

import model.PageResult;
import util.CollectionUtils;
import tv.garvoza.base.util.DensityUtil;


import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import viewmodel.SearchKeywordViewModel;
import host.SearchRefreshable;
import host.SearchResultHost;

import ad.paster.FeedItem;
import ad.paster.SearchKeyWords;
import ad.paster.SearchKeyWordsZone;

import search.base.BaseSearchFragment;

import app.download.MediaCache;
import app.search.DeepLinkNavigator;

import feed.actions.FavoriteFeedHelper;
import feed.actions.FollowFeedHelper;
import feed.actions.LikeFeedHelper;
import feed.actions.UserFeedHelper;

import adapter.UserListAdapter;
import adapter.VideoListAdapter;

import request.SearchRequestParams;

import result.ComplexSearchResult;

import org.greenrobot.eventbus.ThreadMode;

import app.network.ApiClient;
import app.network.RequestCallback;

import event.FavoriteState;
import event.FollowChangedEvent;
import event.FollowState;

import app.http.BaseRequest;

import app.store.SettingsHub;

import com.alibaba.android.arouter.launcher.ARouter;


import org.greenrobot.eventbus.Subscribe;

@SuppressLint("NotifyDataSetChanged")
public class SearchComplexFragment extends BaseSearchFragment {

	// <editor-fold defaultstate="collapsed" desc="控件">
	/* 布局控件 */
	// 用户
	public SearchComplexWidget userWidget;
	// 视频
	public SearchComplexWidget videoWidget;
	// 话题关键字
	public TextView keywordView;
	// 分割线
	public View dividerView;
	// 加载
	public LoadingWidget loadingWidget;
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="模型">
	/* 数据模块 */
	// 用户
	public UserListAdapter userAdapter;
	// 视频
	public VideoListAdapter videoAdapter;
	// 重点搜索关键字
	public SearchKeywordViewModel viewModel;
	// </editor-fold>

	// 宿主
	public SearchResultHost hostFragment;
	// 当前选中重点关键字
	public SearchKeyWordsZone selectedTopic;

	@Override
	public int getLayoutId() {
		return R.layout.m_search_fragment_result_complex;
	}

	@Override
	public void findViews(@NonNull View view) {
		super.findViews(view);
		loadingWidget = view.findViewById(R.id.widget_loading);
		userWidget = view.findViewById(R.id.widget_user);
		videoWidget = view.findViewById(R.id.widget_video);
		dividerView = view.findViewById(R.id.divider);
		keywordView = view.findViewById(R.id.tv_special_keyword);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host is the parent fragment and may be null; the click handlers check for null before
		// switching tabs.
		hostFragment = (SearchResultHost) getParentFragment();
	}

	@Override
	public void initViews(@NonNull View view) {
		super.initViews(view);

		// 更新重点关键字事件提示
		viewModel = new ViewModelProvider(requireActivity()).get(SearchKeywordViewModel.class);

		// 用户
		if (userAdapter == null) {
			// Adapters are created only if missing, so they survive a rebuilt view and keep the
			// last results, which the visibility checks below rely on.
			userAdapter = new UserListAdapter(0);
		}
		userWidget.getListView().setAdapter(userAdapter);
		userWidget.getListView().setLayoutManager(new LinearLayoutManager(requireContext()));
		// Decorations are added anew each time initViews runs on a new list view.
		userWidget.getListView().addItemDecoration(new EdgeSpacingDecoration(1, DensityUtil.dip2px(requireContext(), 15f), DensityUtil.dip2px(requireContext(), 15f)));
		userWidget.getListView().addItemDecoration(new VerticalSpacingDecoration(1, DensityUtil.dip2px(requireContext(), 23)));
		// When the adapter already holds results, the section is shown again on the new view;
		// otherwise it keeps the visibility set by the layout.
		if (userAdapter.getDataCount() > 0) {
			userWidget.setVisibility(View.VISIBLE);
		}
		// 视频
		if (videoAdapter == null) {
			videoAdapter = new VideoListAdapter(0);
		}
		videoWidget.getListView().setAdapter(videoAdapter);
		videoWidget.getListView().setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
		videoWidget.getListView().addItemDecoration(new EdgeSpacingDecoration(1, DensityUtil.dip2px(requireContext(), 15f), DensityUtil.dip2px(requireContext(), 15f)));
		videoWidget.getListView().addItemDecoration(new VerticalSpacingDecoration(1, DensityUtil.dip2px(requireContext(), 18)));
		if (videoAdapter.getDataCount() > 0) {
			videoWidget.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initListeners(@NonNull View view) {
		super.initListeners(view);
		// The user section switches to tab 200, while the video section's click goes to
		// onEmptyClick, which switches to tab 300.
		userWidget.setOnClickListener(this::onUserWidgetClick);
		videoWidget.setOnClickListener(this::onEmptyClick);

		userAdapter.setOnItemClickListener(userWidget.getListView(), this::onUserItemClick);
		videoAdapter.setOnItemClickListener(videoWidget.getListView(), this::onVideoItemClick);

		keywordView.setOnClickListener(this::onKeywordClick);

		// Observed with the view's lifecycle owner, so keyword updates stop when the view is
		// destroyed.
		viewModel.getKeywordData().observe(getViewLifecycleOwner(), this::updateKeywordView);
	}

	// 搜索关键字对应的重点关键字
	private SearchKeyWordsZone findTopic(String keyword) {
		// Scans the remote config zones and returns the first whose desc equals the keyword
		// exactly. Returns null when the config has no search keywords, no zones or no match,
		// which includes a null keyword.
		SearchKeyWords searchKeyWords = SettingsHub.getRemoteConfigStore().getConfig().getSearchKeywords();
		if (searchKeyWords != null && searchKeyWords.getZone() != null) {
			for (SearchKeyWordsZone item : searchKeyWords.getZone()) {
				if (item.getDesc().equals(keyword)) {
					return item;
				}
			}
		}
		return null;
	}

	public final void updateKeywordView(String keyword) {
		// Kept in a field so onKeywordClick opens the same topic that is shown.
		selectedTopic = findTopic(keyword);
		if (selectedTopic != null) {
			keywordView.setVisibility(View.VISIBLE);
			keywordView.setText(selectedTopic.getTitle());
		} else {
			keywordView.setVisibility(View.GONE);
		}
	}

	// 展示用户结果
	public final void showUserResults(PageResult<UserBean> userData) {
		// Example: a list of five users copies items 0 to 2 and turns on the more indicator, since
		// five is over three; a list of two copies both and hides it. An empty list hides the
		// section without touching the adapter.
		int userCount = CollectionUtils.size(userData.getList());
		if (userCount == 0) {
			userWidget.setVisibility(View.GONE);
		} else {
			// Cleared first so the previous keyword's users do not stay above the new ones.
			userAdapter.clear();
			for (int i = 0; i < 3 && i < userCount; i++) {
				userAdapter.getItems().add(userData.getList().get(i));
			}
			userAdapter.notifyDataSetChanged();
			userWidget.setVisibility(View.VISIBLE);
			userWidget.setMoreVisible(CollectionUtils.size(userData.getList()) > 3);
		}
	}

	// 展示视频结果
	public final void showVideoResults(PageResult<FeedItem> videoData) {
		int videoCount = CollectionUtils.size(videoData.getList());
		if (videoCount == 0) {
			videoWidget.setVisibility(View.GONE);
		} else {
			videoAdapter.clear();
			for (int i = 0; i < 3 && i < videoCount; i++) {
				videoAdapter.getItems().add(videoData.getList().get(i));
			}
			videoAdapter.notifyDataSetChanged();
			videoWidget.setVisibility(View.VISIBLE);
			videoWidget.setMoreVisible(CollectionUtils.size(videoData.getList()) > 3);
		}
	}

	@Override
	public void loadData(boolean isRefresh) {
		// Each reset is null-checked, so this part also runs when the views or adapters have not
		// been created.
		if (userAdapter != null) {
			userAdapter.clear();
			userAdapter.notifyDataSetChanged();
		}
		if (userWidget != null) {
			userWidget.setVisibility(View.GONE);
		}
		if (videoAdapter != null) {
			videoAdapter.clear();
			videoAdapter.notifyDataSetChanged();
			// Only a refresh passes the new keyword to the video adapter.
			if (isRefresh) {
				videoAdapter.setKeyword(keyword);
			}
		}
		if (videoWidget != null) {
			videoWidget.setVisibility(View.GONE);
		}
		if (dividerView != null) {
			dividerView.setVisibility(View.GONE);
		}
		loadingWidget.show();

		BaseRequest requestParams = new SearchRequestParams(0);
		requestParams.addParam("keyWord", keyword);
		// Every request is added to disposables so it can be disposed together.
		disposables.add(ApiClient.execute(requestParams,
						new RequestCallback<ComplexSearchResult>() {

							@Override
							public void onAfterResult(int type) {
								keywordChanged = false;
								// 隐藏缺省加载
								if (emptyWidget.getVisibility() == View.VISIBLE) {
									emptyWidget.hide();
								}
								loadingWidget.hide();

								// 隐藏刷新
								pullLayout.setRefresh(false);
							}

							@Override
							public void onBeforeResult(int type) {
							}

							@Override
							public void onSuccess(ComplexSearchResult data) {
								// The no-result state shows only when both lists are empty;
								// otherwise each section decides its own visibility, so one empty
								// list hides just its own section.
								if (CollectionUtils.isEmpty(data.getVideos().getList()) &&
										CollectionUtils.isEmpty(data.getUsers().getList())) {
									showNoResult();
								} else {
									showUserResults(data.getUsers());
									showVideoResults(data.getVideos());

									// loadData hid the divider first, so it stays hidden unless
									// both sections ended up visible.
									if (userWidget.getVisibility() == View.VISIBLE &&
											videoWidget.getVisibility() == View.VISIBLE) {
										dividerView.setVisibility(View.VISIBLE);
									}
								}
							}

							@Override
							public void onFailure(int errCode,
												String message) {
								// 4004 shows the no-result state. 104444 asks the parent to
								// refresh if it implements SearchRefreshable and otherwise does
								// nothing. Any other code is shown as an error with its message.
								switch (errCode) {
									case 4004:
										showNoResult();
										break;
									case 104444: {
										// 重新加载
										if (getParentFragment() instanceof SearchRefreshable) {
											((SearchRefreshable) getParentFragment()).onRefresh();
										}
										break;
									}
									default:
										emptyWidget.showError(errCode,
												message);
										break;
								}
							}
						})
		);
	}

	//<editor-fold defaultstate="collapsed" desc="事件">
	private void onUserWidgetClick(View view) {
		// 200 matches the search type reported by SearchUserFragment.
		if (hostFragment != null) {
			hostFragment.switchTab(200);
		}
	}

	private void onUserItemClick(int itemViewType,
								 View itemView,
								 int position) {
		// A null item stops here without navigating.
		UserBean userBean = userAdapter.getItem(position);
		if (userBean == null) {
			return;
		}
		ARouter.getInstance()
				.build("/home/user")
				.withString("uid", userBean.getUserId())
				.withParcelable("user", userBean)
				.navigation();
	}

	public final void onVideoItemClick(int itemViewType,
									   View itemView,
									   int position) {
		FeedItem contentBean = videoAdapter.getItem(position);
		if (contentBean == null) {
			return;
		}

		// The detail page receives a one-item list cached under requestId, and page_key plus
		// position 0 point it at that entry. The content must be a ContentMediaVideoBean for the
		// cast to succeed.
		List<ContentMediaVideoBean> values = new ArrayList<>();
		values.add((ContentMediaVideoBean) contentBean.getContent());

		MediaCache.getInstance().put(requestId, values);
		ARouter.getInstance()
				.build("/video/detail/portrait")
				.withInt("position", 0)
				.withBoolean("keep_play", false)
				.withString("page_key", requestId)
				.withInt("report_source", 7)
				.navigation();
	}

	public final void onKeywordClick(View view) {
		if (selectedTopic != null) {
			// Opens the matched topic's scheme as a URI; with no matched topic the tap does
			// nothing.
			DeepLinkNavigator.INSTANCE.open(Uri.parse(selectedTopic.getScheme()));
		}
	}

	private void onEmptyClick(View view) {
		if (hostFragment != null) {
			hostFragment.switchTab(300);
		}
	}
	//</editor-fold>

	@Override
	public String getKeyword() {
		// Fixed label for this tab; its search type below is 100.
		return "综合";
	}

	@Override
	public int getSearchType() {
		return 100;
	}

	//<editor-fold defaultstate="collapsed" desc="订阅">
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventHappen(FollowState event) {
		// 用户
		Disposable disposable = new UserFeedHelper(0).subscribeUser(userAdapter, event);
		// EventBus delivers these on a background thread. Each helper returns a Disposable or
		// null, and only a non-null one is kept so it is disposed with the rest.
		if (disposable != null) {
			disposables.add(disposable);
		}
		// 视频
		disposable = new FollowFeedHelper(0).subscribeFollow(videoAdapter, event);
		if (disposable != null) {
			disposables.add(disposable);
		}
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventHappen(FollowChangedEvent event) {
		// 视频
		Disposable disposable = new LikeFeedHelper(0).subscribeLike(videoAdapter, event);
		// Only the video adapter reacts to this event.
		if (disposable != null) {
			disposables.add(disposable);
		}
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventHappen(FavoriteState event) {
		// 视频
		Disposable disposable = new FavoriteFeedHelper(0).subscribeFavorite(videoAdapter, event);
		// Favorite state changes apply to the video adapter only.
		if (disposable != null) {
			disposables.add(disposable);
		}
	}
	//</editor-fold>
}
