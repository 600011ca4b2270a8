/*
 * Lets the user choose a friend to start a private message with. SelectMessageActivity only hosts
 * SelectFriendFragment, whose overridden hooks from BaseListFragment3 load, filter and render the
 * list. Friends come from PrivateMessageApi.getFriends, are wrapped as POUserAt and sorted by
 * pinyin. They appear in a sticky-header list grouped by the first pinyin letter, with a side
 * navigation bar. Search text narrows the list by nickname into searchResults. A tap opens
 * PrivateMessageTalkActivity with the chosen friend's suid, icon, name and verified flag.
 */
package com.yixia.videoeditor.privatemessage.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.PinyinComparator;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.POUserAt;
import com.yixia.videoeditor.privatemessage.api.PrivateMessageApi;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.fragment.BaseListFragment3;
import com.yixia.videoeditor.ui.widget.stickylistheader.NavigationBarView;
import com.yixia.videoeditor.ui.widget.stickylistheader.StickyListHeadersListView;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SelectMessageActivity extends SingleFragmentActivity{
	private boolean shouldHideKeyboard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected Fragment createFragment() {
		return new SelectFriendFragment();
	}

	@Override
	public void finish() {
		if(shouldHideKeyboard) DeviceUtils.hideSoftInput(this);
		super.finish();
	}
	
	public static final class SelectFriendFragment extends BaseListFragment3<POUserAt> implements View.OnClickListener, AdapterView.OnItemClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener{
		private List<POUserAt> selectableFriends=new ArrayList<POUserAt>();
		/**
		 * Sorted result of the last successful load; onItemClick indexes into it while the search
		 * box is blank.
		 */
		private List<POUserAt> friends = new ArrayList<POUserAt>();
		/**
		 * Output of the last filterFriends call; onItemClick indexes into it while a search is
		 * typed.
		 */
		ArrayList<POUserAt> searchResults;
		private ArrayList<POUserAt> cachedFriends=new ArrayList<POUserAt>();
		private NavigationBarView navigationBar;
		private TextView overView;
		private HashMap<String,RelativeLayout> sectionViews=new HashMap<String,RelativeLayout>();
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			return inflater.inflate(R.layout.fragment_select_message, container, false);
		}
		
		@Override
		public void onViewCreated(final View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// Keeps the keyboard hidden on entry and pans the window instead of resizing it when
			// the keyboard opens.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			inputCancelButton = (TextView) view.findViewById(R.id.input_cancel_button);
			inputCancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cancel button hides itself and empties the search box.
					v.setVisibility(View.GONE);
					searchInput.setText("");
				}
			});
			titleText.setText(R.string.selector_friend_textview);
			titleRightImage.setVisibility(View.GONE);
			titleRightImage.setImageResource(R.drawable.at_ok_selector);
			view.findViewById(R.id.titleRight).setOnClickListener(this);
			view.findViewById(R.id.titleLeft).setOnClickListener(this);
			listView.setOnItemClickListener(this);
			navigationBar=(NavigationBarView) view.findViewById(R.id.navigationBar);
			overView=(TextView) view.findViewById(R.id.overView);
			// Links the letter navigation bar and its overlay text view to the list.
			listView.setNavigationModule(navigationBar, overView);
			listView.setOnStickyHeaderOffsetChangedListener(this);
			listView.setDrawingListUnderStickyHeader(true);
			listView.setAreHeadersSticky(true);
			// Only a notice is shown offline; loading is still attempted.
			if(!NetworkUtils.isNetworkAvailable(getContext())) {
				NetworkErrorHandler.showNoNetwork();
			}
			loadData();
		}
		
		/**
		 * Keeps, in list order, each friend whose nickname StringUtils.find matches the keyword; a
		 * null query counts as "". Entries already in the result (by equals) are skipped. The
		 * result is also stored in searchResults so taps can map positions back to friends.
		 */
		@Override
		public List<POUserAt> filterFriends(List<POUserAt> friends,
				CharSequence query) {
			int count = friends.size();
			searchResults = new ArrayList<POUserAt>(count);
			String keyword = query == null? "": query.toString();
			POUserAt friend;
			for(int i=0; i<count; i++) {
				friend = friends.get(i);
				if(StringUtils.find(friend.nickname, keyword) && !searchResults.contains(friend)) {
					searchResults.add(friend);
				}
			}
			return searchResults;
		}
		
		@Override
		protected void onFilterFinished(List<POUserAt> result, String constraint) {
			super.onFilterFinished(result, constraint);
		
			// Warns that there are no friends when the loaded list is empty, but only while the
			// fragment's activity exists and is not finishing.
			if(friends.size()==0 && getActivity()!=null && !getActivity().isFinishing()){
				String string1 = getResources().getString(R.string.private_message_no_friend);
				ToastUtils.show(string1);
				
			}
		}

		@Override
		protected void reloadFriends() {
			reloadData();
		}
	
		@Override
		protected List<POUserAt> loadFriends() throws Exception {
			// A null DataResult skips the clear, so the previous contents of friends are returned
			// unchanged.
			DataResult mDataResult = PrivateMessageApi.getFriends();
			if (mDataResult != null) {
				List mPOUserList = mDataResult.result;
				friends.clear();
				for(int i = 0; i < mPOUserList.size(); i++){
					// Appends to the list, which is emptied before each load.
					friends.add(new POUserAt((POUser) mPOUserList.get(i)));
				}
				// Orders friends by PinyinComparator.comparePinyin on each one's pinyin, so
				// friends sharing a first letter sit together for the section headers.
				if (friends.size() > 0) {
					Collections.sort(friends, new Comparator<POUserAt>() {
						@Override
						public int compare(POUserAt lhs, POUserAt rhs) {
							return compareByPinyin(lhs, rhs);
						}

						public int compareByPinyin(POUserAt a, POUserAt b) {
							return PinyinComparator.comparePinyin(a.getPinyin(), b.getPinyin());
						}
					});
				}
			}
			return friends;
		}

		@Override
		public long getHeaderId(int position) {
			// The id is the uppercased first pinyin character, so "zhang" gets id 'Z' (90); a null
			// item or a null or empty pinyin gets 0.
			return getItem(position)!=null && !StringUtils.isEmpty(getItem(position).getPinyin())?(long) getItem(position).getPinyin().toUpperCase().charAt(0):0;
		}
		
		@Override
		public List<?> getSectionItems() {
			// Sections are built over the base class's current data list.
			return dataList;
		}

		@Override
		public String[] getSectionTitles() {
			return null;
		}
		
		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			SectionHeaderHolder headerHolder;
			if(convertView == null) {
				headerHolder = new SectionHeaderHolder();
				convertView = layoutInflater.inflate(R.layout.fragment_choose_friends_item2, null);
				headerHolder.letterText = (TextView) convertView.findViewById(R.id.nickname);
				convertView.setTag(headerHolder);
			} else {
				headerHolder = (SectionHeaderHolder) convertView.getTag();
			}
			// The header label is the item's whole pinyin string, or "#" when it is empty.
			String pinyin=getItem(position).getPinyin();
			if(StringUtils.isEmpty(pinyin)) {
				headerHolder.letterText.setText("#");
			} else {
				headerHolder.letterText.setText(pinyin);
			}
			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			// getItemViewType must return a value from 0 to 2 to stay within this count.
			return 3;
		}
		
		@Override
		public int getItemViewType(int position) {
			// The item's own type field is used; if reading it throws, e.g. on a null item, the
			// base class's value is kept.
			int type= super.getItemViewType(position);
			try {
				type = getItem(position).type;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return type;
		}
		
		class SectionHeaderHolder {
			TextView letterText;
		}
		
		//显示私信
		private  void openTalk(POUserAt friend){
			Intent intent = new Intent(getActivity(), PrivateMessageTalkActivity.class);
			// A talent_v of 1 or 2 counts as verified; any other value does not.
			boolean isV = friend.talent_v == 1 || friend.talent_v ==2 ?true:false ;
			intent.putExtra("suid", friend.suid);
			intent.putExtra("icon", friend.icon);
			intent.putExtra("isV", isV);
			intent.putExtra("name", friend.nickname);
			startActivity(intent);
		}
		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			FriendItemHolder holder = null;
			final POUserAt friend=getItem(position);
			try {
				int type = friend.type;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(convertView == null) {
				convertView = layoutInflater.inflate(R.layout.fragment_message_friends_item, null);
				holder = new FriendItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (FriendItemHolder) convertView.getTag();
			}
			//记录item对应的数据
			convertView.setTag(R.id.data, friend);
			// Forces every bound row visible, recycled views included.
			convertView.setVisibility(View.VISIBLE);
			
			holder.nickname.setText(friend.nickname);
			holder.nickname.setSelected(friend.isChecked);
			// A missing icon falls back to the bundled head_72 avatar.
			if(StringUtils.isEmpty(friend.icon)) {
				ImageLoader.display(holder.avatar, ImageLoader.getResourceUri(R.drawable.head_72));
			} else {
				ImageLoader.display(holder.avatar, ImageLoader.getUri(friend.icon));
			}
			VerifiedBadgeUtils.setVerifiedIcon(holder.vipIcon, friend.talent_v, friend.v);
			return convertView;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 如果搜索框为空
			if (StringUtils.isEmpty(searchInput.getText().toString().trim()) && friends.size()>position) {
				openTalk(friends.get(position));
			} else if(searchResults!=null && searchResults.size()>position) {
				// 如果有结果
				openTalk(searchResults.get(position));
			}
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Both title buttons just close the screen.
				case R.id.titleLeft:
					((SelectMessageActivity) getActivity()).finish();
				break;
				case R.id.titleRight:
					((SelectMessageActivity) getActivity()).finish();
				break;
			}
		}

		@Override
		protected void releaseResources() {
			// Each collection is cleared and dropped only when it is non-null and non-empty.
			if(sectionViews!=null && sectionViews.size()>0) {
				sectionViews.clear();
				sectionViews = null;
			}
			if(cachedFriends!=null && cachedFriends.size()>0){
				cachedFriends.clear();
				cachedFriends = null;
			}
			// Releasing resources also closes the hosting screen when it is a
			// SelectMessageActivity.
			if(getActivity() instanceof SelectMessageActivity) {
				((SelectMessageActivity) getActivity()).finish();
			}
		}
		

		
		private class FriendItemHolder {
			public ImageView vipIcon;
			public TextView nickname;
			public SimpleDraweeView avatar;
			public FriendItemHolder(View view) {
				vipIcon = (ImageView) view.findViewById(R.id.icon_sina_v);
				avatar = (SimpleDraweeView) view.findViewById(R.id.icon);
				nickname = (TextView) view.findViewById(R.id.nickname);
			}
		}
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
				// Fades the header linearly with offset: a 40px-high header at offset 10 gets
				// alpha 1 - 10/40 = 0.75. setAlpha needs Honeycomb or later, hence the version
				// check.
				header.setAlpha(1 - (float)offset / header.getMeasuredHeight());
			}
		}
	}
}
