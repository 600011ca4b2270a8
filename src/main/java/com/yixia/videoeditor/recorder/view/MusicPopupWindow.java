package com.yixia.videoeditor.recorder.view;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.api.FillingApi;
import com.yixia.videoeditor.recorder.ui.VideoPreviewMVActivity;
import com.yixia.videoeditor.ui.view.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The MV preview's music panel, over the bottom of the screen: the recommended tunes (one on the
 * phone is put on the video with a tap, one not yet there is downloaded), "none", and "more",
 * which opens the music picker. handler: 1 when the panel has come up, 0 when it has gone.
 */
public class MusicPopupWindow extends PopupWindow {

    private final VideoPreviewMVActivity activity;
    public ArrayList<POThemeSingle> musicList = new ArrayList<POThemeSingle>();
    /** Tunes being downloaded from this panel, by themeName. */
    public HashMap<String, POThemeSingle> downloadingMap = new HashMap<String, POThemeSingle>();
    public BaseAdapter adapter;
    /** The tune on the video now. */
    public String musicName, musicTitle, musicPath;
    private boolean loading;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                activity.currentTab = 1;
                if (musicList.isEmpty()) {
                    load();
                }
            } else if (msg.what == 0) {
                activity.currentTab = 0;
            }
        }
    };

    public MusicPopupWindow(VideoPreviewMVActivity activity, POThemeSingle theme, int height) {
        super(activity);
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFF1A1A1A);
        content.addView(row(R.string.empty_theme_displayname, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicName = musicTitle = musicPath = null;
                MusicPopupWindow.this.activity.applyMusic(true, null, null, null);
                notifyChanged();
            }
        }));
        content.addView(row(R.string.theme_music_title_down, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPopupWindow.this.activity.openMusicPicker();
            }
        }));
        ListView listView = new ListView(activity);
        adapter = new MusicAdapter();
        listView.setAdapter(adapter);
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setData(theme, false);
    }

    private TextView row(int text, View.OnClickListener listener) {
        TextView row = new TextView(activity);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setTextColor(0xFFFFFFFF);
        row.setText(text);
        row.setOnClickListener(listener);
        return row;
    }

    /** The theme on the video; the original sound's mute is not this panel's. */
    public void setData(POThemeSingle theme, boolean orgiMute) {
        if (theme != null) {
            musicName = theme.musicName;
            musicTitle = theme.musicTitle;
            musicPath = theme.musicPath;
        }
        notifyChanged();
    }

    private void load() {
        if (loading) {
            return;
        }
        loading = true;
        new AsyncTask<Void, Void, ArrayList<POThemeSingle>>() {
            @Override
            protected ArrayList<POThemeSingle> doInBackground(Void... params) {
                return FillingApi.getMusicList(activity, true, VideoApplication.getToken(), 1, 20, "36");
            }

            @Override
            protected void onPostExecute(ArrayList<POThemeSingle> result) {
                loading = false;
                if (result != null) {
                    for (POThemeSingle music : result) {
                        music.isRecommend = true;
                    }
                    musicList.clear();
                    musicList.addAll(result);
                    notifyChanged();
                }
            }
        }.execute();
    }

    public void updateDownloadItem(POThemeSingle theme) {
        notifyChanged();
    }

    public void onMusicDownloaded(POThemeSingle theme) {
        downloadingMap.remove(theme.themeName);
        for (int i = 0; i < musicList.size(); i++) {
            if (theme.themeName != null && theme.themeName.equals(musicList.get(i).themeName)) {
                musicList.set(i, theme);
            }
        }
        notifyChanged();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (isShowing()) {
            dismiss();
        }
    }

    private void notifyChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class MusicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return musicList.size();
        }

        @Override
        public POThemeSingle getItem(int position) {
            return musicList.get(position);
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
            final POThemeSingle music = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_index)).setText(String.valueOf(position + 1));
            ((TextView) convertView.findViewById(R.id.name)).setText(music.themeDisplayName);
            ((TextView) convertView.findViewById(R.id.type)).setText(music.musicTitle);
            boolean chosen = music.themeName != null && music.themeName.equals(musicName);
            convertView.findViewById(R.id.item_check).setVisibility(chosen ? View.VISIBLE : View.GONE);
            CircularProgressBar progressBar = (CircularProgressBar) convertView.findViewById(R.id.pressBar);
            progressBar.setVisibility(music.isDownloadingMusic() ? View.VISIBLE : View.GONE);
            progressBar.setProgress(music.percent);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (music.isDownloadedMusic() || music.isNestMusic()) {
                        musicName = music.themeName;
                        musicTitle = music.musicTitle;
                        musicPath = music.musicPath;
                        activity.applyMusic(false, musicPath, musicName, musicTitle);
                        notifyChanged();
                    } else if (!music.isDownloadingMusic()) {
                        downloadingMap.put(music.themeName, music);
                        activity.downloadMusic(music);
                    }
                }
            });
            return convertView;
        }
    }
}
