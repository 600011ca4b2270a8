package com.yixia.videoeditor.ui.record.xkx;

import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.po.POThemeSingle;

/**
 * Makes the intent's music ready: one already kept counts as a finished download (the screen
 * selects it), one not kept is downloaded.
 */
public class LoadThemesTask extends ThreadTask<Void, Void, POThemeSingle> {

    private final VideoRecorderActivityX2 activity;

    public LoadThemesTask(VideoRecorderActivityX2 activity) {
        this.activity = activity;
    }

    @Override
    protected POThemeSingle doInBackground(Void... params) {
        return VideoRecorderActivityX2.getThemeFromIntent(activity);
    }

    @Override
    protected void onPostExecute(POThemeSingle theme) {
        if (theme == null || activity.isFinishing()) return;
        if (theme.isDownloadedMusic()) {
            activity.onDownloadComplete(theme.themeDownloadUrl, theme);
        } else {
            activity.downloadTheme(theme);
        }
    }
}
