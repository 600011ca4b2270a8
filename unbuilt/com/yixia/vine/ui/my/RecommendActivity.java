/*
 * Hosts a fragment that lists recommended users to follow, each with a check mark the user can
 * toggle. The list loads through onPaged, and item clicks flip POUser.checked, which getView
 * draws. The title's right button follows each checked user in turn. The follow_all view sends one
 * follow call with their ids joined by commas. After either of these, or on Back, the next screen
 * depends on comparing the app's versionCode with the one saved in shared preferences.
 */
package com.yixia.vine.ui.my;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.SnsAPI;
import com.yixia.vine.api.UserAPI;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.os.AsyncTask;
import com.yixia.vine.po.POUser;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.helper.ChannelHelper;
import com.yixia.vine.ui.login.HelpActivity;
import com.yixia.vine.ui.view.TryListView;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends SingleFragmentActivity {

	@Override
	protected Fragment onCreatePane() {
		return new FragmentRecommend();
	}

	/**
	 * 推荐关注的用户列表
	 */
	public static final class FragmentRecommend extends
			FansActivity.FragmentFans {
		/**
		 * Version saved under the WELCOME_GUID key. It is compared with the app's versionCode to
		 * decide whether HelpActivity opens next.
		 */
		int versionCode;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_recommend, container, false);
		}
		@Override
		public void onViewCreated(View v,Bundle savedInstanceState) {
			
			super.onViewCreated(v, savedInstanceState);
			versionCode = Utils.getSharePreferenceInt(getActivity(), POUser.TOKEN.WELCOME_GUID.toString(), POUser.TOKEN.WELCOME_GUID.toString());
			// The left title control is hidden and the right one becomes the button handled in
			// onClick.
			titleText.setText(R.string.recommend_follow);
			titleLeft.setVisibility(View.GONE);
			titleRightTextView.setVisibility(View.VISIBLE);
			titleRightTextView.setText("下一步");
			titleRightTextView.setOnClickListener(this);
			mListView.setOnItemClickListener(this);
			((TryListView)mListView).setDivider(new ColorDrawable(R.color.listview_divider_line));
			((TryListView)mListView).setDividerHeight(1);
			
		
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Toggles the selection and redraws the list so the row's check mark follows.
			POUser poUser = getItem(position);
			poUser.checked = !poUser.checked;
			notifyDataSetChanged();
		}
		@Override
		protected List<POUser> onPaged(int page, int size) throws Exception {
			// page and size are not used. The method asks the API for 20 users, flags only the
			// first with recommendPeopleFirst and every one with recommendPeople, and returns an
			// empty list when the result is null.
			ArrayList<POUser> arrayList = new ArrayList<POUser>();
			DataResult<POUser> peoples = UserAPI.getPeopleRecommend(VineApplication.getUserToken(), 20);
				if(peoples != null){
					int i = 0;
					for (POUser people : peoples.result) {
						if(i == 0){
							people.recommendPeopleFirst = true;
						}
						people.recommendPeople = true;
						arrayList.add(people);
						i++;
					}
				}	
				return arrayList;
		}
		@Override
		protected void onComplate(List<POUser> mTempValues, String errorMsg) {
			// Shows the right title button once loading ends, but only while the fragment is still
			// attached.
			super.onComplate(mTempValues, errorMsg);
			if(isAdded()){
				titleRightTextView.setVisibility(View.VISIBLE);
			}
		}
		@Override
		protected boolean hasPageEnd() {
			
			return true;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new view stores its ViewHolder as a tag and a reused view takes
			// it back, so every field must be set for each position.
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_recommend, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			POUser people = getItem(position);
			if (mImageFetcher != null) {
				mImageFetcher.loadImage(people.icon, holder.icon,
						R.drawable.head_small);
			}
			holder.nickname.setText(people.nickname);
			ChannelHelper.setVstate(holder.icon_sina_v,people.org_v, people.sinaV);
			
			// Set after setVstate, so sinaV alone decides whether the badge is visible.
			if (!people.sinaV) {
				holder.icon_sina_v.setVisibility(View.INVISIBLE);
			} else {
				holder.icon_sina_v.setVisibility(View.VISIBLE);
			}
			
			//推荐理由
			if(people.recommendWeibo){
				// The fixed text for a Weibo friend takes precedence over the API reason. With
				// neither flag set, the summary text is left as it was.
				holder.summary.setText(R.string.recommend_weibo_friend);
			}else if(people.recommendPeople){
				holder.summary.setText(ConvertToUtils.toString(people.weibovReason));
			}
			//勾选
			holder.item_check.setChecked(people.checked);
			return convertView;
		}
		
		public static class ViewHolder {
			public CheckedTextView item_check;
			public ImageView icon_sina_v;
			public ImageView icon;
			public TextView nickname;
			public TextView summary;
			public TextView group_name;
			public ViewHolder(View convertView) {
				item_check = (CheckedTextView) convertView.findViewById(R.id.item_check);
				icon_sina_v = (ImageView) convertView.findViewById(R.id.icon_sina_v);
				icon = (ImageView) convertView.findViewById(R.id.icon);
				nickname = (TextView) convertView.findViewById(R.id.nickname);
				summary = (TextView) convertView.findViewById(R.id.summary);
				group_name = (TextView) convertView.findViewById(R.id.group_name);

			}
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.titleRightTextView:
				showProgress(getString(R.string.relation_follow), getString(R.string.recommend_all_progress));
				// Follows each checked user one call at a time off the main thread, then moves on.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						
						for (POUser poUser : mObjects) {
							if(poUser.checked){
								SnsAPI.follow(poUser.suid, VineApplication.getUserToken());
							}
						}
							
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						hideProgress();
						// getActivity is null if the fragment was detached while the follows ran,
						// and navigation is skipped in that case.
						if (getActivity() != null) {
							// If the app version is newer than the saved one, the new code is
							// stored and HelpActivity opens. Otherwise the tabs screen opens
							// unless isFromInternal is set. finish() is called either way.
							if(vineApplication.versionCode > versionCode){
								Utils.putSharePreference(getActivity(), POUser.TOKEN.WELCOME_GUID.toString(), POUser.TOKEN.WELCOME_GUID.toString(), vineApplication.versionCode);
								startActivity(HelpActivity.class);
							}else {
								if(!vineApplication.isFromInternal){
									startActivity(FragmentTabsActivity.class);
								}
							}
							finish();
						}

					}
				}.execute();
				break;
			case R.id.follow_all:
				showProgress(getString(R.string.relation_follow), getString(R.string.recommend_all_progress));
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						StringBuffer sb = new StringBuffer();
						for (POUser poUser : mObjects) {
							if(poUser.checked){
								if(poUser.checked){
									sb.append(poUser.suid);
									sb.append(',');
								}
								
							}
						}
						String suids = new String(sb);
						// Drops the trailing comma: ids 5 and 7 give "5,7," and then "5,7". With
						// nothing checked the string is empty and is still sent.
						if(suids.length()>1){
							suids = suids.substring(0, suids.length() - 1);
						}
						SnsAPI.follow(suids, VineApplication.getUserToken());
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						hideProgress();
						if (getActivity() != null) {
							if(vineApplication.versionCode > versionCode){
								Utils.putSharePreference(getActivity(), POUser.TOKEN.WELCOME_GUID.toString(), POUser.TOKEN.WELCOME_GUID.toString(), vineApplication.versionCode);
								startActivity(HelpActivity.class);
							}else {
								if(!vineApplication.isFromInternal){
									startActivity(FragmentTabsActivity.class);
								}
							}
							finish();
						}

					}
				}.execute();
				break;
				default:
				super.onClick(v);
			}
		}
		@Override
		public boolean onBackPressed() {
			// Makes the same next-screen choice as after following, before the default back
			// handling runs.
			if(vineApplication.versionCode > versionCode){
				Utils.putSharePreference(getActivity(), POUser.TOKEN.WELCOME_GUID.toString(), POUser.TOKEN.WELCOME_GUID.toString(), vineApplication.versionCode);
				startActivity(HelpActivity.class);
			}else {
				if(!vineApplication.isFromInternal){
					startActivity(FragmentTabsActivity.class);
				}
			}
			return super.onBackPressed();
		}
	}

}
