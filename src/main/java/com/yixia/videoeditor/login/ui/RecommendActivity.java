/*
 * Hosts one fragment listing recommended users to follow, loaded page by page from
 * ChannelApi2.getRecommendUsers. getView binds each row's avatar, verified badge, nickname, talent
 * name and follow button. Follow toggles report through onResult, and action 1 redraws the list.
 * The title-right text and the next button both call navigateNext. It sends users without a phone
 * number to PhoneRegisterActivity with type 2 and closes the screen, then a follow event is
 * reported for each listed user whose relation is 1. On back, the latest online count is saved
 * when it exceeds the stored one.
 */
package com.yixia.videoeditor.login.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.ChannelApi2;
import com.yixia.videoeditor.base.common.AppConfig;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.login.ui.PhoneRegisterActivity;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.ui.base.FollowResultListener;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.list.BaseListFragment2;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new RecommendFragment();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setDefaultStyleEnabled(false);
		super.onCreate(savedInstanceState);
	}

	public static final class RecommendFragment extends BaseListFragment2<POUser> implements OnClickListener, FollowResultListener {

		private TextView nextButton;
		/**
		 * The stored online count, read when the view is created and compared against in
		 * handleBackPressed.
		 */
		private int guideCount;
		/**
		 * The latest page response; each load overwrites it, so onlineCount comes from the most
		 * recent page.
		 */
		DataResult<POUser> pageResult;
		/**
		 * Reassigned by getView for each row it binds.
		 */
		ViewHolder holder = null;
		private String types;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(com.yixia.videoeditor.R.layout.fragment_recommend, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// The same WELCOME_GUID string serves as both the preference name and the key.
			guideCount = PreferenceUtils.getInt(getActivity(), POUser.TOKEN.WELCOME_GUID.toString(), POUser.TOKEN.WELCOME_GUID.toString());
			nextButton = (TextView) view.findViewById(R.id.next);
			if (getArguments() != null) {
				types = getArguments().getString("types");
			}
			nextButton.setOnClickListener(this);
			titleText.setText(R.string.recommend_follow);
			titleLeft.setVisibility(View.GONE);
			titleLeft.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (RecommendFragment.this.getActivity() != null) {
						RecommendFragment.this.getActivity().onBackPressed();
					}
				}
			});
			emptyView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the empty view retries only when the network is up; otherwise it
					// shows the network error.
					if (!NetworkUtils.isNetworkAvailable(getActivity())) {
						NetworkErrorHandler.showNetworkError();
					} else {
						refresh();
					}
				}
			});
			titleRightText.setVisibility(View.VISIBLE);
			titleRightText.setText(R.string.enter_miaopai);
			titleRightText.setOnClickListener(this);
			// Starts the first load as soon as the view is set up.
			refresh();
			getPageTracker().onPageEvent(getActivity(), 19);
		}

		@Override
		public void onResume() {
			super.onResume();
			getPageTracker().onPageState(19);
		}

		@Override
		protected void onLoading() {
			super.onLoading();
			// The full-screen loader replaces the list only on the first load or when the empty
			// view is showing, so later page loads keep the list visible.
			if (firstLoad || (emptyView != null && emptyView.isShown())) {
				loadingView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
			}
		}

		@Override
		protected List<POUser> loadData(int pageIndex, int pageSize) throws Exception {
			// The request uses the base class's pageParams rather than the pageIndex and pageSize
			// arguments.
			pageResult = ChannelApi2.getRecommendUsers(pageParams);
			// A null response gives an empty list, which onDataLoaded shows as the empty view.
			return pageResult != null ? pageResult.result : new ArrayList<POUser>(0);
		}

		@Override
		protected void onDataLoaded(List<POUser> list, String errorMessage) {
			super.onDataLoaded(list, errorMessage);
			// A detached fragment skips the view updates.
			if (!isAdded()) {
				return;
			}
			loadingView.setVisibility(View.GONE);
			// An empty list or any error message shows the empty view. Its text is that message,
			// or the generic reqeust_error string when no message came back.
			if (list == null || list.size() == 0 || StringUtils.isNotEmpty(errorMessage)) {
				listView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				String errorMsg = !StringUtils.isNotEmpty(errorMessage) ? getString(R.string.reqeust_error) : errorMessage;
				emptyView.setText(errorMsg);
			} else {
				listView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		}

		@Override
		protected boolean isPagingEnabled() {
			return true;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final POUser user = getItem(position);
			// Rows are recycled; the holder is kept in the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_recommend, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Users without an icon get the default head_72 avatar.
			if ((user != null) && StringUtils.isNotEmpty(user.icon)) {
				ImageLoader.display(holder.avatar, Uri.parse(user.icon));
			} else {
				ImageLoader.display(holder.avatar, ImageLoader.getResourceUri(R.drawable.head_72));
			}
			if (holder.sinaVIcon != null && user != null) {
				VerifiedBadgeUtils.setVerifiedIcon(holder.sinaVIcon, user.talent_v, user.sinaV);
			}
			if (user != null) {
				// The follow button is bound to the row's user so it reflects their relation.
				FollowButtonHelper.bind(getActivity(), this, holder.statusView, user);
			}
			holder.summaryView.setVisibility(View.VISIBLE);
			if ((user != null) && StringUtils.isNotEmpty(user.nickname)) {
				holder.nicknameView.setText(user.nickname);
			}
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.nicknameView.getLayoutParams();
			// A blank talent name hides the summary; otherwise the summary shows it and the
			// nickname's gravity is reset.
			if (user != null && StringUtils.isEmpty(user.talent_name)) {
				holder.summaryView.setVisibility(View.GONE);
			} else {
				layoutParams.gravity = Gravity.NO_GRAVITY;
				holder.summaryView.setText(user.talent_name);
			}
			holder.statusView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					view.getTag();
					// Passes the user's relation and suid; the outcome arrives in onResult.
					FollowButtonHelper.toggleFollow(RecommendFragment.this, user.relation, user.suid, getActivity(), user);
				}
			});
			return convertView;
		}

		public static class ViewHolder {
			public SimpleDraweeView avatar;
			public ImageView sinaVIcon;
			public TextView nicknameView, statusView, summaryView;

			public ViewHolder(View view) {
				sinaVIcon = (ImageView) view.findViewById(R.id.icon_sina_v);
				avatar = (SimpleDraweeView) view.findViewById(R.id.icon);
				nicknameView = (TextView) view.findViewById(R.id.nickname);
				statusView = (TextView) view.findViewById(R.id.status);
				summaryView = (TextView) view.findViewById(R.id.summary);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.titleRightTextView :
				case R.id.next :
					navigateNext();
					if (dataList != null && dataList.size() > 0) {
						for (POUser user : dataList) {
							// Relation 1 counts as followed, and each such user is reported once
							// per tap.
							if (user.relation == 1) {
								ActionTracker.getInstance().reportFollow(user.suid, "", "0");
							}
						}
					}
					break;
			}
		}

		@Override
		public boolean handleBackPressed() {
			// Falls back to 0 when no page has loaded. Example: stored 5 and page count 8 saves 8,
			// while a page count of 3 leaves 5.
			int onLineCount = pageResult != null ? pageResult.onlineCount : 0;
			if (onLineCount > guideCount) {
				PreferenceUtils.putInt(getActivity(), POUser.TOKEN.WELCOME_GUID.toString(), POUser.TOKEN.WELCOME_GUID.toString(), onLineCount);
			} else if (!AppConfig.DEBUG) {

			}
			return super.handleBackPressed();
		}

		private void navigateNext() {
			// A user with no phone number is sent to phone registration with type 2 and a slide
			// animation; the activity finishes in both cases.
			if (StringUtils.isEmpty(VideoApplication.getUser().phone)) {
				Intent intent = new Intent();
				intent.putExtra("type", 2);
				PhoneRegisterActivity.launch(getActivity(), intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			getActivity().finish();
		}

		@Override
		public void onResult(int action, int errCode, Object param, String msg) {
			switch (action) {
				// Action 1 redraws the list so follow buttons show the new relation.
				case 1 :
					notifyDataChanged();
					break;

				default :
					break;
			}
		}
	}
}
