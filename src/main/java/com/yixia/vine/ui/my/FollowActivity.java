/*
 * Shows either the users someone follows or a list of recommended friends in a paged
 * pull-to-refresh list. The int argument "position" picks the mode. instantiaction stores position
 * and suid as arguments, and onViewCreated reads position back. Mode 0 pages through
 * UserAPI.getUserFollow, and any other value loads UserAPI.getFriendRecommend with a count of 10
 * and shows a fixed summary line. Rows reuse FansActivity's layout and ViewHolder, and tapping a
 * row opens MyActivity for that user.
 */
package com.yixia.vine.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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

public class FollowActivity extends SingleFragmentActivity {

	@Override
	protected Fragment onCreatePane() {
		return new FragmentFollow();
	}

	public static class FragmentFollow extends FragmentPagePull<POUser>
			implements IObserver, View.OnClickListener {
		
		/**
		 * Builds the fragment with its arguments. A position of 0 selects followed users; any
		 * other value selects friend recommendations.
		 */
		public static FragmentFollow instantiaction(int position,String suid) {
			FragmentFollow fragment = new FragmentFollow();
			Bundle args = new Bundle();
			args.putInt("position", position);
			args.putString("suid", suid);
	    	fragment.setArguments(args);
	    	return fragment;
		}

		/**
		 * Mode copied from the arguments. It chooses the data source, the empty-list message and
		 * the summary text.
		 */
		private int position;
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.list_pull_and_down, container,
					false);
		}

		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {
			super.onViewCreated(v, savedInstanceState);
			// getArguments must return a bundle here, so arguments have to be set before the view
			// is created.
			position = getArguments().getInt("position");
			titleLeft.setVisibility(View.VISIBLE);
			titleText.setText(R.string.relation_follow);
			titleLeft.setOnClickListener(this);

			// Mode 0 gets the follow-list empty message; other modes get the new-friend empty
			// message.
			if (mNothing != null){
				if(position == 0)
					mNothing.setText(R.string.relation_follow_nothing);
				else
					mNothing.setText(R.string.follow_new_friend_empty);
			}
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
			// Only mode 0 uses the page fields. Recommendations always request 10 users through
			// the same call, whatever the page.
			if(position == 0)
				mDataResult = UserAPI.getUserFollow(mToken, mSuid, mPage, mPageCount);
			else
				mDataResult = UserAPI.getFriendRecommend(mToken,10);
			return mDataResult != null ? mDataResult.result
					: new ArrayList<POUser>(0);
		}

		private DataResult<POUser> mDataResult;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Shares the Fans row holder because both lists inflate list_item_fans.
			FansActivity.FragmentFans.ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_fans, null);
				holder = new FansActivity.FragmentFans.ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (FansActivity.FragmentFans.ViewHolder) convertView.getTag();
			}

			POUser item = getItem(position);
			if (mImageFetcher != null) {
				mImageFetcher.loadImage(item.icon, holder.icon,
						R.drawable.head_big);
			}

			holder.nickname.setText(item.nickname);
			ChannelHelper.setVstate(holder.icon_sina_v, item.org_v, item.sinaV);
			RelationHelper.showRelationFeed(getActivity(), this, holder.status,
					item);
			// this.position names the mode field, because the position parameter of getView hides
			// it.
			if(this.position == 0 )
				holder.summary.setText(ConvertToUtils.toString(item.weibovReason));
			else
				holder.summary.setText(R.string.feed_friend_from_sina);

			return convertView;
		}
		
		@Override
		public void update(int action, int status, Object data) {
			// Redraws only for action 1 and ignores every other action.
			if (action == 1) {

				notifyDataSetChanged();
			}
		}

		@Override
		public void onClick(View v) {
			// Only the back title view is handled.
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
