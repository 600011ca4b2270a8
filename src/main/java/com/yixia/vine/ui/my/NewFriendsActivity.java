/*
 * Hosts one pull-to-refresh list of the current user's new friends, loaded in a single request of
 * up to 500 users. Each row shows avatar, badge, nickname, a follow-status control and a line
 * naming where the friend was matched. When the view is created, the fragment sets up the title
 * bar and empty-state text, zeroes the fan reminder count, broadcasts that change and then
 * requests a refresh. When loading finishes, an empty result reveals a link to AddFriendsActivity.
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
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.api.UserAPI;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.db.DbHelper;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.IObserver;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.base.fragment.FragmentPagePull;
import com.yixia.vine.ui.helper.ChannelHelper;
import com.yixia.vine.ui.helper.RelationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 找朋友 >小视频好友 > 通过手机联系人、新浪微博、腾讯微博
 * 
 * 
 */
public class NewFriendsActivity extends SingleFragmentActivity {

	/**
	 * Supplies the one fragment the single-fragment host displays.
	 */
	@Override
	protected Fragment onCreatePane() {
		return new FragmentNewFriends();
	}

	/**
	 * 新朋友 ,通过手机联系人、新浪微博、腾讯微博
	 * 
	 * 
	 */
	public static class FragmentNewFriends extends
			FragmentPagePull<POUser> implements IObserver,
			View.OnClickListener {

		/**
		 * Holds the latest getNewFriends response; each load replaces it.
		 */
		private DataResult<POUser> mDataResult;
		private TextView mBindaccount;
		ListView listView;

		/**
		 * Caches a row's child views so getView looks them up once per inflated row, not on every
		 * bind.
		 */
		public static class ViewHolder {
			public ImageView icon_sina_v;
			public ImageView icon; // 头像
			public TextView nickname; // 昵称
			public TextView summary; // 通过手机联系人、新浪微博、腾讯微博
			public TextView status; // 关注状态

			public ViewHolder(View view) {
				icon_sina_v = (ImageView) view.findViewById(R.id.icon_sina_v);
				icon = (ImageView) view.findViewById(R.id.icon);
				nickname = (TextView) view.findViewById(R.id.nickname);
				summary = (TextView) view.findViewById(R.id.summary);
				status = (TextView) view.findViewById(R.id.status);
				
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup group,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.include_simple_listview_newfriends,
					group, false);
		}

		@Override
		protected void onComplate(List<POUser> items, String errorMsg) {
			super.onComplate(items, errorMsg);
			// An empty result shows the bind-account text as a way into AddFriendsActivity; any
			// non-empty result hides it again.
			if(items.size() == 0){
				mBindaccount.setVisibility(View.VISIBLE);
			}else{
				mBindaccount.setVisibility(View.GONE);
			}
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			
			titleLeft.setVisibility(View.VISIBLE);
			titleText.setText(getString(R.string.title_newfriends));
			titleRightTextView.setText(getString(R.string.addfriends));

			titleLeft.setOnClickListener(this);
			titleRightTextView.setVisibility(View.VISIBLE);
			titleRightTextView.setOnClickListener(this);
			
			// Assigned before refresh() is called below, because onComplate reads this field once
			// loading ends.
			mBindaccount = (TextView)view.findViewById(R.id.bindaccount);
			mBindaccount.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
						startActivity(AddFriendsActivity.class);
				}
			});
			
			
			// The null check covers layouts without an empty-state view; when present it gets this
			// screen's message, an icon in the top drawable slot and 20 px of padding.
			if (mNothing != null) {
				mNothing.setTextColor(getResources().getColor(
						R.color.share_account_text));
				mNothing.setText(R.string.relation_newfriends_nothing);
				mNothing.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.icon_newfriends_nothing),
						null, null);
				mNothing.setCompoundDrawablePadding(20);
			}

			// Opening this screen clears the fan reminder: each level of remind.fans is
			// null-checked before cnt is set to 0, then the fans notification is cleared.
			if (vineApplication != null) {//清空粉丝提醒数值
				if (vineApplication.remind != null) {
					if (vineApplication.remind.fans != null) {
						vineApplication.remind.fans.cnt = 0;
					}
				}
				vineApplication.clearFansNotification();
			}
			
			// Broadcasts an intent whose action is that string resource, so receivers registered
			// for it can react to the cleared count.
			getActivity().sendBroadcast(new Intent(getString(R.string.notification_yixia_fragment_tabs_activity)));		
			
			refresh();
		}

		@Override
		protected void onPullItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Opens MyActivity for the tapped user, passing the user's suid as the "suid" extra.
			Intent intent = new Intent(getActivity(),
					com.yixia.vine.ui.my.MyActivity.class);
			intent.putExtra("suid", getItem(position).suid);
			startActivity(intent);
		};

		@Override
		protected List<POUser> onPaged(int arg0, int arg1) throws Exception {
			List<POUser> result;
			DbHelper<POUser> store = new DbHelper<POUser>();
			mDataResult = UserAPI.getNewFriends(mToken, 500);
			if (mDataResult != null) {
				Logger.e("[NewFriendsActivity]", "mDataResult.result:"+mDataResult.result.size());
				result = mDataResult.result;
			} else {
				Logger.e("[NewFriendsActivity]", "result:"+mDataResult);
				result = new ArrayList<POUser>(0);
			}

			return result;
		}

		@Override
		protected boolean hasPageEnd() {
			// Always reports the end of paging, since onPaged returns the whole list at once.
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_fans, null);
				vh = new ViewHolder(convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			POUser pouser = getItem(position);
			if (mImageFetcher != null) {
				mImageFetcher.loadImage(pouser.icon, vh.icon,R.drawable.head_big);
			}
			ChannelHelper.setVstate(vh.icon_sina_v, pouser.org_v,pouser.sinaV);
			vh.nickname.setText(pouser.nickname);

			// Passes this fragment along with the status view; the fragment is an IObserver, so
			// update() can receive its callbacks.
			RelationHelper
					.showRelationFeed(getActivity(), this, vh.status, pouser);
			
			// resultStatus picks the source: 0 Weibo nickname, 1 contact, 2 Tencent username, 3
			// Renren username. Any other value leaves the summary empty, which also clears text
			// left over on a recycled row.
			String relation = "";
			if (pouser.resultStatus == 1) {
				relation = getString(R.string.lable_contact_friend) + "："
						+ pouser.contact;
			}else if(pouser.resultStatus == 0){
				relation = getString(R.string.lable_weibo_friend) + "："
						+ pouser.weiboNick;
			}else if(pouser.resultStatus == 2){
				relation = getString(R.string.lable_tencent_friend) + "："
						+ pouser.tencentUsername;
			}else if(pouser.resultStatus == 3){
				relation = getString(R.string.lable_renren_friend) + "："
						+ pouser.renrenUsername;
			}
				
			vh.summary.setText(relation);

			return convertView;
		}

		@Override
		public void update(int action, int status, Object data) {
			// Action 1 redraws every visible row through notifyDataSetChanged; all other actions
			// are ignored.
			if (action == 1) {
				notifyDataSetChanged();
			}
		}

		@Override
		public void onClick(View v) {
			// The left title button closes the screen; the right one opens AddFriendsActivity.
			switch (v.getId()) {
			case R.id.titleLeft:
				finish();
				break;
			case R.id.titleRightTextView:
				startActivity(AddFriendsActivity.class);
				break;
			default:
				break;
			}
		}
	}

}
