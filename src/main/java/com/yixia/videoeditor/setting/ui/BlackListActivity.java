/*
 * Hosts the blocked-users list in a single fragment. BlackListFragment overrides loadData to page
 * users from BlacklistApi and onDataLoaded to switch between the list, loading and empty views.
 * getView binds each user to a row with an avatar, nickname and verified badge. Tapping an avatar
 * or a row opens that user's MyPage. Tapping a row's status button posts a shield delete request
 * on an AsyncTask, then drops the row locally and refreshes from the server.
 */
package com.yixia.videoeditor.setting.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.setting.api.BlacklistApi;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.list.BaseListFragment2;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.store.SettingsHub;

/**
 * 黑名单界面
 * 
 */
public class BlackListActivity extends SingleFragmentActivity {

	/** Signed in and not in teenager mode (a kept teenager password). */
	public static boolean canShowBlackList() {
		return SettingsHub.getMemberStore().isLoggedIn() && !SettingsHub.getKidModeStore().hasPassword();
	}

	@Override
	protected Fragment createFragment() {
		// Returns a fresh fragment on each call; all screen logic lives in BlackListFragment.
		return new BlackListFragment();
	}

	public static class BlackListFragment extends BaseListFragment2<POUser> implements OnClickListener {
		private String emptyText;
		/**
		 * Holds the last page response, kept only so loadData can pull its result list out of it.
		 */
		private DataResult<POUser> blacklistResult;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The layout is inflated with a null parent, so the root view's layout_* attributes
			// from XML are not applied against the container.
			return LayoutInflater.from(getActivity()).inflate(R.layout.common_listview_title, null);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);

			// title
			titleLeft.setOnClickListener(this);
			// 无数据提示

			if (emptyView != null) {
				// The title text, empty message and empty-state styling are applied only when the
				// base class supplied an empty view. The empty message is centred in its
				// RelativeLayout parent, with the placeholder drawable above the text and 10dp
				// padding.
				RelativeLayout.LayoutParams big_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				big_lp.addRule(RelativeLayout.CENTER_IN_PARENT);

				titleText.setText(R.string.blacklist_title);
				emptyText = getResources().getString(R.string.blacklist_nothing);

				Drawable top = getResources().getDrawable(R.drawable.no_follows);
				emptyView.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
				emptyView.setCompoundDrawablePadding(DensityUtils.dipToPx(10));
				emptyView.setText(emptyText);
				emptyView.setTextColor(getActivity().getResources().getColor(R.color.color_919191));
				emptyView.setLayoutParams(big_lp);

				// Tapping the empty message retries: it hides the message, shows the loading view
				// and reloads.
				emptyView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						emptyView.setVisibility(View.GONE);
						loadingView.setVisibility(View.VISIBLE);
						refresh();
					}
				});
			}
			// The first load runs whether or not an empty view exists.
			refresh();

		}

		@Override
		protected List<POUser> loadData(int cursor, int direction) throws Exception {
			// Paging comes from the base class fields currentPage and pageSize rather than the
			// cursor arguments. A null response becomes an empty list, so onDataLoaded falls into
			// the empty state.
			blacklistResult = BlacklistApi.getBlacklist(VideoApplication.getToken(), currentPage, pageSize);
			return blacklistResult != null ? blacklistResult.result : new ArrayList<POUser>(0);
		}

		/**
		 * Caches a row's subviews; it is stored as the row view's tag so recycled rows skip the
		 * findViewById lookups.
		 */
		public class UserViewHolder {
			public SimpleDraweeView avatar;
			public TextView nickname;
			public TextView summary;
			public TextView statusButton;
			public ImageView sinaVIcon;

			public UserViewHolder(View view) {
				sinaVIcon = (ImageView) view.findViewById(R.id.icon_sina_v);
				avatar = (SimpleDraweeView) view.findViewById(R.id.icon);
				nickname = (TextView) view.findViewById(R.id.nickname);
				summary = (TextView) view.findViewById(R.id.summary);
				statusButton = (TextView) view.findViewById(R.id.status);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UserViewHolder viewHolder;
			if (null == convertView) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_blacklist, null);
				viewHolder = new UserViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (UserViewHolder) convertView.getTag();
			}

			// Listeners and position tags are set again on every bind because recycled rows move
			// between positions. onClick reads the tag back to find the matching user.
			viewHolder.avatar.setOnClickListener(this);
			viewHolder.statusButton.setOnClickListener(this);

			viewHolder.avatar.setTag(position);
			viewHolder.statusButton.setTag(position);

			POUser user = getItem(position);
			if (null != user && null != viewHolder) {
				// 填充图像
				if (StringUtils.isNotEmpty(user.icon) && viewHolder.avatar != null) {
					ImageLoader.display(viewHolder.avatar, Uri.parse(user.icon));
				}
				VerifiedBadgeUtils.setVerifiedIcon(viewHolder.sinaVIcon, user.talent_v, user.sinaV);
				viewHolder.nickname.setText(user.nickname);
			}

			return convertView;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titleLeft:
				finishActivity();
				break;

			case R.id.status:
				// The position comes from the Integer tag set in getView for this row's status
				// button.
				int position = (Integer) v.getTag();
				removeFromBlacklist(position);
				break;

			case R.id.icon:
				// Opens the user's page with nickname and suid extras, the same as a tap on the
				// row itself.
				int index = (Integer) v.getTag();
				POUser user = getItem(index);
				if (user != null) {
					Intent i = new Intent(getActivity(), MyPage.class);
					i.putExtra("nick", user.nickname);
					i.putExtra("suid", getItem(index).suid);
					startActivity(i);
				}
				break;

			default:
				break;
			}
		}

		/**
		 * The position indexes dataList as it was when the tap happened. The request is sent only
		 * when that user exists and has a non-empty suid; otherwise the tap does nothing.
		 */
		private void removeFromBlacklist(final int position) {
			final POUser user = dataList.get(position);
			if (null != user && !StringUtils.isEmpty(user.suid)) {
				final HashMap<String, String> params = new HashMap<String, String>();
				params.put("token", VideoApplication.getToken());
				params.put("suid", user.suid);
				params.put("action", "delete");
				params.put("black_obj", "user");
				// doInBackground runs the network call off the UI thread. onPreExecute and
				// onPostExecute run on the UI thread and bracket the call with a progress dialog.
				new AsyncTask<Void, Void, Boolean>() {

					@Override
					protected void onPreExecute() {
						showProgressDialog(null, getString(R.string.progessbar_toast_opeateing));
					}

					@Override
					protected Boolean doInBackground(Void... voids) {
						return requestRemove(voids);
					}

					protected Boolean requestRemove(Void... voids) {
						// The params ask the server to delete this suid from the user shield list,
						// and ResponseUtils decides success from the raw response.
						return ResponseUtils.isSuccess(ApiClient.request(ApiClient.getBaseUrl() + "shield.json", params));
					}

					@Override
					protected void onPostExecute(Boolean result) {
						onRemoved(result);
					}

					protected void onRemoved(boolean deletedResult) {
						dismissProgressDialog();
						// The fragment may have been detached while the request ran, so the toast
						// and list updates are skipped in that case; the dialog is dismissed first
						// either way.
						if (isAdded() && getActivity() != null) {
							if (deletedResult) {
								ToastUtils.show(getString(R.string.remove_blackuser_message));
								// The row is removed at once for immediate feedback, then
								// refresh() reloads the list from the server.
								dataList.remove(position);
								notifyDataChanged();
								refresh();
							} else {
								ToastUtils.show(getString(R.string.operation_error));
							}
						}
					}

				}.execute();
			}
		}

		@Override
		protected void onDataLoaded(List<POUser> wrapper, String ext) {
			super.onDataLoaded(wrapper, ext);
			// After the base class handles the page, a non-empty dataList shows the list. A null
			// or empty dataList shows the centred empty message instead.
			if (dataList != null && dataList.size() != 0) {
				listView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
			} else {
				// 无数据加载
				listView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setGravity(Gravity.CENTER);
				emptyView.setText(emptyText);
			}
		}

		@Override
		protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Same navigation as the avatar tap, using the tapped row's position.
			POUser info = getItem(position);
			if (null != info) {
				Intent intent = new Intent(getActivity(), MyPage.class);
				intent.putExtra("nick", info.nickname);
				intent.putExtra("suid", getItem(position).suid);
				startActivity(intent);
			}
		}
	}
}
