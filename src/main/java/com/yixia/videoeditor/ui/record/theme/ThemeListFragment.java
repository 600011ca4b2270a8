package com.yixia.videoeditor.ui.record.theme;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.api.FillingApi;
import com.yixia.videoeditor.ui.view.CircularProgressBar;

import java.util.ArrayList;

/**
 * One page of the theme store (ThemeListActivity2): the themes of one type as the server lists
 * them, those on the phone as they are there. A tap opens the theme's card, which downloads it or,
 * once it is on the phone, takes it back to the preview.
 */
public class ThemeListFragment extends Fragment {

    private int index;
    private String type;
    private final ArrayList<POThemeSingle> themes = new ArrayList<POThemeSingle>();
    private ThemeAdapter adapter;
    private boolean loading;
    /** The card of the theme last tapped; the store passes it the theme's download. */
    public ThemeDetailDialog detailDialog;

    public ThemeListFragment() {
    }

    public ThemeListFragment(int index, String type) {
        this.index = index;
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ThemeAdapter();
        listView.setAdapter(adapter);
        if (themes.isEmpty()) {
            refresh();
        }
        return listView;
    }

    private ThemeListActivity2 store() {
        return (ThemeListActivity2) getActivity();
    }

    /** Asks the server for the page's themes again. */
    public void refresh() {
        if (loading || getActivity() == null) {
            return;
        }
        loading = true;
        new AsyncTask<Void, Void, ArrayList<POThemeSingle>>() {
            @Override
            protected ArrayList<POThemeSingle> doInBackground(Void... params) {
                return FillingApi.getMusicList(getActivity(), false, VideoApplication.getToken(), 1, 20, type);
            }

            @Override
            protected void onPostExecute(ArrayList<POThemeSingle> result) {
                loading = false;
                if (result == null || getActivity() == null) {
                    return;
                }
                themes.clear();
                for (POThemeSingle theme : result) {
                    POThemeSingle local = store().downloadedThemes != null ? store().downloadedThemes.get(theme.themeName) : null;
                    themes.add(local != null ? local : theme);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /** A download's state (status, percent) reaches the row of the same theme. */
    public void updateTheme(POThemeSingle po) {
        if (po == null) {
            return;
        }
        for (int i = 0; i < themes.size(); i++) {
            POThemeSingle theme = themes.get(i);
            if (theme == po || (theme.themeName != null && theme.themeName.equals(po.themeName))) {
                theme.status = po.status;
                theme.percent = po.percent;
                if (po.isDownloadedMusic()) {
                    themes.set(i, po);
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class ThemeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return themes.size();
        }

        @Override
        public POThemeSingle getItem(int position) {
            return themes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_music, parent, false);
            }
            final POThemeSingle theme = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_index)).setText(String.valueOf(position + 1));
            ((TextView) convertView.findViewById(R.id.name)).setText(theme.themeDisplayName);
            ((TextView) convertView.findViewById(R.id.type)).setText(theme.desc);
            convertView.findViewById(R.id.item_check).setVisibility(theme.isDownloadedMusic() ? View.VISIBLE : View.GONE);
            CircularProgressBar progressBar = (CircularProgressBar) convertView.findViewById(R.id.pressBar);
            progressBar.setVisibility(theme.isDownloadingMusic() ? View.VISIBLE : View.GONE);
            progressBar.setProgress(theme.percent);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailDialog = new ThemeDetailDialog(getActivity(), theme);
                    detailDialog.show();
                }
            });
            return convertView;
        }
    }

    /** A theme's card: its name and description, and its download or use. */
    public class ThemeDetailDialog extends Dialog {

        public POThemeSingle theme;
        private final Button actionButton;

        ThemeDetailDialog(Context context, POThemeSingle theme) {
            super(context);
            this.theme = theme;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            TextView name = new TextView(context);
            name.setText(theme.themeDisplayName);
            layout.addView(name);
            TextView desc = new TextView(context);
            desc.setText(theme.desc);
            layout.addView(desc);
            actionButton = new Button(context);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ThemeDetailDialog.this.theme.isDownloadedMusic()) {
                        dismiss();
                        store().finishWithTheme(ThemeDetailDialog.this.theme);
                    } else if (!ThemeDetailDialog.this.theme.isDownloadingMusic()) {
                        store().download(ThemeDetailDialog.this.theme);
                        updateProgress(ThemeDetailDialog.this.theme);
                    }
                }
            });
            layout.addView(actionButton);
            setContentView(layout);
            updateProgress(theme);
        }

        public void updateProgress(POThemeSingle po) {
            if (po.isDownloadingMusic()) {
                actionButton.setText(po.percent + "%");
            } else {
                actionButton.setText(po.isDownloadedMusic() ? R.string.recb_use : R.string.recb_download);
            }
        }

        public void onDownloadFinished(POThemeSingle po) {
            theme = po;
            updateProgress(po);
        }
    }
}
