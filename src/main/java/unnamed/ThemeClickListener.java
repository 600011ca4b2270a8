package unnamed;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POThemeSingle;

/**
 * A theme strip item's click: the theme already chosen is previewed (confirmTheme), another one is
 * chosen (selectTheme). A theme still downloading takes no click. The list is the fragment in the
 * host's list_fragment_lay.
 */
public class ThemeClickListener implements View.OnClickListener {

    private final POThemeSingle theme;

    public ThemeClickListener(RecyclerView.Adapter adapter, POThemeSingle theme, RecyclerView.ViewHolder holder) {
        this.theme = theme;
    }

    @Override
    public void onClick(View v) {
        if (!(v.getContext() instanceof FragmentActivity)) {
            return;
        }
        Object list = ((FragmentActivity) v.getContext()).getSupportFragmentManager().findFragmentById(R.id.list_fragment_lay);
        if (!(list instanceof ThemeListView) || !((ThemeListView) list).isAttachedAndActive()
                || theme.isDownloadingMusic()) {
            return;
        }
        ThemeListView view = (ThemeListView) list;
        if (view.isThemeSelected(theme)) {
            view.confirmTheme(theme);
        } else {
            view.selectTheme(theme);
        }
    }
}
