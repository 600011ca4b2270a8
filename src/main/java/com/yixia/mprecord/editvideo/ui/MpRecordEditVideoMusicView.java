/*
 * Drives the background-music editor panel: one seek bar sets the original video's volume and
 * another sets the music volume, and both are passed on to the edit callback. A toggle button
 * opens and closes a full-screen music list. That list is added to the hosting activity's content,
 * not to this panel. The list reports selection changes back through onSelectionChanged, which
 * sets hasMusic. hasMusic then enables or dims the music seek bar and chooses whether the closed
 * button reads add or modify.
 */
package com.yixia.mprecord.editvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yixia.mprecord.R;
import com.yixia.mprecord.base.MpRecordBaseActivity;
import com.yixia.mprecord.po.MpRecordMedia;

/**
 * 添加音乐view
 */
public class MpRecordEditVideoMusicView extends MpRecordEditVideoBaseView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MpRecordEditVideoMusicListView.MusicListCallback {

    private SeekBar sourceSeekBar, musicSeekBar;
    private LinearLayout addMusicLayout, musicSeekLayout;
    private TextView addMusicTv;
    private ImageView addMusicIv;
    private MpRecordEditVideoMusicListView musicListView;
    /**
     * Both volumes run from 0.0 to 2.0, mapped from seek progress 0 to 100, so the default
     * progress of 50 gives 1.0.
     */
    private float sourceVolume, musicVolume;
    /**
     * isAddingMusic is true while the list is open and the button shows the complete label;
     * hasMusic changes only through the list's selection callback.
     */
    private boolean isAddingMusic, hasMusic;

    private final int maxProgress = 100;
    private final int defaultProgress = 50;
    private final float disabledAlpha = 0.2f;

    public MpRecordEditVideoMusicView(Context context, EditCallBack callBack) {
        super(context, callBack);
    }

    @Override
    public void initViews() {
        // The list starts hidden and shares the panel's edit callback, and it reports selections
        // and back presses to this view.
        musicListView = new MpRecordEditVideoMusicListView(context);
        musicListView.setVisibility(GONE);
        musicListView.setCallBack(callback);
        musicListView.setListViewCallBack(this);
        ((MpRecordBaseActivity) context).addContentView(musicListView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        sourceSeekBar = (SeekBar) findChild(R.id.seek_source_sound);
        musicSeekBar = (SeekBar) findChild(R.id.seek_music_sound);
        addMusicLayout = (LinearLayout) findChild(R.id.ll_add_music);
        musicSeekLayout = (LinearLayout) findChild(R.id.ll_music_seek);
        addMusicTv = (TextView) findChild(R.id.add_music_Tv);
        addMusicIv = (ImageView) findChild(R.id.add_music_Iv);

        sourceSeekBar.setOnSeekBarChangeListener(this);
        musicSeekBar.setOnSeekBarChangeListener(this);
        addMusicLayout.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mprecord_editvideo_music_view;
    }

    @Override
    public void setData(String path, MpRecordMedia mediaObject) {
    }

    @Override
    public void bindListeners() {
        // Runs after initViews has assigned the seek bars and musicSeekLayout; both bars start at
        // the midpoint, which is a volume of 1.0.
        sourceSeekBar.setMax(maxProgress);
        musicSeekBar.setMax(maxProgress);
        sourceSeekBar.setProgress(defaultProgress);
        musicSeekBar.setProgress(defaultProgress);
        updateMusicSeekState();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seek_source_sound) {
            // Progress is divided by half the maximum, so 50 gives 1.0, 100 gives 2.0 and 0 mutes
            // the source track.
            sourceVolume = progress / (maxProgress / 2.0f);
            if (callback != null) callback.onVideoVolumeChanged(sourceVolume, true);
        } else if (seekBar.getId() == R.id.seek_music_sound) {
            // Music-bar changes are ignored while no music is selected, so the programmatic resets
            // in updateMusicSeekState send no music volume then.
            if (!hasMusic) return;
            musicVolume = progress / (maxProgress / 2.0f);
            if (callback != null) callback.onMusicVolumeChanged(musicVolume);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_add_music) {
            // The same button toggles: the first click opens the list and relabels itself as
            // complete, and the next click closes it.
            if (!isAddingMusic) {
                addMusicTv.setText(context.getString(R.string.mprecord_common_complete));
                addMusicIv.setImageResource(R.drawable.mprecord_music_complete_selector);
                isAddingMusic = true;
                musicListView.show();
            } else {
                closeMusicList();
            }
        }
    }

    /**
     * Called from the toggle, from the list's back button and by the parent editor view when
     * another tab is chosen, so the overlay never stays open after leaving this panel.
     */
    public void closeMusicList() {
        musicListView.hide();
        if (hasMusic) {
            addMusicTv.setText(context.getString(R.string.mprecord_editvideo_music_modify));
            addMusicIv.setImageResource(R.drawable.mprecord_music_modify_selector);
        } else {
            addMusicTv.setText(context.getString(R.string.mprecord_editvideo_music_add));
            addMusicIv.setImageResource(R.drawable.mprecord_music_add_selector);
        }
        isAddingMusic = false;
    }

    /**
     * The music bar is re-centred on every call, so choosing or clearing music always restarts the
     * music level at progress 50.
     */
    private void updateMusicSeekState() {
        if (hasMusic) {
            musicSeekLayout.setAlpha(1f);
            musicSeekBar.setEnabled(true);
        } else {
            musicSeekLayout.setAlpha(disabledAlpha);
            musicSeekBar.setEnabled(false);
        }
        musicSeekBar.setProgress(defaultProgress);
    }

    @Override
    public void onSelectionChanged(boolean isAdd) {
        // isAdd true means music is now chosen; false clears it and dims the bar.
        hasMusic = isAdd;
        updateMusicSeekState();
    }

    @Override
    public void onBackClick() {
        closeMusicList();
    }
}
