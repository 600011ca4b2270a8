/*
 * Lets the user pick people to mention and hands back a string of "@nickname " entries. AtActivity
 * sets its theme from the "style" extra (or a default style) and hosts ChooseFriendsFragment. The
 * fragment loads the friend list from a cache or the server, shows it with sticky pinyin headers,
 * and filters it as the user types. Tapping a row flips its isChecked flag, copies that flag to
 * same-named friends, and tracks the user in selectedUsers. Confirming joins the selected users
 * into one string, saves each user to the database, and returns the string under "at" with
 * RESULT_OK.
 */
package com.yixia.videoeditor.recorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.ChannelApi2;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.CacheCleaner;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POUserAt;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.fragment.FragmentStickyListFilterSearch;
import com.yixia.videoeditor.ui.widget.stickylistheader.NavigationBarView;
import com.yixia.videoeditor.ui.widget.stickylistheader.StickyListHeadersListView;
import com.yixia.videoeditor.ui.widget.stickylistheader.WrapperView;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择好友页面
 */
public class AtActivity extends SingleFragmentActivity {

	/**
	 * Set only when the caller supplies its own style; finish() reads it to decide whether to hide
	 * the soft keyboard.
	 */
	private boolean styleApplied = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSlideable(false);

		// 是否进行setTheme
		final Intent intent = getIntent();
		if (intent != null) {
			// -1 means the extra is absent; any non-negative value is used directly as a style
			// resource id.
			final int changeStyle = intent.getIntExtra("style", -1);
			if (changeStyle > -1) {
				setTheme(changeStyle);
				styleApplied = true;
			} else {
				setTheme(R.style.ActivityDialog);
			}
		} else {
			setTheme(R.style.ActivityDialog);
		}

		// The theme is set before super.onCreate so it applies to the views the base class
		// creates.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Fragment createFragment() {
		return new ChooseFriendsFragment();
	}

	public static final class ChooseFriendsFragment extends FragmentStickyListFilterSearch<POUserAt> implements OnClickListener, OnItemClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {

		private List<POUserAt> pendingFriends = new ArrayList<POUserAt>();
		/**
		 * Holds the full list from loadData; syncChecked copies check state onto it and
		 * getSections returns it.
		 */
		private List<POUserAt> friends = new ArrayList<POUserAt>();
		/**
		 * Users in the order they were chosen; confirmSelection joins them into the result string.
		 */
		private ArrayList<POUserAt> selectedUsers = new ArrayList<POUserAt>();
		/**
		 * Chip views for chosen users, keyed by suid and filled the first time a user is selected.
		 */
		private HashMap<String, RelativeLayout> selectedViews = new HashMap<String, RelativeLayout>();
		private RelativeLayout selectedItemView;
		private NavigationBarView navigationBar;
		private TextView overView;
		private TextView cancelButton;
		/** Where the next page of the at-user list starts; empty asks for the first. */
		private String lastId = "";

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			View contentView = inflater.inflate(R.layout.fragment_choose_friends, container, false);
			return contentView;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			cancelButton = (TextView) view.findViewById(R.id.input_cancel_button);
			// Clearing the search text resets the filter, and the button hides itself until it is
			// needed again.
			cancelButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
					searchInput.setText("");
				}
			});
			titleLeftText.setText(R.string.dialog_cancel);
			titleLeftText.setCompoundDrawables(null, null, null, null);
			titleText.setText(R.string.selector_friend_textview);
			titleRightIcon.setVisibility(View.VISIBLE);
			titleRightIcon.setImageResource(R.drawable.at_ok_selector);
			view.findViewById(R.id.titleRight).setOnClickListener(this);
			view.findViewById(R.id.titleLeft).setOnClickListener(this);
			listView.setOnItemClickListener(this);

			navigationBar = (NavigationBarView) view.findViewById(R.id.navigationBar);
			overView = (TextView) view.findViewById(R.id.overView);
			// Connects the side navigation bar and its overlay text to the list.
			listView.setNavigationModule(navigationBar, overView);
			listView.setOnStickyHeaderOffsetChangedListener(ChooseFriendsFragment.this);
			listView.setDrawingListUnderStickyHeader(true);
			listView.setAreHeadersSticky(true);

			// Starts the first load through refresh(), which leads to loadData.
			onStartLoading();
		}

		@Override
		public List<POUserAt> filterItems(List<POUserAt> data, CharSequence constraint) {
			int count = data.size();
			ArrayList<POUserAt> nArrayList = new ArrayList<POUserAt>(count);
			String filterableString = "";
			if (constraint == null) {
				filterableString = "";
			} else {
				filterableString = constraint.toString();
			}
			for (int i = 0; i < count; i++) {
				final POUserAt value = data.get(i);
				if (StringUtils.find(value.nickname, filterableString) && !nArrayList.contains(value)) {
					nArrayList.add(value);
				}
			}
			if (nArrayList.isEmpty()) {
				// 当找不到关键字时，直接添加关键字来让用户确定
				POUserAt nPOUserAt = new POUserAt();
				nPOUserAt.nickname = "" + constraint;
				nArrayList.add(nPOUserAt);
			}
			return nArrayList;
		}

		@Override
		protected void onLoadResult(List<POUserAt> data, String error) {
			super.onLoadResult(data, error);
		}

		protected void onStartLoading() {
			refresh();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected List<POUserAt> loadData() throws Exception {

			// 先读取缓存的好友列表
			friends = (List<POUserAt>) CacheCleaner.readObject(getSafeContext(), "friends");
			// The server is asked only when the cache is missing or empty, using lastId and
			// pageSize.
			if (friends == null || friends.size() == 0) {
				// 缓存为空时从服务器获取
				friends = ChannelApi2.loadAtUsers(getSafeContext(), lastId, pageSize);
			}
			return friends;
		}

		@Override
		public int getViewTypeCount() {
			// getItemViewType returns item.type, so every item's type must be 0, 1 or 2 for the
			// adapter to accept it.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			int viewType = super.getItemViewType(position);
			// If reading the item throws, the type from the superclass is kept.
			try {
				POUserAt entry = getItem(position);
				viewType = entry.type;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return viewType;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final POUserAt item = getItem(position);
			int viewType = 0;
			try {
				viewType = item.type;

			} catch (Exception e) {
				e.printStackTrace();
			}

			ItemHolder holder;
			View v = convertView;
			if (v == null) {
				v = inflater.inflate(R.layout.fragment_choose_friends_item, null);
				holder = new ItemHolder(v);
				v.setTag(holder);
			} else {
				holder = (ItemHolder) v.getTag();
			}
			// The item is stored on the row under R.id.data so refreshVisibleChecks can read it
			// back without knowing the position.
			v.setTag(R.id.data, item);
			v.setVisibility(View.VISIBLE);

			holder.nickname.setText(item.nickname);
			// The nickname's selected state follows the checkbox so both show the same choice.
			holder.nickname.setSelected(item.isChecked);
			// An empty icon falls back to the bundled default avatar.
			if (StringUtils.isEmpty(item.icon)) {
				ImageLoader.display(holder.avatar, ImageLoader.getResourceUri(R.drawable.head_72));
			} else {
				ImageLoader.display(holder.avatar, ImageLoader.getUri(item.icon));
			}
			holder.checkBox.setChecked(item.isChecked);


			VerifiedBadgeUtils.setVerifiedIcon(holder.verifiedIcon, item.talent_v, item.v);

			return v;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			toggleSelection(position);
			DeviceUtils.hideSoftInput(getActivity(), searchInput);
		}

		/**
		 * Copies dest's check state onto every cached friend whose nickname matches it, ignoring
		 * case, so the same person stays checked whether the list is filtered or not. For example,
		 * checking "Ann" also checks a cached "ann".
		 */
		private void syncChecked(POUserAt dest) {
			if (friends != null && friends.size() > 0) {
				for (POUserAt ps : friends) {
					if (StringUtils.isNotEmpty(ps.nickname) && ps.nickname.equalsIgnoreCase(dest.nickname)) {
						ps.isChecked = dest.isChecked;
					}
				}

			}
		}

		/**
		 * Updates the checkboxes of the rows on screen without rebuilding the adapter. The first
		 * and last positions are both visible, hence the <=: with first 3 and last 7, count is 4
		 * and indices 0 to 4 cover five rows. Rows inside a sticky-header WrapperView are
		 * unwrapped first, and rows of type 1 or 2 are left alone.
		 */
		private void refreshVisibleChecks() {
			int first = listView.getFirstVisiblePosition();
			int count = listView.getLastVisiblePosition() - first;
			for (int i = 0; i <= count; i++) {
				View view = listView.getListChildAt(i);
				if (view != null) {
					if (view instanceof WrapperView) {
						view = ((WrapperView) view).getItem();
					}
					final Object tag = view.getTag();
					ItemHolder holder = null;
					if (tag instanceof ItemHolder) {
						holder = (ItemHolder) tag;
					}
					POUserAt item = (POUserAt) view.getTag(R.id.data);
					if (holder != null && item != null && item.type != 1 && item.type != 2) {
						holder.nickname.setSelected(item.isChecked);
						holder.checkBox.setChecked(item.isChecked);
					}
				}
			}
		}

		/**
		 * Flips isChecked for any item, but only type 0 users are synced, redrawn and tracked. A
		 * user already in selectedUsers is removed. Otherwise a new chip view is inflated, stored
		 * under the user's suid, and the user is added.
		 */
		private void toggleSelection(Integer position) {
			final POUserAt user = getItem(position);
			if (user != null) {
				user.isChecked = !user.isChecked;
				if (user.type == 0) {
					syncChecked(user);
					refreshVisibleChecks();
					if (selectedUsers != null && selectedUsers.contains(user)) {
						selectedUsers.remove(user);
					} else if (selectedViews != null && selectedViews.containsKey(user)) {
						selectedUsers.add(user);
					} else {
						selectedItemView = (RelativeLayout) inflater.inflate(R.layout.fragment_choose_friends_item3, null);
						selectedItemView.setTag(position);
						// Tapping a chip removes and unchecks its user and syncs the friend list.
						// notifyDataSetChanged then redraws every row, not just the visible ones.
						selectedItemView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								selectedUsers.remove(user);
								user.isChecked = false;
								syncChecked(user);
								notifyDataSetChanged();
							}
						});
						LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						// A 6dp right margin spaces the chips apart.
						llLp.rightMargin = DensityUtils.dp2px(getActivity(), 6.0F);
						selectedItemView.setLayoutParams(llLp);
						selectedUsers.add(user);
						selectedViews.put(user.suid, selectedItemView);
						if (StringUtils.isEmpty(user.icon)) {
							ImageLoader.display((SimpleDraweeView) selectedItemView.findViewById(R.id.icon), ImageLoader.getResourceUri(R.drawable.head_72));
						} else {
							ImageLoader.display((SimpleDraweeView) selectedItemView.findViewById(R.id.icon), ImageLoader.getUri(user.icon));
						}
						VerifiedBadgeUtils.setVerifiedIcon((ImageView) selectedItemView.findViewById(R.id.icon_sina_v), user.talent_v, user.v);
					}
				}
			}
		}

		private void confirmSelection() {
			if (selectedUsers != null) {
				Bundle bundle = new Bundle();
				String at = "";
				for (POUserAt u : selectedUsers) {
					if (u != null) {
						String f = ("@" + u.nickname + " ").replace("@@", "@").replace("@ @", "@");
						if (u.nickname.startsWith("@") && u.nickname.length() > 1) {
							u.nickname = u.nickname.substring(1);
						}
						at += f;
						u.datetime = System.currentTimeMillis();
						saveUserAt(u);
					}
				}
				bundle.putString("at", at);
				if (getActivity() != null) {
					// The result reuses the intent that started this activity, with "at" added to
					// its extras.
					getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent().putExtras(bundle));
				}
				DeviceUtils.hideSoftInput(getActivity(), searchInput);
				dismiss();
			}
		}

		private class ItemHolder {

			public ImageView verifiedIcon;

			public SimpleDraweeView avatar;

			public TextView nickname;

			public CheckedTextView checkBox;

			public ItemHolder(View view) {
				this.verifiedIcon = (ImageView) view.findViewById(R.id.icon_sina_v);
				this.avatar = (SimpleDraweeView) view.findViewById(R.id.icon);
				this.nickname = (TextView) view.findViewById(R.id.nickname);
				this.checkBox = (CheckedTextView) view.findViewById(R.id.item_check);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The left title button closes the screen without setting a result, and the right one
			// confirms.
			case R.id.titleLeft:
				dismiss();
				break;
			case R.id.titleRight:
				confirmSelection();
				break;
			}
		}

		/**
		 * Empties and nulls the two collections only when they hold entries, then finishes the
		 * host if it is an AtActivity.
		 */
		protected void dismiss() {
			if (selectedViews != null && selectedViews.size() > 0) {
				selectedViews.clear();
				selectedViews = null;
			}
			if (selectedUsers != null && selectedUsers.size() > 0) {
				selectedUsers.clear();
				selectedUsers = null;
			}

			if (getActivity() instanceof AtActivity) {
				((AtActivity) getActivity()).finish();
			}
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			PinyinHeaderHolder holder;
			if (convertView == null) {
				holder = new PinyinHeaderHolder();
				convertView = inflater.inflate(R.layout.fragment_choose_friends_item2, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.nickname);
				convertView.setTag(holder);
			} else {
				holder = (PinyinHeaderHolder) convertView.getTag();
			}

			// The header shows the item's pinyin, or "#" when the pinyin is empty.
			final String pinyin = getItem(position).getPinyin();

			if (StringUtils.isEmpty(pinyin)) {
				holder.titleView.setText("#");
			} else {
				holder.titleView.setText(pinyin);
			}
			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			// Groups rows by the upper-cased first character of the pinyin, returned as its char
			// code. For example, "zhang" gives 'Z', which is 90. Items without pinyin all share id
			// 0, which matches the "#" header.
			if (getItem(position) != null && !StringUtils.isEmpty(getItem(position).getPinyin())) {
				return getItem(position).getPinyin().toUpperCase().charAt(0);
			}

			return 0;
		}

		public List<?> getSections() {
			return friends;
		}

		public String[] getSectionIndexTitles() {
			return null;
		}

		@Override
		public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Fades the header as its offset grows: alpha is 1 minus offset over height, so an
				// offset of 20 on a 40px header gives 0.5. setAlpha needs API 11 or higher, hence
				// the version check.
				header.setAlpha(1 - (offset / (float) header.getMeasuredHeight()));
			}
		}

		class PinyinHeaderHolder {
			TextView titleView;
		}
	}

	/**
	 * Looks up a stored record by nickname. If one exists, only its datetime is refreshed and
	 * written back; otherwise the item is inserted. Exceptions are logged and swallowed, so one
	 * failed save does not stop the confirm loop.
	 */
	private static int saveUserAt(POUserAt item) {
		try {
			DbHelper helper = new DbHelper<POUserAt>();
			POUserAt record = (POUserAt) helper.query(POUserAt.class, "nickname", item.nickname);
			if (record != null) {
				// update
				record.datetime = System.currentTimeMillis();
				helper.update(record);
			} else {
				// insert
				helper.create(item);
			}
		} catch (Exception e) {
			Logger2.error(e);
		}
		return -1;
	}

	@Override
	public void finish() {
		// The keyboard is hidden only for caller-styled screens.
		if (styleApplied) {
			DeviceUtils.hideSoftInput(this);
		}

		super.finish();
		// A 0,0 transition after super.finish() turns off the exit animation.
		overridePendingTransition(0, 0);
	}
}
