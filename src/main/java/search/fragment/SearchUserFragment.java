/*
 * Shows a paged list of users matching the keyword. onListReady creates the adapter and spacing,
 * and initListeners wires load-more and item clicks to that adapter. loadData requests pages by
 * pre-incrementing lastLoadTime as the page number, resetting it on refresh. Follow-state events
 * update the listed users through UserFeedHelper.
 */
package search.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import decoration.EdgeSpacingDecoration;
import decoration.VerticalSpacingDecoration;

import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.yixia.module.common.bean.UserBean;

import feed.actions.UserFeedHelper;

import model.PageResult;
import tv.garvoza.base.util.DensityUtil;

import adapter.UserListAdapter;

import request.UserListRequestParams;

import search.base.PullListSearchFragment;

import io.reactivex.rxjava3.disposables.Disposable;

import org.greenrobot.eventbus.ThreadMode;

import app.network.ApiClient;
import app.network.ListRequestCallback;

import event.FollowState;

import app.http.BaseRequest;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.Subscribe;

public class SearchUserFragment extends PullListSearchFragment {

	// 数据
	public UserListAdapter userAdapter;

	@Override
	public void onListReady() {
		// A new adapter is made each time the list is ready, and initListeners uses it afterwards.
		listView.setAdapter(userAdapter = new UserListAdapter(0));
		listView.setLayoutManager(new LinearLayoutManager(requireContext()));
		listView.addItemDecoration(new EdgeSpacingDecoration(1, DensityUtil.dip2px(requireContext(), 15f), DensityUtil.dip2px(requireContext(), 15f)));
		listView.addItemDecoration(new VerticalSpacingDecoration(1, DensityUtil.dip2px(requireContext(), 23)));
	}

	@Override
	public void initListeners(@NonNull View view) {
		super.initListeners(view);
		// Load-more from the adapter fetches the next page with loadData(false).
		userAdapter.setOnLoadMoreListener(this::loadMore);
		userAdapter.setOnItemClickListener(listView, this::onUserItemClick);
	}


	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public String getKeyword() {
		return "用户";
	}

	@Override
	public int getSearchType() {
		// 200 is also the tab id that SearchComplexFragment switches to when its users section is
		// tapped.
		return 200;
	}

	@Override
	public void loadData(boolean isRefresh) {
		if (isRefresh) {
			// Resetting to 0 makes the pre-increment below send page 1; each load-more then sends
			// 2, 3 and so on.
			lastLoadTime = 0L;
			userAdapter.clear();
			// Load-more and the no-more footer stay off until the first page arrives.
			userAdapter.setHasMore(false);
			userAdapter.setNoMoreFooterVisible(false);
			userAdapter.notifyDataSetChanged();
			loadingWidget.show();
		}
		BaseRequest baseRequest = new UserListRequestParams();
		baseRequest.addParam("keyWord", keyword);
		baseRequest.addParam("page", String.valueOf(++lastLoadTime));
		disposables.add(ApiClient.execute(baseRequest, new ListRequestCallback<PageResult<UserBean>>(isRefresh) {

			@Override
			public void onAfterResult(int type) {
				keywordChanged = false;
				// 隐藏缺省加载
				if (emptyWidget.getVisibility() == View.VISIBLE) {
					emptyWidget.hide();
				}
				if (refresh) {
					pullLayout.setRefresh(false);
				}
				loadingWidget.hide();
			}

			@Override
			public void onSuccess(PageResult<UserBean> data) {
				// On refresh the list is emptied before appending, so a new first page replaces
				// the old results instead of extending them.
				if (refresh) {
					userAdapter.clear();
					userAdapter.notifyDataSetChanged();
				}
				userAdapter.addAll(data.getList());

				// Load-more stays enabled only while pages keep arriving; an empty page shows the no-more footer.
				boolean hasMore = data.getList() != null && !data.getList().isEmpty();
				userAdapter.setHasMore(hasMore);
				userAdapter.setNoMoreFooterVisible(!hasMore);
				userAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int errCode,
								String message) {
				// Any failure stops load-more. A failed later page returns quietly and keeps the
				// items shown. Only a refresh failure shows the no-result state for 4004, or an
				// error for any other code.
				userAdapter.setHasMore(false);
				if (!refresh) {
					return;
				}
				switch (errCode) {
					case 4004:
						showNoResult();
						break;
					default:
						emptyWidget.showError(errCode, message);
						break;
				}
			}
		}));
	}

	//<editor-fold defaultstate="collapsed" desc="事件">
	private void loadMore() {
		loadData(false);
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
	//</editor-fold>

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventHappen(FollowState event) {
		// Delivered on a background thread; a non-null Disposable from the helper is kept so it is
		// disposed with the others.
		Disposable disposable = new UserFeedHelper(0).subscribeUser(userAdapter, event);
		if (disposable != null) {
			disposables.add(disposable);
		}
	}
}
