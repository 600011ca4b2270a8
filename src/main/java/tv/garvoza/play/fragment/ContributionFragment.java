/*
 * Shows a member's contribution ranking in a pull-to-refresh list, paging through
 * ContributionListRequest with the fixed type "1" and an empty scid. initView loads page 1, a pull
 * reloads from page 1, and the adapter's load-more appends the next page. mRequest blocks
 * overlapping requests. Unlike its sibling fragments, this one also hides the empty view again
 * once rows exist. setMemberID must be called before initView, and setCanJump before setListener.
 */
package tv.garvoza.play.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.garvoza.base.base.BaseFragment;
import tv.garvoza.base.bean.MemberBean;
import tv.garvoza.base.bean.ResponseDataBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.base.recycler.LinearLayoutManager;
import tv.garvoza.base.recycler.OnItemClickListener;
import tv.garvoza.base.recycler.OnLoadMoreListener;
import tv.garvoza.base.view.ToastUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.adapter.ContributionAdapter;
import tv.garvoza.play.bean.RecommendExpertBean;
import tv.garvoza.play.net.ContributionListRequest;
import com.yizhibo.custom.LiveActionHelper;

public class ContributionFragment extends BaseFragment {
	private SwipeRefreshLayout refreshLayout;

	private RecyclerView mListView;

	private ContributionAdapter adapter;
	private TextView diamod_tv;
	private LinearLayout no_friends;
	private LinearLayout gold_coin_ll;
	private BaseApiRequest mRequest;

	/**
	 * Holds the last page requested. Because the start call pre-increments it, page numbers sent
	 * begin at 1.
	 */
	private int mPage = 0;

	private String memberId = "0";
	/**
	 * Checked only once in setListener, so a later change does not add or remove the click
	 * handler.
	 */
	private boolean canJump = false;

	@Override
	protected String setTitle() {
		return null;
	}

	@Override
	protected int onCreateView() {
		return R.layout.fragment_contribution;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void findView() {
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);

		mListView = (RecyclerView) rootView.findViewById(android.R.id.list);
		diamod_tv = (TextView)  rootView.findViewById(R.id.diamond_count);
		no_friends = (LinearLayout)  rootView.findViewById(R.id.no_friends);
		gold_coin_ll = (LinearLayout)  rootView.findViewById(R.id.gold_coin_ll);
	}

	@Override
	protected void initView() {
		refreshLayout.setColorSchemeResources(R.color.app_theme);

		adapter = new ContributionAdapter();
		mListView.setAdapter(adapter);
		mListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
		});
		no_friends.setVisibility(View.GONE);
		gold_coin_ll.setVisibility(View.GONE);
		getMember(true);
	}

	@Override
	protected void setListener() {
		if (canJump) {
			adapter.setOnItemClickListener(mListView, new OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					// 点击跳转
					RecommendExpertBean item = adapter.getItem(position);
					if (item == null)
						ToastUtil.show(context, "系统错误");
					else {
						// Opening the member page uses a MemberBean copied field by field from the
						// clicked row.
						MemberBean memberBean = new MemberBean();
						memberBean.setMemberid(item.getMemberid());
						memberBean.setAvatar(item.getAvatar());
						memberBean.setNickname(item.getNickname());
						memberBean.setDesc(item.getDesc());
						memberBean.setIsfocus(item.getIsfocus());
						new LiveActionHelper().openMemberPage(context, memberBean);
					}
				}
			});
		}
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getMember(true);
			}
		});

		adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getMember(false);
			}
		});
	}

	public void setMemberID(long memberID) {
		this.memberId = String.valueOf(memberID);
	}

	public void setCanJump(boolean canJump) {
		this.canJump = canJump;
	}

	private void getMember(final boolean isRefresh) {
		// Returns at once if a request is still running, so a refresh during load-more is ignored
		// and its spinner is stopped by the earlier reply.
		if (null == mRequest) {
			if (isRefresh) {
				mPage = 0;
			}
			mRequest = new ContributionListRequest() {
				@Override
				public void onFinish(boolean good, String reason, ResponseDataBean<RecommendExpertBean> data) {
					refreshLayout.setRefreshing(false);
					// Another page is allowed only after a full one. With a limit of 20, a 20-row
					// page keeps load-more on and a 5-row page ends it. When good is false, data
					// is not read.
					adapter.setCanLoading(good && (data.getList().size() == data.getLimit()));

					if (isRefresh) {
						// The list is cleared on refresh whether or not the request succeeded.
						adapter.clear();
					}

					if (good) {
						adapter.addAll(data.getList());
					}

					adapter.notifyDataSetChanged();
					// The empty view is shown only while there are no items.
					if(adapter.getItems().size() == 0){
						no_friends.setVisibility(View.VISIBLE);
					} else {
						no_friends.setVisibility(View.GONE);
					}

					// Reset after the UI update so the next refresh or load-more can proceed.
					mRequest = null;
				}
			}.start(memberId, ++mPage, "1", "");
		}
	}

}
