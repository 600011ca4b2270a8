package com.yixia.videoeditor.recorder.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.api.FillingApi;
import com.yixia.videoeditor.ui.view.CircularProgressBar;

import java.util.ArrayList;

/**
 * One page of the music picker (VideoPreviewMusicActivity2): the tunes of one category, those on
 * the phone first as the server lists them. A tap on a tune on the phone plays it; its button uses
 * it, or downloads a tune not on the phone yet.
 */
public class MusicFragment extends Fragment {

    private int index;
    private String type;
    private String title;
    private final ArrayList<POThemeSingle> musics = new ArrayList<POThemeSingle>();
    private MusicAdapter adapter;
    private boolean loaded;
    /** The tune whose sample is playing, by themeName; null when none. */
    private String playingName;
    private int playingPercent;

    public MusicFragment() {
    }

    public MusicFragment(int index, String type, String title) {
        this.index = index;
        this.type = type;
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new MusicAdapter();
        listView.setAdapter(adapter);
        if (!loaded) {
            load();
        }
        return listView;
    }

    private VideoPreviewMusicActivity2 picker() {
        return (VideoPreviewMusicActivity2) getActivity();
    }

    /** The page came on screen: its list is asked for once. */
    public void onSelected() {
        if (!loaded && getActivity() != null) {
            load();
        }
    }

    private void load() {
        loaded = true;
        new AsyncTask<Void, Void, ArrayList<POThemeSingle>>() {
            @Override
            protected ArrayList<POThemeSingle> doInBackground(Void... params) {
                return FillingApi.getMusicList(getActivity(), false, VideoApplication.getToken(), 1, 20, type);
            }

            @Override
            protected void onPostExecute(ArrayList<POThemeSingle> result) {
                if (result == null || getActivity() == null) {
                    loaded = false;
                    return;
                }
                musics.clear();
                for (POThemeSingle music : result) {
                    // A tune already downloaded is shown from its copy on the phone.
                    POThemeSingle local = picker().themeMap != null ? picker().themeMap.get(music.themeName) : null;
                    musics.add(local != null ? local : music);
                }
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    public void stopPlay() {
        playingName = null;
        playingPercent = 0;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The sample of name has played current of duration ms. */
    public void updateProgress(String name, int current, int duration, int bufferPercent) {
        if (name != null && name.equals(playingName) && duration > 0) {
            playingPercent = current * 100 / duration;
            adapter.notifyDataSetChanged();
        }
    }

    public void onDownloadFailed() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** A download's state (status, percent) reaches the row of the same tune. */
    public void refreshDownloadState(POThemeSingle theme) {
        for (int i = 0; i < musics.size(); i++) {
            POThemeSingle music = musics.get(i);
            if (music == theme || (music.themeName != null && music.themeName.equals(theme.themeName))) {
                music.status = theme.status;
                music.percent = theme.percent;
                if (theme.isDownloadedMusic()) {
                    musics.set(i, theme);
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class MusicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return musics.size();
        }

        @Override
        public POThemeSingle getItem(int position) {
            return musics.get(position);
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
            ((TextView) convertView.findViewById(R.id.type)).setText(title);
            boolean playing = music.themeName != null && music.themeName.equals(playingName);
            convertView.findViewById(R.id.item_check).setVisibility(playing ? View.VISIBLE : View.GONE);
            CircularProgressBar progressBar = (CircularProgressBar) convertView.findViewById(R.id.pressBar);
            ImageView button = (ImageView) convertView.findViewById(R.id.imgProgress);
            if (music.isDownloadingMusic()) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(music.percent);
            } else if (playing) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(playingPercent);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (music.isDownloadedMusic() || music.isNestMusic()) {
                        picker().finishWithResult(music.musicPath, music.themeName, music.musicTitle);
                    } else if (!music.isDownloadingMusic()) {
                        picker().downloadMusic(music);
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((music.isDownloadedMusic() || music.isNestMusic()) && music.musicPath != null) {
                        picker().stopOtherFragments(index);
                        playingName = music.themeName;
                        playingPercent = 0;
                        picker().playPreview(music.musicPath, index, music.themeName);
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }
}
