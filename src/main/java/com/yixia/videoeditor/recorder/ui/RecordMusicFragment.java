package com.yixia.videoeditor.recorder.ui;

import android.content.Context;
import android.graphics.Color;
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
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The music row of the filter camera: the recommended music on top (recommendView), the others
 * in a list. Tapping a music uses it when it is on the phone, else fetches it first; taps are
 * ignored while recording. The music named by the screen's sthid is chosen at start.
 */
public class RecordMusicFragment extends Fragment {

    /** themeType of the voice themes the camera records over. */
    private static final int THEME_TYPE = 16;

    public ThemeAdapter adapter;
    public RecommendView recommendView;
    private final List<POThemeSingle> themes = new ArrayList<POThemeSingle>();
    private boolean recording;
    private POThemeSingle pending;

    public static RecordMusicFragment newInstance(String sthid) {
        RecordMusicFragment fragment = new RecordMusicFragment();
        Bundle args = new Bundle();
        args.putString("sthid", sthid);
        fragment.setArguments(args);
        return fragment;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        recommendView = new RecommendView(context);
        root.addView(recommendView);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ThemeAdapter();
        list.setAdapter(adapter);
        root.addView(list);
        load();
        return root;
    }

    private void load() {
        final Context context = getActivity().getApplicationContext();
        final String sthid = getArguments() != null ? getArguments().getString("sthid") : null;
        new ThreadTask<Void, Void, List<POThemeSingle>>() {
            @Override
            protected List<POThemeSingle> doInBackground(Void... params) {
                List<POThemeSingle> list = FillingApi.getMusicList(context, false, VideoApplication.getToken(), 1, 20,
                        String.valueOf(THEME_TYPE));
                File downloads = new File(VideoApplication.getInstance().getThemeDir(), "Downloads");
                if (list != null) {
                    for (POThemeSingle theme : list) {
                        File folder = ThemeAssetLoader.findThemeDir(context, downloads, theme.themeName, THEME_TYPE);
                        if (folder != null) {
                            theme.update(ThemeAssetLoader.parseTheme(downloads, folder));
                        }
                    }
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<POThemeSingle> list) {
                if (list == null || !isAdded()) {
                    return;
                }
                themes.clear();
                for (POThemeSingle theme : list) {
                    if (theme.isRecommend && recommendView.theme == null) {
                        recommendView.refresh(theme);
                    } else {
                        themes.add(theme);
                    }
                    if (sthid != null && sthid.equals(theme.sthid)) {
                        choose(theme);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    private void choose(POThemeSingle theme) {
        if (recording || !(getActivity() instanceof VideoRecorderPreFilterActivity)) {
            return;
        }
        VideoRecorderPreFilterActivity activity = (VideoRecorderPreFilterActivity) getActivity();
        if (theme.isDownloadedMusic()) {
            pending = null;
            activity.setTheme(theme);
        } else {
            pending = theme;
            activity.showCountdownDialog(R.string.music_applying);
            activity.downloadTheme(theme);
        }
    }

    /** A fetched music the user had chosen is used once it is on the phone. */
    private void onThemeChanged(POThemeSingle theme) {
        if (theme == pending && theme.isDownloadedMusic() && getActivity() instanceof VideoRecorderPreFilterActivity) {
            pending = null;
            ((VideoRecorderPreFilterActivity) getActivity()).dismissCountdownDialog();
            ((VideoRecorderPreFilterActivity) getActivity()).setTheme(theme);
        }
    }

    /** The recommended music: its name, and whether it is still to be fetched. */
    public class RecommendView extends TextView {
        POThemeSingle theme;

        public RecommendView(Context context) {
            super(context);
            setPadding(24, 16, 24, 16);
            setTextColor(Color.WHITE);
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (theme != null) {
                        choose(theme);
                    }
                }
            });
        }

        public void refresh(POThemeSingle theme) {
            this.theme = theme;
            setText(theme.isDownloadingMusic() ? theme.themeDisplayName + " " + theme.percent + "%" : theme.themeDisplayName);
            onThemeChanged(theme);
        }
    }

    public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setPadding(24, 16, 24, 16);
            view.setTextColor(Color.WHITE);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final POThemeSingle theme = themes.get(position);
            TextView view = (TextView) holder.itemView;
            view.setText(theme.themeDisplayName);
            view.setSelected(theme.isDownloadedMusic());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(theme);
                }
            });
            onThemeChanged(theme);
        }

        @Override
        public int getItemCount() {
            return themes.size();
        }
    }
}
