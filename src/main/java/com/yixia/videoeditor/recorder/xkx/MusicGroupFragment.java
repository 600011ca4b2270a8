package com.yixia.videoeditor.recorder.xkx;

import android.annotation.SuppressLint;
import android.content.Context;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.api.FillingApi;

import java.util.List;

/**
 * A page of the music store whose category holds sub-groups: their music one group after the
 * other, each row knowing its group and its place in it.
 */
@SuppressLint("ValidFragment")
public class MusicGroupFragment extends MusicListFragment {

    public MusicGroupFragment() {
        super();
    }

    public MusicGroupFragment(int index, int groupId) {
        super(index, groupId);
    }

    @Override
    protected void loadMusic(Context context, List<POThemeSingle> music, List<int[]> at) {
        List<POGroupMusic> groups = FillingApi.getMusicSubGroups(context, VideoApplication.getToken(), groupId);
        if (groups == null) {
            return;
        }
        for (int g = 0; g < groups.size(); g++) {
            List<POThemeSingle> items = groups.get(g).music;
            for (int i = 0; items != null && i < items.size(); i++) {
                music.add(items.get(i));
                at.add(new int[]{g, i});
            }
        }
    }

    /** The preview id (item of group) is playing at position of duration (ms). */
    public void updatePlayProgress(String id, int group, int item, int position, int duration, int bufferPercent) {
        updatePlayProgress(id, position, duration, bufferPercent);
    }
}
