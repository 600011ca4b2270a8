/*
 * An activity that hosts one paged list of the user's Weibo friends, with the same
 * check-and-follow flow as the contacts screen. Row taps are handled in onItemClick, which
 * subtracts the list's header count from the position. onPullItemClick is left empty so a tap is
 * not toggled twice. An optional from_bind argument adds a back arrow and makes onBackPressed just
 * finish. Otherwise the next screen is chosen from the current user's otherLoginMethod. The right
 * title button follows every checked user in one background call and then goes through
 * onBackPressed.
 */
package com.yixia.vine.ui.guide;

import android.content.Intent;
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
import com.yixia.vine.api.UserGuideApi;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.AsyncTask;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.login.ui.PhoneRegisterActivity;
import com.yixia.videoeditor.login.ui.RecommendActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideWeiboFriendsActivity extends SingleFragmentActivity {

	@Override
	protected Fragment onCreatePane() {
		return new FragmentWeiboFriends();
	}

	public static final class FragmentWeiboFriends extends
			FragmentPagePull<POUser> implements View.OnClickListener {

		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.include_simple_listview_pull,
					container, false);
		}

		/**
		 * Stays false unless the fragment's arguments carry from_bind=true. It is read once in
		 * onViewCreated and used by both the title setup and onBackPressed.
		 */
		private boolean isFromBind;

		@SuppressWarnings("deprecation")
		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {
			super.onViewCreated(v, savedInstanceState);

			// Any exception, such as arguments being null when the fragment was created without a
			// Bundle, is logged, and isFromBind keeps its false default.
			try {
				isFromBind = getArguments().getBoolean("from_bind");
			} catch (Exception e) {
				Logger.e("[GuideWeiboFriendsActivity]", "from_bind == null");
			}

			// The back arrow exists only in the bind flow. Its click reaches the titleLeft case in
			// onClick.
			if (isFromBind) {
				titleLeft.setVisibility(View.VISIBLE);
				titleLeft.setImageResource(R.drawable.back);
				titleLeft.setOnClickListener(this);
			}

			titleRightTextView.setText(R.string.nexttip);
			titleRightTextView.setTypeface(null, android.graphics.Typeface.NORMAL);
			titleRightTextView.setVisibility(View.VISIBLE);
			titleRightTextView.setOnClickListener(this);

			titleText.setText(R.string.import_friends_fromweibo);
			mListView.setOnItemClickListener(this);
			refresh();
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Shifted by the rows the list holds before the first data item (none in this layout).
			final POUser item = getItem(position - mListView.getHeaderViewsCount());
			item.checked = !item.checked;
			notifyDataSetChanged();
		}

		@Override
		protected List<POUser> onPaged(int index, int pageSize)
				throws Exception {
			// A null API response gives an empty page. As in the contacts screen, the request uses
			// the mPageIndex and mPageCount fields rather than the arguments.
			ArrayList<POUser> result = new ArrayList<POUser>();
			DataResult<POUser> friends = UserGuideApi
					.getWeiboFriend(VineApplication.getUserToken(),
							mPageIndex, mPageCount);
			if (friends != null) {
				for (POUser user : friends.result) {
					result.add(user);
				}
			}
			return result;
		}

		@Override
		protected void onComplate(List<POUser> mTempValues,
				String errorMsg) {
			super.onComplate(mTempValues, errorMsg);
		}

		@Override
		protected boolean hasPageEnd() {
			return true;
		}

		/**
		 * Caches the row's subviews in the row's tag. It uses the same view ids as the contacts
		 * screen, but inside the list_item_recommend layout.
		 */
		public static class ViewHolder {

			public CheckedTextView item_check;
			public ImageView icon_sina_v;
			public ImageView icon;
			public TextView nickname;
			public TextView name;

			public ViewHolder(View convertView) {

				item_check = (CheckedTextView) convertView
						.findViewById(R.id.item_check);
				icon_sina_v = (ImageView) convertView
						.findViewById(R.id.icon_sina_v);
				icon = (ImageView) convertView.findViewById(R.id.icon);
				nickname = (TextView) convertView.findViewById(R.id.nickname);
				name = (TextView) convertView.findViewById(R.id.summary);
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (null == convertView) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_recommend, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// getView indexes by the raw position, while onItemClick subtracts the header count.
			// The two agree because this layout adds no header rows.
			final POUser item = getItem(position);
			if (null != mImageFetcher) {
				mImageFetcher.loadImage(item.icon, holder.icon,
						R.drawable.head_small);
			}
			holder.nickname.setText(item.nickname);
			if (!item.sinaV) {
				holder.icon_sina_v.setVisibility(View.INVISIBLE);
			} else {
				holder.icon_sina_v.setVisibility(View.VISIBLE);
			}
			if (null == item.weibovReason) {
				holder.name.setText("");
			}
			holder.name.setText(item.weibovReason);
			// The checkbox is set from the model on every bind, so toggles made in onItemClick
			// survive row recycling.
			holder.item_check.setChecked(item.checked);
			return convertView;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.titleLeft:
				// Goes through the activity's back handling, which is separate from this
				// fragment's onBackPressed.
				getActivity().onBackPressed();
				break;
			case R.id.titleRightTextView:
				// This screen has no empty-list check, so the follow task runs even with no rows
				// loaded.
				showProgress(getString(R.string.relation_follow),
						getString(R.string.recommend_all_progress));
				new AsyncTask<Void, Void, Void>() {

					// The buffer is a field of the anonymous task. A new task is created on each
					// click, so suids never carry over between clicks.
					StringBuffer sb = new StringBuffer();

					protected Void doInBackground(Void... params) {
						for (POUser item : mObjects) {
							if (item.checked) {
								sb.append(item.suid);
								sb.append(',');
							}
						}
						// drop the trailing separator
						String suidStr = new String(sb);
						// Trims the final comma. For example, "7,9," becomes "7,9". An empty
						// buffer stays empty.
						if (suidStr.length() > 1) {
							suidStr = suidStr.substring(0, suidStr.length() - 1);
						}
						SnsAPI.follow(suidStr, VineApplication.getUserToken());
						return null;
					};

					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						hideProgress();
						// After the follow call finishes, this returns to the UI thread and routes
						// through this fragment's onBackPressed.
						onBackPressed();
					}
				}.execute();
				break;
			default:
				break;
			}

		}

		/**
		 * Empty on purpose: row toggles are handled by onItemClick, which corrects the position
		 * for the header rows.
		 */
		@Override
		protected void onPullItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		}

		@Override
		public boolean onBackPressed() {
			// The checks run in order: the bind flow finishes first, then otherLoginMethod 3 opens
			// phone registration with extra type=2, then 7 opens GuideImportContact, and anything
			// else opens RecommendActivity.
			if (isFromBind) {
				finish();
			} else if ((VineApplication.getCurrentUser().otherLoginMethod == 3)) {
				Intent intentName = new Intent(getActivity(),
						PhoneRegisterActivity.class);
				intentName.putExtra("type", 2);
				startActivity(intentName);
			} 
			else if (VineApplication.getCurrentUser().otherLoginMethod == 7) {
				startActivity(GuideImportContact.class);
			} 
			else {
				startActivity(RecommendActivity.class);
			}
			// The base handler runs after every branch, including after finish() in the bind flow.
			return super.onBackPressed();
		}

	}

}
