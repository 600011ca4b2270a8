/*
 * Hosts a profile in a three-page ViewPager: two FragmentMy pages (0 and 1) and FragmentMyReward
 * (2). The public mUser and mViewPager are shared state that child pages read directly for their
 * headers and for switching pages. Child fragments are found through the tag that
 * FragmentPagerAdapter gives them, and activity results, upload notifications, back presses and
 * visibility changes are forwarded to them.
 */
package com.yixia.vine.ui.my;

import com.yixia.videoeditor.my.ui.FragmentMy;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POUser;
import com.yixia.vine.preference.PreferenceUtils;
import com.yixia.vine.ui.base.fragment.FragmentBase;
import com.yixia.vine.utils.IsUtils;
import com.yixia.vine.utils.StringUtils;

public class FragmentMyTabs extends FragmentBase {
	
	/**
	 * Read by each child's header code; while it is null, FragmentMyReward leaves its header
	 * unfilled.
	 */
	public POUser mUser;
	
	private String nick;
	
	public static Fragment instantiation(String suid) {
		FragmentMyTabs fragment = new FragmentMyTabs();
		Bundle data = new Bundle();
		data.putString("suid", suid);
		fragment.setArguments(data);
        return fragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_tabs, container, false);
	}

	private View loadingView;
	/**
	 * hasVideo takes priority and shows the pager; otherwise the loading view replaces the pager
	 * only when the user was fetched. When both are false, nothing changes.
	 */
	public void updateState(boolean hasVideo, boolean getUserSuccessed) {
		if (hasVideo) {
			if (mViewPager != null) {
				mViewPager.setVisibility(View.VISIBLE);
			}
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
		} else if (getUserSuccessed) {
			if (mViewPager != null) {
				mViewPager.setVisibility(View.GONE);
			}
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public ViewPager mViewPager;
	public static final String SAVE_POSITION_SELECTION = "save_position_selection_fragment_my";
	public static final String SAVE_POSITION_SCROLL_TOP = "save_position_scroll_top_fragment_my";
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
		// A limit of 3 keeps all three pages alive, so getCurrentFragment can find any of them by
		// tag, and onUploadSuccessed can reach all of them.
		mViewPager.setOffscreenPageLimit(3);
		if (getArguments() != null) {
			nick = getArguments().getString("nick");
			this.mSuid = getArguments().getString("suid");
		}
		//清空记录坐标
		PreferenceUtils.putInt(SAVE_POSITION_SELECTION, 0);
		PreferenceUtils.putInt(SAVE_POSITION_SCROLL_TOP, 0);
		initPageAdapter();
	}
	
	protected void initPageAdapter() {
		if (mViewPager != null) {
			mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

				@Override
				public Fragment getItem(int position) {
					return FragmentMyTabs.this.getItem(position);
				}

				@Override
				public int getCount() {
					// Must match the cases in getItem; any other position would yield a null
					// fragment.
					return 3;
				}
			});
		}
	}

	/**
	 * instantiation stores only suid, so nick is null when this fragment is created that way, and
	 * isMyProfile then depends on suid alone.
	 */
	protected Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
			case 0:
				fragment = FragmentMy.instantiation(this.isMyProfile(), position, this.mSuid, nick);
				break;
			case 1:
				fragment = FragmentMy.instantiation(this.isMyProfile(), position, this.mSuid, nick);
				break;
			case 2:
				fragment = FragmentMyReward.instantiation(this.mSuid, nick);
				break;
		}
		return fragment;
	}
	
	private boolean isMyProfile() {
    	return IsUtils.equals(mSuid, VineApplication.getUserSuid()) && StringUtils.isEmpty(nick);
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the page currently shown receives the result, before this fragment's own handling.
		if (mViewPager != null) {
			 Fragment fragment = getCurrentFragment(mViewPager.getCurrentItem());
			 if (fragment != null) {
				 fragment.onActivityResult(requestCode, resultCode, data);
			 }
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onUploadSuccessed(int type, String url) {
		Logger.d("[FragmentMyTabs] onUploadSuccessed");
		// Index 2 is cast to FragmentMyReward and indexes 0 and 1 to FragmentMy, matching getItem.
		// Pages not yet created are not found by tag and are skipped.
		for (int i = 0; i < 3; i++) {
			if (i == 2) {
				FragmentMyReward fragment = (FragmentMyReward) getCurrentFragment(i);
				if (fragment != null) {
					fragment.onUploadSuccessed(type, url);
				}
			} else {
				Logger.e("getCurrentFragment mViewPager:" + mViewPager);
				FragmentMy fragment = (FragmentMy) getCurrentFragment(i);
				if (fragment != null) {
					fragment.onUploadSuccessed(type, url);
				}
			}
		}
	}

	public boolean onBackPressed() {
		if (mViewPager != null) {
			// pages 0 and 1 are the program's FragmentMy, not a vine FragmentBase
			Fragment fragment = getCurrentFragment(mViewPager.getCurrentItem());
			if (fragment instanceof FragmentBase && ((FragmentBase) fragment).onBackPressed()) {
				return true; 
			}
		}
		return super.onBackPressed();
	}
	
	/**
	 * mViewPager must already be set, because its id is used both in logging and in the tag; an
	 * unknown tag returns null.
	 */
	public Fragment getCurrentFragment(int position) {
		Logger.d("[FragmentMyTabs] position:" + position);
		Logger.d("[FragmentMyTabs] viewId:" + mViewPager.getId());
		String tag = null;
		try {
			tag = makeFragmentName(mViewPager.getId(), position);
		} catch (Exception e) {
			Logger.e(e);
		}
		return getChildFragmentManager().findFragmentByTag(tag);
	}

	 /**
	  * Rebuilds the tag format FragmentPagerAdapter uses for its pages; for a pager id of 100 and
	  * index 2 it gives "android:switcher:100:2".
	  */
	 private String makeFragmentName(int viewId, int index) {
		return "android:switcher:" + viewId + ":" + index;
	 }

	 @Override
	 public void setUserVisibleHint(boolean isVisibleToUser) {
	  super.setUserVisibleHint(isVisibleToUser);
	  if (mViewPager != null) {
		   Fragment fragment = getCurrentFragment(mViewPager.getCurrentItem());
		   if (fragment instanceof FragmentBase) {
			    ((FragmentBase) fragment).onParentVisibleChanged(isVisibleToUser);
		   }
	  }
	 }

}
