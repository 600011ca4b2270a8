/*
 * Builds the signed-in user's own tab: a title bar with a settings button and a draft-box button
 * with a count badge, above a one-page pager holding FragmentMyVideo. The draft count is refreshed
 * in three cases: on resume, on the "com.yixia.videoeditor.updatedraft.action" broadcast, and on
 * the observer value 7. Login and logout observer strings show or hide the pager; login also reads
 * the current suid and rebuilds the pager. An "openDraft" argument opens the draft box once from
 * onStart.
 */
package com.yixia.videoeditor.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.PODrafts;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.base.EventListener;
import com.yixia.videoeditor.ui.base.fragment.FragmentBase;
import com.yixia.videoeditor.ui.draft.DraftManager;
import com.yixia.videoeditor.ui.setting.SettingActivity;
import com.yixia.videoeditor.ui.upload.DraftActivity;
import com.yixia.videoeditor.ui.view.ContainerViewPager;
import com.yixia.videoeditor.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Observable;

public class FragmentMyTabs extends FragmentBase implements View.OnClickListener, EventListener {

	private String userId;
	private String nickName;
	private String weiboIcon;

	private FragmentMyVideo videoFragment;

	private View loadingView;

	private ContainerViewPager viewPager;

	private TabsAdapter adapter;

	private TextView draftCountView;
	private ImageView titleLeftView;
	private ImageView settingRedDot;
	
	/**
	 * Set just before the automatic open so later onStart calls skip it for this fragment
	 * instance.
	 */
	private boolean draftOpened = false;

	/**
	 * Registered on the application context, so it keeps receiving while the activity is in the
	 * background, until onDestroyView unregisters it. Each delivery recounts type-2 drafts.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent receiverIntent) {
			updateDraftCount(2);
		}
	};

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		draftCountView = (TextView) view.findViewById(R.id.draft_count);
		loadingView = view.findViewById(R.id.loading);
		viewPager = (ContainerViewPager) view.findViewById(R.id.viewpager);
		if (getArguments() != null) {
			userId = getArguments().getString("suid");
			nickName = getArguments().getString("nick");
			weiboIcon = getArguments().getString("weiboIcon");
			initTitleBar(view);
			showLoadedState();
		}
		IntentFilter intentFilter = new IntentFilter("com.yixia.videoeditor.updatedraft.action");
		getActivity().getApplicationContext().registerReceiver(receiver, intentFilter);
	}
	
	/**
	 * Also called after login with the fresh suid, which installs a new adapter each time.
	 */
	private void showLoadedState() {
		// 数据加载
		if (StringUtils.isNotEmpty(userId)) {
			loadingView.setVisibility(View.GONE);
			setupPager();
		}
	}

	
	/**
	 * Number of drafts DraftManager returns for the type, or 0 when it returns null.
	 */
	public int countDrafts(int type) {
		List<PODrafts> drafts = DraftManager.getDrafts(type);
		if (drafts != null) {
			return drafts.size();
		} else {
			return 0;
		}
	}

	/**
	 * When logged out, the badge is hidden and the draft button takes the black button color. When
	 * logged in, the badge shows the exact count for one or more drafts (3 drafts display "3") and
	 * hides at 0.
	 */
	public void updateDraftCount(int type) {
		if (!VideoApplication.isLoggedIn()) {
			draftCountView.setVisibility(View.GONE);
			titleRightView.setTextColor(getActivity().getResources().getColor(R.color.button_black_background));
			return;
		}
		if (draftCountView != null) {
			int count = countDrafts(type);
			if (count >= 1) {
				draftCountView.setVisibility(View.VISIBLE);
				draftCountView.setText("" + count);
			} else {
				draftCountView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * When VideoApplication.showSettingRedDot is set, this shows the dot if present and recolors
	 * the draft button. Otherwise it only hides the dot.
	 */
	public void updateSettingRedDot() {
		if (VideoApplication.showSettingRedDot) {
			if (settingRedDot != null) {
				settingRedDot.setVisibility(View.VISIBLE);
			}
			titleRightView.setTextColor(getActivity().getResources().getColor(R.color.button_black_background));

		}else if (settingRedDot != null) {
			settingRedDot.setVisibility(View.GONE);
		}
	}

	/**
	 * titleCenterText and titleRightView are not declared here and come from FragmentBase. The
	 * right view becomes the draft-box button and the left image opens settings.
	 */
	private void initTitleBar(View view) {
		titleBar = view.findViewById(R.id.my_title_layout);
		titleLeftView = (ImageView) titleBar.findViewById(R.id.titleLeft);
		titleLeftView.setOnClickListener(this);
		updateSettingRedDot();
		titleLeftView.setImageResource(R.drawable.setting_selector);
		titleCenterText.setText(R.string.bottom_my);
		titleRightView.setVisibility(View.VISIBLE);
		titleRightView.setText(R.string.draft_box);
		titleRightView.setTextColor(getResources().getColor(R.color.title_txt_color));
		titleRightView.setOnClickListener(this);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return LayoutInflater.from(getActivity()).inflate(R.layout.my_tabs, null);
	}


	private void setupPager() {
		// The adapter reports one page, the fragment for position 0.
		viewPager.setOffscreenPageLimit(3);
		// A new adapter is created on every call, which happens at view creation and after each
		// login.
		adapter = new TabsAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			Logger.error(e);
		} catch (IllegalAccessException e) {
			Logger.error(e);
		}
	}
	
	class TabsAdapter extends FragmentPagerAdapter {

		public TabsAdapter(final FragmentManager fm) {
			super(fm);
		}
		/**
		 * FragmentPagerAdapter calls this only when no child fragment is tagged for the position.
		 */
		@Override
		public Fragment getItem(final int position) {
			return getVideoFragment(position);
		}


		@Override
		public int getCount() {
			return 1;
		}
	}

	/**
	 * Creates FragmentMyVideo once and caches it in videoFragment. Any position other than 0
	 * yields null.
	 */
	private Fragment getVideoFragment(final int position) {
		Fragment fragment = null;
		switch (position) {
			case 0: {
				if (videoFragment == null) {
					videoFragment = new FragmentMyVideo();
					setFragmentArgs(videoFragment, position);
				}
				fragment = videoFragment;
			}
				break;
		}
		return fragment;
	}


	/**
	 * Child arguments: page index, profile suid and isMyTab=true, set before the child becomes
	 * active.
	 */
	private void setFragmentArgs(final Fragment fragment, final int position) {
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("suid", userId);
		args.putBoolean("isMyTab", true);
		fragment.setArguments(args);
	}

	@Override
	public void onDestroyView() {
		userId = null;
		nickName = null;
		loadingView = null;
		viewPager = null;
		adapter = null;
		getActivity().getApplicationContext().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	/**
	 * Starts DraftActivity only while attached and logged in. Otherwise a tap on the draft button
	 * does nothing.
	 */
	public void  openDraftBox(){
		if(getActivity() != null && isAdded() && VideoApplication.isLoggedIn()){
			Intent intent = new Intent(getActivity(),DraftActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(final View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.titleLeft:{
				if (settingRedDot!=null) {
					settingRedDot.setVisibility(View.GONE);
				}
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			}
			case R.id.titleRightTextView:
				openDraftBox();
				break;
			case R.id.login:
				((FragmentTabsActivity) getActivity()).startLogin();
				break;
		}
	}

	@Override
	public void onCustomEvent(int type, int code, Object data, String message) {
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null) {
			if (data.equals("login_success")) {
				userId = VideoApplication.getCurrentSuid();
				viewPager.setVisibility(View.VISIBLE);
				titleRightView.setTextColor(getActivity().getResources().getColor(R.color.text_color_selector));
				showLoadedState();
			} else if (data.equals("logout_succss")) {
				viewPager.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
			}
			else if(data.equals(7)){
				updateDraftCount(2);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		updateDraftCount(2);
	}

	@Override
	public void onStart() {
		super.onStart();
		if(getArguments() != null && getArguments().getBoolean("openDraft") && !draftOpened) {//草稿箱只自动打开一次
			draftOpened = true;
			openDraftBox();
		}
	}
}
