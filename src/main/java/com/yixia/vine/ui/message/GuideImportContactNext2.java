/*
 * Builds the contact-friend step of the new-user guide. One page load calls two services: one
 * returns contacts who already have an account, the other returns contacts who do not. The results
 * are merged into one list with the first group ahead of the second. The first item of each group
 * is flagged so getView draws a group header above it. onPaged writes two static counts that
 * getView reads to pick a row layout. Both the "complete" title button and back go through
 * onBackPressed, which picks the next screen from the user's login method and
 * CheckPhoneActivity.type.
 */
package com.yixia.vine.ui.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.UserAPI;
import com.yixia.vine.api.UserGuideApi;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.po.POUser;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.guide.WeiboBindActivity;
import com.yixia.vine.ui.helper.RelationHelper;
import com.yixia.vine.ui.login.CheckPhoneActivity;
import com.yixia.vine.ui.my.FansActivity;
import com.yixia.videoeditor.login.ui.RecommendActivity;
import com.yixia.vine.ui.my.UnBindWeiboActivity;
import com.yixia.vine.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新用户引导流程,通讯录的好友关系页
 */
public class GuideImportContactNext2 extends SingleFragmentActivity {

	/**通讯录中有vine ID的人数*/
	private static int contactFriendList;
	/**通讯录中没有vine ID的人数*/
	private static int noContactFriendList;
	
	@Override
	protected Fragment onCreatePane() {
		return new FragmentRecommend();
	}

	/**
	 * Reuses the FragmentFans paging and click handling, and replaces its layout, data source, row
	 * views and back navigation.
	 */
	public static final class FragmentRecommend extends FansActivity.FragmentFans {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_recommend, container, false);
		}

		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {
			super.onViewCreated(v, savedInstanceState);
			titleText.setText(R.string.friends_fromcontact);
			titleLeft.setVisibility(View.VISIBLE);
			titleRightTextView.setVisibility(View.VISIBLE);
			titleRightTextView.setText(R.string.complete);
			// The right title button routes through onClick below, which treats it as back.
			titleRightTextView.setOnClickListener(this);
		}

		@Override
		protected List<POUser> onPaged(int index, int pageSize) throws Exception {
			// Friends with accounts are added before contacts without one, so the two groups stay
			// contiguous and in that order.
			ArrayList<POUser> users = new ArrayList<POUser>();
			//有vine ID 的好友关系接口
			DataResult<POUser> dataResult = UserGuideApi.getMobileContactFriend(VineApplication.getUserToken(),mPageIndex, mPageCount);
			int count;
			// A null result skips this group and leaves contactFriendList at whatever the previous
			// load stored.
			if(dataResult != null){
				count = 0;
				List<POUser> result = dataResult.result;
				for (POUser user : result) {
					// Only the item at count 0 is flagged, so the header appears once per group;
					// with three results the first gets recommendWeibo and count ends at 3.
					if(count == 0){
						//设置通讯录中有vine ID化的好友
						user.recommendWeibo = true;
					}
					// isFriends decides both the row layout and which binding branch getView
					// takes.
					user.isFriends = true;
					users.add(user);
					count ++;
				}
				// Stored in a static field, so every instance of this fragment shares the last
				// value written.
				contactFriendList = count;
			}
			
			//通讯录中没有vine ID的好友接口
			DataResult<POUser> dataResult2=UserAPI.getSmsInvitelist(mToken, mPage, mPageCount);
			if(dataResult2!= null){
				count = 0;
				List<POUser> result = dataResult2.result;
				for (POUser user : result) {
					if(count == 0){
						//设置通讯录中没有vine ID化的好友
						user.recommendPeople = true;
					}
					user.isFriends = false;
					users.add(user);
					count ++;
				}
				// Same pattern as the first group; a null result keeps the old noContactFriendList
				// value.
				noContactFriendList = count;
			}
			return users;
		}

		@Override
		protected boolean hasPageEnd() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final POUser item = getItem(position);
			ViewHolder holder = null;
			boolean isFriends = item.isFriends;
			// When the row's group count is positive, a fresh row is inflated and gets a new
			// holder; otherwise the holder is read from the recycled convertView's tag.
			if(isFriends){
				//Vine好友
				if(contactFriendList > 0){
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_contactfriend1, null);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
			}else{
				if(noContactFriendList > 0){
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_invitefromsms, null);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
			}
			// The header is hidden first so that only the flagged first item of a group shows it.
			holder.group_name.setVisibility(View.GONE);
			if (isFriends) {
				//添加通讯录中有vine ID化的好友
				if (item.recommendWeibo) {
					holder.view.setVisibility(View.VISIBLE);
					holder.group_name.setVisibility(View.VISIBLE);
					holder.group_name.setText(getString(R.string.hasadd_friends_fromcontact));
				}
				holder.icon.setVisibility(View.VISIBLE);
				//如果为空设置昵称居中，隐藏summary
				if(StringUtils.isEmpty(item.weibovReason)){
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.nickname.getLayoutParams();
	                lp.addRule(RelativeLayout.CENTER_VERTICAL);
	                holder.summary.setVisibility(View.GONE);
				}
				holder.nickname.setText(item.nickname);
				mImageFetcher.loadImage(item.icon, holder.icon, R.drawable.head_small);
				RelationHelper.showRelationFeed(getActivity(),this, holder.status, item);
				// Caps the summary at 12 ems and ends longer text with an ellipsis.
				holder.summary.setMaxEms(12);
				holder.summary.setEllipsize(TextUtils.TruncateAt.END);
				holder.summary.setText(item.weibovReason);
			} else {
				//添加通讯录中没有vine ID化的好友
				if(item.recommendPeople){
					holder.view.setVisibility(View.VISIBLE);
					holder.group_name.setVisibility(View.VISIBLE);
					holder.group_name.setText(getString(R.string.hasnotadd_friends_fromcontact));
				}
				holder.nickname.setText(item.nickname);
				holder.summary.setText(item.phone);
				holder.status.setTextColor(VineApplication.getContext()
						.getResources().getColor(R.color.feed_relation_text_color));
				holder.status.setText(getString(R.string.invite));
				holder.status.setBackgroundResource(R.drawable.rectangle_red_four_edges);
				int pb = holder.status.getPaddingBottom();
				int pt = holder.status.getPaddingTop();
				int pr =holder.status.getPaddingRight();
				int pl = holder.status.getPaddingLeft();
				holder.status.setPadding(pl, pt, pr, pb);
				// The listener captures the final item, so each row's invite button texts that
				// row's own phone number.
				holder.status.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// An ACTION_SENDTO intent with an smsto: URI opens an SMS composer
						// addressed to the contact, with the invite text and web address as the
						// body.
						Uri smsToUri = Uri.parse("smsto:" + item.phone);
						Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
						intent.putExtra("sms_body", getString(R.string.invite_text) + getString(R.string.miaopai_web_url));
						startActivity(intent);
					}
				});
			}
			return convertView;
		}
		
		public static class ViewHolder {
			public ImageView icon_sina_v;
			public ImageView icon;
			public TextView nickname;
			public TextView summary;
			public TextView status;
			public TextView group_name;
			public View view;

			public ViewHolder(View v) {
				icon_sina_v = (ImageView)v.findViewById(R.id.icon_sina_v);
				icon = (ImageView) v.findViewById(R.id.icon);
				nickname = (TextView) v.findViewById(R.id.nickname);
				summary = (TextView) v.findViewById(R.id.summary);
				status = (TextView) v.findViewById(R.id.status);
				group_name = (TextView) v.findViewById(R.id.group_name);
				view = v.findViewById(R.id.view);
			}
		}
		
		/**
		 * Row taps do nothing; in invite rows only the status button acts.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}

		@Override
		public void onClick(View v) {
			// The completion button is treated as back; any other id goes to the FragmentFans
			// handler.
			switch (v.getId()) {
			case R.id.titleRightTextView:
				onBackPressed();
				break;
			default:
				super.onClick(v);
				break;
			}
		}
		
		@Override
		public boolean onBackPressed() {
			if(getActivity() != null){
				// For login methods 3 and 7 the next step depends on CheckPhoneActivity.type: 0
				// opens RecommendActivity, 2 or 3 close this page, 4 opens the main tabs unless
				// isFromInternal is set, 5 opens UnBindWeiboActivity and closes, and any other
				// value only falls through to super.
				if(VineApplication.getCurrentUser().otherLoginMethod==3
						|| VineApplication.getCurrentUser().otherLoginMethod==7){
					switch (CheckPhoneActivity.type) {
					case 0:
						startActivity(RecommendActivity.class);
						break;
					case 2:
					case 3:
						//退出当前页面
						finish();
						break;
					case 4:
						if(!vineApplication.isFromInternal){
							Intent mintent = new Intent(getActivity(), FragmentTabsActivity.class);
							// CLEAR_TOP closes any activities above an existing
							// FragmentTabsActivity in the task, rather than stacking a new copy on
							// top.
							mintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(mintent);
						}
						break;
					case 5:
						startActivity(UnBindWeiboActivity.class);
						finish();
						break;
					default:
						break;
					}
				}else{
					// Any other login method goes on to WeiboBindActivity.
					startActivity(WeiboBindActivity.class);
				}
			}
			// The parent's result is returned after the navigation above in every case.
			return super.onBackPressed();
		}
	}
}
