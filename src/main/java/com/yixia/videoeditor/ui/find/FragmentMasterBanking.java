/*
 * Shows one ranked list of users for the rank type passed in its arguments, and lets the viewer
 * open a profile, follow single users or follow every unfollowed user at once. Loading goes
 * through the base list class: loadData fetches users, collects those with relation 0 into
 * unfollowedUsers and posts message 6 so the main-thread handler can enable or disable the
 * follow-all button. followAll runs on a background thread and reports success (3) or failure (2)
 * to the same handler. A broadcast receiver keeps unfollowedUsers in step with follow changes made
 * elsewhere, but only while the fragment is resumed and its tab is selected. The destroyed flag
 * makes the handler drop messages that arrive after the view is gone.
 */
package com.yixia.videoeditor.ui.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.ChannelApi;
import com.yixia.videoeditor.api.ChannelListApi;
import com.yixia.videoeditor.api.result.ApiResult;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.FollowResultListener;
import com.yixia.videoeditor.ui.base.list.BaseListFragment2;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.ui.view.ListCallbackHelper;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.widget.toast.ToastUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * List fragment over POUser rows that also builds its own row views in getView and receives follow
 * results, list events and clicks.
 */
public class FragmentMasterBanking extends BaseListFragment2<POUser> implements View.OnClickListener,
		FollowButtonHelper.FollowListener, FollowResultListener, ListCallbackHelper.OnListEventListener {

	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups; it is stored as
	 * the row's tag.
	 */
	class ViewHolder {
		public SimpleDraweeView iconFirst;
		public SimpleDraweeView iconSecond;
		public SimpleDraweeView iconThird;
		public SimpleDraweeView iconUser;
		public TextView nicknameView;
		public TextView descView;
		public TextView sortView;
		public TextView relationView;
		public ImageView sinaIcon;
		public ImageView sortIcon;
		public ImageView arrowIcon;
		public RelativeLayout sortLayout;
		public LinearLayout imageLayout;
	}

	/**
	 * Scratch array that setTopAvatars refills with the three thumbnail views of whichever row is
	 * bound at position 0.
	 */
	public SimpleDraweeView[] topAvatars;

	private RelativeLayout progressLayout;

	private MyBroadcastReceiver receiver;

	/**
	 * Sent to fetchUsers; onCreateView reads it back from the arguments so it survives recreation
	 * through the no-argument constructor.
	 */
	public String rankType;

	/**
	 * Maps suid to the relation button last bound for that user, so onResult can rebind the right
	 * button; each bind overwrites the entry.
	 */
	private HashMap<String, TextView> relationViews;
	private TextView followAllView;

	/**
	 * Set by a successful follow-all, which makes getView read rows from masterUsers instead of
	 * dataList; each loadData resets it.
	 */
	private boolean followedAll;
	/**
	 * Users with relation 0, built in loadData and edited by the receiver and followAll; when it
	 * is empty the follow-all button is disabled.
	 */
	private List<POUser> unfollowedUsers;
	private List<POUser> masterUsers;
	/**
	 * Together with selected, this gates the receiver, so only the visible, resumed tab reacts to
	 * follow broadcasts.
	 */
	private boolean paused;
	private boolean destroyed;
	public boolean selected;
	private View footerView;
	private TextView footerText;

	/**
	 * The framework needs this constructor when it recreates the fragment; rankType then comes
	 * from the arguments bundle.
	 */
	public FragmentMasterBanking() {
	}

	public FragmentMasterBanking(String rankType) {
		this.rankType = rankType;
		Bundle args = new Bundle();
		args.putString("rankType", rankType);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			rankType = getArguments().getString("rankType");
		}
		View contentView = inflater.inflate(R.layout.fragment_master_ranking, container, false);
		initViews(contentView);
		return contentView;
	}

	private void initViews(View view) {
		// Reset here because the view can be created again after onDestroyView set the flag.
		destroyed = false;
		progressLayout = (RelativeLayout) view.findViewById(R.id.master_progressBar_layout);
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_star_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.tv_all);
		followAllView = (TextView) view.findViewById(R.id.follow_all_master_tv);
		followAllView.setOnClickListener(this);
		topAvatars = new SimpleDraweeView[3];
		// swallow clicks while the progress overlay is shown
		progressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		updateFollowButton();
		// Registered on the activity; onDestroyView unregisters it, so each created view registers
		// exactly one receiver.
		IntentFilter filter = new IntentFilter("BROADCAST_ACTION");
		receiver = new MyBroadcastReceiver();
		getActivity().registerReceiver(receiver, filter);
	}

	private void updateFollowButton() {
		if (application.isLoggedIn()) {
			followAllView.setVisibility(View.VISIBLE);
		} else {
			followAllView.setVisibility(View.GONE);
		}
	}

	/**
	 * Enabled shows a yellow background, disabled a grey one; with no activity attached the
	 * colours cannot be resolved, so the button is only disabled.
	 */
	private void setFollowButtonState(boolean enabled) {
		if (getActivity() != null) {
			if (enabled) {
				followAllView.setBackgroundColor(getActivity().getResources().getColor(R.color.yellow));
				followAllView.setTextColor(getActivity().getResources().getColor(R.color.title_txt_color));
			} else {
				followAllView.setBackgroundColor(getActivity().getResources().getColor(R.color.list_view_line));
				followAllView.setTextColor(getActivity().getResources().getColor(R.color.white));
			}
			followAllView.setEnabled(enabled);
		} else {
			followAllView.setEnabled(false);
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The footer is added before the first refreshData, so it sits below the first page.
		addFooter();
		relationViews = new HashMap<String, TextView>();
		// The empty view doubles as a retry control, and its clicks are routed to onClick.
		if (emptyView != null) {
			emptyView.setText(R.string.checknetwork);
			emptyView.setOnClickListener(FragmentMasterBanking.this);
		}
		refreshData();
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	protected void onListItemClick(AdapterView parent, View view, int position, long id) {
		// Positions at or past the end of dataList, such as the footer row, are ignored.
		if (dataList.size() > position) {
			POUser user = dataList.get(position);
			Intent intent = new Intent(getActivity(), MyPage.class);
			intent.putExtra("suid", user.suid);
			intent.putExtra("nick", user.nickname);
			startActivity(intent);
		}
	}

	@Override
	protected List loadData(int from, int step) throws Exception {
		// Once currentPage reaches 2 no request is made, so only the pages numbered below 2 are
		// fetched.
		if (currentPage >= 2) {
			return null;
		}
		// Each request asks for 50 users, and the reported total is pinned to that page size.
		DataResult<POUser> masterData = ChannelListApi.fetchUsers(currentPage, 50, rankType);
		masterUsers = masterData.result;
		masterData.total = 50;
		// 是否全部关注解除..
		followedAll = false;
		// 得出未关注的当前的用户...
		unfollowedUsers = new LinkedList<POUser>();
		// Only users with relation 0 are kept, in list order; for example relations [1, 0, 0] give
		// two entries.
		for (int i = 0; i < masterUsers.size(); i++) {
			if ((masterUsers != null) && (masterUsers.size() > 0) && (masterUsers.get(i).relation == 0)) {
				unfollowedUsers.add(unfollowedUsers.size(), masterUsers.get(i));
			}
		}
		// The button state changes through the handler (case 6), so the view is touched on the
		// handler's thread.
		Message msg = Message.obtain();
		msg.obj = unfollowedUsers;
		msg.what = 6;
		handler.sendMessage(msg);
		return masterUsers;
	}

	/**
	 * Reads the "user" and "relation" extras: relation 1 removes entries with that suid, relation
	 * 0 appends the user, and other values leave the list unchanged. In every case it then posts 0
	 * if the list is empty or 1 if it is not.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			POUser user = (POUser) intent.getSerializableExtra("user");
			int relation = intent.getIntExtra("relation", 0);
			if (!paused && selected) {
				if (relation == 1) {
					for (int i = 0; i < unfollowedUsers.size(); i++) {
						if (unfollowedUsers.get(i).suid.equals(user.suid)) {
							unfollowedUsers.remove(i);
						}
					}
				} else if (relation == 0) {
					unfollowedUsers.add(user);

				}
				if (unfollowedUsers.size() == 0) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		POUser info;
		// After a successful follow-all, rows come from masterUsers, where every relation has been
		// set to 1.
		if (followedAll && ((masterUsers != null) && (masterUsers.size() > 0))) {
			info = masterUsers.get(position);
		} else {
			info = dataList.get(position);
		}
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_master_ranking_item, null);
			viewHolder.iconFirst = (SimpleDraweeView) convertView.findViewById(R.id.iv_first);
			viewHolder.iconSecond = (SimpleDraweeView) convertView.findViewById(R.id.iv_second);
			viewHolder.iconThird = (SimpleDraweeView) convertView.findViewById(R.id.iv_third);
			viewHolder.iconUser = (SimpleDraweeView) convertView.findViewById(R.id.iv_user);
			viewHolder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
			viewHolder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
			viewHolder.sortView = (TextView) convertView.findViewById(R.id.tv_sort);
			viewHolder.sinaIcon = (ImageView) convertView.findViewById(R.id.iv_sina);
			viewHolder.sortIcon = (ImageView) convertView.findViewById(R.id.iv_sort);
			viewHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_arrow);
			viewHolder.relationView = (TextView) convertView.findViewById(R.id.tv_relation);
			viewHolder.sortLayout = (RelativeLayout) convertView.findViewById(R.id.rl_sort);
			viewHolder.imageLayout = (LinearLayout) convertView.findViewById(R.id.ll_image);
			convertView.setTag(viewHolder);
			// Set only when the row is first inflated, so a recycled row keeps its first position
			// here.
			viewHolder.imageLayout.setTag(position);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		bindItem(viewHolder, info, position);
		return convertView;
	}

	private void bindItem(ViewHolder viewHolder, POUser info, int position) {
		ImageLoader.displayImage(viewHolder.iconUser, ImageLoader.toUrl(info.icon));
		viewHolder.nicknameView.setText(info.nickname);
		// An empty talent_intro falls back to the plain description.
		if (StringUtils.isNotEmpty(info.talent_intro)) {
			viewHolder.descView.setText(info.talent_intro + "");
		} else {
			viewHolder.descView.setText(info.desc + "");
		}
		VerifiedBadgeUtils.setVerifiedIcon(viewHolder.sinaIcon, info.talent_v, info.sinaV);

		if (info != null) {
			if (info.listPoChannel == null || info.listPoChannel.size() == 0) {
				viewHolder.imageLayout.setVisibility(View.GONE);
				viewHolder.arrowIcon.setVisibility(View.GONE);
			} else {
				// Only the top-ranked row shows the thumbnail strip and arrow, and only when it
				// has channels.
				if (position == 0) {
					viewHolder.imageLayout.setVisibility(View.VISIBLE);
					viewHolder.arrowIcon.setVisibility(View.VISIBLE);
					setTopAvatars(viewHolder, info);
				} else {
					viewHolder.imageLayout.setVisibility(View.GONE);
					viewHolder.arrowIcon.setVisibility(View.GONE);
				}
			}
			viewHolder.sortLayout.setVisibility(View.VISIBLE);
			setRankBadge(viewHolder.sortIcon, viewHolder.sortView, position);

			// 关注&取消
			relationViews.put(info.suid, viewHolder.relationView);
			// This fragment is passed as the result listener, so follow taps come back through
			// onResult.
			FollowButtonHelper.bind(getActivity(), this, viewHolder.relationView, info, this);
		}
	}

	/**
	 * Positions 0 to 2 show medal drawables and hide the number; any other position shows position
	 * + 1, so position 3 shows "4".
	 */
	public void setRankBadge(ImageView iconView, TextView sortView, int position) {
		switch (position) {
		case 0:
			sortView.setVisibility(View.GONE);
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageResource(R.drawable.star_sort_first);
			break;
		case 1:
			sortView.setVisibility(View.GONE);
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageResource(R.drawable.star_sort_second);
			break;
		case 2:
			sortView.setVisibility(View.GONE);
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageResource(R.drawable.star_sort_third);
			break;
		default:
			sortView.setVisibility(View.VISIBLE);
			iconView.setVisibility(View.GONE);
			sortView.setText(position + 1 + "");
			break;
		}

	}

	/**
	 * Fills at most three thumbnails, bounded by the number of channels. Each is a square whose
	 * side is (screen width − 60dp) / 3; for example, 1080px with 60dp = 180px gives 900 / 3 =
	 * 300px.
	 */
	public void setTopAvatars(ViewHolder viewHolder, POUser info) {
		topAvatars[0] = viewHolder.iconFirst;
		topAvatars[1] = viewHolder.iconSecond;
		topAvatars[2] = viewHolder.iconThird;
		for (int i = 0; (i < info.listPoChannel.size()) && (i < 3); i++) {
			SimpleDraweeView simpleDraweeView = topAvatars[i];
			if (simpleDraweeView != null) {
				simpleDraweeView.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) simpleDraweeView.getLayoutParams();
				parms.height = (DeviceUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 60)) / 3;
				parms.width = (DeviceUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 60)) / 3;
				simpleDraweeView.setLayoutParams(parms);
				ImageLoader.displayImage(simpleDraweeView, ImageLoader.toUrl(info.listPoChannel.get(i).getPic()));
			}
		}
	}

	/**
	 * Only resultCode 1 is handled: the first user with a matching suid gets the new relation from
	 * object, which must be an Integer, and that user's button is rebound.
	 */
	@Override
	public void onResult(int resultCode, int action, Object object, String suid) {
		if (resultCode == 1) {
			for (int i = 0; i < dataList.size(); i++) {
				POUser u = dataList.get(i);
				if (u != null && u.suid.equals(suid)) {
					u.relation = (Integer) object;
					FollowButtonHelper.bind(getActivity(), this, relationViews.get(suid), u);
					break;
				}
			}
		}
	}

	@Override
	public void onUserSelected(POUser user, int position) {

	}

	@Override
	public View getListView() {
		return listView;
	}

	/**
	 * Follow-all needs the network first and then a login, and asks for login otherwise. The
	 * nodata case swaps the empty view for the loading view and reloads.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleLeft:
			goBack();
			break;
		case R.id.follow_all_master_tv:
			if (checkNetwork()) {
				if (application.isLoggedIn()) {
					followAll();
				} else {
					LoginGuard.requireLogin(getActivity());
				}
			}
			break;
		case R.id.nodata:
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			refreshData();
			break;
		default:
			break;
		}
	}

	private void addFooter() {
		((PullRefreshAndLoadMoreListView) listView).addFooterView(footerView);
	}

	/**
	 * Pending messages are dropped, and destroyed makes the handler ignore anything a
	 * still-running follow-all thread posts later. The receiver registered in initViews is
	 * released here.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		handler.removeCallbacksAndMessages(null);
		destroyed = true;
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * Message codes: 2 follow-all failed, 3 follow-all succeeded, 6 page loaded with its
	 * unfollowed list in obj, 0 nothing left to follow, 1 some users left to follow.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (destroyed) {
				return;
			}
			switch (msg.what) {
			/** 一键关注失败。 */
			case 2:
				progressLayout.setVisibility(View.GONE);
				ToastUtils.show("");
				break;
			/** 一键关注成功。 */
			case 3:
				notifyDataChanged();
				// The button is disabled only when nothing is left unfollowed after the success.
				if ((unfollowedUsers == null) || (unfollowedUsers.size() == 0)) {
					setFollowButtonState(false);
				}
				progressLayout.setVisibility(View.GONE);
				break;
			/** 榜单数据加载完成。 */
			case 6:
				List<POUser> unfollowedList = (List<POUser>) msg.obj;
				if ((unfollowedList != null) && (unfollowedList.size() > 0)) {
					setFollowButtonState(true);
				} else {
					setFollowButtonState(false);
				}
				progressLayout.setVisibility(View.GONE);
				break;
			// Posted by the receiver when its list became empty: the list is cleared and the
			// button disabled.
			case 0:
				progressLayout.setVisibility(View.GONE);
				unfollowedUsers.clear();
				setFollowButtonState(false);
				break;
			// Posted by the receiver when at least one user is still unfollowed.
			case 1:
				setFollowButtonState(true);
				break;
			}
		}
	};

	@Override
	protected void onDataLoaded(List newData, String msg) {
		super.onDataLoaded(newData, msg);
		// Hides the footer text once the base list reports no further pages.
		if (!hasMore()) {
			footerText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
	}

	boolean loaded = false;

	/**
	 * Shows the progress overlay, which swallows clicks, and then works on a new thread pool.
	 * Suids are joined with commas, e.g. a, b, c gives "a,b,c"; a single user gives no comma.
	 * Statuses 200, 401 and 406 count as success: every masterUsers relation is set to 1,
	 * followedAll is set, the list is cleared and 3 is posted. A null result or any other status
	 * posts 2.
	 */
	private void followAll() {
		progressLayout.setVisibility(View.VISIBLE);
		Executors.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String token = application.getToken();
				String uids = "";
				if (unfollowedUsers == null) {
					handler.sendEmptyMessage(2);
					return;
				}
				for (int i = 0; i < unfollowedUsers.size(); i++) {
					if (unfollowedUsers.size() - 1 == i) {
						uids = uids + unfollowedUsers.get(i).suid;
					} else {
						uids = uids + unfollowedUsers.get(i).suid + ",";
					}
				}
				ApiResult result = ChannelApi.updateRelations(uids, token, "FragmentMasterBanking", unfollowedUsers);
				if (result == null) {
					handler.sendEmptyMessage(2);
				} else if ((result.status == 200) || (result.status == 401) || (result.status == 406)) {
					if (masterUsers != null) {
						followedAll = true;
						for (int i = 0; i < masterUsers.size(); i++) {
							masterUsers.get(i).relation = 1;
						}
					}
					unfollowedUsers.clear();
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		});
	}

	/**
	 * Shows the shared network error and returns false when no network is available.
	 */
	private boolean checkNetwork() {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			NetworkErrorHandler.showNetworkError();
			return false;
		}
		return true;
	}
}
