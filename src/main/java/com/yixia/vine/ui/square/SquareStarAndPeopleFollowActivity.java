/*
 * Hosts a two-tab screen of recommended users, each tab a FragmentFollow built from its tab
 * position and the suid passed in the launching Intent. The position picks the source in onPaged:
 * 0 loads SquareAPI.getStar, 1 loads SquareAPI.getExpert, and any other value loads
 * UserAPI.getFriendRecommend. Every tab caches users in the POUser table under a dataCacheType
 * equal to its position, and shows that cache when its view is created, before refresh fetches
 * fresh data. The activity also shows or hides a tips view on each resume, based on the
 * application's weibo friend reminder count.
 */
package com.yixia.vine.ui.square;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.SquareAPI;
import com.yixia.vine.api.UserAPI;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.db.DbHelper;
import com.yixia.vine.po.POUser;
import com.yixia.vine.po.Remind;
import com.yixia.vine.ui.base.IObserver;
import com.yixia.vine.ui.base.TabsActivity;
import com.yixia.vine.ui.base.fragment.FragmentPagePull;
import com.yixia.vine.ui.helper.ChannelHelper;
import com.yixia.vine.ui.helper.RelationHelper;
import com.yixia.vine.ui.my.FansActivity;
import com.yixia.vine.ui.my.MyActivity;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SquareStarAndPeopleFollowActivity extends TabsActivity{
	
	/**
	 * Tips view found in onCreate; checkFriendsUpdate needs it, so that method must only run after
	 * onCreate.
	 */
	private View mTips;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_star_follow);
		
		mTips = findViewById(R.id.tips_friends);
		
		titleLeft.setVisibility(View.VISIBLE);
		titleText.setText(R.string.recommend_follow);
		
		attachBack();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void checkFriendsUpdate(){
		if(VineApplication.getInstance() != null){
			Remind remind = VineApplication.getInstance().remind;
			if(remind != null && remind.weiboFriend != null){
				// A count above zero shows the tips and zero or less hides them; a null remind or
				// weiboFriend leaves the view as it was.
				if(remind.weiboFriend.cnt > 0){
					mTips.setVisibility(View.VISIBLE);
				}else{
					mTips.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		checkFriendsUpdate();
	}

	@Override
	protected int getTabCount() {
		return 2;
	}
	
	@Override
	protected void onTabSelected(int position) {
		super.onTabSelected(position);
		// Only position 2 zeroes the weibo friend count and refreshes the tips; selecting any
		// other position changes neither.
		if(position == 2){
			if(VineApplication.getInstance() != null){
				Remind remind = VineApplication.getInstance().remind;
				if(remind != null && remind.weiboFriend != null){
					remind.weiboFriend.cnt = 0;
					checkFriendsUpdate();
				}
			}
		}
	}
	
	@Override
	protected Fragment getFragment(int position) {
		// The suid extra is stored in the fragment arguments; it is null when the Intent lacks it.
		return FragmentFollow.instantiaction(position,getIntent().getStringExtra("suid"));
	}
	
	/**
	 * 关注fragment内容
	 */
	public static class FragmentFollow extends FragmentPagePull<POUser> implements IObserver{
		
		//net结果
		private DataResult<POUser> mDataResult;
		private int position;
		
		public static FragmentFollow instantiaction(int position,String suid){
			FragmentFollow fragment = new FragmentFollow();
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putString("suid", suid);
			fragment.setArguments(bundle);
			return fragment;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.include_listview_pull, container, false);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {
			super.onViewCreated(v, savedInstanceState);
			position = getArguments().getInt("position");
			
			if(mNothing != null){
				if(position == 0){
					mNothing.setText(R.string.relation_follow_nothing);
				}else{
					mNothing.setText(R.string.follow_new_friend_empty);
				}
			}
			
			// Before the network call, rows cached under this tab's position are loaded into
			// mObjects and bound to the list, so a non-empty cache shows at once; with an empty
			// cache the adapter is left unset here.
			if(mDataResult == null){
				mDataResult = new DataResult<POUser>();
			}
			DbHelper<POUser> db = new DbHelper<POUser>();
			mDataResult.result = db.queryForAll(POUser.class, "dataCacheType", position);
			
			mObjects = mDataResult.result;
			if(mObjects != null && mObjects.size() > 0){
				mListView.setAdapter(this);
			}
			
			refresh();
		}
		
		@Override
		protected void onPullItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(getActivity(), MyActivity.class);
			intent.putExtra("suid", getItem(position).suid);
			startActivity(intent);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected List<POUser> onPaged(int index, int pageSize) throws Exception {
			DbHelper<POUser> db = new DbHelper<POUser>();
			if(position == 0){
				// Tab 0 uses the same cache tag 0 as SquareStarActivity, so a successful first
				// page on either screen replaces the cached users that the other screen shows
				// offline.
				mDataResult = SquareAPI.getStar(VineApplication.getUserToken(),mPage,mPageCount,1);
				// The same rule applies to each source: only a non-empty first page is tagged with
				// the position and replaces that position's cached rows. A null or empty first
				// page returns the cache instead, and later pages pass through uncached.
				if(mDataResult != null && mDataResult.result != null && mDataResult.result.size() > 0 && mPage == 1){
					//重新设置缓存标记
					for(int i=0;i<mDataResult.result.size();i++){
						mDataResult.result.get(i).dataCacheType = position;
					}
					
					db.remove(POUser.class, "dataCacheType", position);
					db.createBatch(mDataResult.result);
				}else if(mPage == 1){
					if(mDataResult == null){
						mDataResult = new DataResult<POUser>();
					}
					mDataResult.result = db.queryForAll(POUser.class, "dataCacheType", position);
				}
			}else if(position == 1){
				mDataResult = SquareAPI.getExpert(VineApplication.getUserToken(),mPage,mPageCount,1);
				if(mDataResult != null && mDataResult.result != null && mDataResult.result.size() > 0 && mPage == 1){
					//重新设置缓存标记
					for(int i=0;i<mDataResult.result.size();i++){
						mDataResult.result.get(i).dataCacheType = position;
					}
					
					db.remove(POUser.class, "dataCacheType", position);
					db.createBatch(mDataResult.result);
				}else if(mPage == 1){
					if(mDataResult == null){
						mDataResult = new DataResult<POUser>();
					}
					mDataResult.result = db.queryForAll(POUser.class, "dataCacheType", position);
				}
			}else{
				// This branch fetches 10 recommendations with mToken and ignores mPage, so every
				// call with a non-empty result replaces the cache, not only page one.
				mDataResult = UserAPI.getFriendRecommend(mToken,10);
				if(mDataResult.result != null && mDataResult.result.size() > 0){
					for(int i=0;i<mDataResult.result.size();i++){
						mDataResult.result.get(i).dataCacheType = position;
					}
					db.remove(POUser.class, "dataCacheType", position);
					db.createBatch(mDataResult.result);
				}else{
					mDataResult.result = db.queryForAll(POUser.class, "dataCacheType", position);
				}
			}
			
			return mDataResult != null ?  mDataResult.result : new ArrayList<POUser>(0);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			FansActivity.FragmentFans.ViewHolder holder;
			if(convertView == null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_fans, null);
				holder = new FansActivity.FragmentFans.ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (FansActivity.FragmentFans.ViewHolder) convertView.getTag();
			}
			
			POUser item = getItem(position);
			if(mImageFetcher != null){
				mImageFetcher.loadImage(item.icon,holder.icon,R.drawable.head_big);
			}
			holder.nickname.setText(item.nickname);
			ChannelHelper.setVstate(holder.icon_sina_v, item.org_v, item.sinaV);
			// Passes this fragment as the IObserver; update below redraws the rows on action 1.
			RelationHelper.showRelationFeed(getActivity(), this, holder.status, item);
			
			// The summary is set to empty text when the reason is empty, so a recycled row never
			// keeps the previous user's summary.
			if(StringUtils.isNotEmpty(item.weibovReason)){
				holder.summary.setText(ConvertToUtils.toString(item.weibovReason));
			}else{
				holder.summary.setText("");
			}
			return convertView;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void update(int action, int status, Object data) {
			// Other actions are ignored.
			if(action == 1){
				notifyDataSetChanged();
			}
		}
	}
}
