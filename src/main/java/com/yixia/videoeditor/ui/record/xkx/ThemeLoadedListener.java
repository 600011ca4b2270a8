package com.yixia.videoeditor.ui.record.xkx;

import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.xkx.RecommendVoiceListFragment2;

/**
 * Listens while the music given in the intent is made ready: once the list selects it, it is the
 * screen's music, and taps go to {@link ThemeSelectListener} again.
 */
public class ThemeLoadedListener implements RecommendVoiceListFragment2.OnThemeSelectListener {

    private final VideoRecorderActivityX2 activity;

    public ThemeLoadedListener(VideoRecorderActivityX2 activity) {
        this.activity = activity;
    }

    @Override
    public void onThemeSelected(POThemeSingle theme, int position) {
        activity.selectTheme(theme);
        VideoRecorderActivityX2.setMusicSelected(activity, true);
        VideoRecorderActivityX2.getRecommendFragment(activity).setSelectionListener(new ThemeSelectListener(activity));
    }
}
