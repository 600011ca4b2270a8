/*
 * Shows a ranked list of the users who rewarded a profile's owner, as page 2 of the FragmentMyTabs
 * pager, under a profile header. The header is filled from the parent's shared mUser when the view
 * is created, after each page load, and whenever the page becomes visible. Rows come from
 * SnsAPI.getRewardsForUser through onPaged and are drawn by getView with a recycled ViewHolder.
 * Header taps either switch the parent's pager or open other screens. On the viewer's own profile,
 * icon and cover taps open a picker dialog that starts the camera or the gallery through the host
 * activity, passing 110 for the icon or 111 for the cover; onUploadSuccessed later reloads the
 * list and shows the new image.
 */
package com.yixia.vine.ui.my;

import android.content.Intent;
import android.net.Uri;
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

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.SnsAPI;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POChannelOper;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.ui.base.IObserver;
import com.yixia.vine.ui.base.fragment.FragmentPagePull;
import com.yixia.vine.ui.helper.ChannelHelper;
import com.yixia.vine.ui.helper.RelationHelper;
import com.yixia.vine.ui.record.MediaRecorderActivity;
import com.yixia.videoeditor.setting.ui.SettingActivity;
import com.yixia.vine.ui.view.CircleImageView;
import com.yixia.vine.ui.view.listview.MyImageListView;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.IsUtils;
import com.yixia.vine.utils.SelectIcoDialog;
import com.yixia.vine.utils.SelectPicDialog;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentMyReward extends FragmentPagePull<POChannelOper> implements View.OnClickListener ,IObserver,MyImageListView.MyImageListViewFreshListener {
	
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int ICON_ALBUM = 5;
	public static final int PHOTOICON = 11;
	public static final int COVER = 41;
	public static final int COVER_ALBUM = 6;
	private String nick;
	
	/**
	 * Stores suid and nick as arguments rather than fields, so both are read back in onViewCreated
	 * and survive the fragment being recreated.
	 */
	public static FragmentMyReward instantiation(String suid, String nick) {
		FragmentMyReward fragment = new FragmentMyReward();
		Bundle data = new Bundle();
		data.putString("suid", suid);
		data.putString("nick", nick);
		fragment.setArguments(data);
        return fragment;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_my, container, false);
	}
	
	protected View mHeadLayout;
	private ImageView cover;
	private TextView relation;
	protected RadioGroup mainRadio;
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		if (getArguments() != null) {
			nick = getArguments().getString("nick");
			this.mSuid = getArguments().getString("suid");
		}
		mHeadLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.my_list_header, null);
		// The header is inflated without a parent and has not been measured yet, so this reads
		// whatever getMeasuredHeight holds at this point.
		headerHeight = mHeadLayout.getMeasuredHeight();
		cover = (ImageView) mHeadLayout.findViewById(R.id.cover);
	    relation = (TextView) mHeadLayout.findViewById(R.id.relation);
		mainRadio = (RadioGroup) mHeadLayout.findViewById(R.id.main_radio);
		((MyImageListView)mListView).initHeadView(getActivity(), mHeadLayout, 42, 42);
		((MyImageListView)mListView).setOnFreshDataListener(this);
		icon = (CircleImageView) mHeadLayout.findViewById(R.id.icon);
		sinaV = (ImageView) mHeadLayout.findViewById(R.id.icon_sina_v);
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
		icon.setCornerRadius(45);
		icon.setOnClickListener(this);
		
		titleLeft.setVisibility(View.VISIBLE);
		titleRight.setVisibility(View.INVISIBLE);
		titleLeft.setOnClickListener(this);
		relation.setOnClickListener(this);
		// Fills the header first and then starts the first page load; filleHeader does nothing if
		// the parent has no user yet, and onComplate fills it again after loading.
		filleHeader();
		refresh();
	}

	@Override
	protected void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
		POChannelOper channelOper = getItem(position);
		if (channelOper != null && channelOper.user != null) {
			Intent intent = new Intent(getActivity(), MyActivity.class);
			intent.putExtra("suid", channelOper.user.suid);
			startActivity(intent);
		}
	}
	
	private TextView nickname;
	private TextView area;
	private TextView follow;
	private TextView fans;
	protected RadioButton videoCount;
	protected RadioButton forwardCount;
	protected RadioButton goodCount;
	private ImageView sinaV;
	private TextView intro;
	private CircleImageView icon;
	private int headerHeight;
	
	/**
	 * Does nothing unless the parent is a FragmentMyTabs that already holds a user and this
	 * fragment is added. A gender of 1 selects the boy icon and any other value selects the girl
	 * icon. The reward tab (goodCount) is always left checked, because this fragment is page 2 of
	 * the parent pager.
	 */
	protected void filleHeader() {
		FragmentMyTabs parent = (FragmentMyTabs) getParentFragment();
		if (parent != null) {
			POUser mUser = parent.mUser;
			if (mUser != null && isAdded()) {
				// On the viewer's own profile the title is a fixed string and the follow/relation
				// button is hidden. On another user's profile the title is that user's nickname
				// and the relation button is shown.
				if (isMyProfile()) {
					titleText.setText(R.string.my_page);
				} else {
					titleText.setText(mUser.nickname);
				}
				nickname.setText(mUser.nickname);
				area.setText(mUser.area);
				area.setCompoundDrawablesWithIntrinsicBounds(0, 0, (mUser.gender == 1) ? R.drawable.boy:R.drawable.girl, 0);
				follow.setText(getString(R.string.my_attentions, Utils.getNumberFormat((int)mUser.event_cnt_follow)));
				fans.setText(getString(R.string.my_fans, Utils.getNumberFormat((int)mUser.event_cnt_fans)));
				setStyle(videoCount, R.string.my_videos, Utils.getNumberFormat((int)mUser.media_cnt_total), 2, 5);
				setStyle(forwardCount, R.string.transpond, Utils.getNumberFormat(mUser.media_cnt_forward), 2, 5);
				showIcon(mUser);
				showCover(mUser);
				ChannelHelper.setVstate(sinaV, mUser.org_v, mUser.sinaV);
				if (StringUtils.isEmpty(mUser.desc)) {
					intro.setVisibility(View.GONE);
				} else {
					intro.setVisibility(View.VISIBLE);
					intro.setText(mUser.desc);
				}
				if (isMyProfile()) {
					relation.setVisibility(View.GONE);
				} else {
					relation.setVisibility(View.VISIBLE);
					RelationHelper.showRelation(getActivity(), this, relation, mUser, false);
				}

				videoCount.setChecked(false);
				goodCount.setChecked(true);
				forwardCount.setChecked(false);
			}
		}
	}

	/**
	 * Formats the string resource with count and colours the first count.length() characters
	 * black, which assumes the number sits at the start of the text. For example, a count of "12"
	 * colours characters 0–2. If the formatted text is one character or shorter, the label is left
	 * unchanged. The start and end arguments are not read.
	 */
	private void setStyle(RadioButton view, int stringValue, String count, int start, int end) {
		String text = String.format(getResources().getString(stringValue), count);
		if (text.length() > 1) {
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			view.setText(style);
		}
	}
	
	@Override
	protected List<POChannelOper> onPaged(int page, int pagesize) throws Exception {
		DataResult<POChannelOper> result = SnsAPI.getRewardsForUser(VineApplication.getUserToken(), mSuid, mPage, mPageCount);
		if (result != null && result.result != null && result.result.size() > 0) {
			return result.result;	
		}
		return new ArrayList<POChannelOper>();
	}

	/**
	 * True only when mSuid is the logged-in user's suid and no nick was passed. A nick marks the
	 * page as viewed by someone else even when the suid matches.
	 */
	private boolean isMyProfile() {
    	return IsUtils.equals(mSuid, VineApplication.getUserSuid()) && StringUtils.isEmpty(nick);
    }

	public void showIcon(POUser user){
		if (mImageFetcher != null && !StringUtils.isBlank(user.icon) && icon != null) {
			mImageFetcher.loadImage(user.icon, icon, R.drawable.head_big);
		}
	}
	
	public void showCover(POUser user) {
		if (mImageFetcher != null && !StringUtils.isBlank(user.cover) && cover != null) {
			mImageFetcher.loadImage(user.cover, cover, R.drawable.cover_default);
		}
	}
	
	@Override
	protected void onComplate(List<POChannelOper> mTempValues, String errorMsg) {
		super.onComplate(mTempValues, errorMsg);
		if (mTempValues == null || mTempValues.size() == 0 || StringUtils.isNotEmpty(errorMsg)) {
			showNoDataFooter();
		}
		filleHeader();
	}
	
	/**
	 * Type 110 reloads the icon and 111 reloads the cover, matching the codes passed to openCamera
	 * and openAlbum; the list is refreshed for either type.
	 */
	public void onUploadSuccessed(int type, String url) {
		refresh();
		Logger.d("[FragmentMy]", "onUploadSuccessed type:" + type);
		//更改头像：110，修改封面： 111
		if(type==110){
			if (mImageFetcher != null) {
				mImageFetcher.loadImage(url, icon, R.drawable.head_big);
			}
		}else if(type==111){
			if (mImageFetcher != null) {
				mImageFetcher.loadImage(url, cover, R.drawable.cover_default);
			}
		}
	}

	@Override
	protected boolean hasPageEnd() {
		return true;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.my_item_reward, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		POChannelOper channelOper = getItem(position);
		if (channelOper != null && channelOper.user != null) {
			if (mImageFetcher != null && holder.icon != null && StringUtils.isNotEmpty(channelOper.user.icon)) {
				mImageFetcher.loadImage(channelOper.user.icon, holder.icon, R.drawable.head_small);
			} else {
				holder.icon.setImageResource(R.drawable.head_small);
			}
			ChannelHelper.setVstate(holder.sinaV, channelOper.user.org_v, channelOper.user.sinaV);
			if (holder.nickName != null) {
				holder.nickName.setText(channelOper.user.nickname);
			}
			holder.rewardCount.setText("x" + channelOper.user.gold);
			if (position < 3) {
				holder.rank.setBackgroundResource(R.drawable.my_reward_rank_blue_shape);
			} else {
				holder.rank.setBackgroundResource(R.drawable.my_reward_rank_gray_shape);
			}
			holder.rank.setText(String.valueOf(position + 1));
		}
		return convertView;
	}
	
	public class ViewHolder {

		public ImageView sinaV;
		public TextView nickName;
		public ImageView icon;
		public TextView rewardCount;
		public TextView rank;

		public ViewHolder(View convertView) {
			icon = (ImageView) convertView.findViewById(R.id.my_reward_icon);
			sinaV = (ImageView) convertView.findViewById(R.id.my_reward_icon_sina_v);
			nickName = (TextView) convertView.findViewById(R.id.my_reward_nickname);
			rewardCount = (TextView) convertView.findViewById(R.id.my_reward_count);
			rank = (TextView) convertView.findViewById(R.id.my_reward_rank);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nodata:
				startActivity(MediaRecorderActivity.class);
				break;
			case R.id.titleLeft:
				this.finish();
				break;
			case R.id.titleRight:
				startActivity(new Intent(getActivity(), SettingActivity.class));
				break;
			case R.id.news_videos_radio:
			case R.id.videos:
				//下标为0的视频
				saveCurrentPosition(FragmentMyTabs.SAVE_POSITION_SELECTION, FragmentMyTabs.SAVE_POSITION_SCROLL_TOP);
				FragmentMyTabs parent0 = (FragmentMyTabs) getParentFragment();
				if (parent0 != null) {
					parent0.mViewPager.setCurrentItem(0, false);   
				}
				break;
			case R.id.hot_videos_radio:
			case R.id.good_number:
				//下标为2的视频
				saveCurrentPosition(FragmentMyTabs.SAVE_POSITION_SELECTION, FragmentMyTabs.SAVE_POSITION_SCROLL_TOP);
				FragmentMyTabs parent2 = (FragmentMyTabs) getParentFragment();
				if (parent2 != null) {
					parent2.mViewPager.setCurrentItem(2, false);   
				}
				break;
			case R.id.icon:
				// The crop type is recorded even when the profile is not the viewer's own, but the
				// picker dialog only opens for the owner.
				if (isMyProfile()) {
					selectIcoDialog();
				}
				setCropType(PHOTOICON);
				break;
			case R.id.cover:
				if (isMyProfile()) {
					selectPicDialog();
				}
				setCropType(COVER);
				break;
			case R.id.fans:
				Intent fanIntent = new Intent(getActivity(), FansActivity.class);
				fanIntent.putExtra("suid", mSuid);
				startActivity(fanIntent);
				break;
			case R.id.attention:
				Intent followIntent = new Intent(getActivity(), FollowActivity.class);
				followIntent.putExtra("suid", mSuid);
				startActivity(followIntent);
				break;
			case R.id.transpond:
				//下标为1的视频
				saveCurrentPosition(FragmentMyTabs.SAVE_POSITION_SELECTION, FragmentMyTabs.SAVE_POSITION_SCROLL_TOP);
				FragmentMyTabs parent1 = (FragmentMyTabs) getParentFragment();
				if (parent1 != null) {
					parent1.mViewPager.setCurrentItem(1, false);
				}
				break;
			case R.id.my_draft:
				startActivity(new Intent(v.getContext(), DraftsActivity.class));
				break;
		}
	}
	
	@Override
	public void freshData() {
		refresh();
	}
	
	@SuppressWarnings("deprecation")
	private void showNoDataFooter() {
		View footer = RelativeLayout.inflate(getActivity(), R.layout.nodata, null);
		TextView mNothing = (TextView) footer.findViewById(R.id.nodata);
		mNothing.setText(R.string.no_my_rewards_rank);
		mNothing.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_contactfriends_nothing, 0, 0);

		setFooterParam(headerHeight, footer);
		if (((MyImageListView) mListView).getFooterViewsCount() <= 0) {
			((MyImageListView) mListView).addFooterView(footer);
		}
	}
	
	/**
	 * Makes the footer as tall as the screen; the headerHeight argument is not used in the
	 * calculation.
	 */
	private void setFooterParam(int headerHeight, View footer) {
		int mWindowHeight = DeviceUtils.getScreenHeight(getApplicationContext());
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT);
		param.height = mWindowHeight;
		footer.setLayoutParams(param);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			filleHeader();
		}
	}
	
	@Override
	public void update(int eventId, int result, Object obj) {
		switch (eventId) {
			case 1:
				POUser mUser = VineApplication.getCurrentUser();
				if (mUser != null && relation != null) {
					mUser.relation = ConvertToUtils.toInt(obj.toString());
					RelationHelper.showRelationStatus(relation, mUser.relation, false);
				}
				break;
		}
	}

	private void setCropType(int type) {
		this.cropType = type;
	}

	private int cropType;
	/**
	 * 打开照相机
	 */
	private void openCamera(int type) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("camerasensortype", 2); // 调用前置摄像头
		intent.putExtra("autofocus", true); // 自动对焦
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
		FragmentBaseActivity activity = (FragmentBaseActivity) getActivity();
		if (activity != null) {
			activity.cropType = type;
			activity.startActivityForResult(intent, 1);
		}
	}

	/**
	 * 打开相册
	 */
	private void openAlbum(int type) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
		FragmentBaseActivity activity = (FragmentBaseActivity) getActivity();
		if (activity != null) {
			activity.cropType = type;
			activity.startActivityForResult(intent, 2);
		}
	}

	public SelectPicDialog mMenuFile;
	/**
	 * reset_cover opens CoverActivity. The capture and album items start the camera or the gallery
	 * with code 111, so the chosen image replaces the cover.
	 */
	private View.OnClickListener menuFileListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.reset_cover: // 裁剪封面
					startActivity(CoverActivity.class);
					break;
				// 图片上传
				case R.id.reset_capture: // 二级菜单：拍照
					setCropType(COVER);
					openCamera(111);
					break;
				case R.id.reset_photos: // 二级菜单：相机胶卷
					setCropType(COVER_ALBUM);
					openAlbum(111);
					break;
			}
		}
	};
	
	/**
	 * 修改封面
	 */
	public void selectPicDialog() {
		if (mMenuFile == null) {
			mMenuFile = new SelectPicDialog(getActivity(), R.style.ListDialog); // 创建Dialog并设置样式主题
			mMenuFile.setOnClickListener(menuFileListener);
		}
		if (mMenuFile != null) {
			mMenuFile.show("test", Gravity.BOTTOM);
		}
	}
	
	/**
	 * 头像上传
	 */
	public void selectIcoDialog() {
		if (mDialogFile == null) {
			mDialogFile = new com.yixia.vine.utils.SelectIcoDialog(getActivity(), R.style.ListDialog);
			mDialogFile.setOnClickListener(dialogFileListener);
		}
		if (mDialogFile != null) {
			mDialogFile.show("test", Gravity.BOTTOM);
		}
	}

	public SelectIcoDialog mDialogFile;
	/**
	 * Same flow as menuFileListener, but with code 110, so the chosen image replaces the icon.
	 */
	private View.OnClickListener dialogFileListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 头像上传
			case R.id.reset_capture: // 二级菜单：拍照
				setCropType(PHOTOICON);
				openCamera(110);
				break;
			case R.id.reset_photos: // 二级菜单：相机胶卷
				setCropType(ICON_ALBUM);
				openAlbum(110);
				break;
			}
		}
	};
	
}
