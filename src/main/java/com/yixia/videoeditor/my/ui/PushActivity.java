package com.yixia.videoeditor.my.ui;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.PushApi;
import com.yixia.videoeditor.base.common.helper.ActionRouter;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.po.POPush;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.list.BaseListFragment2;
import com.yixia.videoeditor.commom.utils.DensityUtils;

import java.util.List;

public class PushActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
		// Each call builds a new fragment with an empty argument bundle.
		return newInstance();
	}

	public static PushListFragment newInstance() {
		PushListFragment fragment = new PushListFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	public static class PushListFragment extends
			BaseListFragment2<POPush.ResultBean.PushListBean> implements
			OnClickListener {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_push, container,
					false);
			return view;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// titleLeft, titleText, emptyView, listView and loadingView are not declared here, so
			// they come from BaseListFragment2.
			titleLeft.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					goBack();
				}
			});

			// The empty view is centred in its RelativeLayout parent, with the no-push image above
			// the tip text. Tapping it reloads, so a failed load can be retried from the empty
			// state.
			if (emptyView != null) {
				RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mParams.addRule(RelativeLayout.CENTER_IN_PARENT);

				Drawable topDrawable = getResources().getDrawable(
						R.drawable.no_push);
				emptyView.setCompoundDrawablesWithIntrinsicBounds(null,
						topDrawable, null, null);
				emptyView.setCompoundDrawablePadding(DensityUtils
						.dipToPx(10));
				emptyView.setText(R.string.no_push_tip);
				emptyView.setTextColor(getActivity().getResources().getColor(
						R.color.color_919191));
				emptyView.setLayoutParams(mParams);
				emptyView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						refresh();

					}
				});

			}

			titleText.setText(R.string.push_title);
			// Loading starts as soon as the view exists. Because paging is disabled, the whole
			// list arrives from this one request.
			refresh();
			getPageTracker().onPageEvent(getActivity(),
					330);

		}

		@Override
		public void onResume() {
			super.onResume();
			// The page state is reported on every resume, while the page event above is sent once
			// per view creation.
			getPageTracker().onPageState(
					330);

		}

		@Override
		protected List<POPush.ResultBean.PushListBean> loadData(int
		pageIndex,
				int pageSize) throws Exception {
			// 推送
			return PushApi.getPushList();
		}

		@Override
		protected boolean isPagingEnabled() {
			return false;
		}

		@Override
		protected void onDataLoaded(List<POPush.ResultBean.PushListBean> result,
									  String errorMessage) {
			super.onDataLoaded(result, errorMessage);
			// The callback can arrive after the fragment is detached or the activity is finishing,
			// so views are touched only while both are still live.
			if (isAdded() && getActivity() != null && !
					getActivity().isFinishing()) {
				loadingView.setVisibility(View.GONE);
				// An error message wins over data: a non-empty result that comes with an error
				// string still shows the empty view.
				if (result == null || result
						.size() == 0 || StringUtils
						.isNotEmpty(errorMessage)) {
					listView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					listView.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);

				}

			}

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only the network check happens here; with network available the click does nothing
			// further.
			case R.id.icon: // 头像
				if (!NetworkUtils.isNetworkAvailable(
						getActivity())) {
					NetworkErrorHandler.showNetworkError();
					break;
				}

				break;

			default:
				break;
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final POPush.ResultBean.PushListBean
					item = getItem(position);
			ViewHolder viewHolder;
			View view;
			// A row is inflated and tagged with a new holder only when no view is recycled.
			// Otherwise the holder is read back from the recycled view's tag.
			if (convertView == null) {
				// 初始化为view
				view = LayoutInflater.from(getActivity()).inflate(R.layout
						.list_item_push, null);
				viewHolder = new ViewHolder(view);
				view.setTag(viewHolder);
			} else {
				// 获取viewholder
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			if (item != null) {
				ImageLoader.display(viewHolder.icon,
						Uri.parse("res:///" + R.drawable.push_notify_logo_icon));
				viewHolder.summary.setText(item.content);
				// push_time is in seconds, and multiplying by the long 1000L gives milliseconds
				// without int overflow, e.g. 1500000000 becomes 1500000000000.
				viewHolder.updateTime.setText(TimeUtils.formatTime
						(item.push_time * 1000L, getActivity()));
				//红点
				viewHolder.newTips.setVisibility(StringUtils.isNotEmpty(PreferenceUtils
						.getString("push_list_today_ids", "")) && PreferenceUtils.getString
						("push_list_today_ids", "").contains(item.id) ? View
						.GONE : View.VISIBLE);

			}
			return view;

		}

		@Override
		protected void onListItemClick(AdapterView parent, View view, int
				position, long id) {
			POPush.ResultBean.PushListBean item = getItem(position);
			// Rows without an id are ignored completely, so they are neither marked read nor
			// routed.
			if (item != null && !StringUtils.isEmpty(item.id)) {
				//已读消息id存储在PreferenceUtils中,半角逗号分隔
				if (StringUtils.isNotEmpty(PreferenceUtils.getString(
						"push_list_today_ids", ""))) {
					// Each id is appended only once, and every id is followed by a comma, e.g.
					// "12,34,".
					if (!PreferenceUtils.getString("push_list_today_ids", "")
							.contains(item.id))
						PreferenceUtils.putString
								("push_list_today_ids", PreferenceUtils.getString
										("push_list_today_ids", "") + item.id
										+ ",");
				} else {
					// The first message opened starts the string, e.g. "12,".
					PreferenceUtils.putString(
							"push_list_today_ids", item.id + ",");
				}

				// Records when a message was last opened, alongside the ids.
				PreferenceUtils.putLong
						("push_list_today_time",
								System.currentTimeMillis());
				// The id is already stored as read at this point. Without network the dot
				// therefore still clears on the next redraw, although no navigation happens.
				if (!NetworkUtils.isNetworkAvailable
						(getActivity())) {
					NetworkErrorHandler.showNetworkError();
				} else {
					ActionRouter.route(getActivity(), new Uri.Builder().scheme("app").authority("push")
							.appendQueryParameter("type", item.action).appendQueryParameter("id", item.data).build());
					notifyDataChanged();
				}


			}


		}

		/**
		 * Holds a row's child views, found once per inflated row and reused while the row is
		 * recycled.
		 */
		public class ViewHolder {
			public SimpleDraweeView icon;
			public ImageView sinaVip;
			public ImageView newTips;
			public TextView nickname;
			public TextView summary;
			public TextView updateTime;
			public ImageView arrow;

			public ViewHolder(View v) {
				icon = (SimpleDraweeView) v.findViewById
						(R.id.icon);
				sinaVip = (ImageView) v.findViewById(R.id.sina_v);
				newTips = (ImageView) v.findViewById(R.id.new_push_tips);
				nickname = (TextView) v.findViewById(R.id.nickname);
				summary = (TextView) v.findViewById(R.id.summary);
				updateTime = (TextView) v.findViewById(R.id.updatetime);
				arrow = (ImageView) v.findViewById(R.id.arrow_right);
			}

		}
	}
}
