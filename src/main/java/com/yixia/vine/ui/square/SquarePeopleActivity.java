/*
 * Shows a paged, pull-to-refresh list of expert users fetched with SquareAPI.getExpert(). Opening
 * the list zeroes the fans reminder count, clears the fans notification and broadcasts an intent
 * so the tab screen can update its badge, then starts loading with refresh(). The first page is
 * cached in the database under dataCacheType 1 and read back when that page comes back empty or
 * missing. Each row opens that user's page, and update() with action 1 redraws the rows.
 */
package com.yixia.vine.ui.square;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.SquareAPI;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.db.DbHelper;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.IObserver;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.base.fragment.FragmentPagePull;
import com.yixia.vine.ui.helper.ChannelHelper;
import com.yixia.vine.ui.helper.RelationHelper;
import com.yixia.vine.ui.my.MyActivity;
import com.yixia.vine.utils.ConvertToUtils;

import java.util.ArrayList;
import java.util.List;

public class SquarePeopleActivity extends SingleFragmentActivity {

	@Override
	protected Fragment onCreatePane() {
		return new FragmentFans();
	}

	public static class FragmentFans extends FragmentPagePull<POUser> implements
			IObserver, View.OnClickListener {
		private DataResult<POUser> mDataResult;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.list_pull_and_down, container,
					false);
		}

		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {
			super.onViewCreated(v, savedInstanceState);
			titleLeft.setVisibility(View.VISIBLE);
			titleText.setText("达人");
			titleLeft.setOnClickListener(this);

			if(mNothing != null)
				mNothing.setText(R.string.relation_fans_nothing);

			// 清除fans提醒NotificationManager
			if (vineApplication != null) {
				// Both remind and its fans entry are checked before the count is zeroed. The
				// notification is cleared either way.
				if (vineApplication.remind != null
						&& vineApplication.remind.fans != null) {
					vineApplication.remind.fans.cnt = 0;
				}
				vineApplication.clearFansNotification();
			}

			// 通知更新底部提醒
			getActivity().sendBroadcast(
					new Intent(
							getString(R.string.notification_yixia_fragment_tabs_activity)));

			refresh();
		}

		@Override
		protected void onPullItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(getActivity(), MyActivity.class);
			intent.putExtra("suid", getItem(position).suid);
			startActivity(intent);
		}

		/**
		 * When page 1 has results, it replaces the cache: each user is marked dataCacheType 1,
		 * earlier rows with that mark are removed, and the new list is stored in one batch. When
		 * page 1 is null or empty, it falls back to those cached rows and creates a result holder
		 * if needed. Later pages return the response list as it is, or an empty list when the call
		 * gave null.
		 */
		@Override
		protected List<POUser> onPaged(int index, int pageSize)
				throws Exception {
			DbHelper<POUser> db = new DbHelper<POUser>();
			mDataResult = SquareAPI.getExpert(
					VineApplication.getUserToken(), mPage, mPageCount, 0);
			if (mDataResult != null && mDataResult.result != null
					&& mDataResult.result.size() > 0 && mPage == 1) {
				// cache the first page for offline use
				for (int i = 0; i < mDataResult.result.size(); i++) {
					mDataResult.result.get(i).dataCacheType = 1;
				}
				db.remove(POUser.class, "dataCacheType", 1);
				db.createBatch(mDataResult.result);
			} else {
				if (mPage == 1) {
					if (mDataResult == null) {
						mDataResult = new DataResult<POUser>();
					}

					mDataResult.result = db.queryForAll(POUser.class, "dataCacheType", 1);

				}
			}

			return mDataResult != null ? mDataResult.result
					: new ArrayList<POUser>(0);
		}

		/**
		 * Rows reuse recycled views through the ViewHolder kept in the view tag, so findViewById
		 * runs only when a row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_fans, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			POUser item = getItem(position);
			if (mImageFetcher != null) {
				mImageFetcher.loadImage(item.icon, holder.icon,
						R.drawable.head_big);
			}
			ChannelHelper.setVstate(holder.icon_sina_v, item.org_v, item.sinaV);
			holder.nickname.setText(item.nickname);
			// RelationHelper draws the relation status and receives this fragment along with the
			// row's user.
			RelationHelper.showRelationFeed(this.getActivity(), this,
					holder.status, item);
			// 达人类型
			holder.summary.setText(ConvertToUtils
					.toString(item.weibovReason));
			return convertView;
		}

		/**
		 * Only action 1 is handled, by redrawing the current rows. Other actions are ignored.
		 */
		@Override
		public void update(int action, int status, Object data) {
			switch (action) {
			case 1:
				notifyDataSetChanged();
				break;
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titleLeft:
				finish();
				break;

			default:
				break;
			}
		}

		/**
		 * Holds a row's child views so getView() does not look them up again.
		 */
		public static class ViewHolder {
			public ImageView icon_sina_v;
			public ImageView icon;
			public TextView nickname;
			public TextView summary;
			public TextView status;

			public ViewHolder(View convertView) {
				icon_sina_v = (ImageView) convertView
						.findViewById(R.id.icon_sina_v);
				icon = (ImageView) convertView.findViewById(R.id.icon);
				nickname = (TextView) convertView.findViewById(R.id.nickname);
				summary = (TextView) convertView.findViewById(R.id.summary);
				status = (TextView) convertView.findViewById(R.id.status);
			}
		}
	}
}
