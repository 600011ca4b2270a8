/*
 * Top control bar of the video edit screen: a back button and four function entries (MV, voice
 * change, music, volume), whose clicks all go to the TopViewListener given to setTopClick.
 * updateForState shows or hides the entries and swaps the back icon for each playback state.
 * selectItem marks the selected entries, shakes the chosen icon and stores the choice in
 * selectType, which getSelectType returns. The MV entry is set GONE at the start of every
 * updateForState call.
 */
package com.yixia.videoeditor.recorder.view;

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

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.recorder.ui.VideoEditActivity;

/**
 * 视频编辑界面顶部控制栏
 */
public class EditVideoTopView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private View rootView;
    private TopViewListener topClickListener;
    private LinearLayout funcLayout;
    private ImageButton backButton;
    private ImageView mvIcon;
    private LinearLayout mvLayout;
    private ImageView changeVoiceIcon;
    private LinearLayout changeVoiceLayout;
    private ImageView musicIcon;
    private LinearLayout musicLayout;
    private ImageView volumeIcon;
    private LinearLayout volumeLayout;
    /**
     * -1 means no choice; other values are the codes listed above selectItem.
     */
    private int selectType = -1;

    public EditVideoTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With attachToRoot true the layout's children join this view, and rootView is this view
        // itself.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.view_edit_video_top, this, true);
        initViews();
    }

    private void initViews() {
        funcLayout = (LinearLayout) rootView.findViewById(R.id.ll_func);
        backButton = (ImageButton) rootView.findViewById(R.id.ibtn_back);
        mvLayout = (LinearLayout) rootView.findViewById(R.id.ll_mv);
        mvIcon = (ImageView) rootView.findViewById(R.id.iv_mv);
        changeVoiceLayout = (LinearLayout) rootView.findViewById(R.id.ll_change_voice);
        changeVoiceIcon = (ImageView) rootView.findViewById(R.id.iv_change_voice);
        musicLayout = (LinearLayout) rootView.findViewById(R.id.ll_music);
        musicIcon = (ImageView) rootView.findViewById(R.id.iv_music);
        volumeLayout = (LinearLayout) rootView.findViewById(R.id.ll_volume);
        volumeIcon = (ImageView) rootView.findViewById(R.id.iv_volume);

        // Only the back button and the four entry layouts get this class as their click listener.
        backButton.setOnClickListener(this);
        mvLayout.setOnClickListener(this);
        changeVoiceLayout.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        volumeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are dropped.
        if (topClickListener != null) {
            topClickListener.onTopClick(v);
        }
    }

    public void setTopClick(TopViewListener click) {
        this.topClickListener = click;
    }

    public interface TopViewListener {
        void onTopClick(View view);
    }

    public void updateForState(VideoEditActivity.PlaybackState state) {
        // Runs before the switch, so the MV entry is hidden in every state, including those the
        // switch does not handle.
        mvLayout.setVisibility(View.GONE);
        switch (state) {
            case COVER:
                // 封面选择
                selectType = -1;
                changeVoiceLayout.setVisibility(View.INVISIBLE);
                volumeLayout.setVisibility(View.INVISIBLE);
                musicLayout.setVisibility(View.INVISIBLE);
                backButton.setImageResource(R.drawable.recorder_finish);
                break;
            case PLAY:
                selectType = -1;
                changeVoiceLayout.setVisibility(View.INVISIBLE);
                volumeLayout.setVisibility(View.INVISIBLE);
                musicLayout.setVisibility(View.INVISIBLE);
                backButton.setImageResource(R.drawable.recorder_finish);
                break;
            case PAUSE:
                selectType = -1;
                changeVoiceLayout.setVisibility(View.INVISIBLE);
                volumeLayout.setVisibility(View.INVISIBLE);
                musicLayout.setVisibility(View.INVISIBLE);
                backButton.setImageResource(R.drawable.recorder_finish);
                break;
            case STOP:
                selectType = -1;
                // The reset to -1 is overwritten at once: selectItem(3) stores 3 and marks all
                // four entries selected without shaking any icon.
                selectItem(3);
                changeVoiceLayout.setVisibility(View.VISIBLE);
                volumeLayout.setVisibility(View.VISIBLE);
                musicLayout.setVisibility(View.VISIBLE);
                backButton.setImageResource(R.drawable.edit_video_back);
                break;
            // EDIT only shows the entries and the back icon; selectType and the selected states
            // are left as they were.
            case EDIT:
                // 编辑
                changeVoiceLayout.setVisibility(View.VISIBLE);
                volumeLayout.setVisibility(View.VISIBLE);
                musicLayout.setVisibility(View.VISIBLE);
                backButton.setImageResource(R.drawable.edit_video_back);
                break;
            default:
                break;
        }
    }

    public int getSelectType() {
        return selectType;
    }

    // 0 变声, 1 音乐, 2 音量, 3 全部选中, 4 MV
    public void selectItem(int type) {
        // Stored before the switch, so an unhandled code such as 5 is still recorded while every
        // selected state stays unchanged.
        selectType = type;
        // A new shake animation is loaded on every call; case 3 never starts it.
        Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
        switch (type) {
            case 0:
                changeVoiceIcon.startAnimation(shakeAnimation);
                changeVoiceLayout.setSelected(true);
                musicLayout.setSelected(false);
                volumeLayout.setSelected(false);
                mvLayout.setSelected(false);
                break;
            case 1:
                musicIcon.startAnimation(shakeAnimation);
                changeVoiceLayout.setSelected(false);
                musicLayout.setSelected(true);
                volumeLayout.setSelected(false);
                mvLayout.setSelected(false);
                break;
            case 2:
                volumeIcon.startAnimation(shakeAnimation);
                changeVoiceLayout.setSelected(false);
                musicLayout.setSelected(false);
                volumeLayout.setSelected(true);
                mvLayout.setSelected(false);
                break;
            case 3:
                changeVoiceLayout.setSelected(true);
                musicLayout.setSelected(true);
                volumeLayout.setSelected(true);
                mvLayout.setSelected(true);
                break;
            // Only the MV entry ends up selected; the missing break falls into default, which does
            // nothing more.
            case 4:
                mvIcon.startAnimation(shakeAnimation);
                changeVoiceLayout.setSelected(false);
                musicLayout.setSelected(false);
                volumeLayout.setSelected(false);
                mvLayout.setSelected(true);
            default:
                break;
        }
    }
}
