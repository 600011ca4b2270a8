/*
 * Shows one user's profile content in a pager, configured from the fragment arguments "suid",
 * "nick", "weiboIcon" and "focusWhich" that onViewCreated reads. When the suid is non-empty, the
 * loading view is hidden and a PageAdapter is installed on the child fragment manager. Its only
 * page is a FragmentMyVideo, created lazily and given the same suid. That child calls back into
 * saveUser and currentUser through getParentFragment. For the signed-in user's own page, the
 * profile it fetches is copied into the shared application user and persisted. The title bar views
 * are public fields so the child can pass them to its adapter while scrolling.
 */
package com.yixia.videoeditor.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.fragment.FragmentBase;
import com.yixia.videoeditor.ui.view.ContainerViewPager;
import com.yixia.videoeditor.utils.LoginUtils;
import com.yixia.videoeditor.utils.StringUtils;

public class FragmentMyPageTab extends FragmentBase implements View.OnClickListener {

	private String userId;
	private String nickName;
	private String weiboIcon;

	private FragmentMyVideo videoFragment;
	public FragmentTopic topicFragment;

	private View loadingView;

	private ContainerViewPager viewPager;

	private PageAdapter adapter;

	/**
	 * Page indexes matched in createFragment. VIDEO_TAG and LIKE_TAG both resolve to the same
	 * cached FragmentMyVideo instance.
	 */
	private final int VIDEO_TAG = 0;

	private final int LIKE_TAG = 1;

	private final int TOPIC_TAG = 2;

	// 页数
	private final static int POSITIONS = 1;

	/**
	 * Last profile passed to saveUser. For the signed-in user it is replaced by the
	 * application-wide user object. currentUser returns this field only for other users.
	 */
	private POUser user;

	private TextView titleLeft;
	public View titleLayout;
	public TextView titleText;
	public View titleLine;

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadingView = view.findViewById(R.id.loading);
		viewPager = (ContainerViewPager) view.findViewById(R.id.viewpager);
		if (getArguments() != null) {
			userId = getArguments().getString("suid");
			nickName = getArguments().getString("nick");
			weiboIcon = getArguments().getString("weiboIcon");
			focusIndex = getArguments().getInt("focusWhich");
			initTitleBar(view);
			showLoadedState();
		}
	}

	/**
	 * Only when StringUtils.isNotEmpty accepts userId is the loading view hidden and the pager
	 * built. Otherwise the loading view stays visible and the pager has no adapter.
	 */
	private void showLoadedState() {
		// 数据加载
		if (StringUtils.isNotEmpty(userId)) {
			loadingView.setVisibility(View.GONE);
			setupPager(focusIndex);
		}
	}

	/**
	 * Looks up the title views inside my_title_layout and keeps them in public fields, which
	 * FragmentMyVideo.onScroll hands to its adapter. The left view is wired to this fragment's
	 * onClick.
	 */
	private void initTitleBar(View view) {
		titleLayout = view.findViewById(R.id.my_title_layout);
		titleLeft = (TextView) titleLayout.findViewById(R.id.titleLeft);
		titleText = (TextView) titleLayout.findViewById(R.id.titleText);
		titleLine = titleLayout.findViewById(R.id.title_line);
		titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		titleLeft.setOnClickListener(this);
		titleText.setVisibility(View.VISIBLE);
		titleText.setTextColor(getResources().getColor(R.color.title_txt_color));
		titleText.setText(R.string.my_page);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflates my_tabs with a null parent, so layout params declared on the root element are
		// not applied.
		return LayoutInflater.from(getActivity()).inflate(R.layout.my_tabs, null);
	}

	/**
	 * FragmentMyVideo.fetchPage calls this with the profile the server returned. For someone
	 * else's page it only records the object. For the signed-in user it copies the displayed
	 * fields onto VideoApplication.getUser(), then points this.user at that shared object. Each
	 * field is then persisted under the USERINFO group through LoginUtils.saveValue.
	 */
	protected void saveUser(final POUser user) {
		this.user = user;
		if (isSelf()) {
			VideoApplication.getUser().nickname = user.nickname;
			VideoApplication.getUser().gender = user.gender;
			VideoApplication.getUser().desc = user.desc;
			VideoApplication.getUser().icon = user.icon;
			VideoApplication.getUser().bigIcon = user.bigIcon;
			VideoApplication.getUser().topic_num = user.topic_num;
			VideoApplication.getUser().gold = user.gold;
			VideoApplication.getUser().topic_num = user.topic_num;
			VideoApplication.getUser().followTopicCnt = user.followTopicCnt;
			VideoApplication.getUser().event_cnt_fans = user.event_cnt_fans;
			VideoApplication.getUser().event_cnt_follow = user.event_cnt_follow;
			VideoApplication.getUser().media_cnt_forward = user.media_cnt_forward;
			VideoApplication.getUser().liked_video = user.liked_video;
			VideoApplication.getUser().media_cnt_total = user.media_cnt_total;
			VideoApplication.getUser().talent_v = user.talent_v;
			VideoApplication.getUser().talent_name = user.talent_name;
			VideoApplication.getUser().weibovReason = user.weibovReason;
			VideoApplication.getUser().goldOpen = user.goldOpen;
			// vmoveOpen is copied only when LoginUtils.hasSavedValue returns false for this key
			// and the incoming value. In the other case the in-memory flag is kept, and that kept
			// value is what gets written below.
			if(!LoginUtils.hasSavedValue(getActivity(), POUser.TOKEN.USERINFO.toString(),
					POUser.TOKEN.VMOVEOPEN.toString(), user.vmoveOpen)){
				VideoApplication.getUser().vmoveOpen = user.vmoveOpen;
			}

			// 更新用户信息 登录状态用一个字段控制，这里只需要保存其他信息

			this.user = VideoApplication.getUser();
			// Every persisted value is read back from the shared user rather than the argument.
			// What is stored therefore matches what was just copied, or kept in the case of
			// vmoveOpen.
			LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.ICON_YIXIA.toString(),
					VideoApplication.getUser().icon);
			LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.ICON_BIG_YIXIA.toString(),
					VideoApplication.getUser().bigIcon);
			LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.NICK_YIXIA.toString(),
					VideoApplication.getUser().nickname);
			LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.GENDER.toString(),
					VideoApplication.getUser().gender);
			LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.USER_DESC.toString(),
					VideoApplication.getUser().desc);
			LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.TOPIC_CNT.toString(),
					VideoApplication.getUser().topic_num);
			LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.FANS_CNT.toString(),
					VideoApplication.getUser().event_cnt_fans);
			LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.FOLLOW_CNT.toString(),
					VideoApplication.getUser().event_cnt_follow);
			LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.LIKE_CNT.toString(),
					VideoApplication.getUser().liked_video);
			LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.FORWARD_CNT.toString(),
					VideoApplication.getUser().media_cnt_forward);
			LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.MEDIA_CNT.toString(),
					VideoApplication.getUser().media_cnt_total);
			LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.TALENT_NAME.toString(),
					VideoApplication.getUser().talent_name);
			LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.TALENT_V.toString(),
					VideoApplication.getUser().talent_v);
			LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.WEIBOREASON.toString(),
					VideoApplication.getUser().weibovReason);
			LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.GOLDOPEN.toString(),
					VideoApplication.getUser().goldOpen);
			LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.VMOVEOPEN.toString(),
					VideoApplication.getUser().vmoveOpen);
			LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.TOPIC_CNT.toString(),
					VideoApplication.getUser().topic_num);
			LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.FOLLOWTOPIC_CNT.toString(),
					VideoApplication.getUser().followTopicCnt);
		}
	}

	/**
	 * True only when userId is non-empty and equals VideoApplication.getSuid(). After
	 * onDestroyView nulls userId, this returns false.
	 */
	protected boolean isSelf() {
		if (StringUtils.isNotEmpty(userId)) {
			return userId.equals(VideoApplication.getSuid());
		} else {
			return false;
		}
	}

	/**
	 * For one's own page this returns the live application user. Otherwise it returns the last
	 * profile saved by saveUser, which stays null until a fetch supplies one.
	 */
	protected POUser currentUser() {
		return isSelf() ? VideoApplication.getUser() : user;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * Offscreen limit 3 keeps neighbouring pages alive, but the adapter reports only POSITIONS
	 * pages. ViewPager clamps the current item to the page count, so a focusWhich of 2 with one
	 * page lands on page 0.
	 */
	private void setupPager(final int focusIndex) {
		viewPager.setOffscreenPageLimit(3);
		adapter = new PageAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(focusIndex);
	}

	/**
	 * Page requested by the "focusWhich" argument. showLoadedState passes it to setupPager.
	 */
	int focusIndex;

	/**
	 * FragmentPagerAdapter calls getItem only when the child fragment manager holds no fragment
	 * tagged for that position. A getCount of POSITIONS limits the pager to position 0.
	 */
	class PageAdapter extends FragmentPagerAdapter {

		public PageAdapter(final FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(final int position) {
			return createFragment(position);
		}

		@Override
		public int getCount() {
			return POSITIONS;
		}
	}

	/**
	 * Maps a page index to its fragment and returns null for any index outside 0 to 2. The
	 * "position" argument a FragmentMyVideo receives is the index that first created it.
	 */
	private Fragment createFragment(final int position) {
		Fragment fragment = null;
		switch (position) {
			case VIDEO_TAG:
				fragment = getVideoFragment(position);
				break;
			case LIKE_TAG:
				fragment = getVideoFragment(position);
				break;
			case TOPIC_TAG:
				fragment = getTopicFragment(position);
				break;
		}
		return fragment;
	}

	private Fragment getVideoFragment(final int position) {
		if (videoFragment == null) {
			videoFragment = new FragmentMyVideo();
			setFragmentArgs(videoFragment, position);
		}
		return videoFragment;
	}

	private Fragment getTopicFragment(final int position) {
		if (topicFragment == null) {
			topicFragment = new FragmentTopic();
			setFragmentArgs(topicFragment, position);
		}
		return topicFragment;
	}

	/**
	 * Gives the child its page index, the profile suid and isMyTab=true. FragmentMyVideo reads
	 * "position" to select its tab. This must run before the child becomes active, because
	 * Fragment.setArguments rejects an active fragment.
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
		// Drops view and argument references but keeps videoFragment and topicFragment, so a
		// recreated pager reuses the same child instances.
		userId = null;
		nickName = null;
		loadingView = null;
		viewPager = null;
		adapter = null;
		super.onDestroyView();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 101 returning result 102 makes the video page clear its list and reload. This
		// relies on the pager having already created videoFragment.
		if (requestCode == 101 && resultCode == 102) {
			videoFragment.checkNetwork();
		}
	}

	@Override
	public void onClick(final View v) {
		NBSEventTrace.onClickEvent(v);
		// Only the title's left view is handled, and it calls goBack.
		switch (v.getId()) {
			case R.id.titleLeft:
				goBack();
				break;
		}
	}
}
