/*
 * Runs a friend picker in a themed activity: its one fragment loads a friend list, shows it under
 * sticky letter headers, filters it by nickname, toggles check marks, and returns the picked names
 * as one "@name " string under the "at" result extra. Friends come from the cached "friends"
 * object first, and from the server only when that cache is missing or empty. Tapping a row flips
 * its isChecked flag, copies that flag to rows with the same nickname, redraws the visible rows
 * and updates selectedUsers. The right title button builds the result, stores each picked user in
 * a local database and closes. The left button closes without setting a result.
 */
package com.yixia.videoeditor.ui.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POUserAt;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.fragment.BaseListFragment4;
import com.yixia.videoeditor.ui.home.ChannelViewBinder;
import com.yixia.videoeditor.ui.widget.stickylistheader.NavigationBarView;
import com.yixia.videoeditor.ui.widget.stickylistheader.StickyListHeadersListView;
import com.yixia.videoeditor.ui.widget.stickylistheader.WrapperView;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.CacheUtils;
import com.yixia.videoeditor.utils.UriUtils;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.api.ChannelJsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
* 选择@好友界面
*/
public class AtActivity extends SingleFragmentActivity {

	/** 是否使用了Intent传入的主题，finish时据此隐藏键盘 */
	private boolean isDialogStyle;

	/**
	 * The theme has to be set before super.onCreate builds the views. A "style" extra of 0 or more
	 * is used as the theme resource and sets isDialogStyle. A missing extra (-1), any negative
	 * value or a null Intent falls back to ActivityDialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//获取主题
		Intent intent = getIntent();
		if (intent != null) {
			int style = intent.getIntExtra("style", -1);			
			if (style > -1) {					
				setTheme(style);				
				isDialogStyle = true;
			} else {
				setTheme(R.style.ActivityDialog);
			}				
		} else {					
			setTheme(R.style.ActivityDialog);
		}
		super.onCreate(savedInstanceState);
	}


	@Override
	protected Fragment createFragment() {
		return new ChooseFriendsFragment();
	}
	
	/**
	 * 选择@好友界面
	 */
	public static final class ChooseFriendsFragment extends
			BaseListFragment4<POUserAt> implements View.OnClickListener,
			AdapterView.OnItemClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {

		private List<POUserAt> allFriends = new ArrayList<POUserAt>();
		/**
		 * Holds the list returned by the last loadFriends call.
		 */
		private List<POUserAt> friends = new ArrayList<POUserAt>();

		/** 选择的@好友 */
		private ArrayList<POUserAt> selectedUsers = new ArrayList<POUserAt>();
		/** 选择的@好友View */
		private HashMap<String, RelativeLayout> selectedViews = new HashMap<String, RelativeLayout>();
		/**
		 * The chip most recently inflated by toggleSelection.
		 */
		private RelativeLayout selectedItemView;

		private NavigationBarView navigationBar;
		private TextView overView;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The view returned by the base class is discarded; this fragment's own layout is
			// returned instead.
			super.onCreateView(inflater, container, savedInstanceState);
			return inflater.inflate(R.layout.fragment_choose_friends, container, false);
		}		
		
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// Keeps the keyboard closed when the picker opens, and pans the window rather than
			// resizing it when the keyboard does appear.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

			clearButton = (TextView)view.findViewById(R.id.input_cancel_button);
			// Clearing the search text also hides the clear button itself.
			clearButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
					searchEditText.setText("");
				}
			});
			
			titleLeftButton.setText(R.string.dialog_cancel);
			titleLeftButton.setCompoundDrawables(null, null, null, null);
			titleText.setText(R.string.selector_friend_textview);
            titleRightButton.setVisibility(View.VISIBLE);
            titleRightButton.setImageResource(R.drawable.at_ok_selector);
			
			// Clicks on both title containers go to this fragment's onClick, which dispatches by
			// view id.
			view.findViewById(R.id.titleRight).setOnClickListener(this);
			view.findViewById(R.id.titleLeft).setOnClickListener(this);

			listView.setOnItemClickListener(this);

			navigationBar = (NavigationBarView) view.findViewById(R.id.navigationBar);
			overView = (TextView) view.findViewById(R.id.overView);
			listView.setNavigationModule(navigationBar, overView);
			listView.setOnStickyHeaderOffsetChangedListener(this);
			// Rows are drawn under the sticky header, so the header's alpha fade in
			// onStickyHeaderOffsetChanged lets them show through.
			listView.setDrawingListUnderStickyHeader(true);
			listView.setAreHeadersSticky(true);

			//自动刷新
            autoRefresh();
		}

		@Override
		public List<POUserAt> filterFriends(List<POUserAt> originalFriends, CharSequence query) {
            int nSize = originalFriends.size();
            List<POUserAt> filteredFriends = new ArrayList<POUserAt>(nSize);
            String filterString = query == null ? "" : query.toString();
            for (int i = 0; i < nSize; ++i) {
                POUserAt friend = originalFriends.get(i);
                if (StringUtils.containsKeyword(friend.nickname, filterString)
                        && !filteredFriends.contains(friend)) {
                    filteredFriends.add(friend);
                }
            }
            if (filteredFriends.isEmpty()) {
                POUserAt addFriend = new POUserAt();
                addFriend.nickname = query + "";
                filteredFriends.add(addFriend);
            }
            return filteredFriends;
        }

        @Override
        protected void applyFilter(List<POUserAt> originalFriends, String query) {
            super.applyFilter(originalFriends, query);
        }
		
		@Override
		protected void onReload() {
			// A reload restarts loading from the cache or server through startLoad.
			startLoad();
		}

		@Override
		protected List<POUserAt> loadFriends() throws Exception {
			//缓存
			friends = (List<POUserAt>) CacheUtils.readObject(getAppContext(), "friends");
			//服务器
			if (friends == null || friends.size() == 0) {
				friends = ChannelJsonParser.getFriends(getAppContext(), page, pageSize);
			}

			return friends;
		}

		@Override
		public int getViewTypeCount() {
			// There are three view types, one for each type value 0, 1 and 2 used by the list
			// items.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// If getItem fails, for example with a null item, the exception is caught and the base
			// type is kept. The value returned must stay below getViewTypeCount.
			int type = super.getItemViewType(position);

			try
			{
				POUserAt object = getItem(position);

				type = object.type;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return type;
		};

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final POUserAt item = getItem(position);

			FriendViewHolder holder;
			
			int type=0;
			try
			{
				type = item.type;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			if (convertView == null) {
				// Every row type uses the same item layout.
				convertView = layoutInflater.inflate(R.layout.fragment_choose_friends_item, null);
				holder = new FriendViewHolder(convertView);
					convertView.setTag(holder);
				
			} else {
				holder = (FriendViewHolder) convertView.getTag();
			}

				// The item is stored under R.id.data while the holder keeps the plain tag, so
				// refreshVisibleItems can read both from one row view.
				convertView.setTag(R.id.data, item);
				
				convertView.setVisibility(View.VISIBLE);
				holder.nicknameText.setText(item.nickname);
				holder.nicknameText.setSelected(item.isChecked);
				// A user with no icon gets the bundled head_72 placeholder.
				if (StringUtils.isEmpty(item.icon)) {
					ImageLoader.display(holder.avatar,
							UriUtils.fromResource(R.drawable.head_72));
				} else {
					ImageLoader.display(holder.avatar,
							UriUtils.parse(item.icon));
				}
				holder.checkBox.setChecked(item.isChecked);
				ChannelViewBinder.showVerifiedIcon(holder.talentBadge, item.talent_v, item.v);
			
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			toggleSelection(position);
			ScreenUtils.hideKeyboardForView(getActivity(), searchEditText);
		}

		/**
		 * Copies po.isChecked to every loaded item whose non-empty nickname matches po's nickname,
		 * ignoring case. This keeps rows that repeat the same nickname in the same checked state.
		 */
		private void syncCheckedState(POUserAt po) {
			if (items != null && items.size() > 0) {
				for (POUserAt friend: items) {
					if (StringUtils.isNotEmpty(friend.nickname) && friend.nickname.equalsIgnoreCase(po.nickname)) {
						friend.isChecked = po.isChecked;
					}
				}
			}
		}

		/**
		 * Updates only the on-screen rows in place. childCount is last minus first, so the loop
		 * bound is inclusive. For example, visible positions 10 to 17 give childCount 7 and
		 * children 0 to 7, eight rows in all. The sticky list can wrap a row in a WrapperView, so
		 * the row is unwrapped before its tags are read. Rows of type 1 or 2 are skipped.
		 */
		private void refreshVisibleItems() {
			int firstPosition = listView.getFirstVisiblePosition();
			int childCount = listView.getLastVisiblePosition() - firstPosition;

			for (int i = 0; i <= childCount; i++) {
				View child = listView.getListChildAt(i);
				if (child != null) {

					if (child instanceof WrapperView) {
						child = ((WrapperView) child).getItem();
					}
					Object object = child.getTag();
					FriendViewHolder holder = null;

					if (object instanceof FriendViewHolder) {
						holder = (FriendViewHolder) object;
					}
					POUserAt po = (POUserAt) child.getTag(R.id.data);

					if (null != holder && null != po && po.type != 1
							&& po.type != 2) {
						holder.nicknameText.setSelected(po.isChecked);
						holder.checkBox.setChecked(po.isChecked);
					}
				}
			}
		}

		private void toggleSelection(final Integer position) {
			// The flag is flipped even for type 1 and 2 rows before they return. A user already in
			// selectedUsers is removed. A user who already has a chip in selectedViews is added
			// back without a new chip. Otherwise a chip is inflated, stored and the user is added.
			// Membership depends on POUserAt equality.
			final POUserAt po = getItem(position);
			if (null == po) {
				return;
			}
			po.isChecked = !po.isChecked;

			//type 0:正常，1：第一行的文本，2：未选中的分组的文本
			if (po.type != 0) {
				return;
			}

			syncCheckedState(po);
			refreshVisibleItems();

			if (null != selectedUsers && selectedUsers.contains(po)) {
				selectedUsers.remove(po);
				return;
			}

			if (null != selectedViews && selectedViews.containsKey(po.suid)) {
				selectedUsers.add(po);
				return;
			}

			selectedItemView = (RelativeLayout) layoutInflater.inflate(R.layout.fragment_choose_friends_item3, null);
			// The tag holds the list position at the moment of selection.
			selectedItemView.setTag(position);	
			selectedItemView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {					
					// Tapping the chip unselects the user and redraws the whole list. The chip's
					// entry in selectedViews is left as it is.
					selectedUsers.remove(po);
					po.isChecked = false;
					syncCheckedState(po);
					notifyDataSetChanged();
				}
			});

			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The 6dp gap is converted to pixels for the current screen density.
			itemParam.rightMargin = DensityUtils.dip2px(getActivity(), 6.0F);
			selectedItemView.setLayoutParams(itemParam);

			selectedUsers.add(po);
			selectedViews.put(po.suid, selectedItemView);

			if (StringUtils.isEmpty(po.icon)) {
				ImageLoader.display((SimpleDraweeView) selectedItemView.findViewById(R.id.icon),
						UriUtils.fromResource(R.drawable.head_72));
			} else {
				ImageLoader.display((SimpleDraweeView) selectedItemView.findViewById(R.id.icon),
						UriUtils.parse(po.icon));
			}
			ChannelViewBinder.showVerifiedIcon((ImageView) selectedItemView.findViewById(R.id.icon_sina_v), po.talent_v, po.v);
		}		

		private void submitSelection() {

			if (null != selectedUsers) {
				//保存
				Bundle bundle = new Bundle();
				String friends = "";

				for (POUserAt at : selectedUsers) {
					if (at != null) {
						friends += ("@" + at.nickname + " ").replace("@@", "@").replace("@ @", "@");
						//去除第一个@符号
						if (at.nickname.startsWith("@") && at.nickname.length() > 1) {
							at.nickname = at.nickname.substring(1);
						}
						at.datetime = System.currentTimeMillis();
						saveUser(at);						
					}
				}
				bundle.putString("at", friends);

				// 返回数据
				if (getActivity() != null) {
					// The extras are added to the activity's own launching Intent, and that Intent
					// is returned as the result.
					getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent().putExtras(bundle));
				}
				ScreenUtils.hideKeyboardForView(getActivity(), searchEditText);
				closePicker();
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titleRight: // 提交选择

				submitSelection();

				break;
			case R.id.titleLeft: // 关闭
				closePicker();
				break;
			default:
				break;
			}

		}

		@Override
		protected void closePicker() {
			if (null != selectedViews && selectedViews.size() > 0) {
				selectedViews.clear();
				selectedViews = null;
			}

			if (null != selectedUsers && selectedUsers.size() > 0) {
				selectedUsers.clear();
				selectedUsers = null;
			}

			if (getActivity() instanceof AtActivity) {
				((AtActivity) getActivity()).finish();
			}

		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			SectionHeaderHolder holder;
			if (convertView == null) {
				holder = new SectionHeaderHolder();
				convertView = layoutInflater.inflate(R.layout.fragment_choose_friends_item2, null);
				holder.letterText = (TextView) convertView.findViewById(R.id.nickname);
				convertView.setTag(holder);
			} else {
				holder = (SectionHeaderHolder) convertView.getTag();
			}
			// The header shows the item's full pinyin string, or "#" when it is empty. Grouping is
			// decided by getHeaderId.
			String headerString = getItem(position).getPinyin();
			if (StringUtils.isEmpty(headerString)) {
				holder.letterText.setText("#");
			} else {
				holder.letterText.setText(headerString);
			}
			return convertView;
		}

		class SectionHeaderHolder {
			TextView letterText;
		}

		@Override
		public long getHeaderId(int position) {
			// Rows are grouped by the character code of the first letter of their upper-cased
			// pinyin. For example, "zhang" gives 'Z', which is 90. A null item or null pinyin
			// gives group 0.
			return (getItem(position) == null  || getItem(position).getPinyin() == null) ? 0 : getItem(position).getPinyin().toUpperCase().charAt(0);
		}

		@Override
		public List<?> getSectionItems() {
			// The navigation bar takes its sections from the whole loaded list.
			return items;
		}

		@Override
		public String[] getSectionTitles() {
			return null;
		}

		@Override
		public void onStickyHeaderOffsetChanged(StickyListHeadersListView l,
				View header, int offset) {
			if (Build.VERSION.SDK_INT >= 11) {
				// View.setAlpha exists only from API 11. An offset of half the header's measured
				// height gives alpha 0.5, and an offset of 0 leaves it fully opaque.
				header.setAlpha(1 - offset / (float) header.getMeasuredHeight());
			}
		}

		private class FriendViewHolder {
			public SimpleDraweeView avatar;
			public TextView nicknameText;
			public CheckedTextView checkBox;
			public ImageView talentBadge;

			public FriendViewHolder(View view) {
				talentBadge = (ImageView) view
						.findViewById(R.id.icon_sina_v);
				avatar = (SimpleDraweeView) view
						.findViewById(R.id.icon);
				nicknameText = (TextView) view
						.findViewById(R.id.nickname);
				checkBox = (CheckedTextView) view
						.findViewById(R.id.item_check);
			}
		}
	}
	
	/**
	 * 保存@过的用户到本地数据库，已存在则更新时间
	 * @param user
	 * @return 始终返回-1
	 */
	private static int saveUser(POUserAt user) {
		// Users are looked up by nickname. An existing row only gets a new datetime and keeps its
		// other stored fields; otherwise the passed user is inserted. Errors are logged and
		// swallowed, and -1 is returned in every case.
		try {
			DbHelper<POUserAt> utilDB = new DbHelper<POUserAt>();
			POUserAt atUser = utilDB.findByColumn(POUserAt.class, "nickname", user.nickname);
			if (atUser != null) {
				atUser.datetime = System.currentTimeMillis();
				utilDB.update(atUser);
			} else {
				utilDB.insert(user);
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return -1;
	}	
	
	@Override
	public void finish() {
		if (isDialogStyle) {					
			ScreenUtils.hideKeyboard(this);
		}
		super.finish();		
		// Zero resources for both animations suppress the closing transition.
		overridePendingTransition(0, 0);
	}

}
