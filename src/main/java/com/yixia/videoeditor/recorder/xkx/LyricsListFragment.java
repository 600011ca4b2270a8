/*
 * Shows lyric lines in a ListView and marks one line as the current one. setLyrics and
 * resetAdapter stretch the list to full screen height and clear the mark by rebinding the adapter.
 * selectLine shrinks the list to 160dp, marks the chosen line and scrolls to it. setLyrics must
 * run after onCreateView, because it uses listView, and before resetAdapter or selectLine, which
 * expect the adapter to exist.
 */
package com.yixia.videoeditor.recorder.xkx;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;

import java.util.List;

public class LyricsListFragment extends Fragment{
    private List<LyricLine> lyrics;
    public LyricsAdapter adapter = null;
    private View                     rootView;
    private LayoutInflater           inflater;
    private ListView                 listView;
    /**
     * Full screen height in pixels, read once in onCreate and reused each time the list is
     * expanded.
     */
    private int                      listHeight;
    private Activity                 activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
        listHeight = ScreenUtils
                .getScreenHeight(activity);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = this.inflater.inflate(R.layout.fragment_lyrics, null);
        listView = (ListView)rootView.findViewById(R.id.list_lyrics);
        return rootView;
    }

    public void setLyrics(List<LyricLine> lyrics){
        if (lyrics != null){
            this.lyrics = lyrics;
            // 先变大，再设置样式
            listView.getLayoutParams().height = listHeight;
            // The adapter is built only from the first non-null list; later calls just rebind it.
            if (adapter == null) {
                adapter = new LyricsAdapter(activity, lyrics, activity
                        .getResources().getDimensionPixelSize(R.dimen.sp22));
            }
            // Same reset value as in resetAdapter, set before rebinding so the reset shows.
            adapter.currentLine = -2;
            listView.setAdapter(adapter);
        }
    }

    /**
     * 重置
     */
    public void resetAdapter() {
        listView.getLayoutParams().height = listHeight;
        adapter.currentLine = -2;
        listView.setAdapter(adapter);
    }

    /**
     * 选择播放的行
     * 
     * @param position
     */
    public void selectLine(int position) {
        listView.getLayoutParams().height = DensityUtils.dp2px(activity, 160.0F);
        adapter.currentLine = position;
        adapter.notifyDataSetChanged();
        // The scroll target is one above the marked line, so position 5 scrolls to 4; zero or
        // negative positions scroll to 0.
        if (position > 0) {
                position--;
        } else {
            position = 0;
        }
        listView.setSelection(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
