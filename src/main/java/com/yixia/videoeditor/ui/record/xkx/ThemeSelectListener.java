package com.yixia.videoeditor.ui.record.xkx;

import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.xkx.RecommendVoiceListFragment2;

/** A music tapped in the list: one still online is downloaded first, a kept one is chosen. */
public class ThemeSelectListener implements RecommendVoiceListFragment2.OnThemeSelectListener {

    private final VideoRecorderActivityX2 activity;

    public ThemeSelectListener(VideoRecorderActivityX2 activity) {
        this.activity = activity;
    }

    @Override
    public void onThemeSelected(POThemeSingle theme, int position) {
        if (activity.locked) return;
        if (theme.isOnlineMusic()) {
            activity.downloadTheme(theme);
        } else {
            activity.selectTheme(theme);
        }
    }
}
