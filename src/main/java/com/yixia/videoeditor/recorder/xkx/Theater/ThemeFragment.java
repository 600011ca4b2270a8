package com.yixia.videoeditor.recorder.xkx.Theater;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.api.FillingApi;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the theater store: the themes of a category. Tapping one opens its box
 * (themeDialog), which fetches it and shows how the fetching goes; a theme on the phone is the
 * one the store hands back.
 */
@SuppressLint("ValidFragment")
public class ThemeFragment extends Fragment {

    private final int index;
    private final int type;
    private final List<POThemeSingle> themes = new ArrayList<POThemeSingle>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    public ThemeDialog themeDialog;

    public ThemeFragment() {
        this(0, 0);
    }

    public ThemeFragment(int index, int type) {
        this.index = index;
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setPadding(24, 24, 24, 24);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final POThemeSingle theme = themes.get(position);
                ((TextView) holder.itemView).setText(theme.themeDisplayName);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        themeDialog = new ThemeDialog(getActivity(), theme);
                        themeDialog.show();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return themes.size();
            }
        };
        list.setAdapter(adapter);
        reload();
        return list;
    }

    /** Lists the category's themes again, marking those already on the phone. */
    public void reload() {
        if (getActivity() == null) {
            return;
        }
        final Context context = getActivity().getApplicationContext();
        new ThreadTask<Void, Void, List<POThemeSingle>>() {
            @Override
            protected List<POThemeSingle> doInBackground(Void... params) {
                return FillingApi.getMusicList(context, false, VideoApplication.getToken(), 1, 50, String.valueOf(type));
            }

            @Override
            protected void onPostExecute(List<POThemeSingle> list) {
                if (list == null || !isAdded()) {
                    return;
                }
                themes.clear();
                themes.addAll(list);
                TheaterStoreActivity store = (TheaterStoreActivity) getActivity();
                for (POThemeSingle theme : themes) {
                    if (store.downloadedThemes != null && store.downloadedThemes.containsKey(theme.themeName)) {
                        theme.update(store.downloadedThemes.get(theme.themeName));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /** Takes the state of a theme being fetched into the page's entry of it. */
    public void updateTheme(POThemeSingle theme) {
        for (POThemeSingle t : themes) {
            if (t.themeName != null && t.themeName.equals(theme.themeName)) {
                t.status = theme.status;
                t.percent = theme.percent;
                t.themeFolder = theme.themeFolder;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The box of one theme: its name and its fetch button, which shows the progress. */
    public class ThemeDialog extends Dialog {
        public final POThemeSingle theme;
        private final TextView action;

        ThemeDialog(Context context, POThemeSingle theme) {
            super(context);
            this.theme = theme;
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setPadding(32, 32, 32, 32);
            TextView name = new TextView(context);
            name.setText(theme.themeDisplayName);
            box.addView(name);
            action = new TextView(context);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TheaterStoreActivity store = (TheaterStoreActivity) getActivity();
                    if (ThemeDialog.this.theme.isDownloadedMusic()) {
                        store.selectedXkx = ThemeDialog.this.theme.themeName;
                        store.downloadStarted = true;
                        dismiss();
                        store.finish();
                    } else {
                        store.downloadTheme(ThemeDialog.this.theme);
                    }
                }
            });
            box.addView(action);
            setContentView(box);
            updateStatus(theme);
        }

        public void updateProgress(POThemeSingle theme) {
            action.setText(theme.percent + "%");
        }

        public void updateStatus(POThemeSingle theme) {
            action.setText(theme.isDownloadedMusic() ? R.string.recA_music_use
                    : theme.isDownloadingMusic() ? R.string.recA_music_fetching : R.string.recA_music_fetch);
        }
    }
}
