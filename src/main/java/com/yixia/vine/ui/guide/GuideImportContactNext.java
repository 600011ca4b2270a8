/*
 * An activity that hosts one paged list fragment of friends found through the user's phone
 * contacts. Tapping a row flips that user's checked flag in the loaded list (mObjects), and
 * getView draws the checkbox from that flag. Tapping the right title button sends all checked
 * users' suids in one SnsAPI.follow call on a background task, then calls onBackPressed.
 * onBackPressed chooses the next screen from the current user's otherLoginMethod and the static
 * CheckPhoneActivity.type.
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
import com.yixia.vine.os.AsyncTask;
import com.yixia.vine.po.POUser;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.base.fragment.FragmentPagePull;
import com.yixia.vine.ui.login.CheckPhoneActivity;
import com.yixia.videoeditor.login.ui.RecommendActivity;
import com.yixia.vine.ui.my.UnBindWeiboActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideImportContactNext extends SingleFragmentActivity {

	@Override
	protected Fragment onCreatePane() {
		return new FragmentContactsFriends();
	}

	public static final class FragmentContactsFriends extends
			FragmentPagePull<POUser> implements View.OnClickListener {

		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.include_simple_listview_contactfriends,
					container, false);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {
			super.onViewCreated(v, savedInstanceState);

			titleText.setText(R.string.import_friends_fromcontact);
			titleRightTextView.setText(R.string.nexttip);
			titleRightTextView.setTypeface(null, android.graphics.Typeface.NORMAL);
			titleRightTextView.setVisibility(View.VISIBLE);
			// The right title button routes to onClick, and list row taps go to this fragment,
			// which the base class inherits as the item listener.
			titleRightTextView.setOnClickListener(this);

			mListView.setOnItemClickListener(this);
			// mNothing is null-checked because the inflated layout may not supply an empty-state
			// view.
			if (null != mNothing) {
				mNothing.setText(R.string.relation_contactfriends_nothing);
				mNothing.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.icon_newfriends_nothing), null, null);
			}
			refresh();
		}

		@Override
		protected List<POUser> onPaged(int index, int pageSize)
				throws Exception {
			// The index and pageSize arguments are not used; the request is built from the
			// mPageIndex and mPageCount fields instead. A null response gives an empty page rather
			// than an exception.
			ArrayList<POUser> result = new ArrayList<POUser>();
			DataResult<POUser> friends = UserGuideApi
					.getMobileContactFriend(VineApplication.getUserToken(),
							mPageIndex, mPageCount);
			if (friends != null) {
				for (POUser user : friends.result) {
					result.add(user);
				}
			}
			return result;
		}

		/**
		 * Holds a row's subviews and is stored as the row's tag, so recycled rows skip
		 * findViewById. The name field is bound to R.id.summary.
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
						R.layout.list_item_contactfriend, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final POUser item = getItem(position);
			if (null != mImageFetcher) {
				mImageFetcher.loadImage(item.icon, holder.icon,
						R.drawable.head_small);
			}
			// A null reason is shown as an empty string so a recycled row does not keep the
			// previous user's text.
			if (null == item.weibovReason) {
				holder.name.setText("");
			} else {
				holder.name.setText(item.weibovReason);
			}
			holder.nickname.setText(item.nickname);
			if (!item.sinaV) {
				// INVISIBLE rather than GONE keeps the badge's space, so rows stay aligned.
				holder.icon_sina_v.setVisibility(View.INVISIBLE);
			} else {
				holder.icon_sina_v.setVisibility(View.VISIBLE);
			}
			// The checkbox is set from the model on every bind, so the check survives row
			// recycling.
			holder.item_check.setChecked(item.checked);
			return convertView;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.titleRightTextView:
				// With nothing loaded there is nothing to follow, so the button only navigates on.
				if (mObjects.size() == 0) {
					onBackPressed();
				} else {
					showProgress(getString(R.string.relation_follow),
							getString(R.string.recommend_all_progress));
					new AsyncTask<Void, Void, Void>() {

						protected Void doInBackground(Void... params) {
							// Builds a comma-separated suid list from the checked rows. For
							// example, checked suids 11 and 42 give "11,42," before trimming.
							StringBuffer sb = new StringBuffer();
							for (POUser item : mObjects) {
								if (item.checked) {
									sb.append(item.suid);
									sb.append(',');
								}
							}
							// drop the trailing separator
							String suidStr = new String(sb);
							// The trailing comma is removed, so "11,42," becomes "11,42". When
							// nothing is checked the string stays empty and is passed to follow as
							// it is.
							if (suidStr.length() > 1) {
								suidStr = suidStr.substring(0,
										suidStr.length() - 1);
							}
							SnsAPI.follow(suidStr,
									VineApplication.getUserToken());
							return null;
						};

						@Override
						protected void onPostExecute(Void result) {
							super.onPostExecute(result);
							// Runs on the UI thread after follow returns. The progress dialog is
							// closed before navigating away.
							hideProgress();
							onBackPressed();
						}
					}.execute();
				}
				break;
			default:
				break;
			}
		}

		@Override
		protected void onPullItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			final POUser item = getItem(position);
			// The flag lives on the shared POUser object. notifyDataSetChanged makes getView
			// redraw the checkbox from it.
			item.checked = !item.checked;
			notifyDataSetChanged();
		}

		@Override
		public boolean onBackPressed() {
			// While the fragment is detached, getActivity() is null, and only the super call runs.
			if (getActivity() != null) {
				// Users with otherLoginMethod 3 or 7 are routed by CheckPhoneActivity.type. All
				// other users are sent to WeiboBindActivity.
				if (VineApplication.getCurrentUser().otherLoginMethod == 3||VineApplication.getCurrentUser().otherLoginMethod == 7) {
					switch (CheckPhoneActivity.type) {
					case 0:
						startActivity(RecommendActivity.class);
						break;
					case 2:
					case 3:
						finish();
						break;
					case 4:
						// Case 4 opens the tab screen with FLAG_ACTIVITY_CLEAR_TOP only when
						// isFromInternal is false. Otherwise nothing is started here.
						if (!vineApplication.isFromInternal) {
							startActivity(new Intent(getActivity(),
									FragmentTabsActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						}
						break;
					case 5:
						startActivity(UnBindWeiboActivity.class);
						finish();
						break;
					default:
						break;
					}
				} else {
					startActivity(WeiboBindActivity.class);
				}
			}

			// The base handler runs on every path, after any activity has been started above, and
			// its result is returned.
			return super.onBackPressed();
		}

	}
}
