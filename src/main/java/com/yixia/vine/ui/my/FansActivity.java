/*
 * Shows a user's followers as a paged pull-to-refresh list. When its view is created, the fragment
 * resets the fans reminder count, clears the fans notification, sends a broadcast and starts the
 * first load. FragmentPagePull then calls onPaged for each page, which asks UserAPI for followers
 * using the fields mToken, mSuid, mPage and mPageCount. Tapping a row opens MyActivity for that
 * user. getView hands the fragment to RelationHelper as an observer, and update redraws the list
 * only for action 1.
 */
package com.yixia.vine.ui.my;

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
import com.yixia.vine.api.UserAPI;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.IObserver;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.base.fragment.FragmentPagePull;
import com.yixia.vine.ui.helper.ChannelHelper;
import com.yixia.vine.ui.helper.RelationHelper;
import com.yixia.vine.utils.ConvertToUtils;

import java.util.ArrayList;
import java.util.List;

public class FansActivity extends SingleFragmentActivity {

	@Override
	protected Fragment onCreatePane() {
		return new FragmentFans();
	}

	public static class FragmentFans extends FragmentPagePull<POUser>
			implements IObserver, View.OnClickListener {

		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.list_pull_and_down, container,
					false);
		}

		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {
			super.onViewCreated(v, savedInstanceState);
			titleLeft.setVisibility(View.VISIBLE);
			titleText.setText(R.string.relation_fans);
			titleLeft.setOnClickListener(this);
			// mNothing is null-checked before its empty-list message is set.
			if(mNothing != null)
				mNothing.setText(R.string.relation_fans_nothing);
			// Resets the fans reminder counter and clears the fans notification only when the
			// application object and reminder data exist.
			if(vineApplication != null){
				if(vineApplication.remind != null&&vineApplication.remind.fans!=null)
					vineApplication.remind.fans.cnt = 0;
				vineApplication.clearFansNotification();
			}
			// Sends a broadcast whose action is the notification_yixia_fragment_tabs_activity
			// string, after the counter reset above.
			getActivity().sendBroadcast(new Intent(getString(R.string.notification_yixia_fragment_tabs_activity)));
			refresh();
		}

		@Override
		protected void onPullItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(getActivity(), MyActivity.class);
			intent.putExtra("suid",
					getItem(position).suid);
			startActivity(intent);
		}

		@Override
		protected List<POUser> onPaged(int index, int pageSize)
				throws Exception {
			// The index and pageSize arguments are ignored; the page comes from the mPage and
			// mPageCount fields. A null response becomes an empty list instead of null.
			mDataResult = UserAPI.getUserFans(mToken, mSuid, mPage, mPageCount);
			return mDataResult != null ? mDataResult.result
					: new ArrayList<POUser>(0);
		}

		/**
		 * Holds the last response received from the followers API.
		 */
		private DataResult<POUser> mDataResult;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the holder cached in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_fans, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			POUser item = getItem(position);
			// The avatar loads with head_big as its placeholder, and only when an image fetcher
			// exists.
			if (mImageFetcher != null) {
				mImageFetcher.loadImage(item.icon, holder.icon,
						R.drawable.head_big);
			}

			// The verification badge is set from the user's org_v and sinaV values.
			ChannelHelper.setVstate(holder.icon_sina_v, item.org_v, item.sinaV);
			holder.nickname.setText(item.nickname);

			RelationHelper.showRelationFeed(getActivity(), this, holder.status,
					item);
			holder.summary.setText(ConvertToUtils.toString(item.weibovReason));

			return convertView;
		}
		
		@Override
		public void update(int action, int status, Object data) {
			if (action == 1) {

				notifyDataSetChanged();
			}
		}

		/**
		 * Row holder for list_item_fans; FollowActivity also uses it for its rows.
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

		@Override
		public void onClick(View v) {
			// Only the back title view is handled; any other id does nothing.
			switch (v.getId()) {
			case R.id.titleLeft:
				finish();
				break;

			default:
				break;
			}
		}
	}
}
