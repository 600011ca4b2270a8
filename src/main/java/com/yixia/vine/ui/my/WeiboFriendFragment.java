/*
 * Shows friends recommended through the user's Weibo token, using the fans list row layout and its
 * ViewHolder. RelationHelper draws each row's relation button and receives this fragment as the
 * observer. An update with action 1 redraws the list, and all other actions are ignored.
 */
package com.yixia.vine.ui.my;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.videoeditor.R;
import com.yixia.vine.api.UserAPI;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.IObserver;
import com.yixia.vine.ui.base.fragment.FragmentList;
import com.yixia.vine.ui.helper.RelationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 新浪微博好友推荐列表
 */
public class WeiboFriendFragment extends FragmentList<POUser> implements
		IObserver {

	private DataResult<POUser> mDataResult;

	@Override
	protected List<POUser> loadData() throws Exception {
		// A null result is turned into an empty list, so the list shows nothing instead of
		// failing. The full result is kept in mDataResult.
		mDataResult = UserAPI.getFriendRecommend(mToken, 8);
		return mDataResult != null ? mDataResult.result
				: new ArrayList<POUser>(0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder class belongs to the fans screen and matches the list_item_fans layout
		// inflated below, so the two must change together.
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
			mImageFetcher.loadImage(item.icon, holder.icon, R.drawable.head_big);
		}
		holder.nickname.setText(item.nickname);

		RelationHelper.showRelation(getActivity(), WeiboFriendFragment.this,
				holder.status, item);
		return convertView;
	}

	@Override
	public void update(int action, int status, Object data) {
		// Only action 1 triggers a redraw. Status and data are not used.
		if (action == 1) {
			notifyDataSetChanged();
		}
	}
}
