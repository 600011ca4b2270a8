/*
 * Shows a list of recommended users to follow, fetched by `ChannelJsonParser.parseRecommendList`
 * using the "types" fragment argument. Each row shows an avatar, a verified icon, a follow-status
 * view, a group label chosen by `rec_type`, a nickname and a reason. The "next" button follows
 * every checked user in a background task, then opens `FragmentTabsActivity` with a
 * `login_success` extra. The title's right text opens the same screen without following anyone. A
 * stored count keyed by the `WELCOME_GUID` token is compared with `pagination.total` and
 * overwritten only when the total is larger.
 */
package com.yixia.videoeditor.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.FollowApi;
import com.yixia.videoeditor.api.ChannelJsonParser;
import com.yixia.videoeditor.api.model.FriendListResponse;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.helper.RelationUtils;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.fragment.BaseListFragment3;
import com.yixia.videoeditor.ui.base.BaseFragmentCallback;
import com.yixia.videoeditor.ui.home.ChannelViewBinder;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a single `RecommendFragment` as its whole content, supplied through `createFragment`.
 */
public class RecommendActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
		return new RecommendFragment();
	}

	/**
	 * The list rows are the `POUser` items kept by `BaseListFragment3`. The fragment also receives
	 * clicks for the "next" view and the title's right text.
	 */
	public static final class RecommendFragment extends
			BaseListFragment3<POUser> implements View.OnClickListener,
			BaseFragmentCallback {
		/**
		 * Comes from the "types" argument and is passed unchanged to the parser; it stays null
		 * when the fragment has no arguments.
		 */
		private String recommendTypes;
		/**
		 * Holds the last parsed response; each `loadPage` call replaces it.
		 */
		FriendListResponse<POUser> recommendData;
		/**
		 * Stored count read when the view is created, then compared with `pagination.total` before
		 * leaving the screen.
		 */
		private int welcomeCount;
		private TextView nextButton;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_recommend, container,
					false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// The preference file name and the key are both the `WELCOME_GUID` token string.
			welcomeCount = PreferenceUtils.getInt(getActivity(),
					POUser.TOKEN.WELCOME_GUID.toString(),
					POUser.TOKEN.WELCOME_GUID.toString());
			nextButton = (TextView) view.findViewById(R.id.next);
			if (getArguments() != null) {
				recommendTypes = getArguments().getString("types");
			}
			nextButton.setOnClickListener(this);
			titleView.setText(R.string.recommend_follow);
			backView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getActivity() != null) {
						getActivity().onBackPressed();
					}
				}
			});
			retryView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!NetworkUtils.isNetworkAvailable(getActivity())) {
						NetworkErrorHandler.showNetworkError();
						return;
					}
					reloadData();
				}
			});
			// The right-hand title text is routed to `onClick`, where its `titleRightTextView` id
			// selects the path that skips following.
			rightTextView.setVisibility(View.VISIBLE);
			rightTextView.setText(R.string.enter_miaopai);
			rightTextView.setOnClickListener(this);
			reloadData();
			// 19: follow state update event
			getEventHandler().register(getActivity(), 19);
		}

		@Override
		public void onResume() {
			super.onResume();
			getEventHandler().notifyResumed(19);
		}

		@Override
		protected void refreshViews() {
			// The superclass runs first, so the visibility set below overrides whatever it chose
			// during loading.
			super.refreshViews();
			// While loading, only the loading view stays visible.
			if (isLoading) {
				loadingView.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.GONE);
				retryView.setVisibility(View.GONE);
			}
		}

		@Override
		protected List<POUser> loadPage(int pageNo, int pageSize)
				throws Exception {
			// `pageNo` and `pageSize` are not used: every call fetches the full list for
			// `recommendTypes`.
			recommendData = ChannelJsonParser.parseRecommendList(context,
					recommendTypes);
			// A null response becomes an empty list, which `showLoadResult` then treats like a
			// failure and answers with the retry view.
			return ((recommendData != null) ? recommendData.result
					: new ArrayList<POUser>(0));
		}

		@Override
		protected void showLoadResult(List<POUser> items, String errorMessage) {
			super.showLoadResult(items, errorMessage);
			// Skips all view updates once the fragment is detached.
			if (isAdded()) {
				loadingView.setVisibility(View.GONE);
				// For example, 3 items with an empty `errorMessage` show the content. Either 0
				// items, or any non-empty message, shows the retry view. Its text is the message,
				// or the generic request error string when the message is empty.
				if (items == null || items.size() == 0
						|| StringUtils.isNotEmpty(errorMessage)) {
					contentView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					retryView.setVisibility(View.VISIBLE);
					retryView
							.setText(!StringUtils.isNotEmpty(errorMessage) ? getString(R.string.reqeust_error)
									: errorMessage);
				} else {
					contentView.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.GONE);
					retryView.setVisibility(View.GONE);
				}
			}
		}

		@Override
		protected boolean enableLoadMore() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final POUser item = getItem(position);
			ViewHolder viewHolder;
			// A fresh row caches its child views in a `ViewHolder` tag; a recycled row reuses that
			// tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_recommend, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Falls back to the `head_72` drawable when the item or its icon URL is missing.
			if (item != null && StringUtils.isNotEmpty(item.icon)) {
				ImageLoader.load(viewHolder.avatar, Uri.parse(item.icon));
			} else {
				ImageLoader.load(viewHolder.avatar,
						UriUtils.fromResource(R.drawable.head_72));
			}
			// The verified icon may be absent from the row layout, so it is bound only when found.
			if (viewHolder.sinaVIcon != null && item != null) {
				ChannelViewBinder.bindVerifiedIcon(viewHolder.sinaVIcon,
						item.talent_v, item.sinaV);
			}

			if (item != null)
				RelationUtils.bindRelationStatus(getActivity(), this,
						viewHolder.statusView, item);
			// The label is shown only when `categoryName` is non-empty; its text comes from
			// `rec_type`. Values other than the listed powers of two (1 through 256) set no text,
			// so a recycled row keeps its earlier label.
			if (StringUtils.isNotEmpty(item.categoryName)) {
				viewHolder.groupView.setVisibility(View.VISIBLE);
				switch (item.rec_type) {
				case 1:
					viewHolder.groupView.setText(R.string.rec_type_1);
					break;
				case 2:
					viewHolder.groupView.setText(R.string.rec_type_2);
					break;
				case 4:
					viewHolder.groupView.setText(R.string.rec_type_4);
					break;
				case 8:
					viewHolder.groupView.setText(R.string.rec_type_8);
					break;
				case 16:
					viewHolder.groupView.setText(R.string.rec_type_16);
					break;
				case 32:
					viewHolder.groupView.setText(R.string.rec_type_32);
					break;
				case 64:
					viewHolder.groupView.setText(R.string.rec_type_64);
					break;
				case 128:
					viewHolder.groupView.setText(R.string.rec_type_128);
					break;
				case 256:
					viewHolder.groupView.setText(R.string.rec_type_256);
					break;
				default:
					break;
				}
			} else {
				viewHolder.groupView.setVisibility(View.GONE);
			}
			viewHolder.summaryView.setVisibility(View.VISIBLE);
			// An empty nickname leaves the recycled view's previous text in place.
			if (item != null && StringUtils.isNotEmpty(item.nickname)) {
				viewHolder.nicknameView.setText(item.nickname);
			}
			LinearLayout.LayoutParams nicknameParams = (LinearLayout.LayoutParams) viewHolder.nicknameView
					.getLayoutParams();
			// The summary stays visible unless the item's reason is empty. When it is shown, the
			// nickname's gravity is reset and the reason becomes the summary text.
			if (item != null && StringUtils.isEmpty(item.weibovReason)) {
				viewHolder.summaryView.setVisibility(View.GONE);
			} else {
				nicknameParams.gravity = Gravity.NO_GRAVITY;
				viewHolder.summaryView.setText(item.weibovReason);
			}

			return convertView;
		}

		/**
		 * Row taps do nothing; following happens through the status view bound by `RelationUtils`.
		 */
		@Override
		protected void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.next:
				// The progress dialog opened here is closed in `onPostExecute` after the follow
				// request returns.
				showProgressDialog(getString(R.string.relation_follow),
						getString(R.string.recommend_all_progress));
				new BaseAsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						// Joins the `suid` of each checked item with trailing commas. For example,
						// 11 and 22 give "11,22,", and the substring drops the last comma to send
						// "11,22".
						StringBuffer buffer = new StringBuffer();
						for (POUser item : items) {
							if (item.checked && item.checked) {
								buffer.append(item.suid);
								buffer.append(',');
							}
						}
						String uids = new String(buffer);
						// With nothing checked the string is empty, so no follow request is made.
						if (uids.length() > 1) {
							FollowApi.followUsers(
									uids.substring(0, uids.length() - 1),
									VideoApplication.getCurrentUserId(),
									"recommend", items);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						dismissProgress();
						if (getActivity() != null) {
							// Same rule as `saveAndFinish`: the stored count is raised only when
							// the new total exceeds it.
							if (pagination.total > welcomeCount) {
								PreferenceUtils
										.putInt(getActivity(),
												POUser.TOKEN.WELCOME_GUID.toString(),
												POUser.TOKEN.WELCOME_GUID.toString(),
												pagination.total);
							}
							Intent intent = new Intent(getActivity(),
									FragmentTabsActivity.class);
							// `CLEAR_TOP` with `login_success` reopens the tab screen. This
							// fragment's activity is then finished with a slide-left transition.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("login_success", true);
							startActivity(intent);
							finishActivity();
							getActivity()
									.overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);
						}
					}
				}.execute();
				break;
			// Skips following and the count update, then navigates exactly as the "next" path
			// does.
			case R.id.titleRightTextView:
				Intent intent1 = new Intent(getActivity(),
						FragmentTabsActivity.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent1.putExtra("login_success", true);
				startActivity(intent1);
				finishActivity();
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				break;
			default:
				break;
			}
		}

		/**
		 * Holds the row's child views, looked up once per inflated row.
		 */
		public static class ViewHolder {
			public ImageView sinaVIcon;
			public SimpleDraweeView avatar;
			public TextView nicknameView;
			public TextView statusView;
			public TextView summaryView;
			public TextView groupView;

			public ViewHolder(View convertView) {
				sinaVIcon = (ImageView) convertView
						.findViewById(R.id.icon_sina_v);
				avatar = (SimpleDraweeView) convertView.findViewById(R.id.icon);
				nicknameView = (TextView) convertView
						.findViewById(R.id.nickname);
				statusView = (TextView) convertView.findViewById(R.id.status);
				summaryView = (TextView) convertView.findViewById(R.id.summary);
				groupView = (TextView) convertView
						.findViewById(R.id.recommend_group);
			}
		}

		@Override
		public void onDataEvent(int id, int controlId, Object extra, String msg) {
			// Only event id 1 re-binds the rows, which refreshes each follow status; other ids are
			// ignored.
			if (id == 1) {
				refreshAdapter();
			}
		}

		@Override
		public boolean saveAndFinish() {
			// Stores `pagination.total` when it is larger than the stored count, then defers to
			// the superclass for finishing.
			if (pagination.total > welcomeCount) {
				PreferenceUtils.putInt(getActivity(),
						POUser.TOKEN.WELCOME_GUID.toString(),
						POUser.TOKEN.WELCOME_GUID.toString(), pagination.total);
			} else if (!pagination.hasMore) {
			}
			return super.saveAndFinish();
		}
	}
}
