package com.yixia.videoeditor.cachevideo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.cachevideo.downvideocontroller.DownVideoController;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.po.POChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * 已缓存视频: the videos downloaded into the app's storage, newest first; one opens in its detail
 * page, where it plays from the file. With "cachevideo_flag" the waiting downloads are started
 * first.
 */
public class CacheVideoFragment extends Fragment {

    private final List<POChannel> videos = new ArrayList<POChannel>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cachevideo_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null && getArguments().getBoolean("cachevideo_flag", false)) {
            DownVideoController.startDownload();
        }
        ListView list = (ListView) view.findViewById(R.id.cachevideo_list);
        list.setEmptyView(view.findViewById(R.id.cachevideo_empty));
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                VideoDetailActivity1.launch(getActivity(), videos.get(position), false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        videos.clear();
        videos.addAll(DownVideoController.getCachedVideos());
        adapter.clear();
        for (POChannel video : videos) {
            adapter.add(StringUtils.isNotEmpty(video.ftitle) ? video.ftitle
                    : StringUtils.isNotEmpty(video.title) ? video.title : video.scid);
        }
    }

    /** The page closes: the list lets go of the videos. */
    public void release() {
        videos.clear();
        if (adapter != null) {
            adapter.clear();
        }
    }
}
