package unnamed;

import java.util.List;

/** What a theme list screen offers its presenter and its item clicks. */
public interface ThemeListView {

    void confirmTheme(Object theme);

    void selectTheme(Object theme);

    boolean isThemeSelected(Object theme);

    void showPanel();

    void hidePanel();

    void showProgress();

    void hideProgress();

    boolean isAttachedAndActive();

    void setThemes(List themes);
}
