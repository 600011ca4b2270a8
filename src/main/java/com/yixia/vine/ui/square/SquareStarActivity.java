/*
 * Shows a pull-to-refresh list of users fetched by SquareAPI.getStar inside a single-fragment
 * activity. The activity only supplies the nested fragment. The fragment's onViewCreated sets the
 * title and empty text, zeroes the fans reminder, broadcasts, then calls refresh, after which the
 * base class calls onPaged for data and getView for each row. Page one is written to and read from
 * the local POUser cache under dataCacheType 0. Tapping a row opens MyActivity for that user's
 * suid, and the title's left button closes the activity.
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

/**
 * 明星回听
 * 
 */
public class SquareStarActivity extends SingleFragmentActivity{

	@Override
	protected Fragment onCreatePane() {
		return new FragmentFans();
	}
	
	public static class FragmentFans extends FragmentPagePull<POUser> implements IObserver, View.OnClickListener{
		
		//net结果
		private DataResult<POUser> mDataResult;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.list_pull_and_down, container, false);
		}
		
		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {
			super.onViewCreated(v, savedInstanceState);
			// The left title view acts as the back button; onClick finishes the activity when it
			// sees this view's id.
			titleLeft.setVisibility(View.VISIBLE);
			titleText.setText("明星");
			titleLeft.setOnClickListener(this);
			
			if(mNothing != null){
				mNothing.setText(R.string.relation_fans_nothing);
			}
			// vineApplication may be null, in which case only the broadcast and refresh happen.
			// remind and remind.fans are checked separately, so a missing reminder still lets the
			// notification be cleared.
			if(vineApplication != null){
				if(vineApplication.remind != null && vineApplication.remind.fans != null){
					vineApplication.remind.fans.cnt = 0;
				}
				vineApplication.clearFansNotification();
			}
			getActivity().sendBroadcast(new Intent(getString(R.string.notification_yixia_fragment_tabs_activity)));
			
			refresh();
		}
		
		@Override
		protected void onPullItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(getActivity(), MyActivity.class);
			intent.putExtra("suid", getItem(position).suid);
			startActivity(intent);
		}

		@Override
		protected List<POUser> onPaged(int index, int pageSize) throws Exception {
			DbHelper<POUser> db = new DbHelper<POUser>();
			
			// Paging uses the fields mPage and mPageCount, not the index and pageSize arguments;
			// the last argument is 0 here, while the follow screen passes 1.
			mDataResult = SquareAPI.getStar(VineApplication.getUserToken(),mPage,mPageCount,0);
			// Only a non-empty first page replaces the cache: each user is tagged 0, every row
			// tagged 0 is deleted, and then the new list is stored. A null or empty first page
			// falls back to the cached rows instead, and later pages are never cached.
			if(mDataResult != null && mDataResult.result != null && mDataResult.result.size() > 0 && mPage == 1){
				//重新设置缓存标记
				for(int i=0;i<mDataResult.result.size();i++){
					mDataResult.result.get(i).dataCacheType = 0;
				}
				
				db.remove(POUser.class, "dataCacheType", 0);
				db.createBatch(mDataResult.result);
			}else if(mPage == 1){
				if(mDataResult == null){
					mDataResult = new DataResult<POUser>();
				}
				mDataResult.result = db.queryForAll(POUser.class, "dataCacheType", 0);
			}
			
			return mDataResult != null ?  mDataResult.result : new ArrayList<POUser>(0);
		}

		public static class ViewHolder{
			public ImageView icon_sina_v;
			public ImageView icon;
			public TextView nickname;
			public TextView summary;
			public TextView status;
			public ViewHolder(View convertView){
				icon_sina_v = (ImageView) convertView.findViewById(R.id.icon_sina_v);
				icon = (ImageView) convertView.findViewById(R.id.icon);
				nickname = (TextView) convertView.findViewById(R.id.nickname);
				summary = (TextView) convertView.findViewById(R.id.summary);
				status = (TextView) convertView.findViewById(R.id.status);
			}
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in its tag, so findViewById runs only once for
			// each inflated row.
			if(convertView == null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_fans, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			POUser item = getItem(position);
			if(mImageFetcher != null){
				mImageFetcher.loadImage(item.icon,holder.icon,R.drawable.head_big);
			}
			
			ChannelHelper.setVstate(holder.icon_sina_v, item.org_v, item.sinaV);
			holder.nickname.setText(item.nickname);
			RelationHelper.showRelationFeed(getActivity(), this, holder.status, item);
			holder.summary.setText(ConvertToUtils.toString(item.weibovReason));
			return convertView;
		}

		@Override
		public void update(int action, int status, Object data) {
			// Only action 1 redraws the list; other actions, and the status and data arguments,
			// are ignored.
			if(action == 1){
				notifyDataSetChanged();
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titleLeft:
				finish();
				break;
			}
		}
	}
}
