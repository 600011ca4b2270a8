package com.yixia.mprecord.editvideo.ui;

/**
 * What the edit panels report to the edit screen. Times are in milliseconds; isStart tells the
 * start handle of the trim from the end handle.
 */
public interface EditCallBack {

    void onTrimStart(boolean isStart, int time);

    void onTrimChanging(boolean isStart, int time);

    void onTrimChanged(boolean isStart, int time);

    void onSeekTo(int position);

    void onMusicSelected(String musicPath);

    void onMusicCleared();

    void onMusicVolumeChanged(float volume);

    void onVideoVolumeChanged(float volume, boolean isBack);

    /** The user picked another editor in the bottom bar. */
    void onEditStatusChanged(MpRecordEditVideoView.EditStatus editStatus);

    /** The user picked a filter in the filter panel. */
    void onFilterChanged(com.yixia.mprecord.po.MpRecordNetFilter filter);
}
