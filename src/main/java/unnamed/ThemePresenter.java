package unnamed;

import android.content.Context;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.api.FillingApi;

import java.util.List;

/**
 * Loads the recorder's themes (music themes, type 16, as the music camera lists them) into a
 * ThemeListView; with a theme id the theme of that sthid is chosen once the list is in.
 */
public class ThemePresenter {

    private static final String THEME_TYPE = "16";

    private final Context context;
    private final ThemeListView view;

    public ThemePresenter(Context context, ThemeListView view) {
        this.context = context.getApplicationContext();
        this.view = view;
    }

    public void loadDefaultThemes() {
        loadThemes(null);
    }

    public void loadThemes(final String themeId) {
        view.showProgress();
        new ThreadTask<Void, Void, List<POThemeSingle>>() {
            @Override
            protected List<POThemeSingle> doInBackground(Void... params) {
                return FillingApi.getMusicList(context, false, VideoApplication.getToken(), 1, 20, THEME_TYPE);
            }

            @Override
            protected void onPostExecute(List<POThemeSingle> themes) {
                if (!view.isAttachedAndActive()) {
                    return;
                }
                view.hideProgress();
                if (themes == null || themes.isEmpty()) {
                    view.hidePanel();
                    return;
                }
                view.setThemes(themes);
                view.showPanel();
                for (POThemeSingle theme : themes) {
                    if (themeId != null && themeId.equals(theme.sthid)) {
                        view.selectTheme(theme);
                    }
                }
            }
        }.execute();
    }
}
