/*
 * Builds and fills the header of a user profile list: cover, avatar, nickname, follow and fan
 * counts, a relation button and three radio tabs for videos, liked videos and forwards. getHeader
 * inflates the header lazily. updateAllCount then fills it from a POUser, and updateIcon and
 * updateCover load images of the signed-in user. updateAllCount touches views without null checks,
 * so getHeader must run first. mImageFetcher and loadType are not assigned in this class: images
 * load only once mImageFetcher is non-null, and loadType picks the checked tab. Click handling and
 * update do nothing with their input.
 */
package com.yixia.vine.ui.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.result.UserResult;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.IObserver;
import com.yixia.vine.ui.helper.RelationHelper;
import com.yixia.vine.ui.view.CircleImageView;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.image.ImageFetcher;

public class FragmentMyHeader implements View.OnClickListener,IObserver {

	private Context context;
	private TextView nickName;
	private TextView intro;
	protected RadioGroup radioGroup;

	private TextView follows;
	private CircleImageView icon;
	private ImageView cover;
	private TextView fans;

	protected RadioButton goodNumbers;
	protected RadioButton videos;
	protected RadioButton forwards;
	
	protected View userInfoLayout;

	private String nick;

	protected View headerView;
	private TextView relation;

	private Bitmap photo = null;

	protected ImageFetcher mImageFetcher;
	
	/**
	 * The context is kept for inflating the header and for reading strings, colors and resources.
	 */
	public FragmentMyHeader(Context context) {
		this.context = context;
	}
	
	/**
	 * The header is built lazily on the first call, from the context given at construction.
	 */
	public View getHeader(){
		// Inflates only on the first call; later calls return the same view.
		if(headerView == null)
			initHeaderViews();
		return headerView;
	}

	// 创建头部
	private void initHeaderViews() {

		headerView = LayoutInflater.from(context).inflate(
				R.layout.list_head_my_detail, null);

		cover = (ImageView) headerView.findViewById(R.id.cover);
		relation = (TextView) headerView.findViewById(R.id.relation);

		radioGroup = (RadioGroup) headerView.findViewById(R.id.main_radio);
		// 头像
		icon = (CircleImageView) headerView.findViewById(R.id.icon);
		// Sets a corner radius of 45 on the circular avatar.
		icon.setCornerRadius(45);
		// nickName
		nickName = (TextView) headerView.findViewById(R.id.nickname);
		// 区域
		area = (TextView) headerView.findViewById(R.id.area);
		// 简介
		intro = (TextView) headerView.findViewById(R.id.signature);

		follows = (TextView) headerView
				.findViewById(R.id.attention);
		fans = (TextView) headerView
				.findViewById(R.id.fans);

		videos = (RadioButton) headerView
				.findViewById(R.id.videos);
		goodNumbers = (RadioButton) headerView
				.findViewById(R.id.good_number);
		forwards = (RadioButton) headerView
				.findViewById(R.id.transpond);

		videos.setOnClickListener(this);
		goodNumbers.setOnClickListener(this);
		forwards.setOnClickListener(this);
		cover.setOnClickListener(this);
		icon.setOnClickListener(this);
		fans.setOnClickListener(this);
		follows.setOnClickListener(this);
		relation.setOnClickListener(this);
		// The tabs start with zero counts until updateAllCount supplies real numbers.
		setTabData(0, 0, 0);
	}

	private TextView area;
	/**
	 * Tab to check in updateAllCount: 0 checks videos, 1 checks forwards and 2 checks liked
	 * videos. Any other value leaves the checks unchanged.
	 */
	protected int loadType = 0;

	private void setTabData(int videos, int goodNumbers, int forwards) {
		setStyle(this.videos, R.string.my_videos, videos, 2, 5);
		setStyle(this.goodNumbers, R.string.admire, goodNumbers, 2, 5);
		setStyle(this.forwards, R.string.transpond, forwards, 2, 5);
	}

	/**
	 * Runs only for the viewer's own profile and uses the signed-in user's icon rather than a
	 * passed user. It skips the load when the icon, the view or the fetcher is missing.
	 */
	public void updateIcon(boolean isMe){
		if (isMe)
			if (VineApplication.getCurrentUser().icon != null && icon != null && null != mImageFetcher){
			mImageFetcher.loadImage(VineApplication.getCurrentUser().icon, icon,
					R.drawable.head_big);
		}
	}
	
	/**
	 * Same rules as updateIcon, using the signed-in user's cover with cover_default as the
	 * placeholder.
	 */
	public void updateCover(boolean isMe){
		if (isMe)
			if (VineApplication.getCurrentUser().cover != null && cover != null && null != mImageFetcher){
			mImageFetcher.loadImage(VineApplication.getCurrentUser().cover, cover,
					R.drawable.cover_default);
		}
	}

	private UserResult userResult;

	/**
	 * Does nothing for a null user. media_cnt_total is cast to int for the videos tab.
	 */
	protected void updateAllCount(POUser mUser,boolean isMe) {
		if (mUser != null) {
			follows.setText(context.getString(R.string.my_attentions,mUser.event_cnt_follow));

			fans.setText(context.getString(R.string.my_fans,mUser.event_cnt_fans));

			setTabData((int) mUser.media_cnt_total, mUser.liked_video,
					mUser.media_cnt_forward);
			updateCover(isMe);
			updateIcon(isMe);
			// The relation button is hidden on one's own profile; otherwise RelationHelper draws
			// it with this header as the observer.
			if (isMe) {
				relation.setVisibility(View.GONE);
			} else {
				relation.setVisibility(View.VISIBLE);
				RelationHelper.showRelation(context, this, relation, mUser,
						false);
			}
			if (loadType == 0) {
				videos.setChecked(true);
				goodNumbers.setChecked(false);
				forwards.setChecked(false);
			} else if (loadType == 1) {
				videos.setChecked(false);
				goodNumbers.setChecked(false);
				forwards.setChecked(true);
			} else if (loadType == 2) {
				videos.setChecked(false);
				goodNumbers.setChecked(true);
				forwards.setChecked(false);
			}
		}
	}

	private void setStyle(RadioButton view, int stringValue, int count,
			int start, int end) {
		// Formats the tab label with its count. If the result is longer than one character, its
		// last two characters are colored; for "ab 12", the span runs from index 3 to 5 and covers
		// "12". Text of one character or less is never set on the button.
		String text = String.format(context.getResources().getString(stringValue),
				count);
		if (text.length() > 1) {
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(
					context.getResources().getColor(R.color.feed_bottom_text_color));
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.setSpan(colorSpan, text.length() - 2, text.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			view.setText(style);
		}
	}
	
	public void updateRelation(Object data){
		// Parses data as an int, stores it as the signed-in user's relation and redraws the
		// relation button. It does nothing when that user or the button is missing.
		POUser mUser = VineApplication.getCurrentUser();
		if (mUser != null && relation != null) {
			mUser.relation = ConvertToUtils.toInt(data.toString());	
			RelationHelper.showRelationStatus(relation, mUser.relation, false);
		} 
	}

	@Override
	public void update(int action, int status, Object data) {
		
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
