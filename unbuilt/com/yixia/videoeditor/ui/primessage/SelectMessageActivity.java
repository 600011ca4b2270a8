/*
 * Friend picker that opens a private chat. SelectMessageActivity hosts FriendSelectFragment, which
 * loads friends from ChatApi.getFriends, wraps each as POUserAt, sorts them by pinyin, and shows
 * them in a sticky-header list with one header per first pinyin letter and a navigation bar.
 * Typing in the search field narrows the rows through filter by nickname keyword. Tapping a row
 * starts PrivateMessageTalkActivity with that friend's suid, icon, name and isV flag. friendList
 * and filteredFriends are filled by loading and filtering, and onItemClick picks one of them
 * depending on whether the search text is empty.
 */
package com.yixia.videoeditor.ui.primessage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.response.FriendListResponse;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.POUserAt;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.fragment.BaseSearchListFragment;
import com.yixia.videoeditor.ui.home.ChannelViewBinder;
import com.yixia.videoeditor.ui.widget.stickylistheader.NavigationBarView;
import com.yixia.videoeditor.ui.widget.stickylistheader.StickyListHeadersListView;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.PinyinUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * DESC ： 选择朋友(好友列表)
 * 
 */
public class SelectMessageActivity extends SingleFragmentActivity {
	/**
	 * ScreenUtils.cleanup runs in finish only while this flag is true.
	 */
	private boolean needsCleanup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Fragment createFragment() {
		return new FriendSelectFragment();
	}

	@Override
	public void finish() {
		if (needsCleanup) {
			ScreenUtils.cleanup(this);
		}
		super.finish();
	}

	public static final class FriendSelectFragment extends BaseSearchListFragment<POUserAt>
			implements View.OnClickListener, AdapterView.OnItemClickListener,
			StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {


		class PinyinHeaderHolder {
			TextView pinyinText;
		}

		private TextView overView;
		private List<POUserAt> allFriends = new ArrayList<POUserAt>();
		/**
		 * Filled and sorted by loadData; onItemClick indexes it directly when the search text is
		 * empty, so its order must match the displayed rows.
		 */
		private List<POUserAt> friendList = new ArrayList<POUserAt>();
		/**
		 * Result of the latest filter call, read by onItemClick while search text is present; null
		 * before the first filter.
		 */
		ArrayList<POUserAt> filteredFriends;
		private ArrayList<POUserAt> selectedList = new ArrayList<POUserAt>();
		/**
		 * Cleared and set to null in onClose.
		 */
		private HashMap<String,RelativeLayout> sectionViews = new HashMap<String, RelativeLayout>();
		private NavigationBarView navigationBar;

		public FriendSelectFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			return inflater.inflate(R.layout.fragment_select_message, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);

			getActivity().getWindow()
					.setSoftInputMode(34);
			cancelButton = (TextView) view.findViewById(R.id.input_cancel_button);
			// The cancel button hides itself and empties the search field.
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
					searchEdit.setText("");
				}
			});
			titleText.setText(R.string.selector_friend_textview);
			titleRightImage.setVisibility(View.GONE);
			titleRightImage.setImageResource(R.drawable.at_ok_selector);

			view.findViewById(R.id.titleRight).setOnClickListener(this);
			view.findViewById(R.id.titleLeft).setOnClickListener(this);
			listView.setOnItemClickListener(this);

			navigationBar = (NavigationBarView) view.findViewById(R.id.navigationBar);
			overView = (TextView) view.findViewById(R.id.overView);

			// Links the list to navigationBar and the overView text so the list can drive both.
			listView.setNavigationModule(navigationBar, overView);
			listView.setOnStickyHeaderOffsetChangedListener(this);
			listView.setDrawingListUnderStickyHeader(true);
			listView.setAreHeadersSticky(true);

			// Only a notice; startLoad still runs without network.
			if (!NetworkUtils.isNetworkAvailable(getContext()))
				NetworkErrorHandler.showNoNetwork();

			startLoad();
		}



		@Override
		public List<POUserAt> filter(List<POUserAt> allData,CharSequence fliter) {
			final int initCapacity = allData.size();
			filteredFriends = new ArrayList<POUserAt>(initCapacity);
			String filter = (fliter == null) ? "" : fliter.toString();

			for (int i = 0; i < initCapacity; i++) {
				POUserAt tempUser = allData.get(i);
				if (StringUtils.containsKeyword(tempUser.nickname,filter)
						&& !filteredFriends.contains(tempUser)) {
					filteredFriends.add(tempUser);
				}
			}
			return filteredFriends;
		}

		@Override
		protected void onSearchResult(List<POUserAt> data, String filter) {
			super.onSearchResult(data, filter);
			// A toast reports no friends when friendList is empty after a search.
			if (friendList.size() == 0 && this != null)
				ToastUtils.show(getResources().getString(R.string.private_message_no_friend));
		}

		@Override
		protected void onInitSearch() {
			initSearch();
		}

		@Override
		protected List<POUserAt> loadData() throws Exception {

			// A null response returns friendList as it stands; otherwise every friend is wrapped
			// and appended.
			FriendListResponse friendsListResponse = com.yixia.videoeditor.api.ChatApi
					.getFriends();
			if (friendsListResponse != null) {
				List<POUser> listFriends = friendsListResponse.friends;
				for (int i = 0; i < listFriends.size(); i++) {
					POUserAt friend = new POUserAt(listFriends.get(i));
					friendList.add(friend);
				}
				if(friendList.size()>0){
					// Sorting by pinyin keeps rows with the same first letter adjacent, which the
					// per-letter header ids need.
					Collections.sort(friendList,new Comparator<POUserAt>() {
						@Override
						public int compare(POUserAt lhs, POUserAt rhs) {
							return  PinyinUtils.compare(lhs.getPinyin(), rhs.getPinyin());
						}
					});
				}
			}
			return friendList;
		}

		@Override
		public int getViewTypeCount() {
			// getItemViewType returns each item's type field, so Android's adapter contract
			// requires that field to lie in 0 to 2.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			int type = super.getItemViewType(position);
			// If reading the item or its type throws, the base class's type is kept.
			try {
				POUserAt d = (POUserAt) getItem(position);
				type = d.type;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return type;
		}

		private class FriendViewHolder {
			public ImageView verifiedIcon;
			public SimpleDraweeView avatar;
			public TextView nickname;

			public FriendViewHolder(View view) {
				verifiedIcon = ((ImageView) view
						.findViewById(R.id.icon_sina_v));
				avatar = ((SimpleDraweeView) view
						.findViewById(R.id.icon));
				nickname = ((TextView) view.findViewById(R.id.nickname));
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every row uses the same item layout whatever its type.
			final POUserAt user = getItem(position);
			try {
				int type = user.type;
			} catch (Exception e) {
				e.printStackTrace();
			}

			FriendViewHolder holder;

			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.fragment_message_friends_item, null);
				holder = new FriendViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (FriendViewHolder) convertView.getTag();
			}

			// The user is stored under R.id.data so it sits alongside the holder tag without
			// replacing it.
			convertView.setTag(com.yixia.videoeditor.R.id.data, user);
			convertView.setVisibility(View.VISIBLE);
			holder.nickname.setText(user.nickname);
			holder.nickname.setSelected(user.isChecked);

			// An empty icon falls back to the head_72 drawable.
			if (StringUtils.isEmpty(user.icon)) {
				ImageLoader.load(holder.avatar, UriUtils.fromResource(R.drawable.head_72));
			} else
				ImageLoader.load(holder.avatar, UriUtils.parse(user.icon));

			ChannelViewBinder.bindVerifiedIcon(holder.verifiedIcon, user.talent_v,user.v);

			return convertView;
		}

		private void openPrivateTalk(POUserAt selectFriend) {
			final Intent intent = new Intent(getActivity(),
					PrivateMessageTalkActivity.class);
			boolean isV = false;
			// isV is true only for talent_v 1 or 2; user.v, which the row's badge also uses, is
			// not considered here.
			if (selectFriend.talent_v == 1 || selectFriend.talent_v == 2) {
				isV =true;
			}
			// No ssid extra is sent, so the chat screen's session fallback gets null.
			intent.putExtra("suid", selectFriend.suid);
			intent.putExtra("icon", selectFriend.icon);
			intent.putExtra("isV",isV);
			intent.putExtra("name", selectFriend.nickname);
			startActivity(intent);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// With empty trimmed search text, position indexes friendList; otherwise, or if
			// position is beyond friendList, filteredFriends is tried. Example: empty search,
			// friendList size 3, position 5 falls through to filteredFriends; if neither list
			// reaches the position nothing opens.
			if (StringUtils.isEmpty(searchEdit.getText().toString().trim())
					&& friendList.size()>position) {
				POUserAt selectFriend = (POUserAt) friendList.get(position);
				openPrivateTalk(selectFriend);
			} else if (filteredFriends != null && filteredFriends.size() > position) {
				POUserAt selectFriend = (POUserAt) filteredFriends.get(position);
				openPrivateTalk(selectFriend);
			}

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Both title buttons just close the activity.
				case R.id.titleLeft:
					((SelectMessageActivity) getActivity()).finish();
					break;
				case R.id.titleRight:
					((SelectMessageActivity) getActivity()).finish();
					break;
			}
		}



		@Override
		protected void onClose() {
			// Both collections are cleared and nulled only when non-empty, then the activity
			// finishes if it is a SelectMessageActivity.
			if (sectionViews != null && sectionViews.size() > 0) {
				sectionViews.clear();
				sectionViews = null;
			}
			if (selectedList != null && selectedList.size() > 0) {
				selectedList.clear();
				selectedList = null;
			}
			if (getActivity() instanceof SelectMessageActivity) {
				((SelectMessageActivity) getActivity()).finish();
			}
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			PinyinHeaderHolder holder;
			if (convertView == null) {
				holder = new  PinyinHeaderHolder();
				convertView = layoutInflater.inflate( R.layout.fragment_choose_friends_item2, null);
				holder.pinyinText = ((TextView) convertView.findViewById(R.id.nickname));
				convertView.setTag(holder);
			} else {
				holder = (PinyinHeaderHolder) convertView.getTag();
			}

			// The header shows the item's full pinyin string, or "#" when it is empty.
			String pinyin= ((POUserAt)getItem(position)).getPinyin();

			if(StringUtils.isEmpty(pinyin)){
				holder.pinyinText.setText("#");
			}else {
				holder.pinyinText.setText(pinyin);
			}
			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			// Header id is the character code of the upper-cased first pinyin letter, so "li" and
			// "liu" share 76 ('L'); a null item or null pinyin gives 0.
			if((getItem(position)==null)||(getItem(position).getPinyin()==null)){
				return 0;

			}else {
				return getItem(position).getPinyin().toUpperCase().charAt(0);
			}

		}

		@Override
		public List<?> getNavigationItems() {
			// Navigation entries come from the base class's items.
			return items;
		}

		@Override
		public String[] getNavigationSections() {
			return null;
		}

		/**
		 * Fades the sticky header as it is pushed: alpha is 1 minus offset over measured height,
		 * so offset 20 with height 80 gives 0.75. setAlpha needs API 11, so older devices skip the
		 * fade.
		 */
		@Override
		public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
			if (Build.VERSION.SDK_INT >= 11) {
				float p = (float) offset / header.getMeasuredHeight();
				header.setAlpha(1.0f - p);
			}
		}
	}

}
