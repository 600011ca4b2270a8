package com.yixia.videoeditor.recorder.xkx;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.api.FillingApi;

import java.util.ArrayList;

/**
 * One page of ThemeXKXListActivity: the themes of a title, those on the phone as they were
 * downloaded; a tap opens the theme's dialog, whose press starts its download.
 */
public class ThemeListFragment extends Fragment {

    private int index;
    private String typeid;
    private final ArrayList<POThemeSingle> themes = new ArrayList<POThemeSingle>();
    private ArrayAdapter<POThemeSingle> adapter;
    private boolean loading;
    public ThemeDialog themeDialog;

    public ThemeListFragment() {
    }

    public ThemeListFragment(int index, String typeid) {
        this.index = index;
        this.typeid = typeid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<POThemeSingle>(getActivity(), android.R.layout.simple_list_item_1, themes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(label(getItem(position)));
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                themeDialog = new ThemeDialog(getActivity(), themes.get(position));
                themeDialog.show();
            }
        });
        loadData();
        return listView;
    }

    private static String label(POThemeSingle theme) {
        return theme.themeDisplayName + (theme.isDownloadingMusic() ? " " + theme.percent + "%" : "");
    }

    /** Asks the server for the title's themes, once at a time. */
    public void loadData() {
        if (loading || getActivity() == null) {
            return;
        }
        loading = true;
        new AsyncTask<Void, Void, ArrayList<POThemeSingle>>() {
            @Override
            protected ArrayList<POThemeSingle> doInBackground(Void... params) {
                return FillingApi.getMusicList(getActivity(), false, VideoApplication.getToken(), 1, 20, typeid);
            }

            @Override
            protected void onPostExecute(ArrayList<POThemeSingle> result) {
                loading = false;
                if (result == null || !(getActivity() instanceof ThemeXKXListActivity)) {
                    return;
                }
                themes.clear();
                for (POThemeSingle theme : result) {
                    POThemeSingle local = ((ThemeXKXListActivity) getActivity()).downloadedThemes.get(theme.themeName);
                    themes.add(local != null ? local : theme);
                }
                refreshList();
            }
        }.execute();
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** A download's state reaches the row of the same theme. */
    public void updateItem(POThemeSingle theme) {
        for (int i = 0; i < themes.size(); i++) {
            if (themes.get(i).themeName != null && themes.get(i).themeName.equals(theme.themeName)) {
                themes.set(i, theme);
            }
        }
        refreshList();
    }

    /** A theme with its download state; a press downloads it. */
    public class ThemeDialog extends Dialog {
        public POThemeSingle theme;
        private final TextView text;

        ThemeDialog(Context context, POThemeSingle theme) {
            super(context);
            this.theme = theme;
            text = new TextView(context);
            text.setPadding(48, 48, 48, 48);
            text.setText(label(theme));
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ThemeXKXListActivity) getActivity()).startDownload(ThemeDialog.this.theme);
                }
            });
            setContentView(text);
        }

        public void updateProgress(POThemeSingle po) {
            theme = po;
            text.setText(label(po));
        }

        public void finishDownload() {
            text.setText(label(theme));
        }
    }
}
