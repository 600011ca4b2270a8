package com.yixia.videoeditor.recorder.xkx;

import android.annotation.SuppressLint;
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
import java.util.HashMap;
import java.util.List;

/**
 * One page of the music store: the music of a category. A row plays its preview when tapped and
 * fetches the music with its button; the row playing shows how far it has played.
 */
@SuppressLint("ValidFragment")
public class MusicListFragment extends Fragment {

    /** Page of the store, and the category (group) it lists. */
    protected final int index;
    protected final int groupId;
    public MusicAdapter adapter;
    protected final List<POThemeSingle> musics = new ArrayList<POThemeSingle>();
    /** Group and item of each row (grouped pages). */
    protected final List<int[]> places = new ArrayList<int[]>();
    private String playingId;
    private int playingPosition;
    private int playingDuration;

    public MusicListFragment() {
        this(0, 0);
    }

    public MusicListFragment(int index, int groupId) {
        this.index = index;
        this.groupId = groupId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new MusicAdapter();
        list.setAdapter(adapter);
        load();
        return list;
    }

    /** The page's music, each with its group and item, on a worker thread. */
    protected void loadMusic(Context context, List<POThemeSingle> music, List<int[]> at) {
        List<POThemeSingle> list = FillingApi.getMusicList(context, false, VideoApplication.getToken(), 1, 50,
                String.valueOf(groupId));
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                music.add(list.get(i));
                at.add(new int[]{0, i});
            }
        }
    }

    private void load() {
        final Context context = getActivity().getApplicationContext();
        new ThreadTask<Void, Void, Void>() {
            final List<POThemeSingle> music = new ArrayList<POThemeSingle>();
            final List<int[]> at = new ArrayList<int[]>();

            @Override
            protected Void doInBackground(Void... params) {
                loadMusic(context, music, at);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (!isAdded()) {
                    return;
                }
                musics.clear();
                musics.addAll(music);
                places.clear();
                places.addAll(at);
                refreshList();
            }
        }.execute();
    }

    /** The page became the one shown: loads it if it has nothing yet. */
    public void onSelected() {
        if (musics.isEmpty() && getActivity() != null) {
            load();
        }
    }

    /** Marks the music already on the phone and redraws the rows. */
    public void refreshList() {
        if (getActivity() instanceof MusicGroupXKXActivity) {
            HashMap<String, POThemeSingle> downloaded = ((MusicGroupXKXActivity) getActivity()).downloadedThemes;
            for (POThemeSingle music : musics) {
                if (downloaded != null && downloaded.containsKey(music.themeName)) {
                    music.update(downloaded.get(music.themeName));
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Shows how the fetching of data goes on its row. */
    public void updateDownloadProgress(POThemeSingle data) {
        for (POThemeSingle music : musics) {
            if (music.themeName != null && music.themeName.equals(data.themeName)) {
                music.status = data.status;
                music.percent = data.percent;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The preview id is playing at position of duration (ms). */
    public void updatePlayProgress(String id, int position, int duration, int bufferPercent) {
        playingId = id;
        playingPosition = position;
        playingDuration = duration;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void stopPlaying() {
        playingId = null;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private String state(POThemeSingle music) {
        if (music.isDownloadingMusic()) {
            return music.percent + "%";
        }
        return getString(music.isDownloadedMusic() ? R.string.recA_music_use : R.string.recA_music_fetch);
    }

    public class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setPadding(24, 16, 24, 16);
            TextView name = new TextView(parent.getContext());
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(new TextView(parent.getContext()));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final POThemeSingle music = musics.get(position);
            final int[] place = places.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            TextView name = (TextView) row.getChildAt(0);
            TextView action = (TextView) row.getChildAt(1);
            boolean playing = playingId != null && playingId.equals(music.sthid);
            name.setText(playing && playingDuration > 0
                    ? music.themeDisplayName + " " + playingPosition / 1000 + "/" + playingDuration / 1000
                    : music.themeDisplayName);
            action.setText(state(music));
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (music.music != null && getActivity() instanceof MusicGroupXKXActivity) {
                        ((MusicGroupXKXActivity) getActivity()).startPlayback(music.music, index, place[0], place[1],
                                music.sthid);
                    }
                }
            });
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof MusicGroupXKXActivity) {
                        ((MusicGroupXKXActivity) getActivity()).selectMusic(music);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return musics.size();
        }
    }
}
