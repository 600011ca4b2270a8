/*
 * Shows a user's profile page: a header with avatar, cover, nickname, area, intro, follow/fan
 * counts and tab buttons, above a paged list of that user's videos. mLoadVideoType picks the list:
 * 0 loads shot videos and 1 loads forwarded videos. The base list class calls onPaged for each
 * page and then onComplate. The profile user fetched on page one is kept in the parent
 * FragmentMyTabs as mUser, and onComplateFill and updateAllCount read it from there to fill the
 * header. The page counts as the viewer's own profile only when mSuid matches the logged-in suid
 * and no nick was passed. In that case the avatar and cover can be changed through dialogs that
 * launch the camera or gallery via the host activity, and each shot video gets a delete button.
 */
package com.yixia.vine.ui.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.UserAPI;
import com.yixia.vine.api.result.UserResult;
import com.yixia.vine.db.DbHelper;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POChannel;
import com.yixia.vine.po.PODrafts;
import com.yixia.vine.po.POUser;
import com.yixia.vine.po.Remind;
import com.yixia.vine.preference.PreferenceUtils;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.ui.base.IObserver;
import com.yixia.vine.ui.feed.FragmentVideoList;
import com.yixia.vine.ui.helper.ChannelHelper;
import com.yixia.vine.ui.helper.RelationHelper;
import com.yixia.vine.ui.record.MediaRecorderActivity;
import com.yixia.videoeditor.setting.ui.SettingActivity;
import com.yixia.vine.ui.view.CircleImageView;
import com.yixia.vine.ui.view.listview.MyImageListView;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.FeedUtils;
import com.yixia.vine.utils.IsUtils;
import com.yixia.vine.utils.SelectIcoDialog;
import com.yixia.vine.utils.SelectPicDialog;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;
import com.yixia.vine.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

/**
 * Acts as the list fragment for one profile tab, as the IObserver for relation and notification
 * updates, and as the pull-to-refresh listener of its MyImageListView header.
 */
public class FragmentMy extends FragmentVideoList<POChannel> implements IObserver,MyImageListView.MyImageListViewFreshListener {
	public static final int NONE = 0;
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果

	/**
	 * Crop-type codes written by the gallery choices, paired with PHOTOICON and COVER, which the
	 * icon/cover clicks and camera choices write.
	 */
	public static final int ICON_ALBUM = 5;
	public static final int COVER_ALBUM = 6;
	public static final int ICON_SOURCE_TYPE_CAMERA = 0;
	public static final int ICON_SOURCE_TYPE_ALBUM = 1;
	public static final int COVER_SOURCE_TYPE_PERVIEW = 2;

	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int PHOTOICON = 11;
	public static final int COVER = 41;
	/**
	 * Target size used by checkIconSize; a bitmap of exactly 254x254 is returned as is.
	 */
	public static final int SMALL_ICON_WIDTH = 254;
	public static final int SMALL_ICON_HEIGHT = 254;

	/**
	 * Comes from the "position" argument and matches the parent pager page: 0 shot videos, 1
	 * forwarded, 2 the liked tab used by the footer, check-state and reward logic.
	 */
	protected int mLoadVideoType = 0;
	/**
	 * Records whether draft is currently a list header, so updateDrafts adds or removes it only
	 * once.
	 */
	private boolean mAddedDraftView;
	protected View mHeadLayout;
	protected RadioGroup mainRadio;
	protected RadioButton videoCount;
	protected RadioButton goodCount;
	protected RadioButton forwardCount;

	protected View user_info_layout;
	private View listContent;
	private TextView follow, intro, fans, area, nickname;
	private ImageView cover;
	private Bitmap photo = null;
	private CircleImageView icon;
	private ImageView sinaV;
	private TextView relation;
	private FeedUtils utils;

	private int headerHeight;
	private String nick;
	/**
	 * Last result from onPaged; reward reads its header to persist the liked count.
	 */
	private UserResult mUserResult;

	public SelectPicDialog mMenuFile;
	public SelectIcoDialog mDialogFile;

	private int cropType;
	private int isType;

	private TextView draft;
	private View mTips;

	/**
	 * Puts suid, nick and position into the arguments, which onViewCreateComplete reads back; any
	 * non-empty nick makes isMyProfile false even for the logged-in suid.
	 */
	public static FragmentMy instantiation(boolean showUploader, int position,
			String suid, String nick) {
		FragmentMy f = new FragmentMy();
		Bundle args = new Bundle();
		args.putString("suid", suid);
		args.putString("nick", nick);
		args.putInt("position", position);
		f.setArguments(args);
		return f;
	}

	/**
	 * Sets no arguments, so onViewCreateComplete leaves mLoadVideoType at 0 and nick null.
	 */
	public static FragmentMy instantiation() {
		FragmentMy f = new FragmentMy();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment framework attaches the returned
		// view itself.
		return inflater.inflate(R.layout.fragment_main_my, container, false);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// Header setup runs after the base handling of the view, because it uses inherited fields
		// such as mListView, titleLeft and mImageFetcher.
		onViewCreateComplete(v);
	}

	protected void onViewCreateComplete(View v) {
		if (this.getArguments() != null) {
			mLoadVideoType = getArguments().getInt("position");
			nick = getArguments().getString("nick");
			mSuid = getArguments().getString("suid");
			recommendIndex = -100;
		}
		listContent = v.findViewById(R.id.listview_layout);
		// Inflated without a parent and passed to MyImageListView.initHeadView, which puts it at
		// the top of the list.
		mHeadLayout = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.my_list_header, null);
		headerHeight = mHeadLayout.getMeasuredHeight();
		cover = (ImageView) mHeadLayout.findViewById(R.id.cover);
		relation = (TextView) mHeadLayout.findViewById(R.id.relation);
		mainRadio = (RadioGroup) mHeadLayout.findViewById(R.id.main_radio);
		((MyImageListView) mListView).initHeadView(getActivity(), mHeadLayout,
				42, 42);
		((MyImageListView) mListView).setOnFreshDataListener(this);
		icon = (CircleImageView) mHeadLayout.findViewById(R.id.icon);
		sinaV = (ImageView) mHeadLayout.findViewById(R.id.icon_sina_v);
		mTips = mHeadLayout.findViewById(R.id.tips);
		nickname = (TextView) mHeadLayout.findViewById(R.id.nickname);
		area = (TextView) mHeadLayout.findViewById(R.id.area);
		intro = (TextView) mHeadLayout.findViewById(R.id.signature);
		follow = (TextView) mHeadLayout.findViewById(R.id.attention);
		fans = (TextView) mHeadLayout.findViewById(R.id.fans);
		videoCount = (RadioButton) mHeadLayout.findViewById(R.id.videos);
		goodCount = (RadioButton) mHeadLayout.findViewById(R.id.good_number);
		forwardCount = (RadioButton) mHeadLayout.findViewById(R.id.transpond);
		videoCount.setOnClickListener(this);
		goodCount.setOnClickListener(this);
		forwardCount.setOnClickListener(this);
		fans.setOnClickListener(this);
		follow.setOnClickListener(this);
		cover = (ImageView) mHeadLayout.findViewById(R.id.cover);
		cover.setOnClickListener(this);
		icon.setCornerRadius(35);
		icon.setOnClickListener(this);
		titleLeft.setVisibility(View.VISIBLE);
		titleRight.setVisibility(View.INVISIBLE);
		titleLeft.setOnClickListener(this);
		relation.setOnClickListener(this);
		// Only the own-profile title is known at this point; onComplateFill sets another user's
		// nickname once mUser has loaded.
		if (isMyProfile()) {
			titleText.setText(R.string.my_page);
		}
		// Stays visible until onComplateFill hides it after the first page completes.
		mLoadingView = v.findViewById(R.id.loading);
		mLoadingView.setVisibility(View.VISIBLE);
		// Fills the counts from the parent's cached mUser if there is one (updateAllCount returns
		// early when it is null), then starts the first load.
		updateAllCount();
		refresh();
	}

	/**
	 * Counts the stored drafts and keeps the draft header in step with that count; for example, 3
	 * drafts add the header once with text for 3, and a later count of 0 removes it; nothing
	 * happens while draft is null.
	 */
	private void updateDrafts() {
		if (draft != null) {
			int count = new DbHelper<PODrafts>().count(PODrafts.class);
			if (count == 0) {
				if (mAddedDraftView) {
					mListView.removeHeaderView(draft);
					mAddedDraftView = false;
				}
			} else {
				if (!mAddedDraftView) {
					mAddedDraftView = true;
					draft.setOnClickListener(this);
					mListView.addHeaderView(draft);
				}
				draft.setText(getString(R.string.video_drafts_format, count));
			}
		}
	}

	public void onScroll(AbsListView list, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		super.onScroll(list, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	/**
	 * The tab buttons save the list position under a fixed key pair and then switch the parent
	 * pager: videos to page 0, transpond to 1, good_number to 2; setUserVisibleHint restores the
	 * position. super.onClick always runs last, so the base class still sees every click.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nodata:
			startActivity(MediaRecorderActivity.class);
			break;

		case R.id.titleLeft:
			finish();
			break;
		case R.id.titleRight:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.news_videos_radio:
		case R.id.videos:
			saveCurrentPosition("save_position_selection_fragment_my",
					"save_position_scroll_top_fragment_my");
			FragmentMyTabs fragQuan = (FragmentMyTabs) getParentFragment();
			if (null != fragQuan) {
				fragQuan.mViewPager.setCurrentItem(0, false);
			}
			break;
		case R.id.hot_videos_radio:
		case R.id.good_number:
			saveCurrentPosition("save_position_selection_fragment_my",
					"save_position_scroll_top_fragment_my");
			fragQuan = (FragmentMyTabs) getParentFragment();
			if (null != fragQuan) {
				fragQuan.mViewPager.setCurrentItem(2, false);
			}
			break;
		// The picker dialog opens only on the own profile, but the crop type is recorded either
		// way.
		case R.id.icon:
			if (isMyProfile()) {
				SelectIcoDialog();
			}
			setCropType(PHOTOICON);
			break;
		case R.id.cover:
			if (isMyProfile()) {
				SelectPicDialog();
			}
			setCropType(COVER);
			break;
		case R.id.fans:
			// 是自己的主页时加这段
			if (VineApplication.getInstance() != null && isMyProfile()) {
				Remind remind = VineApplication.getInstance().remind;
				if (remind != null && remind.fans != null) {
					remind.fans.cnt = 0;
					if (mTips != null) {
						mTips.setVisibility(View.GONE);
					}
				}
			}
			Intent fansIntent = new Intent(getActivity(), FansActivity.class);
			fansIntent.putExtra("suid", mSuid);
			startActivity(fansIntent);
			break;
		case R.id.attention:
			Intent intent = new Intent(getActivity(), FollowActivity.class);
			intent.putExtra("suid", mSuid);
			startActivity(intent);
			break;
		case R.id.transpond:
			saveCurrentPosition("save_position_selection_fragment_my",
					"save_position_scroll_top_fragment_my");
			fragQuan = (FragmentMyTabs) getParentFragment();
			if (null != fragQuan) {
				fragQuan.mViewPager.setCurrentItem(1, false);
			}
			break;
		case R.id.my_draft:
			startActivity(new Intent(v.getContext(), DraftsActivity.class));
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onPreLoad() {
		super.onPreLoad();
	}

	@Override
	protected List<POChannel> onPaged(int index, int pageSize) throws Exception {
		long start = System.currentTimeMillis();
		HashMap<String, Object> where;
		if (mLoadVideoType == 0) {
			UserResult newsInfo = null;
			// The cache rows for this list are selected by the logged-in user's token together
			// with the "my" category.
			DbHelper<POChannel> db = new DbHelper<POChannel>();
			where = new HashMap<String, Object>(2);
			where.put("data_token", VineApplication.getUserToken());
			where.put("data_category", "my");
			int cnt;
			if (isMyProfile()) {
				cnt = 0;
				if (cnt == 0) {
					newsInfo = UserAPI.getUserShotVideos(
							VineApplication.getUserToken(), mSuid, mPage,
							mPageCount);
					if (newsInfo != null) {
						if (newsInfo.status != 200) {
							mErrorMsg = newsInfo.error;
						} else if (newsInfo.result != null) {
							// Only the first page rewrites the cache, and only when it is
							// non-empty, so an empty response leaves the cached rows in place.
							if (mPage == 1) {
								if (newsInfo.result.size() > 0) {
									db.remove(POChannel.class, where);
									db.createBatch(newsInfo.result);
								}
								if (newsInfo.header != null) {
									Utils.updateUserInfo(getActivity(),
											newsInfo.header);
									VineApplication.getCurrentUser().fward_video = newsInfo.header.media_cnt_forward;
									VineApplication.getCurrentUser().liked_video = newsInfo.header.liked_video;
									VineApplication.getCurrentUser().media_cnt_total = newsInfo.header.media_cnt_total;
								}
							}
							// Stores the response's lastid for every successful own-profile page,
							// not only for page 1.
							PreferenceUtils
									.put("lastid_my",
											newsInfo.lastid + "");
						}
					} else {
						mErrorMsg = getString(R.string.maybe_know_load_failed);
					}
				}
			} else {
				newsInfo = UserAPI.getUserShotVideos(
						VineApplication.getUserToken(), mSuid, mPage,
						mPageCount);
				if (newsInfo != null && newsInfo.status != 200) {
					mErrorMsg = newsInfo.error;
				} else if (newsInfo == null || newsInfo.result == null) {
					mErrorMsg = getString(R.string.maybe_know_load_failed);

				}
			}
			// On page 1 the parent's mUser is replaced by the fetched header, and both the header
			// fill and the empty-state footer read it.
			if (newsInfo != null && newsInfo.header != null && mPage == 1) {
				FragmentMyTabs fragQuan = (FragmentMyTabs) getParentFragment();
				if (null != fragQuan) {
					fragQuan.mUser = newsInfo.header;
				}
			}
			mUserResult = newsInfo;
		} else if (mLoadVideoType == 1) {
			mUserResult = UserAPI.getUserForwardedVideos(
					VineApplication.getUserToken(), mSuid, mPage, mPageCount);
			// Counts reach the global current user only when mPullRefresh is set, so paging
			// further down does not overwrite them.
			if (mUserResult != null && mPullRefresh && mUserResult.header != null) {
				Utils.updateUserInfo(getActivity(),
						mUserResult.header);
				VineApplication.getCurrentUser().fward_video = mUserResult.header.media_cnt_forward;
				VineApplication.getCurrentUser().liked_video = mUserResult.header.liked_video;
				VineApplication.getCurrentUser().media_cnt_total = mUserResult.header.media_cnt_total;
			}
			// Unlike type 0, this path updates three count fields on the parent's existing mUser
			// instead of replacing the object.
			if (mUserResult != null && mUserResult.header != null && mPage == 1) {
				FragmentMyTabs fragQuan = (FragmentMyTabs) getParentFragment();
				if (null != fragQuan) {
					fragQuan.mUser.liked_video = mUserResult.header.liked_video;
					fragQuan.mUser.media_cnt_forward = mUserResult.header.media_cnt_forward;
					fragQuan.mUser.media_cnt_total = mUserResult.header.media_cnt_total;
				}
			}
		}
		if (mUserResult != null) {
			mUserResult.result = addList(mUserResult.result);
		}
		Logger.e("[FragmentMyNews2]onPaged... load time : "
				+ ((System.currentTimeMillis() - start) / 1000f) + "s "
				+ mLoadVideoType);
		List<POChannel> result;
		if (mUserResult != null) {
			// On a refresh, the fetched items go to firstPlay before being returned.
			if (isRefresh && mUserResult != null) {
				firstPlay(mUserResult.result);
			}
			result = mUserResult.result;
		} else {
			result = new ArrayList<POChannel>(0);
		}
		return result;
	}

	@Override
	protected void onComplate(List<POChannel> mTempValues, String errorMsg) {
		super.onComplate(mTempValues, errorMsg);
		if (isAdded()) {
			listContent
					.setBackgroundColor(getActivity().getResources().getColor(
							R.color.my_header_back_color));
			onComplateFill();
			FragmentMyTabs fragQuan = (FragmentMyTabs) getParentFragment();
			if (null != fragQuan) {
				POUser mUser = fragQuan.mUser;
				showNoDataFooter(mTempValues, errorMsg, mUser);
			}
		}
	}

	/**
	 * Adds a full-screen "no content" footer when the tab's count is zero or an error message is
	 * present. Every condition is OR'ed with a non-empty error, so any error lands in the first
	 * branch; for example, a failed load on the forwarded tab (type 1) shows the no-videos text.
	 */
	private void showNoDataFooter(List<POChannel> mTempValues, String errorMsg,
			POUser mUser) {
		if (isAdded()) {
			if (mUser != null) {
				if ((mLoadVideoType == 0 && mUser.media_cnt_total == 0)
						|| !StringUtils.isEmpty(errorMsg)) {
					View noData = RelativeLayout.inflate(getActivity(),
							R.layout.nodata, null);
					TextView mNothing = (TextView) noData
							.findViewById(R.id.nodata);
					mNothing.setText("暂无视频");
					mNothing.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_contactfriends_nothing, 0, 0);
					setFooterParam(headerHeight, noData);
					// A footer is added only while none exists, so repeated completions do not
					// stack empty-state views.
					if (mListView.getFooterViewsCount() <= 0) {
						mListView.addFooterView(noData);
					}
				} else if ((mLoadVideoType == 1 && mUser.media_cnt_forward == 0)
						|| !StringUtils.isEmpty(errorMsg)) {
					View noData = RelativeLayout.inflate(getActivity(),
							R.layout.nodata, null);
					TextView mNothing = (TextView) noData
							.findViewById(R.id.nodata);
					mNothing.setText("暂无转发");
					mNothing.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_contactfriends_nothing, 0, 0);
					setFooterParam(headerHeight, noData);
					if (mListView.getFooterViewsCount() <= 0) {
						mListView.addFooterView(noData);
					}
				} else if ((mLoadVideoType == 2 && mUser.liked_video == 0)
						|| !StringUtils.isEmpty(errorMsg)) {
					View noData = RelativeLayout.inflate(getActivity(),
							R.layout.nodata, null);
					TextView mNothing = (TextView) noData
							.findViewById(R.id.nodata);
					mNothing.setText("暂无赞过");
					mNothing.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_contactfriends_nothing, 0, 0);
					setFooterParam(headerHeight, noData);
					if (mListView.getFooterViewsCount() <= 0) {
						mListView.addFooterView(noData);
					}
				}
			}
		}
	}

	/**
	 * Sizes the footer to the full screen height from DeviceUtils, so the empty-state view fills
	 * the list below the header.
	 */
	private void setFooterParam(int hehght, View noData) {
		int mWindowHeight = DeviceUtils.getScreenHeight(getApplicationContext());
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.FILL_PARENT);
		param.height = mWindowHeight;
		noData.setLayoutParams(param);
	}

	/**
	 * Hides the loading view first, then fills the header from the parent's mUser. It returns
	 * early while that user is still null, which keeps the rest of the header unchanged.
	 */
	protected void onComplateFill() {
		mLoadingView.setVisibility(View.GONE);
		FragmentMyTabs fragQuan = (FragmentMyTabs) getParentFragment();
		if (null != fragQuan) {
			POUser mUser = fragQuan.mUser;
			if (mUser == null) {
				return;
			}

			if (isMyProfile()) {
				titleText.setText(R.string.my_page);
			} else {
				// Another user's page is titled with their nickname; the own page keeps the fixed
				// string.
				titleText.setText(mUser.nickname);
			}

			// 头像
			if (mImageFetcher != null && !StringUtils.isBlank(mUser.icon)
					&& icon != null) {
				mImageFetcher.loadImage(mUser.icon, icon, R.drawable.head_big);
			}
			if (mImageFetcher != null && !StringUtils.isBlank(mUser.cover)
					&& cover != null) {
				mImageFetcher.loadImage(mUser.cover, cover,
						R.drawable.cover_default);
			}
			nickname.setText(mUser.nickname);
			area.setText(mUser.area);
			area.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					mUser.gender == 1 ? R.drawable.boy : R.drawable.girl, 0);
			// An empty description hides the intro line so it takes no space.
			if (StringUtils.isEmpty(mUser.desc)) {
				intro.setVisibility(View.GONE);
			} else {
				intro.setVisibility(View.VISIBLE);
				intro.setText(mUser.desc);
			}
			updateAllCount();
		}
	}

	/**
	 * Writes the counts, avatar, cover, verification badge and relation button from the parent's
	 * mUser. It then checks the tab button that matches mLoadVideoType; for any type other than 0,
	 * 1 or 2, the check states are left as they were.
	 */
	protected void updateAllCount() {
		FragmentMyTabs fragQuan = (FragmentMyTabs) getParentFragment();
		if (null != fragQuan) {
			POUser mUser = fragQuan.mUser;
			if (mUser == null) {
				return;
			}
			follow.setText(getString(R.string.my_attentions,
					Utils.getNumberFormat((int) mUser.event_cnt_follow)));
			fans.setText(getString(R.string.my_fans,
					Utils.getNumberFormat((int) mUser.event_cnt_fans)));
			setStyle(videoCount, R.string.my_videos,
					Utils.getNumberFormat((int) mUser.media_cnt_total), 2, 5);
			setStyle(forwardCount, R.string.transpond,
					Utils.getNumberFormat(mUser.media_cnt_forward), 2, 5);
			showIcon();
			showCover();
			ChannelHelper.setVstate(sinaV, mUser.org_v, mUser.sinaV);
			// The follow/relation button is hidden on the own profile and drawn by RelationHelper
			// for other users.
			if (isMyProfile()) {
				relation.setVisibility(View.GONE);
			} else {
				relation.setVisibility(View.VISIBLE);
				RelationHelper.showRelation(getActivity(), this, relation, mUser, false);
			}
			if (mLoadVideoType == 0) {
				videoCount.setChecked(true);
				goodCount.setChecked(false);
				forwardCount.setChecked(false);
			} else if (mLoadVideoType == 1) {
				videoCount.setChecked(false);
				goodCount.setChecked(false);
				forwardCount.setChecked(true);
			} else if (mLoadVideoType == 2) {
				videoCount.setChecked(false);
				goodCount.setChecked(true);
				forwardCount.setChecked(false);
			}
		}
	}

	/**
	 * Formats the string resource with the count and colors the first count.length() characters
	 * black, which assumes the count comes first in the format; for count "12", characters 0–2 are
	 * colored. Text of length 0 or 1 leaves the button's old text.
	 */
	private void setStyle(RadioButton view, int stringValue, String count,
			int start, int end) {
		String text = String.format(getResources().getString(stringValue),
				count);
		if (text.length() > 1) {
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0,
					count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			view.setText(style);
		}
	}

	/**
	 * Needs both a match with the logged-in suid and an empty nick; for example, the own suid
	 * passed together with any nickname yields false.
	 */
	private boolean isMyProfile() {
		return IsUtils.equals(mSuid, VineApplication.getUserSuid())
				&& StringUtils.isEmpty(nick);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			restorePosition("save_position_selection_fragment_my",
					"save_position_scroll_top_fragment_my");
			updateAllCount();
			onComplate();
			updateFansTips();
		}
	}

	/**
	 * Called by the parent; hiding the parent runs stopAll, and showing it only re-checks the fan
	 * tip.
	 */
	public void onParentVisibleChanged(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			updateFansTips();
		} else {
			stopAll();
		}
	}

	/**
	 * Only ever shows the tip dot; hiding it is done by the fans click.
	 */
	private void updateFansTips() {
		// 是自己的主页时加这段
		if (VineApplication.getInstance() != null && isMyProfile()) {
			Remind remind = VineApplication.getInstance().remind;
			if (remind != null && remind.fans != null) {
				if (remind.fans.cnt > 0) {
					if (mTips != null) {
						mTips.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * The removal decision is taken before super.reward runs, so it uses the item's selfmark as it
	 * was before the base handling. When it applies, the list is redrawn and the liked count from
	 * the last page header is saved to preferences and to the current user.
	 */
	protected void reward(ViewHolder holder, POChannel item, int position) {
		boolean mRemoveItem = false;
		if (isMyProfile() && item.selfmark == 6 && mLoadVideoType == 2) {
			mRemoveItem = true;
		}
		super.reward(holder, item, position);
		if (mRemoveItem) {
			notifyDataSetChanged();
			if (mUserResult != null && mUserResult.header != null) {
				Utils.putSharePreference(getActivity(), POUser.TOKEN.USERINFO.toString(),
						POUser.TOKEN.LIKE_CNT.toString(), mUserResult.header.liked_video);
				VineApplication.getCurrentUser().liked_video = mUserResult.header.liked_video;
			}
		}
	}

	@Override
	public void update(int what, int errorCode, Object data) {
		// 关注状态更改
		if (what == 1) {
			POUser mUser = VineApplication.getCurrentUser();
			if (mUser == null) {
				return;
			}
			if (relation != null) {
				mUser.relation = ConvertToUtils.toInt(data.toString());
				RelationHelper.showRelationStatus(relation, mUser.relation,
						false);
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null && isAdded() && getUserVisibleHint()) {
			String from = ConvertToUtils.toString(data);
			/* fragment tabs 刷新 */
			if ("FragmentTabsActivity".equals(from)) {
				if (isLoadOver && mListView != null) {
					refresh();
				}
			} else {/* notification yixia */
				if ("notification_yixia_fragment_tabs_activity".equals(from)) {
					// 是自己的主页时加这段
					updateFansTips();
				}
			}
		} else { /* 我的主页接受通知 */
			if (data != null && isMyProfile()) {
				String from = ConvertToUtils.toString(data);
				/* account manage */
				if (("AccountManageActivity".equals(from) || "Notifacation".equals(from)) && isLoadOver) {
					refresh();
				}
			}
		}
	}

	// 从相机获取
	private void openCamera(int resultCode) {
		// 激活相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Extra keys passed to the camera app along with the standard capture intent.
		intent.putExtra("camerasensortype", 2);// 调用前置摄像头
		intent.putExtra("autofocus", true);// 自动对焦
		// The photo is written to temp.jpg at the external storage root, where the host activity
		// can read it after the capture returns.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						"temp.jpg")));
		Logger.e("[MyActivity]openCamera,,,,,,,,,...11");
		FragmentBaseActivity act = (FragmentBaseActivity) getActivity();
		if (null != act) {
			// The argument (110 for icon, 111 for cover) is stored on the host activity as
			// cropType, and the result is delivered to the activity under request code 1.
			act.cropType = resultCode;
			act.startActivityForResult(intent, 1);
		}
	}

	/**
	 * Reloads the list and then shows the uploaded image URL immediately: 110 is the icon and 111
	 * the cover, the same codes passed to openCamera and openAlbum.
	 */
	public void onUploadSuccessed(int resultCode, String results) {
		refresh();
		Logger.d("[FragmentMy]", "onUploadSuccessed type:" + resultCode);
		if (resultCode == 110) {
			if (mImageFetcher != null) {
				mImageFetcher.loadImage(results, icon, R.drawable.head_big);
			}
		} else if (resultCode == 111) {
			if (mImageFetcher != null) {
				mImageFetcher.loadImage(results, cover, R.drawable.cover_default);
			}
		}
	}

	/**
	 * Opens the gallery picker for any image type; as with the camera, the host activity receives
	 * the result under request code 2, with cropType set to 110 or 111.
	 */
	private void openAlbum(int resultCode) {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
		FragmentBaseActivity act = (FragmentBaseActivity) getActivity();
		if (null != act) {
			act.cropType = resultCode;
			act.startActivityForResult(intent, 2);
		}
	}

	/**
	 * A null cover is ignored. Otherwise it updates the in-memory current user and the USERINFO
	 * preferences, and commit writes them synchronously.
	 */
	private void updateUserCover(String cover) {
		if (cover != null) {
			VineApplication.getCurrentUser().cover = cover;
			SharedPreferences userInfoSP = getActivity()
					.getSharedPreferences(POUser.TOKEN.USERINFO.toString(), // 私有数据
							Activity.MODE_PRIVATE);
			SharedPreferences.Editor userInfoEdit = userInfoSP.edit();
			userInfoEdit.putString(POUser.TOKEN.USER_COVER.toString(), cover);
			userInfoEdit.commit();
		}
	}

	/**
	 * Same steps as updateUserCover, but for the icon under the ICON_YIXIA key.
	 */
	private void updateUserIcon(String icon) {
		if (icon != null) {
			VineApplication.getCurrentUser().icon = icon;
			SharedPreferences userInfoSP = getActivity()
					.getSharedPreferences(POUser.TOKEN.USERINFO.toString(), // 私有数据
							Activity.MODE_PRIVATE);
			SharedPreferences.Editor userInfoEdit = userInfoSP.edit();
			userInfoEdit.putString(POUser.TOKEN.ICON_YIXIA.toString(), icon);
			userInfoEdit.commit();
		}
	}

	/**
	 * Only the own profile reads the avatar from the global current user; other profiles get
	 * theirs from mUser in onComplateFill.
	 */
	public void showIcon() {
		if (isMyProfile()) {
			if (VineApplication.getCurrentUser().icon != null && icon != null) {
				if (mImageFetcher != null) {
					mImageFetcher.loadImage(
							VineApplication.getCurrentUser().icon, icon,
							R.drawable.head_big);
				}
			}
		}
	}

	/**
	 * Logs the current user's cover before checking, so the log appears on every call, including
	 * other users' profiles.
	 */
	public void showCover() {
		Logger.d("[FragmentMy]" + VineApplication.getCurrentUser().cover);
		if (isMyProfile()) {
			if (VineApplication.getCurrentUser().cover != null
					&& cover != null) {
				if (mImageFetcher != null) {
					mImageFetcher.loadImage(
							VineApplication.getCurrentUser().cover, cover,
							R.drawable.cover_default);
				}
			}
		}
	}

	/**
	 * Uploads the fragment's photo field with the user token, so photo must be set before execute.
	 * A null result shows a failure toast, a non-empty one becomes the current user's icon and the
	 * bitmap is shown, and an empty string does nothing beyond closing the dialog.
	 */
	public class IconUploader extends AsyncTask<Void, Void, String> {
		private ProgressDialog progressDlg;

		@Override
		protected String doInBackground(Void... params) {
			String result = Utils.uploadIcon(photo,
					VineApplication.getUserToken());
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDlg = new ProgressDialog(getActivity());
			progressDlg.setMessage(getString(R.string.progressbar_message_uploading_user_icon));
			progressDlg.show();
		}

		@Override
		protected void onPostExecute(String result) {
			progressDlg.dismiss();
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(getActivity(), "头像上传失败", Toast.LENGTH_SHORT)
						.show();
			} else if (result.length() != 0) {
				VineApplication.getCurrentUser().icon = result;
				updateUserImage(photo);
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	private void updateUserImage(Bitmap bitmap) {
		icon.setImageBitmap(bitmap);
	}

	private void setCropType(int i) {
		this.cropType = i;
	}

	/**
	 * Returns null for null input and the same bitmap when it is already 254x254. Otherwise it
	 * scales width and height independently, so the aspect ratio is not kept; for example, 508x381
	 * scales by 0.5 and about 0.667 to give 254x254.
	 */
	public Bitmap checkIconSize(Bitmap photo) {
		Bitmap bitmap = null;
		if (photo != null) {
			int width = photo.getWidth();
			int height = photo.getHeight();
			if (photo.getWidth() == SMALL_ICON_WIDTH
					&& photo.getHeight() == SMALL_ICON_HEIGHT) {
				bitmap = photo;
			} else {
				// 设置想要的大小
				int newWidth = SMALL_ICON_WIDTH;
				int newHeight = SMALL_ICON_HEIGHT;

				// 计算缩放比例
				float scaleWidth = ((float) newWidth) / width;
				float scaleHeight = ((float) newHeight) / height;

				// 取得想要缩放的matrix参数
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);

				// 得到新的图片
				bitmap = Bitmap.createBitmap(photo, 0, 0, width, height, matrix,
						true);
			}
		}
		return bitmap;
	}

	/**
	 * Coming back from other screens re-checks fan tips and the draft count, and reloads the
	 * avatar and cover the user may have changed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		updateFansTips();
		updateDrafts();
		showIcon();
		showCover();
	}

	/**
	 * The first row hides its top divider, the live variant when liveCount is positive. On the own
	 * shot-video tab, each row's relation view becomes a delete button.
	 */
	protected void getViewBottom(final POChannel item, ViewHolder holder,
			final int position) {
		super.getViewBottom(item, holder, position);
		if (position == 0) {
			if (item.liveCount > 0) {
				if (holder.liveTopLine != null) {
					holder.liveTopLine.setVisibility(View.GONE);
				}
			} else {
				holder.topLine.setVisibility(View.GONE);
			}
		}
		if (mLoadVideoType == 0 && isMyProfile()) {
			holder.relation.setVisibility(View.VISIBLE);
			holder.relation.setText("");
			holder.relation.setBackgroundResource(0);
			holder.relation.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.my_item_del, 0, 0, 0);
			holder.relation.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Playback is stopped before the confirm dialog, and the item is saved for the
					// dialog's listener.
					if (item != null) {
						if (item.video_play != null) {
							item.video_play.stopPlayback();
						}
						currentDelChannel = item;
						showDelVideo(position);
					}
				}
			});
		}
	}

	/**
	 * State shared with the confirm dialog: the dialog is built once, and its listener reads these
	 * fields, so a reused dialog acts on the latest item and position.
	 */
	private POChannel currentDelChannel;
	private int currentDelPosition;
	private Dialog delDialogBuilder;

	private void showDelVideo(final int position) {
		currentDelPosition = position;
		if (delDialogBuilder == null) {
			delDialogBuilder = new AlertDialog.Builder(getActivity())
					.setMessage(R.string.confirm_del_video)
					.setPositiveButton(R.string.dialog_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									if (currentDelChannel != null) {
										ToastUtils.showToast(R.string.remove_video_success);
										// The success toast and the local removal happen right
										// away, without waiting for the server call to report a
										// result.
										feedUtils.removeVideo(currentDelChannel.scid,
												VineApplication
														.getCurrentUser().token);
										remove(currentDelPosition);
										notifyDataSetChanged();
									}
								}
							})
					.setNegativeButton(R.string.dialog_no, null).setCancelable(false)
					.show();
		} else {
			delDialogBuilder.show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog's window does not outlive the fragment.
		if (delDialogBuilder != null) {
			delDialogBuilder.dismiss();
		}
	}

	@Override
	protected void onPullItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	}

	@Override
	protected POChannel getVideoItem(int position) {
		return mObjects.get(position);
	}

	@Override
	protected List<POChannel> getAllVideo() {
		return mObjects;
	}

	@Override
	public void freshData() {
		refresh();
	}

	/**
	 * Creates the cover dialog lazily and sets a new click listener on every call. The options
	 * are: a preset-cover screen, the camera with crop type COVER and code 111, or the gallery
	 * with COVER_ALBUM and code 111.
	 */
	public void SelectPicDialog() {
		Logger.e("mMenuFile :" + mMenuFile);
		if (mMenuFile == null) {
			mMenuFile = new SelectPicDialog(getActivity(), R.style.ListDialog);
		}
		mMenuFile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.reset_cover:
					startActivity(CoverActivity.class);
					break;
				case R.id.reset_capture:
					setCropType(COVER);
					openCamera(111);
					break;
				case R.id.reset_photos:
					setCropType(COVER_ALBUM);
					openAlbum(111);
					break;
				default:
					break;
				}
			}

		});
		if (mMenuFile != null) {
			mMenuFile.show("test", Gravity.BOTTOM);
		}
	}

	/**
	 * Avatar counterpart of SelectPicDialog: the camera uses PHOTOICON and the gallery uses
	 * ICON_ALBUM, both with code 110, which onUploadSuccessed maps back to the icon view.
	 */
	public void SelectIcoDialog() {
		if (mDialogFile == null) {
			mDialogFile = new SelectIcoDialog(getActivity(), R.style.ListDialog);
		}
		mDialogFile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.reset_capture:
					setCropType(PHOTOICON);
					openCamera(110);
					break;
				case R.id.reset_photos:
					setCropType(ICON_ALBUM);
					openAlbum(110);
					break;
				default:
					break;

				}
			}

		});
		if (mDialogFile != null) {

			mDialogFile.show("test", Gravity.BOTTOM);

		}
	}
}
