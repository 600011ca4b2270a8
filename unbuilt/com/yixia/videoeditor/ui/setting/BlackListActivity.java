/*
 * Hosts a single fragment that lists the current user's blacklisted accounts page by page and lets
 * the user unblock them. BaseListFragment3 drives the loading: loadData fetches a page,
 * onDataLoaded switches between the list and an empty message, and getView builds each row.
 * Tapping a row or an avatar opens MyPage for that user. The status button posts a delete to
 * shield.json and, on success, drops the row and reloads the list.
 */
package com.yixia.videoeditor.ui.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.api.ChannelJsonParser;
import com.yixia.videoeditor.api.result.FriendListResponse;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.list.BaseListFragment3;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.home.ChannelViewBinder;
import com.yixia.videoeditor.ui.my.MyPage;
import com.yixia.videoeditor.ui.view.draggridview.DragGridDensityUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlackListActivity extends SingleFragmentActivity{

	@Override
	protected Fragment createFragment() {
		return new BlackListFragment();
	}
	
	
	public static class BlackListFragment 
	extends BaseListFragment3<POUser> implements View.OnClickListener{

		/**
		 * 请求的返回结果
		 */
		private FriendListResponse<POUser> userListResult;
		
		/** 无数据的提示字符 **/
		private String emptyText;
		
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Inflating with a null parent means the layout root's own layout parameters are not
			// applied.
			return LayoutInflater.from(getActivity()).inflate(R.layout.common_listview_title, null);
		}
		
		
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			titleLeft.setOnClickListener(this);
			// The empty view is set up once, centered, and tapping it shows the loading view and
			// reloads.
			if (emptyView != null) {
                android.widget.RelativeLayout.LayoutParams rllp = new android.widget.RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
                titleText.setText(R.string.blacklist_title);
                emptyText = getResources().getString(R.string.blacklist_nothing);
                Drawable loveDrawable = getResources().getDrawable(R.drawable.no_follows);
                emptyView.setCompoundDrawablesWithIntrinsicBounds(null, loveDrawable, null, null);
                emptyView.setCompoundDrawablePadding(DragGridDensityUtils.dip2px(10));
                emptyView.setText(emptyText);
                emptyView.setTextColor(getActivity().getResources().getColor(R.color.color_919191));
                emptyView.setLayoutParams(rllp);
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        refresh();
                    }
                });
            }
			// Starts the first load as soon as the view exists.
			refresh();
		}
		
		
		@Override
		protected void onListItemClick(AdapterView<?> aPView, View view, int position,
				long id) {
			// A null item at the tapped position is ignored.
			final POUser user = getItem(position);
			if (user == null) {
				return;
			}
			final Intent intent = new Intent(getActivity(), MyPage.class);
			intent.putExtra("nick", user.nickname);
			intent.putExtra("suid", getItem(position).suid);
			startActivity(intent);
		}
		
		@Override
		protected List<POUser> loadData(int page, int offset) throws Exception {
			// Paging comes from the inherited currentPage and pageSize fields; a null response
			// becomes an empty list rather than an error.
			userListResult = ChannelJsonParser.getBlackList(
					VideoApplication.getToken(), currentPage, pageSize);
			if (userListResult != null) {
				return userListResult.list;
			} else {
				return new ArrayList<POUser>(0);
			}
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UserViewHolder userHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_blacklist, null);
				userHolder = new UserViewHolder(convertView);
				convertView.setTag(userHolder);
			} else {
				userHolder = (UserViewHolder) convertView.getTag();
			}

			// Listeners and position tags are set before the null-user check, so a recycled row
			// always carries its current position for onClick.
			userHolder.avatar.setOnClickListener(this);
			userHolder.statusButton.setOnClickListener(this);
			userHolder.avatar.setTag(Integer.valueOf(position));
			userHolder.statusButton.setTag(Integer.valueOf(position));

			final POUser user = getItem(position);
			if (user == null || userHolder == null) {
				return convertView;
			}
			//加载头像
			if (StringUtils.isNotEmpty(user.icon) && userHolder.avatar != null) {
				ImageLoader.display(userHolder.avatar,
						Uri.parse(user.icon));
			}
			
			ChannelViewBinder.bindVerifiedIcon(userHolder.sinaVIcon, user.talent_v, user.sinaV);
			
			userHolder.nickname.setText(user.nickname);

			return convertView;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titleLeft://返回
				finishActivity();
				break;
			case R.id.icon:
				// The tag is the row position stored by getView.
				int realPosition = (Integer)v.getTag();
				final POUser user = getItem(realPosition);
				if (user == null) {
					return;
				}
				final Intent intent = new Intent(getActivity(), MyPage.class);
				intent.putExtra("nick", user.nickname);
				intent.putExtra("suid", getItem(realPosition).suid);
				startActivity(intent);
				break;
				//点击取消屏蔽当前用户
			case R.id.status:
				// The status button's tag is the row position, passed on to removeUser.
				int position2 = (Integer)v.getTag();
				removeUser(position2);
				
				break;
			}
		}
		
		/**
		 * Holds a row's child views; getView stores it in the row's tag so recycled rows skip the
		 * lookups.
		 */
		public class UserViewHolder {
			public ImageView sinaVIcon;
			public SimpleDraweeView avatar;
			public TextView nickname, summary;
			public TextView statusButton;
			
			public UserViewHolder(View v) {
				sinaVIcon = (ImageView)v.findViewById(R.id.icon_sina_v);
				avatar = (SimpleDraweeView)v.findViewById(R.id.icon);
				nickname = (TextView)v.findViewById(R.id.nickname);
				summary = (TextView)v.findViewById(R.id.summary);
				statusButton = (TextView)v.findViewById(R.id.status);
			}
		}
		/**
		 * 移除黑名单用户
		 */
		private void removeUser(int position) {
			// A user without a suid is skipped, since the unblock request needs it.
			final POUser user = items.get(position);
			if (user == null || StringUtils.isEmpty(user.suid)) {
				return;
			}
			//拼接参数
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("token", VideoApplication.getToken());
			params.put("suid", user.suid);
			params.put("action", "delete");
			params.put("black_obj", "user");
			new BaseAsyncTask<Void, Void, Boolean>() {

				@Override
				protected void onPrepare() {
					showProgress();
				}

				@Override
				protected Boolean doInBackgroundTask(Void... arg0) {
					return ResponseUtils
							.isSuccess(ApiClient.post(ApiClient.getBaseUrl() + "shield.json", params));
				}
				
				@Override
				protected void onResult(Boolean result) {
					hideProgress();
					// The result is applied only while the fragment is still attached. On success
					// the row at the position captured at click time is removed, the list is
					// redrawn and then reloaded from the server.
					if (isAdded() && getActivity() != null) {
						//删除操作
						if(result) {
							ToastUtils.showShort(getString(R.string.remove_blackuser_message));
							BlackListActivity.BlackListFragment.this.items.remove(position);
							notifyDataChanged();
							refresh();
						} else {
							ToastUtils.showShort(getString(R.string.operation_error));
						}
					}
				}
			}.start();
		}
		
		@Override
		protected void onDataLoaded(List<POUser> responseData, String token) {
			super.onDataLoaded(responseData, token);
			// No items shows the empty message in place of the list; any items show the list and
			// hide both the loading and empty views.
			if (items == null || items.size() == 0) {
				listView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setGravity(Gravity.CENTER);
				emptyView.setText(emptyText);
			} else {
				listView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
			}
		}
		
	}
}
