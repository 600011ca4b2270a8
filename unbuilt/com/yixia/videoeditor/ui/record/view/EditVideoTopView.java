/*
 * The top bar of the video edit screen, with a back button and voice, music and volume sections
 * whose clicks are passed unchanged to a TopClickListener. onEditStateChanged switches the bar
 * between a playback look, with the sections hidden, the recorder background and the finish icon,
 * and an editing look, with the sections visible on a translucent background and the back icon.
 * setSelectType records which section is highlighted and updates the three sections' selected
 * states, shaking the chosen icon when exactly one is picked.
 */
package com.yixia.videoeditor.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.record.VideoEditActivity;

/**
 * 编辑页面顶部视图类
 * 
 */
public class EditVideoTopView extends RelativeLayout implements View.OnClickListener {

	private int selectType = -1;// -1：未选择 0：voice 1：music 2: volume 3：全部选中 4：全部取消
	private Context context;
	private View rootView;
	private LinearLayout funcLayout;
	private ImageButton backButton;
	private LinearLayout voiceLayout;
	private ImageView voiceIcon;
	private LinearLayout musicLayout;
	private ImageView musicIcon;
	private LinearLayout volumeLayout;
	private ImageView volumeIcon;
	private TopClickListener topClickListener;
	private MediaObject mediaObject;

	public EditVideoTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		rootView = LayoutInflater.from(this.context).inflate(
				R.layout.view_edit_video_top, this, true);
		initViews();
	}

	private void initViews() {
		funcLayout = (LinearLayout) rootView.findViewById(R.id.ll_func);
		backButton = (ImageButton) rootView.findViewById(R.id.ibtn_back);
		voiceLayout = (LinearLayout) rootView.findViewById(R.id.ll_change_voice);
		voiceIcon = (ImageView) rootView.findViewById(R.id.iv_change_voice);
		musicLayout = (LinearLayout) rootView.findViewById(R.id.ll_music);
		musicIcon = (ImageView) rootView.findViewById(R.id.iv_music);
		volumeLayout = (LinearLayout) rootView.findViewById(R.id.ll_volume);
		volumeIcon = (ImageView) rootView.findViewById(R.id.iv_volume);

		backButton.setOnClickListener(this);
		voiceLayout.setOnClickListener(this);
		musicLayout.setOnClickListener(this);
		volumeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Nothing is decided here; the listener receives the clicked view and must tell back,
		// voice, music and volume apart by id. With no listener set, clicks are ignored.
		if (topClickListener != null) {
			topClickListener.onTopClick(v);
		}
	}

	public void setTopClick(TopClickListener listener) {
		this.topClickListener = listener;
	}

	public void setMediaObj(MediaObject mediaObject){
		this.mediaObject=mediaObject;
	}
	
	/**
	 * 编辑页面状态改变
	 * 
	 * @param state
	 *            播放状态
	 */
	public void onEditStateChanged(VideoEditActivity.PlayState state) {
		switch (state) {
		// COVER and PLAY share this branch, and its effect matches PAUSE below.
		case COVER:
		case PLAY:
			selectType = -1;

			voiceLayout.setVisibility(View.INVISIBLE);
			volumeLayout.setVisibility(View.INVISIBLE);
			musicLayout.setVisibility(View.INVISIBLE);
			funcLayout.setBackground(context.getResources().getDrawable(
					R.drawable.recorder_top_bg));
			backButton.setImageResource(R.drawable.recorder_finish);

			break;
		case PAUSE:
			selectType = -1;
			voiceLayout.setVisibility(View.INVISIBLE);
			volumeLayout.setVisibility(View.INVISIBLE);
			musicLayout.setVisibility(View.INVISIBLE);

			funcLayout.setBackground(context.getResources().getDrawable(
					R.drawable.recorder_top_bg));
			backButton.setImageResource(R.drawable.recorder_finish);
			break;
		case STOP:
			// The -1 is at once replaced by All (3) through setSelectType, which marks all three
			// sections selected without any shake.
			selectType = -1;
			setSelectType(All);
			voiceLayout.setVisibility(View.VISIBLE);
			volumeLayout.setVisibility(View.VISIBLE);
			musicLayout.setVisibility(View.VISIBLE);
			funcLayout.setBackgroundColor(context.getResources().getColor(
					R.color.translucent_background_50));
			backButton.setImageResource(R.drawable.edit_video_back);
			break;
		// EDIT changes visibility and look only, leaving selectType and the selected states as
		// they were.
		case EDIT:
			voiceLayout.setVisibility(View.VISIBLE);
			volumeLayout.setVisibility(View.VISIBLE);
			musicLayout.setVisibility(View.VISIBLE);
			funcLayout.setBackgroundColor(context.getResources().getColor(
					R.color.translucent_background_50));
			backButton.setImageResource(R.drawable.edit_video_back);
			break;
		}
	}
	
	/**
	 * 选择类型：0：voice 1：music 2: vol，3：全部选中,4: 全部取消
	 */
	public static final int Voice = 0;
	public static final int Music = 1;
	public static final int Vol = 2;
	public static final int All = 3;
	public static final int Hide = 4;
	
	/**
	 * 得到选择点击事件类型 -1：未选择 0：voice 1：music 2: volume 3：全部选中 4：全部取消
	 * @return
	 */
	public int getSelectType() {
		return selectType;
	}

	/**
	 * A fresh shake animation is loaded on every call. The type is stored even when it matches no
	 * case, and then no view changes; Voice, Music and Vol select one section and shake its icon,
	 * All selects all three, and Hide clears all three.
	 */
	public void setSelectType(int type) {
		Animation shakeAnim = AnimationUtils.loadAnimation(context,
				R.anim.shake);
		this.selectType = type;
		switch (type) {
		case Voice:
			voiceIcon.startAnimation(shakeAnim);
			voiceLayout.setSelected(true);
			musicLayout.setSelected(false);
			volumeLayout.setSelected(false);
			break;
		case Music:
			musicIcon.startAnimation(shakeAnim);
			voiceLayout.setSelected(false);
			musicLayout.setSelected(true);
			volumeLayout.setSelected(false);
			break;
		case Vol:
			volumeIcon.startAnimation(shakeAnim);
			voiceLayout.setSelected(false);
			musicLayout.setSelected(false);
			volumeLayout.setSelected(true);
			break;
		case All:
			voiceLayout.setSelected(true);
			musicLayout.setSelected(true);
			volumeLayout.setSelected(true);
			break;
		case Hide:
			voiceLayout.setSelected(false);
			musicLayout.setSelected(false);
			volumeLayout.setSelected(false);
			break;
		}
	}

	/**
	 * Receives the clicked view from onClick; the caller reads the selection through
	 * getSelectType.
	 */
	public interface TopClickListener {
		void onTopClick(View view);
	}
}
